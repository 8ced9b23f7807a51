package org.cyvedex.httpmodel.transaction;

/**
 * Signals that an HttpTransaction has completed.
 */
public class HttpTransactionCompletedEvent extends HttpTransactionEvent
{	
	public HttpTransactionCompletedEvent (HttpTransaction transaction)
	{
		// The transaction becomes the EventObject source and is also stored in the field.
		super (transaction);
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString ()
	{
		// Includes the transaction's own toString, which needs both its request and its response
		// to be non-null.
		return "HttpTransactionCompletedEvent: " + this.transaction.toString ();
	}
}
