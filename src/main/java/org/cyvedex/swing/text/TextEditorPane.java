package org.cyvedex.swing.text;

import java.awt.Component;

import javax.swing.JTextPane;

/**
 * A text pane whose long lines scroll sideways instead of wrapping.
 */
public class TextEditorPane extends JTextPane {

	/**
	 * Tracks the viewport width only while the text fits. Wider text keeps its preferred width and
	 * the scroll pane scrolls sideways.
	 */
	public boolean getScrollableTracksViewportWidth() {
		Component parent = getParent();
		return parent == null || getUI().getPreferredSize(this).width <= parent.getSize().width;
	}

}
