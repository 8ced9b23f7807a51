/*
 * A JTextArea whose constructor passes text, rows and columns straight through.
 */
package org.valmeto.common.ui;

import javax.swing.JTextArea;

/**
 * The request body area.
 */
public class ExtendedTextArea extends JTextArea {

	public ExtendedTextArea(String text, int rows, int columns) {
		super(text, rows, columns);
	}

}
