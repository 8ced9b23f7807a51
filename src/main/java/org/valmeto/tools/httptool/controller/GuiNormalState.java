/*
 * Reapplies the idle layout of the tool's window: the shared send button is bound back to the
 * controller's send command, and every control switched off during a send is enabled again. It is
 * one of two states the controller activates directly, so it has no successor state.
 */
package org.valmeto.tools.httptool.controller;

import org.valmeto.common.ui.IGuiState;
import org.valmeto.tools.httptool.view.HttpToolView;

public class GuiNormalState implements IGuiState
{                    

    HttpToolView view;
    HttpToolController controller;

    public GuiNormalState(HttpToolController controller)
    {
        this.controller = controller;
        this.view = (HttpToolView) controller.getView();
    }

    public void activate()
    {
        // The send button is the same button that GuiSendingState rebinds to the stop command, so
        // rebinding it here turns it back into "Send".
        view.sendPanel.sendButton.setAction(controller.sendCommand);

        view.sendPanel.headerTable.setEnabled(true);
        view.sendPanel.clearButton.setEnabled(true);
        view.sendPanel.loadFileButton.setEnabled(true);
        view.sendPanel.sendButton.setEnabled(true);

        view.receivePanel.clearButton.setEnabled(true);
        view.receivePanel.saveFileButton.setEnabled(true);
        view.receivePanel.getTextArea().setEnabled(true);

        view.historyTable.setEnabled(true);
    }

    /**
     * Transitions are driven by the controller calling activate on the chosen state, not by
     * chaining states.
     */
    public IGuiState nextState()
    {
        throw new UnsupportedOperationException("nextState() is not supported.");
    }

}
