/*
 * HttpIOEvent taking a connection, as its source, and the request data written.
 */
package org.cyvedex.httpmodel.io;

import org.cyvedex.httpmodel.HttpRequestData;

public class HttpRequestWrittenEvent extends HttpIOEvent
{

    public HttpRequestWrittenEvent (HttpConnection source, 
        HttpRequestData request)
    {
        super (source);
    }
}
