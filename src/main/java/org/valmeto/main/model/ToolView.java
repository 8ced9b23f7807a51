/*
 * Supplies the Swing panel that shows one tool's contents.
 */
package org.valmeto.main.model;

import javax.swing.JPanel;

public interface ToolView {
	
	JPanel getPanel();
	
}
