package org.cyvedex.httpmodel.io;

/**
 * HttpConnectionFactory defines an interface for creating HttpConnection
 * instances.
 */
public interface HttpConnectionFactory
{

	/**
	 * Creates and returns a new HttpConnection instance.
	 * 
	 * @param machineName the machine name or IP address to connect to.
	 * @param port the port to connect to.
	 * @return the new HttpConnection instance.
	 */
	public HttpConnection create (String machineName, int port);
}
