/*
 * Runs the two transports against a loopback HTTP server and a silent socket: each must return the
 * response and copy it to a stream, stop must end a send blocked in its read, and a builder's
 * timeout must reach its connection thread.
 */
package org.cyvedex.httpmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.text.PlainDocument;

import org.cyvedex.httpmodel.transaction.HttpTransactionEvent;
import org.cyvedex.httpmodel.transport.ClassicNetToolTransport;
import org.cyvedex.httpmodel.transport.HttpTransport;
import org.cyvedex.httpmodel.transport.HttpUrlConnectionTransport;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.valmeto.TestSupport;

import com.sun.net.httpserver.HttpServer;

public class HttpTransportTest {

	/**
	 * Started once before the class's tests and stopped with no delay after them.
	 */
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startHttpServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/**
	 * A POST of the four-byte body "data" to the shared server, whose port is chosen at startup;
	 * Connection: close asks the server to end the connection after its reply.
	 */
	static HttpRequestData post(String path) throws Exception {
		return new HttpRequestData(new URL("http://127.0.0.1:" + server.getAddress().getPort() + path), HttpMethod.POST,
				new HttpHeader[] { new HttpHeader("Host", "127.0.0.1"), new HttpHeader("Content-Length", "4"),
						new HttpHeader("Connection", "close") }, "data");
	}

	@Test
	public void theSocketTransportReturnsAndWritesTheRawResponse() throws Exception {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		// The server answers with the decoded path, so the response holds a two-byte character.
		HttpResponseData response = new ClassicNetToolTransport(raw).send(post("/r%C3%A9"));
		// The socket transport keeps the whole raw response, status line and headers included.
		assertTrue(response.toString(), response.toString().startsWith("HTTP/1.1 200 OK\r\n"));
		assertTrue(response.toString(), response.toString().endsWith("\r\n\r\nhello POST /r\u00e9 data"));
		// The bytes written to the stream, decoded with the platform charset, equal the returned
		// text.
		assertEquals(response.toString(), raw.toString());
	}

	@Test
	public void theUrlConnectionTransportReturnsAndWritesTheEntity() throws Exception {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		// The URL-connection transport returns only the entity, so the text is the server's answer
		// alone.
		HttpResponseData response = new HttpUrlConnectionTransport(raw).send(post("/url"));
		assertEquals("hello POST /url data", response.toString());
		assertEquals(response.toString(), raw.toString());
	}

	@Test
	public void stopEndsASendWaitingForItsResponse() throws Exception {
		// The backlog lets a connect succeed, and nothing is ever written back, so a send blocks
		// waiting for a response.
		final ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		final HttpRequestData request = new HttpRequestData(new URL("http://127.0.0.1:" + silent.getLocalPort() + "/"),
				HttpMethod.GET, new HttpHeader[0], null);
		// Both transports go through the same steps against the same silent socket.
		for (final HttpTransport transport : new HttpTransport[] { new ClassicNetToolTransport(new ByteArrayOutputStream()),
				new HttpUrlConnectionTransport(new ByteArrayOutputStream()) }) {
			final AtomicReference<Exception> thrown = new AtomicReference<Exception>();
			// An exception from send is kept so that the test thread can check it after join.
			Thread sending = new Thread(() -> {
				try {
					transport.send(request);
				} catch (Exception e) {
					thrown.set(e);
				}
			});
			sending.start();
			// Blocks until the transport has connected.
			Socket accepted = silent.accept();
			// Stop comes once the send waits in its read for the response.
			while (!Arrays.toString(sending.getStackTrace()).contains("SocketInputStream.read")) {
				Thread.sleep(10);
			}
			// Called from the test thread while the send is blocked; the send must fail with an
			// IOException, and join waits at most five seconds.
			transport.stop();
			sending.join(5000);
			assertTrue(transport.getClass().getSimpleName(), thrown.get() instanceof IOException);
			// Closed only after the check, so the send's failure comes from stop and not from the
			// peer closing.
			accepted.close();
		}
		silent.close();
	}

	@Test
	public void aBuilderPassesItsTimeoutToTheConnection() throws Exception {
		ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		HttpRequestBuilder builder = new HttpRequestBuilder("127.0.0.1", silent.getLocalPort(), "/");
		// 300 ms against a server that never answers must end the connection thread with a network
		// error.
		builder.setTimeoutMillis(300);
		HttpConnectionThread connection = builder.create(HttpMethod.GET, null, new PlainDocument());
		final AtomicReference<HttpTransactionEvent> event = new AtomicReference<HttpTransactionEvent>();
		connection.registerHttpTransactionListener(e -> event.set(e));
		long start = System.currentTimeMillis();
		connection.start();
		// Joins without a limit; the next line checks it ended in under ten seconds.
		connection.join();
		assertTrue(System.currentTimeMillis() - start < 10000);
		// The listener's event carries the transaction, whose exception shows the timed-out
		// request.
		assertTrue(event.get().getTransaction().getException() instanceof HttpNetworkException);
		silent.close();
	}
}
