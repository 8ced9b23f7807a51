/*
 * Event for a transaction that did not complete; a null transaction is rejected by EventObject
 * with IllegalArgumentException, and toString prefixes the transaction's text.
 */
package org.cyvedex.httpmodel.transaction;

/**
 * Signals that an HttpTransaction did not complete.
 */
public class HttpTransactionNotCompletedEvent extends HttpTransactionEvent
{
	protected HttpTransaction transaction;
	
	public HttpTransactionNotCompletedEvent (HttpTransaction transaction)
	{
	    super (transaction);
	    this.transaction = transaction;
	}

	
	public String toString ()
	{
		return "HttpTransactionNotCompletedEvent: " + this.transaction;
	}
}
