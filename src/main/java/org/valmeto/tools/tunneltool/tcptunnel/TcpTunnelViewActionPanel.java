/*
 * Builds the single row of tunnel settings and buttons. The row holds the listen port, target host
 * and target port, the listen and restart buttons, and an orientation toggle. createWidgets
 * creates every component, and the constructor then arranges them in a BorderLayout. The left flow
 * panel holds the orientation button, the listen-port label and field, and the host label. The
 * editable host combo goes in the centre, so it takes up any spare width. The right panel holds
 * the target port and the two buttons. The getters hand out the live widgets, so listeners
 * attached to them and values read from them act on what is on screen.
 */
package org.valmeto.tools.tunneltool.tcptunnel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import org.valmeto.common.ui.ButtonFactory;
import org.valmeto.common.ui.Icons;
import org.valmeto.common.ui.MiscSwingUtils;
import org.valmeto.common.ui.WholeNumberField;

/**
 * View action panel with the tunnel settings and buttons
 *
 */
public class TcpTunnelViewActionPanel {

	private JTextField listenOnPortField;
	private JComboBox hostnameCombo;
	private JTextField tunnelToPortField;
	private JButton connectButton;

	private JPanel controlPanel;

	private JLabel listenOnPortLabel;
	private JLabel tunnelToHostLabel;
	private JLabel tunnelToPortLabel;

	private JButton switchOrientationButton;
	
	private JButton restartTunnelButton;

	public TcpTunnelViewActionPanel() {
		// This must run before the layout code, because the add calls below need the widgets it
		// creates. Adding a null component throws NullPointerException.
		createWidgets();
        controlPanel = new JPanel();
        controlPanel.setLayout(new BorderLayout());
        controlPanel.setBorder(new EmptyBorder(4, 4, 4, 4));

        final JPanel leftPanel = new JPanel();
        // The FlowLayout uses zero gaps, so all spacing in this row comes from the explicit
        // struts.
        leftPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        leftPanel.add(switchOrientationButton);
        leftPanel.add(Box.createHorizontalStrut(10));
        leftPanel.add(listenOnPortLabel);
        leftPanel.add(Box.createHorizontalStrut(5));
        leftPanel.add(listenOnPortField);
        leftPanel.add(Box.createHorizontalStrut(12));
        leftPanel.add(tunnelToHostLabel);
        leftPanel.add(Box.createHorizontalStrut(5));

        final JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BorderLayout());
        
        final JPanel rightWestPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        rightWestPanel.add(Box.createHorizontalStrut(12));
        rightWestPanel.add(tunnelToPortLabel);
        rightWestPanel.add(Box.createHorizontalStrut(5));
        rightWestPanel.add(tunnelToPortField);
        
        final JPanel rightEastPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        // A 50-pixel strut separates the target port field from the listen button, and a 25-pixel
        // strut separates the listen and restart buttons.
        rightEastPanel.add(Box.createHorizontalStrut(50));
        rightEastPanel.add(connectButton);
        rightEastPanel.add(Box.createHorizontalStrut(25));
        rightEastPanel.add(restartTunnelButton);
        
        rightPanel.add(rightWestPanel, BorderLayout.WEST);
        rightPanel.add(rightEastPanel, BorderLayout.EAST);
        
        controlPanel.add(leftPanel, BorderLayout.WEST);
        // The CENTER region stretches the host combo over whatever width the side panels leave.
        controlPanel.add(hostnameCombo, BorderLayout.CENTER);
        controlPanel.add(rightPanel, BorderLayout.EAST);

	}
	
	private void createWidgets() {
		// Every field, the combo and every button are forced to this one height, so the row stays
		// level.
		int height = 24;	   // for all components
		
		// LABELS
        this.listenOnPortLabel = new JLabel("Listen on port:");
        this.tunnelToHostLabel = new JLabel("Tunnel to host:");

        listenOnPortField = new WholeNumberField(7000, 5);
		
		MiscSwingUtils.setComponentHeight(listenOnPortField, height);
		
		String[] hostNames = { "localhost" };
		// The combo starts with a single entry. Because it is editable, any hostname can be typed
		// in, and TcpTunnelView.getTunnelConfig reads it back with toString.
		hostnameCombo = new JComboBox(hostNames);
		hostnameCombo.setEditable(true);
		MiscSwingUtils.setComponentHeight(hostnameCombo, height);

		tunnelToPortLabel = new JLabel("Port:");
        tunnelToPortField = new WholeNumberField(7001, 5);
		MiscSwingUtils.setComponentHeight(tunnelToPortField, height);

		// The label reuses TcpTunnelView.START_LISTENING, which keeps the button text in one place
		// next to STOP_LISTENING.
		connectButton = ButtonFactory.getIconTextBorderButton(Icons.ICON_RUN, TcpTunnelView.START_LISTENING, "Start Listening for incoming connections");
		connectButton.setMargin(new Insets(0, 4, 0, 4));
		
		// The margin is set first because the preferred width includes it. For example, a
		// preferred width of 72 gives a fixed size of 80 by 24.
		int width = connectButton.getPreferredSize().width + 8;
		MiscSwingUtils.setComponentDimensions(connectButton, width, height);
		
		restartTunnelButton = ButtonFactory.getIconButton(Icons.ICON_REFRESH, "Reset Tool & Clear Tx Table");
		MiscSwingUtils.setComponentHeight(restartTunnelButton, height);
		
		switchOrientationButton = ButtonFactory.getIconButton(Icons.ICON_PERSPECTIVE, "Switch View Orientation");
		MiscSwingUtils.setComponentHeight(switchOrientationButton, height);
	}
	
    JButton getSwitchOrientationButton() {
		return switchOrientationButton;
	}
    
	/**
	 * This is the whole settings row, which TcpTunnelView places at the NORTH of its inner panel.
	 */
	public JPanel getPanel() {
	    return controlPanel;
	}

	public JButton getListenButton() {
		return connectButton;
	}

	public JComboBox getHostnameCombo() {
		return hostnameCombo;
	}

	public JTextField getListenOnPortField() {
		return listenOnPortField;
	}

	public JTextField getTunnelToPortField() {
		return tunnelToPortField;
	}
	
	JButton getRestartTunnelButton() {
		return restartTunnelButton;
	}

}
