/*
 * Keeps the open tools, maps each tool panel to its controller, and relays tool events to
 * main-model listeners. addTool and removeTool update the list and the map, then fire
 * ToolAddedEvent or ToolRemovedEvent. Events a tool fires about itself arrive through
 * eventOccurred and are passed on unchanged if they are ToolEvents.
 */
package org.valmeto.main.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;

import org.valmeto.util.event.GenericEvent;
import org.valmeto.util.event.ListenerManager;

public class MainModel implements IToolModelListener {

    protected List tools = new ArrayList();
    protected ListenerManager listeners = new ListenerManager();
    /**
     * This map is keyed by panel object, because JPanel keeps Object's equals. It lets the window
     * find the tool behind a selected tab.
     */
    protected HashMap toolPanelMap = new HashMap();

    public MainModel() {
    }

    public void registerListener(MainModelListener listener) {
        listeners.registerListener(listener);
    }

    public void addTool(IToolModel tool) {
        tools.add(tool);
        tool.registerListener(this);
        IToolController toolController[] = tool.getToolControllers();
        for (int x = 0; x < toolController.length; x++) {
            toolPanelMap.put(toolController[x].getView().getPanel(), toolController[x]);
        }
        listeners.fireEvent(new ToolAddedEvent(tool));
    }

    public void removeTool(IToolModel tool) {
        // A tool that is not in the list is ignored: there is no terminate call and no event.
        if (tools.remove(tool) == true) {
            IToolController toolController[] = tool.getToolControllers();
            for (int x = 0; x < toolController.length; x++) {
                toolPanelMap.remove(toolController[x].getView().getPanel());
            }
            tool.terminate();
            listeners.fireEvent(new ToolRemovedEvent(tool));
        }
    }

    public void eventOccurred(GenericEvent Event) {

        // event came from one of the tabs, pass it on.
        // in this case we further any event of the ToolEvent type.
        if (Event instanceof ToolEvent) {
            listeners.fireEvent(Event);
        }
    }

    public IToolController getToolControllerFromPanel(JPanel panel) {
        return (IToolController) toolPanelMap.get(panel);
    }
}
