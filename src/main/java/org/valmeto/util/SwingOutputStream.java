package org.valmeto.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import javax.swing.SwingUtilities;

/**
 * Passes each write on to the wrapped stream on the Swing event thread, in the order written, so
 * data from other threads can feed a Swing document.
 */
public class SwingOutputStream extends OutputStream {

	private final OutputStream out;

	public SwingOutputStream(OutputStream out) {
		this.out = out;
	}

	public void write(int b) throws IOException {
		write(new byte[] { (byte) b });
	}

	public void write(byte[] b, int off, int len) throws IOException {
		// Copied because the caller may reuse its buffer before the event thread runs this write.
		final byte[] data = Arrays.copyOfRange(b, off, off + len);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					out.write(data);
				} catch (IOException e) {
					// write has already returned, so the error can only be printed here.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Closes at once, not on the event thread, so writes still queued run after it.
	 */
	public void close() throws IOException {
		out.close();
	}

}
