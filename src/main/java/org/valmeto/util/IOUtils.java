package org.valmeto.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

	/**
	 * Reads the stream to its end and returns its text.
	 */
	public static String readFromStream(InputStream input) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int read;
		while ((read = input.read(buf)) != -1) {
			buffer.write(buf, 0, read);
		}
		// Decodes with the JVM's default charset; the stream is left open for the caller to close.
		return buffer.toString();
	}

}
