/*
 * Announces a tool change; the window also fires it when the selected tab changes.
 */
package org.valmeto.main.model;

public class ToolModifiedEvent extends ToolEvent {

    public ToolModifiedEvent(IToolModel tool) {
        super(tool);
    }
}
