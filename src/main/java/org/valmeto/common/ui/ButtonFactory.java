package org.valmeto.common.ui;

import javax.swing.JButton;

/**
 * Makes the buttons of the tool views from an icon name of Icons.
 */
public class ButtonFactory {

	/**
	 * An icon-only button; the tool tip says what it does.
	 */
	public static JButton getIconButton(String icon, String toolTip) {
		// Icons caches by name, so buttons made with the same icon share one ImageIcon.
		JButton button = new JButton(Icons.getIcon(icon));
		button.setToolTipText(toolTip);
		return button;
	}

	public static JButton getIconTextButton(String icon, String text) {
		// The text is shown beside the icon, so no tool tip is set here.
		return new JButton(text, Icons.getIcon(icon));
	}

	public static JButton getIconTextBorderButton(String icon, String text, String toolTip) {
		JButton button = getIconTextButton(icon, text);
		button.setToolTipText(toolTip);
		button.setBorderPainted(true);
		return button;
	}

}
