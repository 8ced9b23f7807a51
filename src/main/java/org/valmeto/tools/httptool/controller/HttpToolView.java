/*
 * Assembles the HTTP tool's screen from its model. The send and receive panels sit side by side
 * above the status bar, and the model's history table sits below them. The controller reaches the
 * public parts directly to wire behaviour and toggle them.
 */
package org.valmeto.tools.httptool.controller;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.valmeto.common.ui.StatusBar;
import org.valmeto.main.model.ToolView;
import org.valmeto.tools.httptool.model.HttpToolModel;
import org.valmeto.txtable.TxTableController;

public class HttpToolView implements ToolView {
    public StatusBar statusBar;

    public SendPanel sendPanel;

    public ReceivePanel receivePanel;

    private final HttpToolModel model;

    public JPanel panel;

    public TxTableController txTable;

    public HttpToolView(HttpToolModel model) {
        //parts
        this.txTable = model.getTxTableController();
        this.statusBar = new StatusBar();
        this.model = model;
        this.model.setLogger(statusBar);

        //assemble
        this.panel = new JPanel();
        this.panel.setLayout(new BorderLayout());
        this.sendPanel = new SendPanel(this.model, this);
        this.receivePanel = new ReceivePanel(this.model, this);
        JSplitPane eastWestSplitPane = new JSplitPane(
                JSplitPane.HORIZONTAL_SPLIT, sendPanel.getPanel(),
                receivePanel.getPanel());
        // Extra width is shared evenly between the send and receive panels.
        eastWestSplitPane.setResizeWeight(.5);
        JPanel eastWestHolder = new JPanel();
        eastWestHolder.setLayout(new BorderLayout());
        eastWestHolder.add(eastWestSplitPane, BorderLayout.CENTER);
        eastWestHolder.add(statusBar.getPanel(), BorderLayout.SOUTH);
        JSplitPane northSouthSplitPane = new JSplitPane(
                JSplitPane.VERTICAL_SPLIT, eastWestHolder, txTable
                        .getPanel());
        // Nine tenths of any extra height goes to the panels and the status bar, the rest to the
        // history table.
        northSouthSplitPane.setResizeWeight(.9f);
        this.panel.add(northSouthSplitPane, BorderLayout.CENTER);
        // The name is taken once from the send panel's target URL and is not updated here when the
        // URL changes.
        this.panel.setName(this.sendPanel.getTargetURL());
    }

    public JPanel getPanel() {
        return this.panel;
    }
}
