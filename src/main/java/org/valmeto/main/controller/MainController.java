/*
 * Wires the main model to the main window from the constructor. It builds the shared actions,
 * binds them to the menus, hooks window closing and tab selection, opens one HTTP tool and one
 * tunnel monitor, then packs and shows the view. As a model listener it turns ToolAddedEvent into
 * new selected tabs and ToolModifiedEvent into tab title updates. A tab selection change fires a
 * ToolModifiedEvent for the front tool back through the model, so model listeners, including the
 * close-tab action, follow the selection.
 */
package org.valmeto.main.controller;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.valmeto.main.model.IToolController;
import org.valmeto.main.model.IToolModel;
import org.valmeto.main.model.MainModel;
import org.valmeto.main.model.MainModelListener;
import org.valmeto.main.model.ToolAddedEvent;
import org.valmeto.main.model.ToolEvent;
import org.valmeto.main.model.ToolModifiedEvent;
import org.valmeto.main.view.MainView;
import org.valmeto.util.event.GenericEvent;

public class MainController implements MainModelListener {

    protected MainModel model;
    protected MainView view;
    public Actions commands;

    public MainController(MainModel model, MainView view) {
        this.model = model;
        this.model.registerListener(this);
        this.view = view;
        // Actions reads getView() and getModel(), so it must be built after both fields are set.
        // initMenus and finalSetup then use its fields.
        commands = new Actions(this);
        initMenus();
        initListeners();
        // The starting tools are opened before pack, so the window is sized with their tabs
        // already present.
        finalSetup();
        this.view.pack();
        this.view.show();

    }

    public MainModel getModel() {
        return model;
    }

    public MainView getView() {
        return view;
    }

    public void eventOccurred(GenericEvent event) {

        if (event instanceof ToolModifiedEvent) {
            IToolModel toolModel = ((ToolModifiedEvent) event).getTool();
            updateToolName(toolModel);
        } else if (event instanceof ToolAddedEvent) {
            IToolModel toolModel = ((ToolEvent) event).getTool();
            addTool(toolModel);
        }
    }

    private void addTool(IToolModel toolModel) {
        // gets the tabcontrollers of the tool that's been added.
        IToolController toolController[] = toolModel.getToolControllers();
        // Each panel gets its own tab titled with the tool name and is selected as it is added, so
        // with several controllers the last one ends up in front.
        for (int x = 0; x < toolController.length; x++) {
            view.tabbedPane.addTab(toolModel.getName(), null, toolController[x].getView().getPanel(), "Monitor Tunnelled Traffic");
            view.tabbedPane.setSelectedComponent(toolController[x].getView().getPanel());
        }
    }

    private void updateToolName(IToolModel toolModel) {
        // gets the tabcontrollers of the tool that's been added or changed.
        IToolController toolController[] = toolModel.getToolControllers();
        for (int x = 0; x < toolController.length; x++) {
            JPanel panel = toolController[x].getView().getPanel();
            // obtain the tab index of the panel; the first tab is 0.
            int index = view.tabbedPane.indexOfComponent(panel);
            // indexOfComponent gives -1 for a panel that is not currently a tab. Such panels are
            // skipped rather than passed to setTitleAt, which rejects -1.
            if (index != -1) {
                view.tabbedPane.setTitleAt(index, toolModel.getName());
            }
        }
    }

    private void initMenus() {

        // Main window
        view.menus.addHttpTool.setAction(commands.newHttpToolAction);
        view.menus.addTunnelMonitor.setAction(commands.newTunnelAction);
        view.menus.closeCurrentTab.setAction(commands.closeTabAction);
        view.menus.exitProgram.setAction(commands.exitAction);
    }

    private void initListeners() {

        // main window
        view.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                // Closing the window goes through the same exit action as the menu item, which
                // ends the JVM.
                commands.exitAction.actionPerformed(null);
            }
        });

        // Tabs Window.
        view.tabbedPane.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent Event) {
                Component selectedComponent = (Component) Event.getSource();
                JPanel frontPanel = (JPanel) view.tabbedPane.getSelectedComponent();
                IToolController frontController = model.getToolControllerFromPanel(frontPanel);
                // no tool is in front once the last tab has been closed.
                if (frontController == null) {
                    return;
                }
                IToolModel tool = frontController.getModel();
                // Re-fires the front tool as modified so that listeners refresh its tab title and
                // the close action's name.
                model.eventOccurred(new ToolModifiedEvent(tool));

            }
        });
    }

    private void finalSetup() {
        commands.newHttpToolAction.actionPerformed(null);
        commands.newTunnelAction.actionPerformed(null);
    }
}
