package org.cyvedex.httpmodel.io.impl;

import org.cyvedex.httpmodel.io.HttpConnection;
import org.cyvedex.httpmodel.io.HttpConnectionFactory;

/**
 * Factory for HTTP/1.1 connections. Creation is not implemented; null is 
 * returned.
 */
public class Http1_1ConnectionFactory implements HttpConnectionFactory
{
	/* (non-Javadoc)
	 * @see org.cyvedex.httpmodel.io.HttpConnectionFactory#create(String, int)
	 */
	public HttpConnection create (String machineName, int port)
	{
		// Every call returns null, so callers get no connection.
		return null;
	}
}
