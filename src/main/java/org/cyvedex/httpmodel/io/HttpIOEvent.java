/*
 * Abstract base for events whose source is an HttpConnection.
 */
package org.cyvedex.httpmodel.io;

import java.util.EventObject;

public abstract class HttpIOEvent extends EventObject
{
    public HttpIOEvent (HttpConnection source)
    {
        super (source);
    }
}
