/*
 * These tests drive the tunnel monitor and HTTP proxy tabs the way a user would, and also check
 * the tunnel, session and table classes directly. One upper-casing echo server and one running
 * program are shared by every test in the class. All Swing work goes through onEdt, and the tests
 * poll with waitFor for anything the relay threads report later. The static helpers (listen,
 * button, title, showingDialogs, recorder) are reused by the other test classes in this package.
 * FakeTunnel and Row let the session and table logic be checked without sockets.
 */
package org.valmeto.tools.tunneltool.tcptunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.valmeto.TestSupport.find;
import static org.valmeto.TestSupport.onEdt;
import static org.valmeto.TestSupport.startUpperCaseEchoServer;
import static org.valmeto.TestSupport.waitFor;

import java.awt.Window;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;

import org.junit.BeforeClass;
import org.junit.Test;
import org.valmeto.Globals;
import org.valmeto.TestSupport;
import org.valmeto.common.ui.WholeNumberField;
import org.valmeto.main.ui.MainController;
import org.valmeto.main.ui.Menus;
import org.valmeto.net.tunnel.GenericTcpTunnel;
import org.valmeto.net.tunnel.Tunnel;
import org.valmeto.net.tunnel.TunnelListener;
import org.valmeto.net.tunnel.TunnelListenerAdapter;
import org.valmeto.net.tunnel.tcptunnel.TcpTunnelConfig;
import org.valmeto.txtable.TxTableController;
import org.valmeto.txtable.TxTableDataModel;
import org.valmeto.txtable.TxTableRow;

public class TcpTunnelMonitorTest {

	/**
	 * Started once for the whole class and never stopped; every tunnel test points its endpoint at
	 * this port.
	 */
	private static ServerSocket echoServer;

	@BeforeClass
	public static void startProgram() throws Exception {
		// The echo server replies to each byte with its upper-case form, so "abc" comes back as
		// "ABC".
		echoServer = startUpperCaseEchoServer();
		onEdt(() -> { MainController.start(); return null; });
	}

	/** Opens a tunnel tab through the File menu and returns its panel. */
	static JPanel newTunnelTab() throws Exception {
		return onEdt(() -> {
			MainController.getInstance().getView().getMenus().getAddTunnelMonitorMenuItem().doClick();
			return (JPanel) MainController.getInstance().getView().getTabbedPane().getSelectedComponent();
		});
	}

	/**
	 * Finds the tab's index in the main tabbed pane and reads its title on the event thread,
	 * because the title changes when the tunnel starts or stops.
	 */
	static String title(final JPanel tab) throws Exception {
		return onEdt(() -> {
			javax.swing.JTabbedPane tabs = MainController.getInstance().getView().getTabbedPane();
			return tabs.getTitleAt(tabs.indexOfComponent(tab));
		});
	}

