package org.valmeto;

import java.awt.Component;
import java.awt.Container;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.valmeto.util.IOUtils;

import com.sun.net.httpserver.HttpServer;

/**
 * Helpers for the tests: the Swing event thread, component look-up and loopback servers.
 */
public class TestSupport {

	/**
	 * Runs the callable on the Swing event thread and waits for it. Must not be called from that
	 * thread itself, since invokeAndWait refuses that.
	 */
	public static <T> T onEdt(final Callable<T> callable) throws Exception {
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result.set(callable.call());
				} catch (Exception e) {
					error.set(e);
				}
			}
		});
		// An exception from the callable is rethrown here, so it fails the test on the test thread
		// rather than being lost on the event thread.
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	/**
	 * Polls the condition on the event thread for up to ten seconds.
	 */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// The deadline is checked only after a failed poll, so the condition is always evaluated
		// at least once.
		long end = System.currentTimeMillis() + 10000;
		while (!onEdt(condition)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/**
	 * Depth-first, with each parent before its children, in getComponents order. Tests rely on
	 * this order when they take get(0) or get(1).
	 */
	public static <T extends Component> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}

	/**
	 * A loopback server that sends back each byte it reads, upper-cased, until the client closes.
	 */
	public static ServerSocket startUpperCaseEchoServer() throws Exception {
		// Port 0 lets the system pick a free port; binding to loopback keeps the server off other
		// interfaces.
		final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread() {
			public void run() {
				try {
					while (true) {
						// Each connection gets its own thread, so several clients are served at
						// once. The loop ends when the server socket is closed and accept throws.
						final Socket s = server.accept();
						new Thread() {
							public void run() {
								try {
									InputStream in = s.getInputStream();
									OutputStream out = s.getOutputStream();
									int b;
									while ((b = in.read()) != -1) {
										// Works byte by byte and writes one byte per byte read, so
										// a client can count on getting back exactly as many bytes
										// as it sent.
										out.write(Character.toUpperCase((char) b));
									}
									s.close();
								} catch (Exception e) {
								}
							}
						}.start();
					}
				} catch (Exception e) {
				}
			}
		};
		// A daemon thread, so the accept loop does not keep the JVM alive after the tests.
		t.setDaemon(true);
		t.start();
		return server;
	}

	/**
	 * A loopback HTTP server that answers every request with "hello METHOD PATH BODY".
	 */
	public static HttpServer startHttpServer() throws Exception {
		// A backlog of 0 means the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String body = IOUtils.readFromStream(exchange.getRequestBody());
			// getPath drops the query, so "/greet?x=1" is answered as "/greet". An empty body
			// leaves a trailing space: "hello GET /other ".
			byte[] answer = ("hello " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body).getBytes();
			// The answer always holds at least "hello ", so its length is never 0. A length of 0
			// would switch the response to chunked encoding.
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		return server;
	}

	/**
	 * Connects to a loopback port that a tunnel server is about to listen on: its acceptor binds
	 * on its own thread, so a refused connection is tried again for a while.
	 */
	public static Socket connect(int port) throws Exception {
		// Up to 101 attempts, about two seconds of sleeping in all.
		for (int tries = 0; ; tries++) {
			try {
				return new Socket(InetAddress.getLoopbackAddress(), port);
			} catch (java.net.ConnectException e) {
				if (tries == 100) {
					throw e;
				}
				Thread.sleep(20);
			}
		}
	}

	/**
	 * Nothing listens on the returned port, so tests also use it as a target that refuses
	 * connections.
	 */
	public static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		int port = s.getLocalPort();
		s.close();
		return port;
	}
}
