/*
 * This test drives the find controls of a tunnel tab's origin pane. It relays three lines through
 * the upper-casing echo server and then searches the pane. The search marks every match, counts
 * them in a label, and steps through them with wrap-around in both directions. An empty term
 * clears the marks and the label, and Clear All Txs disables the find field and Save Data again.
 */
package org.valmeto.tools.tunneltool.tcptunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.valmeto.TestSupport.find;
import static org.valmeto.TestSupport.onEdt;
import static org.valmeto.TestSupport.startUpperCaseEchoServer;
import static org.valmeto.TestSupport.waitFor;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Test;
import org.valmeto.TestSupport;
import org.valmeto.common.ui.UIResources;
import org.valmeto.main.ui.MainController;

public class TextSearchTest {

	/** Leaves the term in the field and tells its key listeners, as typing its last key does. */
	static void type(final JTextField field, final String term) throws Exception {
		onEdt(() -> {
			field.setText(term);
			// The listeners are called directly within the same event-thread task, after setText,
			// so they see the new term.
			KeyEvent typed = new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, 'x');
			for (KeyListener listener : field.getKeyListeners()) {
				listener.keyTyped(typed);
			}
			return null;
		});
	}

	/** The first button with this tool tip: the origin pane's. */
	static JButton withToolTip(JPanel tab, String toolTip) {
		// The origin and endpoint panes share the tool tips, and the origin pane's button is the
		// first one found.
		return find(tab, JButton.class).stream().filter(b -> toolTip.equals(b.getToolTipText())).findFirst().get();
	}

	@Test
	public void findMarksEveryMatchAndStepsThroughThemBothWays() throws Exception {
		ServerSocket echoServer = startUpperCaseEchoServer();
		onEdt(() -> { MainController.start(); return null; });
		// The test uses the tab in front after start as a tunnel monitor tab.
		final JPanel tab = (JPanel) MainController.getInstance().getView().getTabbedPane().getSelectedComponent();
		// The fourth text field is the origin pane's find field.
		final JTextField findField = find(tab, JTextField.class).get(3);
		final JTextPane pane = find(tab, JTextPane.class).get(0);
		final JButton save = withToolTip(tab, "Save Data..."), next = withToolTip(tab, "Find Next");
		final JButton previous = withToolTip(tab, "Find Previous");
		// The results label is the first label in the same container as Find Next.
		final JLabel results = find(next.getParent(), JLabel.class).get(0);
		// Before any data arrives, the find field and Save Data are off.
		assertFalse(findField.isEnabled());
		assertFalse(save.isEnabled());

		int listenPort = TestSupport.freePort();
		TcpTunnelMonitorTest.listen(tab, listenPort, echoServer.getLocalPort());
		Socket client = TestSupport.connect(listenPort);
		String text = "alpha beta\r\nbeta gamma\r\nlast beta\r\n";
		client.getOutputStream().write(text.getBytes());
		byte[] echo = new byte[text.length()];
		for (int n = 0; n < echo.length; n += client.getInputStream().read(echo, n, echo.length - n));
		final JTable table = find(tab, JTable.class).get(0);
		// The pane drops carriage returns, giving "alpha beta\nbeta gamma\nlast beta\n" with
		// "beta" at offsets 6, 11 and 27.
		waitFor("the relayed text", () -> pane.getText().equals(text.replace("\r", "")) && findField.isEnabled());

		type(findField, "zeta");
		waitFor("no match", () -> "Not found".equals(results.getText()));
		type(findField, "beta");
		waitFor("three matches", () -> "Found 3".equals(results.getText()));
		// The search's delayed paint shows the count again when it ends, up to 500 ms later.
		waitFor("the delayed paint", () -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(frame -> frame.getClassName().endsWith("$DelayedPaintRunnable")));
		onEdt(() -> null);
		final StyledDocument doc = pane.getStyledDocument();
		// Every match is marked orange; offset 6 is the first "beta".
		assertEquals(Color.ORANGE, StyleConstants.getBackground(doc.getCharacterElement(6).getAttributes()));

		// Find Next moves to the first match: "Item 1 of 3", with the caret at offset 6.
		onEdt(() -> { next.doClick(); return null; });
		assertEquals("Item 1 of 3", results.getText());
		assertEquals(6, pane.getCaretPosition());
		// Two more steps reach the third match at offset 27.
		onEdt(() -> { next.doClick(); next.doClick(); return null; });
		assertEquals("Item 3 of 3", results.getText());
		assertEquals(27, pane.getCaretPosition());
		// Stepping past the last match wraps around to the first.
		onEdt(() -> { next.doClick(); return null; });
		assertEquals("Item 1 of 3", results.getText());
		// Find Previous from the first match wraps to the third.
		onEdt(() -> { previous.doClick(); return null; });
		assertEquals("Item 3 of 3", results.getText());
		assertEquals(27, pane.getCaretPosition());
		// Offset 22, the start of "last" before the third match, has the pale red background, and
		// the match itself at 27 is orange.
		assertEquals(UIResources.COLOR_RED_PALE, StyleConstants.getBackground(doc.getCharacterElement(22).getAttributes()));
		assertEquals(Color.ORANGE, StyleConstants.getBackground(doc.getCharacterElement(27).getAttributes()));

		// An empty term removes the marks and sets the results label text to null.
		type(findField, "");
		waitFor("the marks removed", () -> !Color.ORANGE.equals(StyleConstants.getBackground(doc.getCharacterElement(6).getAttributes())));
		assertEquals(null, results.getText());

		// Clear All Txs empties the table, and with no text left the find field and Save Data turn
		// off.
		onEdt(() -> { TcpTunnelMonitorTest.button(tab, "Clear All Txs").doClick(); return null; });
		waitFor("the cleared pane", () -> table.getRowCount() == 0 && !findField.isEnabled() && !save.isEnabled());
		client.close();
	}
}
