package org.cyvedex.httpmodel;

import java.text.ParseException;

/**
 * Models an HTTP status line. 
 */
public class HttpStatusLine extends HttpStartLine 
{
	protected int       statusCode;
	protected String        reasonPhrase;
	protected String    version;
	protected String    string;	

	/**
	 * The text form is built once here, so toString always returns it unchanged; the version is
	 * used as given, so a null version prints as "null".
	 */
	public HttpStatusLine (int statusCode, String reasonPhrase, String version)
	{
		this.statusCode   = statusCode;
		// A null reason phrase becomes "", so 404 with no phrase prints as "HTTP/1.1 404 " with a
		// trailing space.
		this.reasonPhrase = (reasonPhrase == null)?
			"":
			reasonPhrase;
		this.version      = version;
		this.string       = this.version + " " + this.statusCode + " " 
										 + this.reasonPhrase;
	}
	
	
	public HttpStatusLine (int statusCode, String reasonPhrase)
	{
		this (statusCode, reasonPhrase, "HTTP/1.1");
	}
	
	
	public HttpStatusLine (int statusCode)
	{
		this (statusCode, null, "HTTP/1.1");
	}
	
	public String toString ()
	{
		return this.string;
	}
	
	/**
	 * Validates the given String as a "METHOD URI VERSION" start line. No 
	 * object is built from it yet, so a valid line yields null.
	 * 
	 * @param httpStatusLine the string to parse.
	 * @return null.
	 * @throws ParseException if the string is null, too short, or cannot be 
	 *         parsed as a start line.
	 */
	public static HttpStatusLine parse (String httpStatusLine)
		throws ParseException
	{
		if (httpStatusLine == null)
		{
			throw new ParseException (
				"Invalid HTTP Request-Line: cannot be null.", -1);
		}
		else if (httpStatusLine.length () < 14)
		{
			// Nothing in this world can be shorter than 
			// "G / HTTP/1.1\r\n".length().
			throw new ParseException (
				"Invalid HTTP Request-Line: cannot be less than 14 " +
				"characters.", -1);
		}
		
		// The length check runs before trimming, so padded input can pass it and still fail below.
		httpStatusLine = httpStatusLine.trim ();
		char        sp = ' ';
		int      index = -1;
		
		try
		{
			// METHOD
			index = httpStatusLine.indexOf (sp);
			// With no space, indexOf gives -1 and substring throws IndexOutOfBoundsException,
			// which the outer catch turns into a ParseException.
			String method = httpStatusLine.substring (0, index);

			// URI
			int from = index;
			index = httpStatusLine.indexOf (sp, index+1);
			// Searching from index+1 finds the second space; with only one space this also throws
			// and is caught below.
			String absUri = httpStatusLine.substring (from+1, index);

			// VERSION
			String httpVersion = httpStatusLine.substring (index+1);

			// CHECK VERSION
			if (httpVersion.indexOf (" ") != -1)
			{
				throw new ParseException (
					"Invalid HTTP Request-Line: is there a space in the " + 
					"request URI or HTTP version text?", -1);
			}
			else if (!httpVersion.startsWith ("HTTP"))
			{
				throw new ParseException (
					"Invalid HTTP Request-Line: the HTTP version must start " +
					"with 'HTTP'.", -1);
			}
			
			// CHECK METHOD
			HttpMethod httpMethod = null;
		
			try
			{
				httpMethod = HttpMethod.getMethod (method);
				
				// Every valid line returns null, as the Javadoc above states.
				return null;
			}
			catch (HttpUnknownMethodException hume)
			{
				// The error offset is 0 here, while every other failure in this method uses -1.
				throw new ParseException (
					"Invalid HTTP Request-Line: unknown HTTP method \"" +
					method + "\"", 0);
			}
		}
		catch (IndexOutOfBoundsException ioobe)
		{
			throw new ParseException (
				"Unable to parse HTTP Request Line: " +
				"\"" + httpStatusLine + "\"\n" + ioobe.toString (), -1);			
		}
	}
	
	
	
	/**
	 * Retrieves the HTTP status code.
	 * 
	 * @return the HTTP status code.
	 */
	public int getStatusCode ()
	{
		return this.statusCode;
	}
	
	
	public String getReasonPhrase ()
	{
		return this.reasonPhrase;
	}
	
	
	/**
	 * @return the version
	 */
	public String getVersion ()
	{
		return this.version;
	}	
}
