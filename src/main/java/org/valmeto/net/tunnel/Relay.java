package org.valmeto.net.tunnel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Copies one direction of a connection on its own thread, reporting its start, each chunk of data
 * and its end to a RelayListener.
 */
public class Relay extends Thread {
	
	static final int BUFFER_SIZE = 256;
	InputStream in;
	OutputStream out;
	byte[] buf = new byte[BUFFER_SIZE];
	volatile boolean shouldStop = false;
	volatile boolean running = false;
	RelayListener listener;
	long startTimestamp = -1;
	long endTimestamp = -1;
	
	public Relay(InputStream in, OutputStream out, RelayListener listener) {
		super();
		this.in = in;
		this.out = out;
		this.listener = listener;
	}
	
	/**
	 * Running from here until the copy loop ends.
	 */
	public void start() {
		running = true;
		super.start();
	}
	
	public boolean isRunning() {
		return running;
	}
	
	/**
	 * Ends the loop; closing the streams makes a blocked read return.
	 */
	public void shutdown() {
		shouldStop = true;
		closeStreams();
	}
	
	private void closeStreams() {
		try {
			in.close();
		} catch (IOException ioe) {}
		try {
			out.close();
		} catch (IOException ioe) {}
	}
	
	public void run() {
		int read;
		startTimestamp = System.currentTimeMillis();
		listener.relayStarted(this, startTimestamp);
		try {
			// Stops at end of stream, when read returns -1, and also when a read returns 0.
			while (!shouldStop && (read = in.read(buf)) > 0) {
				out.write(buf, 0, read);
				out.flush();
				listener.relayDataReceived(this, Arrays.copyOf(buf, read));
			}
		} catch (IOException ioe) {
		} finally {
			// Both streams are closed and the ended event is always fired, so the tunnel can
			// count this direction as done even after an error.
			running = false;
			this.endTimestamp = System.currentTimeMillis();
			closeStreams();
			listener.relayEnded(this, endTimestamp);
		}
	}
}
