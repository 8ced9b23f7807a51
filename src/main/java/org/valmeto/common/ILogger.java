package org.valmeto.common;

/**
 * Takes the messages a tool reports to its user.
 */
public interface ILogger {

	/**
	 * Called with status text such as save progress, results and errors.
	 */
	void append(String message);

	/**
	 * The exception's toString() is its readable text.
	 */
	void append(Exception exception);

}