	/**
	 * Matches the exact button text and returns the first hit. An AssertionError, rather than
	 * null, makes a missing button fail the test with its name.
	 */
	static JButton button(JPanel tab, String text) {
		for (JButton b : find(tab, JButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Types the ports into the tab's fields and presses Listen, as a user does. */
	static void listen(final JPanel tab, final int listenPort, final int tunnelPort) throws Exception {
		onEdt(() -> {
			// The first whole-number field is the listen port and the second is the tunnel
			// (endpoint) port.
			List<WholeNumberField> fields = find(tab, WholeNumberField.class);
			fields.get(0).setText(String.valueOf(listenPort));
			fields.get(1).setText(String.valueOf(tunnelPort));
			button(tab, "Listen").doClick();
			return null;
		});
	}

	@Test
	public void relaysAConnectionAndShowsItsRowAndBothDirections() throws Exception {
		final JPanel tab = newTunnelTab();
		int listenPort = TestSupport.freePort();
		listen(tab, listenPort, echoServer.getLocalPort());
		// Once listening, the title reads "Tunnel from: <listen> -> localhost:<endpoint> ..." and
		// the endpoint host is localhost.
		assertEquals("Tunnel from: " + listenPort + " -> localhost:" + echoServer.getLocalPort() + " ...", title(tab));

		Socket client = TestSupport.connect(listenPort);
		client.getOutputStream().write("one\r\ntwo\r\n".getBytes());
		InputStream in = client.getInputStream();
		byte[] echo = new byte[10];
		// A single read may return fewer bytes than asked for, so the loop keeps reading until all
		// 10 echoed bytes have arrived.
		for (int n = 0; n < 10; n += in.read(echo, n, 10 - n));
		assertEquals("ONE\r\nTWO\r\n", new String(echo));
		client.close();

		final JTable table = find(tab, JTable.class).get(0);
		// The relays stop before the listener thread has passed on their last events.
		waitFor("the ended row", () -> table.getRowCount() == 1 && "10".equals(table.getValueAt(0, 4))
				&& "10".equals(table.getValueAt(0, 5)) && table.getValueAt(0, 6) instanceof Long);
		// Column 1 is the listen port; columns 2 and 3 are the endpoint's host and port.
		assertEquals(listenPort, table.getValueAt(0, 1));
		assertEquals("localhost", table.getValueAt(0, 2));
		assertEquals(echoServer.getLocalPort(), table.getValueAt(0, 3));
		// Column 7 is the exception and stays null for a tunnel that ended normally.
		assertNull(table.getValueAt(0, 7));
		// The newest row is selected automatically, which is what fills the two relay panes below.
		assertEquals(0, (int) onEdt(() -> table.getSelectedRow()));

		final List<JTextPane> panes = find(tab, JTextPane.class);
		// The panes show the text without its carriage returns: the origin pane has the client's
		// text and the endpoint pane has the echo.
		waitFor("both panes", () -> panes.get(0).getText().equals("one\ntwo\n") && panes.get(1).getText().equals("ONE\nTWO\n"));

		onEdt(() -> { button(tab, "Stop").doClick(); return null; });
		// Stop closes the listener, and the title then ends with "[stopped]".
		assertTrue(title(tab).endsWith("[stopped]"));
	}

	@Test
	public void aListenPortInUseShowsTheErrorAndReturnsToWaiting() throws Exception {
		final JPanel tab = newTunnelTab();
		// Port 0 gets a free ephemeral port, and holding it open makes the tab's Listen fail to
		// bind there.
		ServerSocket taken = new ServerSocket(0);
		listen(tab, taken.getLocalPort(), echoServer.getLocalPort());

		waitFor("the error dialog", () -> !showingDialogs().isEmpty());
		// Presses the dialog's first button to dismiss it; the tab only returns to waiting after
		// that.
		onEdt(() -> { find(showingDialogs().get(0).getContentPane(), JButton.class).get(0).doClick(); return null; });
		waitFor("the waiting state", () -> find(tab, WholeNumberField.class).get(0).isEnabled());
		// button throws if Listen is absent, so this checks that the tab is back in its waiting
		// state.
		onEdt(() -> button(tab, "Listen"));
		assertTrue(title(tab).endsWith("[stopped]"));
		taken.close();
	}

	@Test
	public void twoErrorsOfOneServerStopItOnce() throws Exception {
		// The default handler collects exceptions thrown on any thread, so an error raised while
		// stopping the server twice shows up at the check of uncaught below.
		final List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<Throwable>());
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		final JPanel tab = onEdt(() -> {
			MainController.getInstance().getView().getMenus().getAddHttpProxyMenuItem().doClick();
			return (JPanel) MainController.getInstance().getView().getTabbedPane().getSelectedComponent();
		});
		int listenPort = TestSupport.freePort();
		// The proxy ignores the tunnel port, so 1 is only there to fill the field.
		listen(tab, listenPort, 1);
		// Two requests without a Host header: each is an error of the server, each shows a dialog.
		List<Socket> clients = new ArrayList<Socket>();
		for (int i = 0; i < 2; i++) {
			clients.add(TestSupport.connect(listenPort));
			clients.get(i).getOutputStream().write("GET / HTTP/1.0\r\n\r\n".getBytes());
		}
		waitFor("both error dialogs", () -> showingDialogs().size() == 2);
		// The list of dialogs is taken once on the event thread, and each dialog is then dismissed
		// by its first button.
		for (final JDialog dialog : onEdt(() -> showingDialogs())) {
			onEdt(() -> { find(dialog.getContentPane(), JButton.class).get(0).doClick(); return null; });
		}
		waitFor("the waiting state", () -> find(tab, WholeNumberField.class).get(0).isEnabled());
		// Running an empty task on the event thread lets any events queued by the dismissals
		// finish before the assertions.
		onEdt(() -> null);
		// Comparing with "[]" prints any collected exceptions in the failure message.
		assertEquals("[]", uncaught.toString());
		assertTrue(title(tab).endsWith("[stopped]"));
		for (Socket client : clients) {
			client.close();
		}
	}

	@Test
	public void aFocusedPaneEnablesItsControlsOnlyForText() throws Exception {
		// A relay view controller is built on its own, outside any tab, to check how it enables
		// its controls.
		final RelayViewController controller = onEdt(() -> new RelayViewController(Tunnel.RelayDirection.originToEndpoint));
		final RelayView view = controller.getRelayView();
		onEdt(() -> {
			// Resets the controller before focusing a document, then gives it a document that
			// holds text.
			controller.resetRelayViewController();
			DefaultStyledDocument doc = new DefaultStyledDocument();
			doc.insertString(0, "data", null);
			controller.focusTunnelSession(doc);
			return null;
		});
		// With text in the document, both Save Data and the find field are enabled.
		assertTrue(view.getSaveDataButton().isEnabled());
		assertTrue(view.getFindTextField().isEnabled());
		// The shared empty document turns both controls off again.
		onEdt(() -> { controller.focusTunnelSession(RelayViewController.getEmptyDocument()); return null; });
		assertFalse(view.getSaveDataButton().isEnabled());
		assertFalse(view.getFindTextField().isEnabled());
	}

	@Test
	public void fileClearHistoryClearsOnlyTheToolInFront() throws Exception {
		final JPanel tunnelTab = newTunnelTab();
		int listenPort = TestSupport.freePort();
		listen(tunnelTab, listenPort, echoServer.getLocalPort());
		// Connecting and closing at once still makes one session row in the tunnel's table.
		TestSupport.connect(listenPort).close();
		final JTable tunnelTable = find(tunnelTab, JTable.class).get(0);
		waitFor("the tunnel's row", () -> tunnelTable.getRowCount() == 1);

		// File > New HTTP Tool in front, with a refused request in its history.
		final Menus menus = MainController.getInstance().getView().getMenus();
		final JPanel httpTab = onEdt(() -> {
			menus.getAddHttpToolMenuItem().doClick();
			return (JPanel) MainController.getInstance().getView().getTabbedPane().getSelectedComponent();
		});
		// The HTTP tool tab holds more than one table, so the test picks the one whose model is a
		// TxTableDataModel.
		final JTable httpTable = find(httpTab, JTable.class).stream().filter(t -> t.getModel() instanceof TxTableDataModel).findFirst().get();
		final JButton send = button(httpTab, "Send");
		// Nothing listens on this free port, so the request is refused but still leaves a row in
		// the history.
		final int closedPort = TestSupport.freePort();
		onEdt(() -> {
			// The editable combo box is where the URL is entered.
			find(httpTab, JComboBox.class).stream().filter(JComboBox::isEditable).findFirst().get().setSelectedItem("127.0.0.1:" + closedPort + "/");
			send.doClick();
			return null;
		});
		// The button reads "Send" again once the request has ended.
		waitFor("the HTTP tool's row", () -> httpTable.getRowCount() == 1 && "Send".equals(send.getText()));

		onEdt(() -> { menus.getClearTxTableMenuItem().doClick(); return null; });
		// Clear History empties only the HTTP tool's table, which is the tab in front.
		assertEquals(0, httpTable.getRowCount());
		assertEquals(1, tunnelTable.getRowCount());
	}

	@Test
	public void aTunnelReportsStartDataAndEndInOrder() throws Exception {
		// A loopback server socket with a backlog of 50 supplies the origin socket. The tunnel
		// gets that socket directly, without the UI's listener.
		ServerSocket listen = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Socket client = new Socket(InetAddress.getLoopbackAddress(), listen.getLocalPort());
		Socket origin = listen.accept();
		final GenericTcpTunnel tunnel = new GenericTcpTunnel(
				new TcpTunnelConfig(listen.getLocalPort(), "localhost", echoServer.getLocalPort()), origin);
		final List<String> events = Collections.synchronizedList(new ArrayList<String>());
		tunnel.addListener(recorder(events));
		// Once execute has run, the relays carry data on their own threads, which is why the test
		// waits for "ended".
		tunnel.execute();

		client.getOutputStream().write("abc".getBytes());
		byte[] echo = new byte[3];
		// The read loop collects all three echoed bytes, whichever pieces they arrive in.
		for (int n = 0; n < 3; n += client.getInputStream().read(echo, n, 3 - n));
		client.close();
		waitFor("the end", () -> events.contains("ended"));

		// Each direction's data may come in pieces, and the two directions interleave. Started is
		// raised once both relays run, so the first relay's data may come before it.
		assertEquals(1, Collections.frequency(events, "started"));
		assertEquals("ended", events.get(events.size() - 1));
		// The data events are joined by direction, so "origin ab" followed by "origin c" gives
		// "abc".
		assertEquals("abc", joined(events, "origin "));
		assertEquals("ABC", joined(events, "endpoint "));
		assertTrue(tunnel.getStartTimestamp() > 0);
		assertTrue(tunnel.getEndTimestamp() >= tunnel.getStartTimestamp());
		assertFalse(tunnel.isRunning());
		listen.close();
	}

	@Test
	public void aTunnelToAClosedPortReportsTheExceptionAndItsRowShowsIt() throws Exception {
		ServerSocket listen = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Socket client = new Socket(InetAddress.getLoopbackAddress(), listen.getLocalPort());
		GenericTcpTunnel tunnel = new GenericTcpTunnel(
				new TcpTunnelConfig(listen.getLocalPort(), "localhost", TestSupport.freePort()), listen.accept());
		List<String> events = Collections.synchronizedList(new ArrayList<String>());
		tunnel.addListener(recorder(events));
		// The session adds itself as a listener of the tunnel, after the recorder.
		TcpTunnelSession session = new TcpTunnelSession(tunnel);
		tunnel.execute();

		// The connect failure has already been reported by the time execute returns, as the only
		// event, with no started or ended.
		assertEquals("[exception ConnectException]", events.toString());
		assertTrue(session.getException() instanceof ConnectException);
		// The session's exception field shows the exception's message.
		assertEquals(session.getException().getMessage(), session.getFieldValue(TcpTunnelSession.FIELD_EXCEPTION));
		assertFalse(tunnel.isRunning());
		assertTrue(tunnel.getEndTimestamp() >= tunnel.getStartTimestamp());
		// The tunnel closed the accepted origin socket, so the client reads end of stream.
		assertEquals(-1, client.getInputStream().read());
		client.close();
		listen.close();
	}

	@Test
	public void aRowShowsRunningValuesUntilTheTunnelEnds() throws Exception {
		// FakeTunnel lets the test set the running flag and the timestamps by hand, and it keeps
		// the session as its listener.
		FakeTunnel tunnel = new FakeTunnel();
		TcpTunnelSession session = new TcpTunnelSession(tunnel);
		// The session counts each direction's bytes from the data events: 5 from the origin and 2
		// from the endpoint.
		tunnel.listener.tunnelOriginDataReceived(tunnel, "12345".getBytes());
		tunnel.listener.tunnelEndpointDataReceived(tunnel, "12".getBytes());

		tunnel.running = true;
		// While running with no start time (start is -1), the response time shows only "...".
		assertEquals("...", session.getFieldValue(TcpTunnelSession.FIELD_RESPONSE_TIME));
		tunnel.start = System.currentTimeMillis() - 100;
		// While the tunnel runs, each byte count gets a " ..." suffix.
		assertEquals("5 ...", session.getFieldValue(TcpTunnelSession.FIELD_ORIGIN_BYTES_LENGTH));
		assertEquals("2 ...", session.getFieldValue(TcpTunnelSession.FIELD_ENDPOINT_BYTES_LENGTH));
		assertTrue(((String) session.getFieldValue(TcpTunnelSession.FIELD_RESPONSE_TIME)).endsWith(" ..."));

		tunnel.running = false;
		// Once the tunnel has ended, the response time is end minus start as a Long: (start + 500)
		// - start = 500.
		tunnel.end = tunnel.start + 500;
		assertEquals("5", session.getFieldValue(TcpTunnelSession.FIELD_ORIGIN_BYTES_LENGTH));
		assertEquals("2", session.getFieldValue(TcpTunnelSession.FIELD_ENDPOINT_BYTES_LENGTH));
		assertEquals(500L, session.getFieldValue(TcpTunnelSession.FIELD_RESPONSE_TIME));

		// An exception with no message shows as its full class name.
		tunnel.listener.tunnelException(tunnel, new java.io.IOException());
		assertEquals("java.io.IOException", session.getFieldValue(TcpTunnelSession.FIELD_EXCEPTION));
	}

	@Test
	public void theTableKeepsTheNewestRowFirstUpToTheHistorySize() throws Exception {
		// A table with one Object column named "n".
		final TxTableController controller = new TxTableController(new Class[] { Object.class }, new String[] { "n" });
		final int size = Globals.CONFIG.getHistorySize();
		final List<Row> rows = new ArrayList<Row>();
		onEdt(() -> {
			// Adds one row more than the history size; with a size of 3, rows 0 to 3 go in.
			for (int i = 0; i <= size; i++) {
				Row row = new Row(i);
				rows.add(row);
				controller.getTableModel().addItem(row);
			}
			return null;
		});
		// The table keeps only size rows, newest first: with a size of 3 it shows 3, 2, 1.
		assertEquals(size, controller.getTableModel().getRowCount());
		assertSame(rows.get(size), controller.getTableModel().getItem(0));
		assertEquals(size, controller.getTableModel().getValueAt(0, 0));
		assertEquals(1, controller.getTableModel().getValueAt(size - 1, 0));
		// The row pushed out is disposed, and only that one.
		assertTrue(rows.get(0).disposed);
		assertFalse(rows.get(1).disposed);
		// The newest row is selected.
		assertEquals(0, controller.getTableModel().getSelectedIndex());
	}

	/**
	 * Walks every window and keeps only showing JDialogs. It is called both from waitFor and on
	 * the event thread.
	 */
	static List<JDialog> showingDialogs() {
		List<JDialog> dialogs = new ArrayList<JDialog>();
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				dialogs.add((JDialog) w);
			}
		}
		return dialogs;
	}

