/*
 * Checked exception for an unrecognized HTTP method name, which its message quotes and
 * getMethodName returns.
 */
package org.cyvedex.httpmodel;

public class HttpUnknownMethodException extends Exception 
{
	protected String methodName;
	
	public HttpUnknownMethodException (String methodName)
	{
		super ("Unknown HTTP method: '" + methodName + "'");
		this.methodName = methodName;
	}

	public String getMethodName ()
	{
		return this.methodName;
	}
}
