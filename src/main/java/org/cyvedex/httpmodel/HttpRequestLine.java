package org.cyvedex.httpmodel;

/**
 * The start line of an HTTP request.
 */
public class HttpRequestLine extends HttpStartLine
{
}
