/*
 * Closes the tab in front and keeps its own menu label and enabled state in step with the tabs. As
 * a main-model listener, it enables itself on tool added or modified events and takes the name of
 * the front tool. On tool removed events it either renames itself after the new front tab or, with
 * no tab left, resets to "Close" and disables itself. Its own actionPerformed starts the removal,
 * which comes back to it as a ToolRemovedEvent.
 */
package org.valmeto.main.controller;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;

import org.valmeto.main.model.IToolController;
import org.valmeto.main.model.IToolModel;
import org.valmeto.main.model.MainModel;
import org.valmeto.main.model.MainModelListener;
import org.valmeto.main.model.ToolAddedEvent;
import org.valmeto.main.model.ToolEvent;
import org.valmeto.main.model.ToolModifiedEvent;
import org.valmeto.main.model.ToolRemovedEvent;
import org.valmeto.main.view.MainView;
import org.valmeto.util.event.GenericEvent;

/**
 * An Action that closes the currently selected tab
 *
 */
public class CloseTabAction extends AbstractAction implements MainModelListener {

    MainView view;
    MainController controller;
    MainModel model;

    //=-==================================-=====================================
    //=-==================================- Constructor Method-=================
    //=-==================================-=====================================

    public CloseTabAction(MainController controller) {
        super("Close Tab", null);
        this.controller = controller;
        this.view = controller.getView();
        this.model = controller.getModel();
        model.registerListener(this);
    }

    //=-==================================-=====================================
    //=-==================================- AbstractAction Methods-=============
    //=-==================================-=====================================

    public void actionPerformed(ActionEvent e) {
        // This is null when no tab is open, and then the action does nothing.
        JPanel panel = (JPanel) view.tabbedPane.getSelectedComponent();
        if (panel != null) {
            // The controller must be looked up before removeTool, because removeTool drops the
            // panel's entry from the model's panel map.
            IToolController tool = model.getToolControllerFromPanel(panel);
            // The tab is taken out first so that, when removeTool fires ToolRemovedEvent, the
            // selected component is already the tab left in front.
            view.tabbedPane.remove(panel);
            model.removeTool(tool.getModel());
        }
    }

    //=-==================================-=====================================
    //=-==================================- Private Methods-====================
    //=-==================================-=====================================

    private void updateActionName(JPanel panel) {
        // gets the tool that's on that panel.
        IToolController tool = model.getToolControllerFromPanel(panel);
        // updates the name of this command.
        putValue(Action.NAME, "Close \"" + tool.getModel().getName() + "\"");
    }

    //=-==================================-=====================================
    //=-==================================- GenericListener methods-============
    //=-==================================-=====================================

    public void eventOccurred(GenericEvent Event) {

        if (Event instanceof ToolEvent) {
            IToolModel toolModel = ((ToolEvent) Event).getTool();
            JPanel frontPanel = (JPanel) view.tabbedPane.getSelectedComponent();
            // This is if a tool has been added or modified.
            if ((Event instanceof ToolModifiedEvent) || (Event instanceof ToolAddedEvent)) {
                // An added or modified tool means at least one tool exists, so the action is
                // enabled again after the last close disabled it.
                if (!this.isEnabled()) {
                    setEnabled(true);
                }
                // gets the tabcontrollers of the tool that's been added or changed.
                IToolController toolController[] = toolModel.getToolControllers();
                for (int x = 0; x < toolController.length; x++) {
                    // check to make sure that the tool is the one that's visible
                    if (toolController[x].getView().getPanel() == frontPanel) {
                        // Only a tool whose panel is in front renames the action; for example, a
                        // tool named Tunnel 1 gives Close "Tunnel 1". Other tools leave the name
                        // as it is.
                        putValue(Action.NAME, "Close \"" + toolModel.getName() + "\"");
                    }
                }

                return;
            } else if (Event instanceof ToolRemovedEvent) {
                frontPanel = (JPanel) view.tabbedPane.getSelectedComponent();
                // no tab is left open.
                if (frontPanel == null) {
                    putValue(Action.NAME, "Close");
                    setEnabled(false);
                } else {
                    // names the action after the tool now in front.
                    updateActionName(frontPanel);
                }
            }
        }
    }
}
