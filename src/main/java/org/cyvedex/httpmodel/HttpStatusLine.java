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
	 * Validates the given String as a "VERSION STATUS-CODE REASON-PHRASE" status line. No 
	 * object is built from it yet, so a valid line yields null.
	 * 
	 * @param httpStatusLine the string to parse.
	 * @return null.
	 * @throws ParseException if the string is null, too short, or cannot be 
	 *         parsed as a status line.
	 */
	public static HttpStatusLine parse (String httpStatusLine)
		throws ParseException
	{
		if (httpStatusLine == null)
		{
			throw new ParseException (
				"Invalid HTTP Status-Line: cannot be null.", -1);
		}
		else if (httpStatusLine.length () < 14)
		{
			// Nothing in this world can be shorter than 
			// "HTTP/1.1 200 X".length().
			throw new ParseException (
				"Invalid HTTP Status-Line: cannot be less than 14 " +
				"characters.", -1);
		}
		
		// The length check runs before trimming, so padded input can pass it and still fail below.
		httpStatusLine = httpStatusLine.trim ();
		char        sp = ' ';
		int      index = -1;
		
		try
		{
			// VERSION
			index = httpStatusLine.indexOf (sp);
			// With no space, indexOf gives -1 and substring throws IndexOutOfBoundsException,
			// which the outer catch turns into a ParseException.
			String httpVersion = httpStatusLine.substring (0, index);

			// STATUS CODE
			int from = index;
			index = httpStatusLine.indexOf (sp, index+1);
			// Searching from index+1 finds the second space; with only one space this also throws
			// and is caught below.
			String statusCode = httpStatusLine.substring (from+1, index);

			// The REASON PHRASE is the rest of the line, and may hold spaces.

			// CHECK VERSION
			if (!httpVersion.startsWith ("HTTP"))
			{
				throw new ParseException (
					"Invalid HTTP Status-Line: the HTTP version must start " +
					"with 'HTTP'.", -1);
			}
			
			// CHECK STATUS CODE
			try
			{
				Integer.parseInt (statusCode);
				
				// Every valid line returns null, as the Javadoc above states.
				return null;
			}
			catch (NumberFormatException nfe)
			{
				// The error offset is 0 here, while every other failure in this method uses -1.
				throw new ParseException (
					"Invalid HTTP Status-Line: status code \"" +
					statusCode + "\" is not a number", 0);
			}
		}
		catch (IndexOutOfBoundsException ioobe)
		{
			throw new ParseException (
				"Unable to parse HTTP Status Line: " +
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
