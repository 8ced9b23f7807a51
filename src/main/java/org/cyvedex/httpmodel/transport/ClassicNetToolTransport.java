package org.cyvedex.httpmodel.transport;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.cyvedex.httpmodel.HttpRequestBuilder;
import org.cyvedex.httpmodel.HttpRequestData;
import org.cyvedex.httpmodel.HttpResponseData;

public class ClassicNetToolTransport implements HttpTransport
{
	/**
	 * Applied as SO_TIMEOUT, so a read that stalls for 20 s throws SocketTimeoutException.
	 */
	protected int socketTimeout = HttpRequestBuilder.DEFAULT_TIMEOUT_MS; // 20 seconds
	protected OutputStream responseBuffer;
	protected Socket socket = null;
	
	
	/**
	 * Creates a new ClassicNetToolTransport.
	 * 
	 * @param responseBuffer an OutputStream to receive response data.
	 */
	public ClassicNetToolTransport (OutputStream responseBuffer)
	{
		this.responseBuffer = responseBuffer;
	}
	
	
	public synchronized HttpResponseData send (HttpRequestData request) 
		throws IOException
	{
		// HttpRequestData always carries an explicit port, 80 where the URL named none.
		socket = new Socket (request.getURL ().getHost (), 
			request.getURL ().getPort ());
		socket.setSoTimeout (socketTimeout);
		
		// get socket streams, for writing the request, and reading the response.
		OutputStreamWriter out = new OutputStreamWriter (socket.getOutputStream());

		// write request Data
		out.write (request.toString ());
		out.flush ();
		
		// read response Data
		InputStream input = socket.getInputStream ();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream ();

		// Reads until the server closes the connection, so a server that keeps the connection open
		// blocks until the timeout.
		readStream (input, buffer);
		
		// write the raw response to the response buffer.
		responseBuffer.write (buffer.toByteArray ());
		
		HttpResponseData responseData = 
			new HttpResponseData (buffer.toString ());

		// cleanup
		socket.close ();
		socket = null;
		
		return responseData;
	}

	
	public void stop ()
	{
		if (this.socket != null)
		{
			try
			{
				// stop is not synchronized, so it can close the socket while send is blocked
				// reading and end that read with an exception.
				this.socket.close ();
			}
			catch (IOException ioe)
			{
				// exception closing socket, it is shutting down anyway.
			}
			finally
			{
				this.socket = null;
			}
		}
	}
	
	protected static void readStream (InputStream stream, OutputStream buffer) 
		throws IOException
	{	
		// The bytes are copied as they are, so multi-byte characters and binary bodies survive.
		BufferedInputStream in = new BufferedInputStream (stream); 
		int c;
		
		while ( (c = in.read ()) != -1)
		{
			buffer.write (c);
		}		
	}
	
	
	protected static void readStream (InputStream stream, Document document) 
		throws IOException
	{	
		byte[] buf = new byte [256];
		int    n;
		
		try
		{
			// Stops on a zero-length read as well as at end of stream.
			while ( (n = stream.read (buf)) > 0)
			{
				document.insertString (document.getLength (), new String (buf, 0, n), null);
			}
		}
		catch (BadLocationException ble)
		{
			ble.printStackTrace ();
		}
	}
}
