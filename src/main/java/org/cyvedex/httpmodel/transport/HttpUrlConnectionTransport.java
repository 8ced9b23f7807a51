/*
 * Sends one HttpRequestData through java.net.HttpURLConnection and returns the response as
 * HttpResponseData. send sets the method and every header, writes the body when the method has
 * one, reads the response to its end, copies the raw bytes to the response buffer and decodes them
 * into the result. The conn, out and in fields are shared with stop, which is not synchronized, so
 * another thread can close the streams and disconnect while send is blocked.
 */
package org.cyvedex.httpmodel.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.cyvedex.httpmodel.HttpHeader;
import org.cyvedex.httpmodel.HttpMethod;
import org.cyvedex.httpmodel.HttpRequestData;
import org.cyvedex.httpmodel.HttpResponseData;

public class HttpUrlConnectionTransport implements HttpTransport
{
	protected OutputStream responseBuffer;
	protected HttpURLConnection conn;
	protected OutputStream out;
	protected InputStream in;
	
	/**
	 * Creates a new HttpUrlConnectionTransport.
	 * 
	 * @param responseBuffer an OutputStream to receive response data.
	 */
	public HttpUrlConnectionTransport (OutputStream responseBuffer)
	{
		this.responseBuffer = responseBuffer;
	}
	
	
	public synchronized HttpResponseData send (HttpRequestData request) 
		throws IOException
	{
		URL url = request.getURL ();
		HttpMethod method = request.getMethod ();
					
		conn = (HttpURLConnection) url.openConnection ();
		// An unsupported method name makes this throw ProtocolException, which leaves send as an
		// IOException.
		conn.setRequestMethod (method.getName ());

		// add the user headers
		List headers = request.getHeaderList ();
		Iterator iter = headers.iterator ();
		HttpHeader header = null;			

		while (iter.hasNext ())
		{
			header = (HttpHeader) iter.next ();
			
			// A later header with the same name replaces the earlier value.
			conn.setRequestProperty (header.getName (), 
			     header.getValue ());
		}

		conn.setDoInput (true);

		if (method.hasEntityBody ())
		{
			conn.setDoOutput (true);
			// getOutputStream connects implicitly, which is why connect is only called in the else
			// branch.
			out = conn.getOutputStream ();
			OutputStreamWriter writer = new OutputStreamWriter (out);
			writer.write (request.getBody ());
			writer.flush ();
		}
		else
		{
			conn.connect ();
		}

		in = conn.getInputStream ();		   	
		
		ByteArrayOutputStream buffer = new ByteArrayOutputStream ();

		ClassicNetToolTransport.readStream (in, buffer);
		
		// write the raw response to the response buffer.
		responseBuffer.write (buffer.toByteArray ());
		
		// toString decodes the bytes with the platform default charset.
		HttpResponseData responseData = 
			new HttpResponseData (buffer.toString ());

		// cleanup
		conn    = null;
		if (out != null) out.close ();
		in.close ();
		
		return responseData;
	}

	
	public void stop ()
	{
		// send clears conn once the response is read, so stop acts only during an exchange.
		if (this.conn != null)
		{
			try
			{
				if (this.out != null) this.out.close ();
				if (this.in != null) this.in.close ();
				// Ends a send still waiting for the response, before any stream exists.
				this.conn.disconnect ();
			}
			catch (IOException ioe)
			{
				// exception closing streams, it is shutting down anyway.
			}
			finally
			{
				this.conn = null;
			}
		}
	}
}
