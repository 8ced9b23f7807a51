package org.valmeto.net.http.header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.valmeto.util.event.ListenerManager;

/**
 * Represents an ordered list of HTTP header objects.
 *
 */
public class HttpHeaderListModel
{
    
    /**
     * The list of HttpHeaders.
     */
    protected List headers = new ArrayList();
    
    /**
     * The ListenerManager for dealing with objects listening for HttpHeaderEvents.
     */
    protected ListenerManager listeners;
    
    /**
     * Constructs an empty HttpHeaderListModel.
     */
    public HttpHeaderListModel()
    {
        
    }
    
    /**
     * Constructs an HttpHeaderListModel with the specified headers.
     *
     * @param headers The headers to be included in the new list.
     */
    public HttpHeaderListModel(HttpHeader[] headers)
    {
        // Headers given here are added without firing an event, since no listener can be
        // registered yet.
        this();
        for (int x = 0; x < headers.length; x++)
            this.headers.add(headers[x]);
    }
    
    /**
     * Adds an HttpHeader at the specified index in the list.
     *
     * @param index The index at which to add the new header.
     * @param header The header to be added.
     */
    public void add(int index, HttpHeader header)
    {
        // The insert goes first so that a listener reading the list during the event already sees
        // the new header.
        headers.add(index, header);
        fireEvent(new HttpHeaderInsertedEvent(this, index, index));
    }

    /**
     * Adds a series of HttpHeaders to the end of the list of existing headers.
     * The index of the first added header will be (previousLength + 0), 
     * and the index of the last added header will be ((previousLength + 0) + (headers.length - 1)).
     *
     * @param headers The headers to be added.
     */
    public void add(HttpHeader[] headers)
    {
        // The size is read before adding, so the event covers just the appended range; adding 3 to
        // a list of 5 reports 5 to 7.
        int oldSize = this.headers.size();
        for (int x = 0; x < headers.length; x++)
            this.headers.add(headers[x]);
            
        // With an empty array the event still fires, with end one below start, for example 5 and
        // 4.
        fireEvent(new HttpHeaderInsertedEvent(this, oldSize, 
            (oldSize + headers.length) - 1));
    }
    
    /**
     * Modifies the HttpHeader at the specified index to contain the new header.
     *
     * @param index The index at which to insert the header.
     * @param header The header to be inserted.
     */
    public void set(int index, HttpHeader header)
    {
        // A replacement is reported as a modification at the same index, not as a remove followed
        // by an insert.
        headers.set(index, header);
        fireEvent(new HttpHeaderModifiedEvent(this, index, index));
    }
    
    /**
     * Removes the HttpHeader at the specified index.
     *
     * @param index The index at which to remove the HttpHeader.
     */
    public void remove(int index)
    {
        headers.remove(index);
        fireEvent(new HttpHeaderRemovedEvent(this, index, index));
    }
    
    /**
     * Removes the specified HttpHeader.
     *
     * @param header The HttpHeader to be removed.
     */
    public void remove(HttpHeader header)
    {
        // The index is taken before removal because the event must carry the old position.
        int index = headers.indexOf(header);
        if (index >= 0)
        {
            // Since equality compares hash codes, this removes the first header with the same name
            // and value.
            headers.remove(header);
            fireEvent(new HttpHeaderRemovedEvent(this, index, index));
        }
    }
    
    /**
     * Removes all of the existing headers and adds the specified headers.
     *
     * @param headers The headers to be added.
     */
    public void reset(HttpHeader[] headers)
    {
        // A reset fires a removal event followed by an insertion event, not a single change.
        clear();
        add(headers);
    }
    
    /**
     * Removes all of the existing headers.
     */
    public void clear()
    {
        // The end index is the last removed index; clearing 3 headers reports 0 to 2, and
        // clearing an empty list removes nothing and reports nothing.
        int size = headers.size();
        this.headers.clear();
        if (size > 0)
        {
            fireEvent(new HttpHeaderRemovedEvent(this, 0, size - 1));
        }
    }
    
    /**
     * Adds the header to the end of the existing header list.
     *
     * @param header The header to be added.
     */    
    public void add(HttpHeader header)
    {
        headers.add(header);
        
        // The new header sits at the last index once it has been appended.
        int index = headers.size() - 1;
        fireEvent(new HttpHeaderInsertedEvent(this, index, index));
    }
    
    /**
     * Registers an object that will be notified when this HttpHeaderList
     * has been modified.
     *
     * @param listener The object to be registered.
     */
    public void registerListener(HttpHeaderListener listener)
    {
        // The manager is created on first registration, so a model with no listeners never builds
        // one.
        if (listeners == null) listeners = new ListenerManager();
        
        listeners.registerListener(listener);
    }
    
    /**
     * Fires an HttpHeaderEvent to all listening objects.
     *
     * @param evt The new HttpHeaderEvent.
     */
    protected void fireEvent(HttpHeaderEvent evt)
    {
        // Until a listener is registered, events are silently dropped.
        if (listeners != null)
            listeners.fireEvent(evt);
    }
    
    /**
     * Returns the HttpHeader at the specified index.
     *
     * @return The HttpHeader at the specified index.
     */
    public HttpHeader get(int index)
    {
        return (HttpHeader) headers.get(index);
    }
    
    /**
     * Returns the index of a given HttpHeader.
     *
     * @param header The HttpHeader whose index is to be retrieved.
     * @return The index of the requested HttpHeader.
     */
    public int indexOf(HttpHeader header)
    {
        return headers.indexOf(header);
    }
    
    /**
     * Returns whether the specified HttpHeader exists in this
     * HttpHeaderList.
     *
     * @param header The header to be searched for.
     * @return Whether the specified HttpHeader exists in this list.
     */
    public boolean contains(HttpHeader header)
    {
        return headers.contains(header);
    }
    
    /**
     * Returns the number of headers in this HttpHeaderList.
     *
     * @return The number of headers in this HttpHeaderList.
     */
    public int size()
    {
        return headers.size();
    }
    
    /**
     * Returns an immutable iterator over the HttpHeaderList.
     *
     * @return An immutable iterator over the HttpHeaderList.
     */
    public Iterator iterator()
    {
        // The list is wrapped so callers cannot remove through the iterator and change it without
        // an event.
        return Collections.unmodifiableList(headers)
                          .iterator();
    }
    
    /**
     * Returns an array view of the current HttpHeaderList.
     *
     * @return An array view of the current HttpHeaderList.
     */
    public HttpHeader[] toArray()
    {
        // A fresh array is returned, so changing it does not affect the list.
        return (HttpHeader[]) headers.toArray(new HttpHeader[headers.size()]);
    }
    
    /**
     * Returns a String representation of this HttpHeaderList.
     *
     * @return A String representation of this HttpHeaderList.
     */
    public String toString()
    {
        // Every header, including the last, ends with CRLF, and an empty list gives "".
        Iterator iter = iterator();
        StringBuffer buffer = new StringBuffer();
        while (iter.hasNext())
            buffer.append(new StringBuffer().append(iter.next()).append("\r\n").toString());
            
        return buffer.toString();
    }

}
