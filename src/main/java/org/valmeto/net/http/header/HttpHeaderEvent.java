package org.valmeto.net.http.header;

import org.valmeto.util.event.GenericEvent;

/**
 * Represents an HTTP header event that is fired by an HttpHeaderListModel
 * when the contents of the header list have been changed.
 */
public abstract class HttpHeaderEvent extends GenericEvent
{

    /**
     * The list of headers associated with this event.
     */
    protected HttpHeaderListModel headers;
    
    /**
     * The index of the first header modified by the event.
     */
    protected int startIndex = -1;
    
    /**
     * The index of the last header modified by the event.
     */
    protected int endIndex = -1;

    /**
     * Constructs an HttpHeaderEvent given the header list, start index and
     * end index of the affected headers.
     *
     * @param headers The header list associated with this event.
     * @param startIndex The index of the first affected header.
     * @param endIndex The index of the last affected header.
     */
    protected HttpHeaderEvent(HttpHeaderListModel headers, int startIndex, 
        int endIndex)
    {
        // The list is held by reference, so a listener reading it sees its state after the change.
        this.headers = headers;
        // Both indexes are inclusive, and a single-header change has start equal to end.
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
    
    /**
     * Returns the header list associated with this event.
     *
     * @return The header list associated with this event.
     */
    public HttpHeaderListModel getHeaderList()
    {
        return headers;
    }
    
    /**
     * Returns the starting index of the modified HTTP headers.
     *
     * @return The starting index of the modified HTTP headers.
     */
    public int getStartIndex()
    {
        return startIndex;
    }
    
    /**
     * Returns the ending index of the modified HTTP headers.
     *
     * @return The ending index of the modified HTTP headers.
     */
    public int getEndIndex()
    {
        return endIndex;
    }
    
    /**
     * Returns a string representation of this event.
     *
     * @return A string representation of this event.
     */
    public String toString()
    {
        // Prints the concrete subclass name with the range, for example
        // "...HttpHeaderInsertedEvent[2] -> [2]".
        return new StringBuffer().append(getClass().getName())
                                 .append("[").append(startIndex)
                                 .append("] -> [").append(endIndex)
                                 .append("]").toString();
    }

}
