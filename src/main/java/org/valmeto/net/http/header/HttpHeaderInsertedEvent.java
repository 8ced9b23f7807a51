package org.valmeto.net.http.header;

/**
 * Represents a HTTP header event that is fired by an HttpHeaderListModel
 * when new HTTP headers have been inserted into the list.
 */
public class HttpHeaderInsertedEvent extends HttpHeaderEvent
{

    /**
     * Constructs an HttpHeaderInsertedEvent given the header list,
     * start index and end index of the added headers.
     *
     * @param headers The header list associated with this event.
     * @param startIndex The index of the first header added.
     * @param endIndex The index of the last header added.
     */
    public HttpHeaderInsertedEvent(HttpHeaderListModel headers, 
        int startIndex, int endIndex)
    {
        // Both indexes are positions in the list after the insertion.
        super(headers, startIndex, endIndex);
    }

}
