/*
 * Locks the window while a request is in flight: the send button is rebound to the controller's
 * stop command, and the header table, load, clear, save, response text and history controls are
 * disabled. It has no successor; the controller activates GuiNormalState explicitly to undo it.
 */
package org.valmeto.tools.httptool.controller;

import org.valmeto.common.ui.IGuiState;
import org.valmeto.tools.httptool.view.HttpToolView;

public class GuiSendingState implements IGuiState
{                    

    HttpToolView view;
    HttpToolController controller;

    public GuiSendingState(HttpToolController controller)
    {
        this.controller = controller;
        this.view = (HttpToolView) this.controller.getView();
    }

    public void activate()
    {
        // The send button is rebound rather than disabled, so the same button stays clickable and
        // now stops the running connection.
        view.sendPanel.sendButton.setAction(controller.stopCommand);

        view.sendPanel.headerTable.setEnabled(false);
        view.sendPanel.clearButton.setEnabled(false);
        view.sendPanel.loadFileButton.setEnabled(false);

        view.receivePanel.clearButton.setEnabled(false);
        view.receivePanel.saveFileButton.setEnabled(false);
        view.receivePanel.getTextArea().setEnabled(false);

        view.historyTable.setEnabled(false);
    }

    public IGuiState nextState()
    {
        throw new UnsupportedOperationException("nextState() is not supported.");
    }

}
