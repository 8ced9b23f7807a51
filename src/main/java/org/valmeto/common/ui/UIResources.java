package org.valmeto.common.ui;

import java.awt.Color;

/**
 * Colours shared by the views.
 */
public class UIResources {

	/** Rows with an exception; the line of the current search match. */
	public static final Color COLOR_RED_PALE = new Color(255, 210, 210);

	/** Rows still running. */
	public static final Color COLOR_GREEN_PALE = new Color(210, 255, 210);

}
