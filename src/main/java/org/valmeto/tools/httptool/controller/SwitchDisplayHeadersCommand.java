package org.valmeto.tools.httptool.controller;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextArea;

import org.valmeto.common.ui.IGuiState;
import org.cyvedex.httpmodel.transaction.HttpTransaction;
import org.valmeto.tools.httptool.history.HistoricHttpTransaction;
import org.valmeto.tools.httptool.model.HttpToolModel;

/**
 * Switches whether or not the header information is to be
 * included in the response display.
 */
public class SwitchDisplayHeadersCommand extends AbstractAction
{

    /**
     * The target area whose text is replaced when the headers are shown.
     */
    protected JTextArea textArea;
    protected HttpToolModel model;
    
    protected IGuiState currentState;

    /**
     * Indicates that after a new request is sent, the headers are
     * to show and to remain shown.
     */
    protected IGuiState headersShownState = new IGuiState()
    {
        public void activate()
        {
            // The label names the action the next click performs.
            putValue(NAME, "Hide Headers");
            
            //verify that there is a historic object from which to retrieve
            if (model.getHistory().numItems() == 0) return;
            
            // The item at index 0 is taken to be the most recent transaction.
            HttpTransaction transaction = (HistoricHttpTransaction) model.getHistory().getItem(0);
            textArea.setText(transaction.getResponse().getBody());
        }
        
        public IGuiState nextState()
        {
            return headersHiddenState;
        }
    };

    /**
     * Indicates that after a new request is sent, the headers are
     * to be stripped out and to not show again (until instructed otherwise).
     */
    protected IGuiState headersHiddenState = new IGuiState()
    {
        public void activate()
        {
            // In this state the text is left unchanged and only the label is updated.
            putValue(NAME, "Show Headers");
            
            //verify that there is a historic object from which to retrieve
            if (model.getHistory().numItems() == 0) return;
        }
        
        public IGuiState nextState()
        {
            return headersShownState;
        }
    };
    
    public SwitchDisplayHeadersCommand(HttpToolModel model, JTextArea textArea)
    {
        // The initial label has to agree with the starting state, headersShownState.
        super("Hide Headers", null);
        this.textArea = textArea;
        this.model = model;
        this.currentState = headersShownState;
    }
    
    /**
     * @see javax.swing.AbstractAction
     */
    public void actionPerformed(ActionEvent e)
    {
        // The state is advanced before it is activated, so the first click shows the hidden state.
        currentState = currentState.nextState();
        currentState.activate();
    }
    
}
