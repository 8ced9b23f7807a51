/*
 * HttpIOEvent taking a connection, as its source, and the response data read.
 */
package org.cyvedex.httpmodel.io;

import org.cyvedex.httpmodel.HttpResponseData;

public class HttpResponseReadEvent extends HttpIOEvent
{

    public HttpResponseReadEvent (HttpConnection source, 
        HttpResponseData response)
    {
        super (source);
    }
}
