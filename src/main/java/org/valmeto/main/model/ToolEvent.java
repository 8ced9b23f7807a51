/*
 * Base of the tool events; listeners tell added, modified and removed events apart by subclass.
 */
package org.valmeto.main.model;

import org.valmeto.util.event.GenericEvent;

public abstract class ToolEvent extends GenericEvent {

    protected IToolModel tool;

    public ToolEvent(IToolModel tool) {

        this.tool = tool;
    }

    public IToolModel getTool() {
        return tool;
    }
}
