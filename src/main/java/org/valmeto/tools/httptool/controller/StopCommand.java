package org.valmeto.tools.httptool.controller;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.valmeto.tools.httptool.model.HttpToolModel;
import org.valmeto.tools.httptool.view.HttpToolView;

/**
 * Stops the current connection thread, if any,
 * and returns the GUI to its normal state.
 */
public class StopCommand extends AbstractAction
{

    /**
     * The HttpToolModel associated with this object.
     */
    protected HttpToolModel model;
    
    /**
     * The HttpToolView associated with this object.
     */
    protected HttpToolView view;
    
    /**
     * The HttpToolController associated with this Command.
     */
    protected HttpToolController controller;

    /**
     * The model and view are taken from the controller once, at construction.
     */
    public StopCommand(HttpToolController controller)
    {
        super("Stop", null);
        this.controller = controller;
        this.model = (HttpToolModel) controller.getModel();
        this.view  = (HttpToolView) controller.getView();
    }
    
    /**
     * @see javax.swing.AbstractAction
     */
    public void actionPerformed(ActionEvent e)
    {
        //kill the thread if necessary
        if (model.getCurrentThread() != null) 
            model.getCurrentThread().stop();

        //update the gui
        controller.normalState.activate();
    }

}
