package org.valmeto.config;

import java.io.File;

/**
 * The program's settings, with their defaults. Only the last directory changes while it runs.
 */
public class Config {

	/**
	 * Taken from the JVM's working directory when Config is built.
	 */
	private File lastDirectoryLocation = new File(System.getProperty("user.dir"));

	public String getWindowTitle() {
		return "Network Traffic Monitor";
	}

	/**
	 * Tab titles longer than this are shortened.
	 */
	public int getMaxStringDisplayLength() {
		return 40;
	}

	/**
	 * Rows kept in each tx table; the oldest row goes first.
	 */
	public int getHistorySize() {
		return 100;
	}

	/**
	 * Bytes of each relay direction shown as text.
	 */
	public int getMaxTextLength() {
		// 512 * 1024 = 524,288 bytes per direction.
		return 512 * 1024;
	}

	/**
	 * File choosers start here: the directory of the last file loaded or saved, or the working
	 * directory at first.
	 */
	public File getLastDirectoryLocation() {
		return lastDirectoryLocation;
	}

	public void setLastDirectoryLocation(File lastDirectoryLocation) {
		// Stored as given, without checks.
		this.lastDirectoryLocation = lastDirectoryLocation;
	}

}
