/*
 * Callback a tool model uses to tell its listeners it has changed.
 */
package org.valmeto.main.model;

import java.util.EventListener;

public interface ToolModelListener extends EventListener {

	void toolUpdated(ToolModel tool);
	
}
