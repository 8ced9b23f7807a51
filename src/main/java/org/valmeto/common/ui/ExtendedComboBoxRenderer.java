package org.valmeto.common.ui;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo renderer that shows ComboSeparator items as group headings between the real items.
 */
public class ExtendedComboBoxRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if (value instanceof ComboSeparator) {
			// Passing false for selected and focus keeps a heading from ever being drawn
			// highlighted.
			Component c = super.getListCellRendererComponent(list, value, index, false, false);
			c.setFont(c.getFont().deriveFont(Font.BOLD | Font.ITALIC));
			// This only gives the heading a disabled look. The list can still select it, and
			// ComboListener undoes that.
			c.setEnabled(false);
			return c;
		}
		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	}

	/**
	 * A group heading in the combo; it cannot stay selected.
	 */
	public static class ComboSeparator {
		private final String name;

		public ComboSeparator(String name) {
			this.name = name;
		}

		public String toString() {
			return name;
		}
	}

	/**
	 * Moves a selection that lands on a separator back to the last real item selected.
	 */
	public static class ComboListener implements ActionListener {
		private final JComboBox combo;
		private Object lastItem;

		public ComboListener(JComboBox combo) {
			this.combo = combo;
		}

		public void actionPerformed(ActionEvent e) {
			Object selected = combo.getSelectedItem();
			if (selected instanceof ComboSeparator) {
				// If the first selection is a separator, there is no earlier item to return to, so
				// it stays.
				if (lastItem != null) {
					// This fires actionPerformed again with a real item, which is simply recorded
					// again.
					combo.setSelectedItem(lastItem);
				}
			} else {
				lastItem = selected;
			}
		}
	}

}
