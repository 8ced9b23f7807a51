/*
 * Shows reported messages in a label inside a panel; each append replaces the previous text
 * instead of adding to it.
 */
package org.valmeto.common.ui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.valmeto.common.ILogger;

/**
 * A one-line bar that shows the latest message appended.
 */
public class StatusBar implements ILogger {

	/**
	 * A space rather than an empty string, so the label keeps a text line's height before the
	 * first message.
	 */
	private final JLabel label = new JLabel(" ");
	private final JPanel panel = new JPanel(new BorderLayout());

	public StatusBar() {
		label.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		panel.add(label, BorderLayout.CENTER);
	}

	public JPanel getPanel() {
		return panel;
	}

	public void append(String message) {
		label.setText(message);
	}

	/**
	 * Shows the exception's toString(), as ILogger asks.
	 */
	public void append(Exception exception) {
		append(exception.toString());
	}

}
