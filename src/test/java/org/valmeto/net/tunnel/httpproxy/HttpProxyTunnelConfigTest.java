/*
 * Checks how the proxy tunnel config reads a client's request head from an accepted socket: the
 * Host header gives the target host and port, the head's bytes are kept for replay, and the body
 * is left unread on the stream.
 */
package org.valmeto.net.tunnel.httpproxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class HttpProxyTunnelConfigTest {

	/** The config of a connection whose client sent these bytes. */
	static HttpProxyTunnelConfig configFor(String sent) throws IOException {
		// Closing the listening socket at the end of the block does not close the accepted socket
		// handed to the config.
		try (ServerSocket listen = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			Socket client = new Socket(InetAddress.getLoopbackAddress(), listen.getLocalPort());
			client.getOutputStream().write(sent.getBytes());
			// Ends the client's output, so reads past the sent bytes see end of stream instead of
			// blocking.
			client.shutdownOutput();
			// 7000 is only the listen port the config reports; nothing is bound to it.
			return new HttpProxyTunnelConfig(7000, listen.accept());
		}
	}

	@Test
	public void theHostHeaderNamesTheTargetAndTheHeadIsKeptForReplay() throws Exception {
		// The header name is lowercase and comes after Content-Length, yet it must still be found.
		String head = "POST /a HTTP/1.1\r\nContent-Length: 3\r\nhost: example.test:8081\r\n\r\n";
		HttpProxyTunnelConfig config = configFor(head + "abc");
		assertEquals("example.test", config.getHost());
		assertEquals(8081, config.getTunnelPort());
		assertEquals(7000, config.getListenPort());
		// Exactly the head through the blank line is consumed, so the next read gives the body's
		// first byte 'a'.
		assertArrayEquals(head.getBytes(), config.getOriginBytesConsumed());
		assertEquals('a', config.getOriginSocketInputStream().read());

		// Bare LF line endings work too, and a Host without a port gives 80.
		config = configFor("GET / HTTP/1.1\nHost: example.test\n\n");
		assertEquals("example.test", config.getHost());
		assertEquals(80, config.getTunnelPort());
	}

	@Test
	public void aHeadWithoutAHostIsRefused() throws Exception {
		try {
			// An HTTP/1.0 head with no Host must be refused with an IOException.
			configFor("GET / HTTP/1.0\r\n\r\n");
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("No Host header"));
		}
	}
}
