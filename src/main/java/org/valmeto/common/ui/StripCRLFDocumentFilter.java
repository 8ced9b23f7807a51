package org.valmeto.common.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Drops carriage returns from text put into a document, so CRLF traffic shows one line per line
 * and the line feeds keep the paragraphs.
 */
public class StripCRLFDocumentFilter extends DocumentFilter {

	public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
		// Covers typing and pasting. replace below covers replacing a selection.
		super.insertString(fb, offset, text.replace("\r", ""), attr);
	}

	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
		// replace gets null text for a pure deletion, and that is passed on untouched.
		super.replace(fb, offset, length, text == null ? null : text.replace("\r", ""), attrs);
	}

}
