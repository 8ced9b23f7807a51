package org.cyvedex.httpmodel;

/**
 * Used when a socket IOException is thrown because the user canceled the HTTP operation.
 * As opposed to IOException's that occur because of an error on the network or a problem
 * with the HTTP request.
 *
 */
public class HttpDeliberateAbortException extends HttpException
{
  public String toString()
  {
    return "Request aborted.";
  }
}
