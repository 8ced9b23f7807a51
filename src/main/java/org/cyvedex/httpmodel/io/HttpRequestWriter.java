package org.cyvedex.httpmodel.io;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.cyvedex.httpmodel.HttpHeader;
import org.cyvedex.httpmodel.HttpRequestLine;
import org.cyvedex.httpmodel.InvalidHttpException;

/**
 * Defines an interface for a utility for writing HTTP requests onto its parent
 * connection.
 */
public interface HttpRequestWriter 
{
	
	/**
	 * Writes the given HTTP request-line onto this writer. Returns the number 
	 * of bytes written.
	 * 
	 * @param requestLine the request-line to write.
	 * @return the number of bytes written.
	 */
	public int writeRequestLine (HttpRequestLine requestLine)
		throws InvalidHttpException, IOException;
		
	
	/**
	 * Writes the given HTTP header onto this writer. Returns the number of
	 * bytes written.
	 * 
	 * @param header the header to write.
	 * @return the number of bytes written.
	 */
	public int writeHeader (HttpHeader header)
		throws InvalidHttpException, IOException;;
		
	
	/**
	 * Writes the given list of HTTP headers onto this writer. Returns the 
	 * number of bytes written.
	 * 
	 * @param headers the list of headers to write.
	 * @return the number of bytes written.
	 */
	public int writeHeaders (List headers)
		throws InvalidHttpException, IOException;
		
		
	/**
	 * Retrieves an OutputStream for writing HTTP entities directly to this 
	 * HttpRequestWriter.
	 * 
	 * @return an OutputStream for writing HTTP entities.
	 */
	public OutputStream getEntityOutputStream ();
		
	
	/**
	 * Writes the given array of bytes onto this writer. Returns the number of
	 * bytes written. Note that the value returned may be less than the length
	 * of the given array.
	 * 
	 * @param entity an array of bytes to write.
	 * @return the number of bytes written.
	 */
	public int writeEntity (byte[] entity)
		throws InvalidHttpException, IOException;
		
	
	/**
	 * Writes up to {@code len} bytes from the given buffer begining at 
	 * {@code offset} onto this writer. Returns the number of bytes written.
	 * Note that the value returned may be less than the length of the given 
	 * array.
	 * 
	 * @param entity an array of bytes to write.
	 * @param offset the offset within {@code entity} to begin writing.
	 * @param len the maximum number of bytes to write.
	 * @return the number of bytes written.
	 */
	public int writeEntity (byte[] entity, int offset, int len)
		throws InvalidHttpException, IOException;
	
	
	/**
	 * Writes the given byte onto this writer. Returns the number of bytes 
	 * written.
	 * 
	 * @param b the byte to write.
	 * @return the number of bytes written.
	 */
	public int writeEntity (byte b)
		throws InvalidHttpException, IOException;
	
	
	/**
	 * Closes this HttpRequestWriter, and frees any underlying resources. This
	 * may release the HttpConnection parent to other threads.
	 */
	public void close () throws  InvalidHttpException, IOException;
	
	
	/**
	 * Flushes the request-line and header data to the socket.
	 */
	public void flush () throws IOException;
}
