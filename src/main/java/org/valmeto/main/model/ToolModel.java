package org.valmeto.main.model;

import javax.swing.ImageIcon;

/**
 * <p>The tool is the top level of the MVC.</p>
 * 
 * <p>A tool has an Icon, a Name and a View. 
 * This simple interface models that.
 */
public interface ToolModel {
	
	String getName();
	
	String getDescription();
	
	ImageIcon getIcon();
	
	/**
	 * Should be used for all final, non-resurrectable cleanup. For example, IO streams
	 * belonging to this tool should be closed, Lists should be cleared.
	 * 
	 * This method should not be concerned with the view.
	 */
	void shutdown();

	/**
	 * MainController registers itself here when the tool is added, so changes in the tool can
	 * reach the main window.
	 */
	void addToolModelListener(ToolModelListener listener);
	
	/**
	 * Called when the tool's tab is added and whenever its tab is brought to the front.
	 */
	void acquireFocus();
	
	/**
	 * The view's panel is the key that maps a tab back to its tool, so this should return the same
	 * panel every time.
	 */
	ToolView getView();
	
}
