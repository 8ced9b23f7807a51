package org.cyvedex.httpmodel.transport;

import java.io.IOException;

import org.cyvedex.httpmodel.HttpRequestData;
import org.cyvedex.httpmodel.HttpResponseData;

/**
 * HttpTransport defines an interface for an HTTP transport mechanism, such 
 * as raw sockets or HttpURLConnection. 
 */
public interface HttpTransport
{

	/**
	 * Sends the given HttpRequestData instance over this HttpTransport.
	 * 
	 * @param request the HttpRequestData instance to send.
	 * @return the response data.
	 */
	public HttpResponseData send (HttpRequestData request) throws IOException;
	
	
	/**
	 * Kills the connection running this transport's underlying operation.
	 */
	public void stop ();
}
