package org.cyvedex.httpmodel;

import org.cyvedex.httpmodel.transaction.HttpTransaction;

/**
 * Exception for a response from the server that cannot be understood.
 *
 */
public class HttpBadResponseException extends HttpException {

	protected HttpBadResponseException(HttpTransaction transaction)
	{
		super(transaction);
	}

	/**
	 * Needs a non-null transaction, since both the request and the response are read through it.
	 */
	public String toString()
	{
		return "Bad Response from " + super.getRequest().getURL() + " ( read " + super.getResponse().length() + " bytes )";
	}

}
