package org.valmeto.net.http.header;

/**
 * Represents a HTTP header event that is fired by an HttpHeaderListModel
 * when HTTP headers within the list have been modified in some way.
 */
public class HttpHeaderModifiedEvent extends HttpHeaderEvent
{

    /**
     * Constructs an HttpHeaderModifiedEvent given the header list, 
     * start index and end index of the modified headers.
     *
     * @param headers The header list associated with this event.
     * @param startIndex The index of the first header modified.
     * @param endIndex The index of the last header modified.
     */
    public HttpHeaderModifiedEvent(HttpHeaderListModel headers, 
        int startIndex, int endIndex)
    {
        // Both indexes refer to the replaced position or positions.
        super(headers, startIndex, endIndex);
    }

}
