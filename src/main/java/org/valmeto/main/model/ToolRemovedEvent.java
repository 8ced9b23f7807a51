/*
 * MainModel fires this after a listed tool is unmapped and terminated.
 */
package org.valmeto.main.model;

public class ToolRemovedEvent extends ToolEvent {

    public ToolRemovedEvent(IToolModel tool) {
        super(tool);
    }
}
