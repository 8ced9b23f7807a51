/*
 * Builds the tunnel tool's Swing layout. The settings and buttons run across the top, with the
 * origin and endpoint relay panels side by side beneath them. The controller's transaction table
 * sits in a lower split. The relay panels and the table come from the controller passed in. The
 * view owns only the layout, the action panel and a status bar, and it hands these to package
 * code. getTunnelConfig and getListenPortValue read the typed settings back out of the action
 * panel's fields.
 */
package org.valmeto.tools.tunneltool.tcptunnel;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;

import org.valmeto.common.ui.StatusBar;
import org.valmeto.main.model.ToolView;
import org.valmeto.net.tunnel.tcptunnel.TcpTunnelConfig;
import org.valmeto.txtable.TxTableController;

public class TcpTunnelView implements ToolView {

	static final String START_LISTENING = "Listen";
	static final String STOP_LISTENING = "Stop";

	private StatusBar statusBar = new StatusBar();
	private TcpTunnelViewActionPanel actionPanel;
	private final TxTableController txTable;
	private final JSplitPane textAreaSplitPane;
	private JPanel panel = new JPanel();
	
	
	TcpTunnelView(TcpTunnelController controller) {
		
		JPanel innerPanel = new JPanel();
		innerPanel.setLayout(new BorderLayout());
		
		// The constructor needs the controller's relay view controllers and table controller to
		// exist already, because their panels are placed in the layout here.
		textAreaSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, controller.getOriginRelayViewController().getRelayView().getContentPanel(), controller.getEndpointRelayViewController().getRelayView().getContentPanel());
		// A weight of 0.5 gives extra width equally to the origin and endpoint panels.
		textAreaSplitPane.setResizeWeight(0.5);

		actionPanel = new TcpTunnelViewActionPanel();
		
		innerPanel.add(actionPanel.getPanel(), BorderLayout.NORTH);
		innerPanel.add(textAreaSplitPane, BorderLayout.CENTER);
		
		panel.setName("Tunnel");
		
		// transaction table
		txTable = controller.getTxTableController();
		
		final JSplitPane topBottomSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, innerPanel, txTable.getPanel());
		// A weight of 0.9 gives 90% of any extra height to the relay area and 10% to the
		// transaction table.
		topBottomSplitPane.setResizeWeight(0.9f);
		
		panel.setLayout(new BorderLayout());
		panel.add(topBottomSplitPane, BorderLayout.CENTER);

	}
	
    /**
     * The horizontal glue pushes the three struts, 65 pixels in total, to the right edge of the
     * box.
     */
    private JPanel makeButtonPanel() {
        final JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(new EmptyBorder(4, 5, 4, 5));

        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(Box.createHorizontalStrut(30));
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(Box.createHorizontalStrut(30));
        
        return buttonPanel;
    }
    
	public JPanel getPanel() {
		return panel;
	}
	
	/**
	 * Note: the hostname in this config. may be invalid.
	 */
	TcpTunnelConfig getTunnelConfig() {
		// Integer.parseInt throws NumberFormatException on non-numeric text, so callers must
		// validate the port fields first or catch it.
		final int listenPort = Integer.parseInt(actionPanel.getListenOnPortField().getText());
		final int tunnelPort = Integer.parseInt(actionPanel.getTunnelToPortField().getText());
		// In the editable combo, the selected item is whatever text the user typed or picked.
		final String host = actionPanel.getHostnameCombo().getSelectedItem().toString();
		return new TcpTunnelConfig(listenPort, host, tunnelPort);
	}
	
	int getListenPortValue() {
		// -1 marks text that is not a number. For example, "" or "70a" both give -1 instead of an
		// exception.
		int listenPort = -1;
		try {
			listenPort = Integer.valueOf(getActionPanel().getListenOnPortField().getText());
		} catch (NumberFormatException e) {
			// do nothing
		}
		return listenPort;
	}

	TcpTunnelViewActionPanel getActionPanel() {
		return actionPanel;
	}

	StatusBar getStatusBar() {
		return statusBar;
	}

	TxTableController getTxTable() {
		return txTable;
	}

	JSplitPane getTextAreaSplitPane() {
		return textAreaSplitPane;
	}
	
	JButton getRestartTunnelButton() {
		return actionPanel.getRestartTunnelButton();
	}

}
