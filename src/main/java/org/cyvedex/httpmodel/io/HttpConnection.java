package org.cyvedex.httpmodel.io;

import java.io.IOException;

/**
 * The HttpConnection defines an interface for a bidirectional HTTP 
 * connection.
 */
public interface HttpConnection
{
	
	/**
	 * Open this connection if not already open.
	 */
	public void open () throws IOException;
	
	
	/**
	 * Closes this connection if not already closed.
	 */
	public void close () throws IOException;
	
	
	/**
	 * Returns true if this connection has been opened and not yet closed.
	 * 
	 * @return true if this connection is open. 
	 */
	public boolean isOpen ();
	
	
	/**
	 * Retrieves an HttpRequestWriter for writing requests onto this connection.
	 * 
	 * @return an HttpRequestWriter for this connection.
	 */
	public HttpRequestWriter getRequestWriter ();
	
	
	
	/**
	 * Adds the given HttpIOEventListener to this connection.
	 * 
	 * @param listener the HttpIOEventListener to add.
	 */
	public void addHttpIOEventListener (HttpIOEventListener listener);
	
	
	
	/**
	 * Removes the given HttpIOEventListener from this connection.
	 */
	public void removeHttpIOEventListener (HttpIOEventListener listener);	
}
