package org.valmeto.tools.tunnel.relay;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.valmeto.util.event.ListenerManager;

/**
 * Copies one direction of a connection on its own thread, optionally mirroring the data as text
 * into a document.
 */
public class Relay extends Thread {
	
	static final int BUFFER_SIZE = 256;
	InputStream in;
	OutputStream out;
	byte[] buf = new byte[BUFFER_SIZE];
	Document document;
	boolean shouldStop = false;
	ListenerManager listeners;
	long startTimestamp = -1;
	long endTimestamp = -1;
	
	public Relay(InputStream in, OutputStream out, Document document) {
		super();
		this.in = in;
		this.out = out;
		this.document = document;
		listeners = new ListenerManager();
	}
	
	public String getData() {
		// Returns the document object's toString, not its text content.
		return document.toString();
	}
	
	public void registerListener(RelayListener listener) {
		listeners.registerListener(listener);
	}
	
	public void run() {
		shouldStop = false;
		int read;
		StringBuffer buffer = new StringBuffer(BUFFER_SIZE);
		startTimestamp = System.currentTimeMillis();
		listeners.fireEvent(new RelayStartedEvent(startTimestamp));
		try {
			// Stops at end of stream, when read returns -1, and also when a read returns 0.
			while (!shouldStop && (read = in.read(buf)) > 0) {
				out.write(buf, 0, read);
				out.flush();
				// Bytes are decoded with the platform charset chunk by chunk, so a multi-byte
				// character split across reads is mangled in the document but not in the forwarded
				// stream.
				if(document!=null) document.insertString(document.getLength(), new String(buf,0,read), null);
			}
		} catch (IOException ioe) {
		} catch (BadLocationException ble) {
			ble.printStackTrace();
		} finally {
			// Both streams are closed and the finished event is always fired, so the session can
			// count this direction as done even after an error.
			this.endTimestamp = System.currentTimeMillis();
			try {
				in.close();
				out.close();
			} catch (IOException ioe) {}
			listeners.fireEvent(new RelayFinishedEvent(this));
		}
	}
}
