/*
 * A JTextField whose document refuses any inserted text that is not made wholly of digits.
 */
package org.valmeto.common.ui;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes digits only.
 */
public class WholeNumberField extends JTextField {

	public WholeNumberField(int value, int columns) {
		super(new PlainDocument() {
			public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
				// The whole insert is dropped if any character fails, so pasting "12a" adds
				// nothing; the initial value goes through here too, so -5 leaves the field empty.
				if (text != null && text.matches("[0-9]*")) {
					super.insertString(offset, text, attributes);
				}
			}
		}, String.valueOf(value), columns);
	}

}
