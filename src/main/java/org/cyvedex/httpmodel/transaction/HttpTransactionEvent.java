package org.cyvedex.httpmodel.transaction;

import java.util.EventObject;

public abstract class HttpTransactionEvent extends EventObject
{
    protected HttpTransaction transaction;
    
    
    /**
     * Subclasses must pass the transaction; EventObject rejects a null source with
     * IllegalArgumentException.
     */
    protected HttpTransactionEvent (HttpTransaction transaction)
    {
        super (transaction);
        this.transaction = transaction;
    }


	/**
	 * Returns the transaction this event refers to.
	 * 
	 * @return the HttpTransaction
	 */
	public HttpTransaction getTransaction ()
	{
		return this.transaction;
	}

	
	/**
	 * @see java.lang.Object#toString()
	 */
	public abstract String toString ();
}