	/**
	 * Turns each tunnel event into a string. Data is decoded with the platform charset, and
	 * exceptions are named by their simple class name.
	 */
	static TunnelListener recorder(final List<String> events) {
		return new TunnelListenerAdapter() {
			public void tunnelStarted(Tunnel tunnel) { events.add("started"); }
			public void tunnelEnded(Tunnel tunnel) { events.add("ended"); }
			public void tunnelOriginDataReceived(Tunnel tunnel, byte[] data) { events.add("origin " + new String(data)); }
			public void tunnelEndpointDataReceived(Tunnel tunnel, byte[] data) { events.add("endpoint " + new String(data)); }
			public void tunnelException(Tunnel tunnel, Exception e) { events.add("exception " + e.getClass().getSimpleName()); }
		};
	}

	/**
	 * Concatenates the payloads of the events that start with the direction prefix, in list order.
	 */
	static String joined(List<String> events, String direction) {
		StringBuilder data = new StringBuilder();
		for (String event : events) {
			if (event.startsWith(direction)) {
				data.append(event.substring(direction.length()));
			}
		}
		return data.toString();
	}

	/**
	 * A table row whose every field is its number n, and which records whether dispose was called.
	 */
	static class Row implements TxTableRow {
		final int n;
		boolean disposed;
		Row(int n) { this.n = n; }
		public Object getFieldValue(String fieldName) { return n; }
		public String[] getFieldNames() { return new String[] { "n" }; }
		public void dispose() { disposed = true; }
	}

	/**
	 * A tunnel that relays nothing. It keeps only the last listener added, ignores removal, and
	 * reports start and end as -1 until they are set.
	 */
	static class FakeTunnel implements Tunnel {
		TunnelListener listener;
		boolean running;
		long start = -1;
		long end = -1;
		public void execute() { }
		public void addListener(TunnelListener listener) { this.listener = listener; }
		public void removeListener(TunnelListener listener) { }
		public int getListenPort() { return 1; }
		public String getEndpointHostname() { return "h"; }
		public int getEndpointPort() { return 2; }
		public long getStartTimestamp() { return start; }
		public long getEndTimestamp() { return end; }
		public boolean isRunning() { return running; }
		public void shutdown() { }
	}
}
