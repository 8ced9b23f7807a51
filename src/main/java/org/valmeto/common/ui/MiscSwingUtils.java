package org.valmeto.common.ui;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class MiscSwingUtils {

	/**
	 * Fixes the component's size for layouts that honour preferred, minimum or maximum size.
	 */
	public static void setComponentDimensions(JComponent component, int width, int height) {
		Dimension d = new Dimension(width, height);
		component.setPreferredSize(d);
		component.setMinimumSize(d);
		component.setMaximumSize(d);
	}

	/**
	 * Fixes the height and keeps the preferred width.
	 */
	public static void setComponentHeight(JComponent component, int height) {
		// Only the height is fixed to a new value. The width is the preferred width at the moment
		// of the call.
		setComponentDimensions(component, component.getPreferredSize().width, height);
	}

	public static String documentToString(Document document) {
		try {
			return document.getText(0, document.getLength());
		} catch (BadLocationException e) {
			// Offsets 0 to getLength are always in range. The empty result only satisfies the
			// checked exception.
			return "";
		}
	}

}
