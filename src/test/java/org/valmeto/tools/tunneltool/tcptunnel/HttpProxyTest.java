/*
 * These tests start the main window, open an HTTP proxy tab from the menu, and send a raw request
 * through its listen port to a local HTTP server. The request's Host header, not the tab's tunnel
 * port field, decides where the connection goes. The reply must reach the client, and the tab's
 * table must gain one row naming the host and port taken from that header.
 */
package org.valmeto.tools.tunneltool.tcptunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.valmeto.TestSupport.find;
import static org.valmeto.TestSupport.onEdt;
import static org.valmeto.TestSupport.waitFor;

import java.net.Socket;

import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.Test;
import org.valmeto.TestSupport;
import org.valmeto.main.ui.MainController;
import org.valmeto.util.IOUtils;

import com.sun.net.httpserver.HttpServer;

public class HttpProxyTest {

	@Test
	public void aRequestGoesToTheServerItsHostHeaderNames() throws Exception {
		HttpServer server = TestSupport.startHttpServer();
		int serverPort = server.getAddress().getPort();
		// Each test class runs in its own program, so this starts the main controller before any
		// of its view is used.
		onEdt(() -> { MainController.start(); return null; });
		final JPanel tab = onEdt(() -> {
			// Clicking the menu item opens the new proxy tab and selects it, so the selected
			// component is that tab's panel.
			MainController.getInstance().getView().getMenus().getAddHttpProxyMenuItem().doClick();
			return (JPanel) MainController.getInstance().getView().getTabbedPane().getSelectedComponent();
		});
		int listenPort = TestSupport.freePort();
		// The tunnel port field plays no part: each connection goes where its Host header says.
		TcpTunnelMonitorTest.listen(tab, listenPort, 1);

		Socket client = TestSupport.connect(listenPort);
		// Connection: close makes the server close the socket after the reply, so readFromStream
		// can read to the end of the stream and return.
		client.getOutputStream().write(("GET /through HTTP/1.1\r\nHost: 127.0.0.1:" + serverPort + "\r\nConnection: close\r\n\r\n").getBytes());
		String answer = IOUtils.readFromStream(client.getInputStream());
		client.close();
		assertTrue(answer, answer.startsWith("HTTP/1.1 200 OK"));
		assertTrue(answer, answer.endsWith("hello GET /through "));

		final JTable table = find(tab, JTable.class).get(0);
		waitFor("the row", () -> table.getRowCount() == 1);
		// Column 2 holds the host and column 3 the port, both parsed from the Host header; port 1
		// from the field shows up in neither.
		assertEquals("127.0.0.1", table.getValueAt(0, 2));
		assertEquals(serverPort, table.getValueAt(0, 3));
		server.stop(0);
	}
}
