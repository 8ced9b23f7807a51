package org.valmeto.tools.httptool.view;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.valmeto.common.ui.StatusBar;
import org.valmeto.history.tableview.HistoryTable;
import org.valmeto.main.model.IToolView;
import org.valmeto.tools.httptool.model.HttpToolModel;

/**
 * Swing view for the HTTP tool: request editor on the left, response on the right, status bar
 * beneath them and the model's history table at the bottom.
 */
public class HttpToolView implements IToolView {
    /**
     * This individual view's statusbar.
     */
    public StatusBar statusBar = new StatusBar();

    /**
     * <code>SendPanel</code> is the panel containing the input components.
     * TODO: Make package protected.
     */
    public SendPanel sendPanel;
    /**
     * <code>ReceivePanel</code> is the panel containing the output components.
     * TODO: Make package protected.
     */
    public ReceivePanel receivePanel;
    /**
     * The MVC model for this view.
     */
    private HttpToolModel model;
    /**
     * The main panel for this view.
     */
    public JPanel panel;

    public HistoryTable historyTable;

    public HttpToolView(HttpToolModel model) {
        this.model = model;
        // The status bar becomes the model's logger before the child panels are built, so anything
        // they log while being constructed already reaches it.
        this.model.setLogger(statusBar);

        panel = new JPanel();
        panel.setLayout(new BorderLayout());

        // Both panels take this view while it is still under construction; at this point the
        // view's fields after sendPanel are still null.
        sendPanel = new SendPanel(this.model,this);
        receivePanel = new ReceivePanel(this.model,this);

        JSplitPane eastWestSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, sendPanel.getPanel(),receivePanel.getPanel());
        // 0.5 shares extra width equally between the request and response sides.
        eastWestSplitPane.setResizeWeight(0.5);

        // add the statusbar to the bottom of the split pane
        JPanel eastWestHolder = new JPanel();
        eastWestHolder.setLayout(new BorderLayout());
        eastWestHolder.add(eastWestSplitPane,BorderLayout.CENTER);
        eastWestHolder.add(statusBar.getPanel(),BorderLayout.SOUTH);

        historyTable = new HistoryTable(this.model.getHistory());
        JSplitPane northSouthSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, eastWestHolder, historyTable.getPanel());
        // 0.9 gives most extra height to the send/receive area and little to the history table.
        northSouthSplitPane.setResizeWeight(0.9f);

        panel.add(northSouthSplitPane, BorderLayout.CENTER);
        // The tab name is taken from the URL selected at construction time and does not follow
        // later edits to the combo box.
        panel.setName(sendPanel.getTargetURL());

    }

    public JPanel getPanel() {
        return panel;
    }
}
