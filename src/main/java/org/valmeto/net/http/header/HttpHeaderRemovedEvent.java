package org.valmeto.net.http.header;

/**
 * Represents a HTTP header event that is fired by an HttpHeaderListModel
 * when HTTP headers have been removed from the list.
 */
public class HttpHeaderRemovedEvent extends HttpHeaderEvent
{

    /**
     * Constructs an HttpHeaderRemovedEvent given the header list, 
     * start index and end index of the removed headers.
     *
     * @param headers The header list associated with this event.
     * @param startIndex The index of the first header removed.
     * @param endIndex The index of the last header removed.
     */
    public HttpHeaderRemovedEvent(HttpHeaderListModel headers, 
        int startIndex, int endIndex)
    {
        // The indexes are positions as they were before the removal.
        super(headers, startIndex, endIndex);
    }

}
