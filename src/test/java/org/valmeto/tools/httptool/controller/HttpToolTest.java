/*
 * Drives an HTTP tool's view through the event thread against a loopback server: sending requests
 * and reading the history table, putting an older row back, clearing rows, refused and aborted
 * requests, and the header table following URL, method and body. Helpers fill the send panel,
 * click Send, and poll until the button reads Send again.
 */
package org.valmeto.tools.httptool.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.valmeto.TestSupport.find;
import static org.valmeto.TestSupport.onEdt;
import static org.valmeto.TestSupport.waitFor;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.cyvedex.httpmodel.HttpDeliberateAbortException;
import org.cyvedex.httpmodel.HttpHeader;
import org.cyvedex.httpmodel.HttpMethod;
import org.cyvedex.httpmodel.HttpNetworkException;
import org.junit.BeforeClass;
import org.junit.Test;
import org.valmeto.TestSupport;
import org.valmeto.tools.httptool.model.HttpToolModel;

import com.sun.net.httpserver.HttpServer;

public class HttpToolTest {

	/**
	 * Shared by all tests; started once before the class runs.
	 */
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startHttpServer();
	}

	/** A new tool, built as File > New HTTP Tool builds it. */
	static HttpToolView newTool() throws Exception {
		// Built on the event thread; the view is cast to its concrete class so the tests can reach
		// its panels.
		return onEdt(() -> (HttpToolView) new HttpToolModel().getView());
	}

	/**
	 * Sets the URL, then the method, then the body, and clicks Send; a null body leaves the text
	 * area as it is, which the GET steps rely on.
	 */
	static void send(final HttpToolView view, final String url, final HttpMethod method, final String body) throws Exception {
		onEdt(() -> {
			view.sendPanel.getUrlComboBox().setSelectedItem(url);
			view.sendPanel.getMethodComboBox().setSelectedItem(method);
			if (body != null) {
				view.sendPanel.getTextArea().setText(body);
			}
			view.sendPanel.getSendButton().doClick();
			return null;
		});
	}

	/** The controller answers on the request's thread; Send comes back as its last step. */
	static void waitForTheAnswer(final HttpToolView view) throws Exception {
		// While a request runs the button reads Stop, as the abort test shows, so reading Send
		// again marks the end.
		waitFor("the answer", () -> "Send".equals(view.sendPanel.getSendButton().getText()));
	}

	static String status(HttpToolView view) {
		// The status bar's first label holds the latest message.
		return find(view.statusBar.getPanel(), JLabel.class).get(0).getText();
	}

	@Test
	public void sendsTheComposedRequestAndKeepsItInHistory() throws Exception {
		final HttpToolView view = newTool();
		final JTable history = view.txTable.getTable();
		String target = "127.0.0.1:" + server.getAddress().getPort();
		send(view, target + "/greet?x=1", HttpMethod.POST, "abc");
		waitForTheAnswer(view);
		assertEquals(1, history.getRowCount());

		String response = onEdt(() -> view.receivePanel.getTextArea().getText());
		assertTrue(response, response.startsWith("HTTP/1.1 200 OK"));
		assertTrue(response, response.endsWith("\r\n\r\nhello POST /greet abc"));
		// Columns by index: 1 method, 2 host, 3 port as a number, 4 path, 5 query, 7 response size
		// in bytes as a string, 8 the exception or null.
		assertEquals(HttpMethod.POST, history.getValueAt(0, 1));
		assertEquals("127.0.0.1", history.getValueAt(0, 2));
		assertEquals(server.getAddress().getPort(), history.getValueAt(0, 3));
		assertEquals("/greet", history.getValueAt(0, 4));
		assertEquals("x=1", history.getValueAt(0, 5));
		assertEquals(String.valueOf(response.getBytes().length), history.getValueAt(0, 7));
		assertNull(history.getValueAt(0, 8));
		assertEquals("HTTP Transaction successfully completed", status(view));

		// GET stashes the draft body; the older POST row's own body must win over it.
		onEdt(() -> { view.sendPanel.getTextArea().setText("draft"); return null; });
		send(view, target + "/other", HttpMethod.GET, null);
		waitForTheAnswer(view);
		assertEquals(2, history.getRowCount());
		// The newest URL goes to the top of the combo and pushes the earlier one down to index 1.
		assertEquals(target + "/other", onEdt(() -> view.sendPanel.getUrlComboBox().getItemAt(0)));
		assertEquals(target + "/greet?x=1", onEdt(() -> view.sendPanel.getUrlComboBox().getItemAt(1)));
		// GET sent no body, so the echo ends in the trailing space before the empty body.
		assertTrue(onEdt(() -> view.receivePanel.getTextArea().getText()).endsWith("hello GET /other "));

		// Selecting the older row puts its request and response back.
		onEdt(() -> { history.setRowSelectionInterval(1, 1); return null; });
		// Newest rows come first, so row 1 is the older POST.
		assertEquals(target + "/greet?x=1", onEdt(() -> view.sendPanel.getUrlComboBox().getSelectedItem()));
		assertEquals(HttpMethod.POST, onEdt(() -> view.sendPanel.getMethodComboBox().getSelectedItem()));
		assertEquals("abc", onEdt(() -> view.sendPanel.getTextArea().getText()));
		// The receive area gets back exactly the first response.
		assertEquals(response, onEdt(() -> view.receivePanel.getTextArea().getText()));

		// Clear Selected Tx takes the selected row and keeps the others in order; Clear All Txs
		// empties the history and both text areas.
		send(view, target + "/third", HttpMethod.GET, null);
		waitForTheAnswer(view);
		onEdt(() -> {
			history.setRowSelectionInterval(1, 1);
			buttonWithText(view, "Clear Selected Tx").doClick();
			return null;
		});
		// Rows were /third, /other, /greet; clearing row 1 removes /other and leaves /third then
		// /greet.
		assertEquals(2, history.getRowCount());
		assertEquals("/third", history.getValueAt(0, 4));
		assertEquals("/greet", history.getValueAt(1, 4));
		onEdt(() -> { buttonWithText(view, "Clear All Txs").doClick(); return null; });
		assertEquals(0, history.getRowCount());
		assertEquals("", onEdt(() -> view.receivePanel.getTextArea().getText()));
	}

	@Test
	public void refusedAndAbortedRequestsAreLoggedAndRecorded() throws Exception {
		final HttpToolView view = newTool();
		final JTable history = view.txTable.getTable();
		// freePort returns a port with nothing listening, so the connect is refused.
		send(view, "127.0.0.1:" + TestSupport.freePort() + "/", HttpMethod.GET, null);
		waitForTheAnswer(view);
		assertEquals(1, history.getRowCount());
		// The refusal is stored in column 8, and its toString is what the status bar shows.
		assertTrue(history.getValueAt(0, 8) instanceof HttpNetworkException);
		assertEquals(history.getValueAt(0, 8).toString(), status(view));

		// A server that reads the request and never answers.
		final ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		send(view, "127.0.0.1:" + silent.getLocalPort() + "/", HttpMethod.GET, null);
		Socket accepted = silent.accept();
		InputStream in = accepted.getInputStream();
		// Waits until request bytes arrive, so Stop hits a send that has written and now waits for
		// its answer.
		while (in.available() == 0) {
			Thread.sleep(10);
		}
		final JButton send = view.sendPanel.getSendButton();
		// While waiting, the button reads Stop, and clicking it aborts the request.
		assertEquals("Stop", onEdt(() -> send.getText()));
		onEdt(() -> { send.doClick(); return null; });
		// The abort is recorded on the request's thread, so the test polls for the new row and for
		// the message.
		waitFor("the aborted row", () -> history.getRowCount() == 2);
		// The newest row, at index 0, carries the deliberate abort.
		assertTrue(history.getValueAt(0, 8) instanceof HttpDeliberateAbortException);
		waitFor("the abort message", () -> "Request aborted.".equals(status(view)));
		accepted.close();
		silent.close();
	}

	@Test
	public void headersFollowTheBodyTheUrlAndTheTableButtons() throws Exception {
		final HttpToolModel model = onEdt(() -> new HttpToolModel());
		final HttpToolView view = (HttpToolView) model.getView();
		// The model's own list, read after each change to see the headers follow the view.
		final List<HttpHeader> headers = model.getHeaderList();
		final JTable table = view.sendPanel.getHeaderTable().getTable();
		onEdt(() -> {
			view.sendPanel.getUrlComboBox().setSelectedItem("example.test:81/x");
			view.sendPanel.getMethodComboBox().setSelectedItem(HttpMethod.POST);
			view.sendPanel.getTextArea().setText("hello");
			return null;
		});
		// Host takes the URL's host without its port, and Content-Length counts the body: "hello"
		// gives 5.
		assertEquals(new HttpHeader("Host", "example.test"), headers.get(0));
		assertEquals(new HttpHeader("Content-Length", "5"), headers.get(1));
		onEdt(() -> { view.sendPanel.getUrlComboBox().setSelectedItem("http://other.test:82/y"); return null; });
		// A new URL rewrites Host in place at index 0.
		assertEquals(new HttpHeader("Host", "other.test"), headers.get(0));

		// A method without a body stashes the body; a body method brings it back.
		onEdt(() -> { view.sendPanel.getMethodComboBox().setSelectedItem(HttpMethod.GET); return null; });
		assertFalse(view.sendPanel.getTextArea().isEnabled());
		assertEquals("", view.sendPanel.getTextArea().getText());
		// Content-Length follows the emptied body down to 0.
		assertEquals(new HttpHeader("Content-Length", "0"), headers.get(1));
		onEdt(() -> { view.sendPanel.getMethodComboBox().setSelectedItem(HttpMethod.PUT); return null; });
		assertTrue(view.sendPanel.getTextArea().isEnabled());
		assertEquals("hello", view.sendPanel.getTextArea().getText());

		onEdt(() -> {
			buttonWithText(view, "Add New Header").doClick();
			return null;
		});
		// Add New Header appends a row at index 4 titled New Header and selects it.
		assertEquals(5, table.getRowCount());
		assertEquals("New Header", table.getValueAt(4, 0));
		assertEquals(4, table.getSelectedRow());
		onEdt(() -> {
			buttonWithText(view, "Remove Selected Header").doClick();
			table.setValueAt("text/plain", 2, 1);
			return null;
		});
		// Removing the selected new row brings the count back to 4; editing row 2's value cell
		// writes through to the list, where that row is the Content-Type header.
		assertEquals(4, table.getRowCount());
		assertEquals(new HttpHeader("Content-Type", "text/plain"), headers.get(2));
		assertEquals("text/plain", table.getValueAt(2, 1));
	}

	static JButton buttonWithText(HttpToolView view, String text) {
		// Searches the panel depth-first for the first button with this exact text; get() throws
		// if there is none.
		return find(view.getPanel(), JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}
}
