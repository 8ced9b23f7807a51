/*
 * MainModel fires this once a tool is listed and its panels are mapped.
 */
package org.valmeto.main.model;

public class ToolAddedEvent extends ToolEvent {

    public ToolAddedEvent(IToolModel tool) {
        super(tool);
    }
}
