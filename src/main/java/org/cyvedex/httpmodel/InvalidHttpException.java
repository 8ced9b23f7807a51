package org.cyvedex.httpmodel;

/*
 * Thrown when HTTP data to be written is not valid.
 */
public class InvalidHttpException extends Exception 
{
	/**
	 * Carries only a message; there is no cause or offset.
	 */
	public InvalidHttpException (String message)
	{
		super (message);
	}
}
