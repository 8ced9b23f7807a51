package org.cyvedex.httpmodel;

/**
 * The first line of an HTTP message: a request line or a status line.
 */
public abstract class HttpStartLine
{
}
