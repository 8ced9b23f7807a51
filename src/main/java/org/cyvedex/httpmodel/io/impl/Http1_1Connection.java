package org.cyvedex.httpmodel.io.impl;

import java.io.IOException;

import org.apache.commons.collections.ArrayStack;
import org.cyvedex.httpmodel.io.HttpConnection;
import org.cyvedex.httpmodel.io.HttpIOEventListener;
import org.cyvedex.httpmodel.io.HttpRequestWriter;

public class Http1_1Connection implements HttpConnection
{
	private int ticketCount;
	
	/**
	 * This constant is not used anywhere in this class.
	 */
	public static final Long TICKET_UNAVAILABLE = new Long (-1);
	
	/**
	 * Tickets are added at index 0, so the oldest waiter sits at the top of the stack.
	 */
	protected ArrayStack queue = new ArrayStack (4);

	public Http1_1Connection ()
	{
	}

	/* (non-Javadoc)
	 * @see org.cyvedex.httpmodel.io.HttpConnection#open()
	 */
	public void open () throws IOException
	{
	}

	/* (non-Javadoc)
	 * @see org.cyvedex.httpmodel.io.HttpConnection#close()
	 */
	public void close() throws IOException
	{
	}

	/* (non-Javadoc)
	 * @see org.cyvedex.httpmodel.io.HttpConnection#isOpen()
	 */
	public boolean isOpen ()
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see org.cyvedex.httpmodel.io.HttpConnection#getRequestWriter()
	 */
	public synchronized HttpRequestWriter getRequestWriter ()
	{
		// request a ticket.
		Long ticket = requestQueueTicket (); 
	
		// tickets are inserted at the bottom, so the top is the oldest waiter.
		boolean interrupted = false;
		while (queue.get () != ticket)
		{
			try
			{
				// Waits until releaseRequestWriter calls notifyAll. An interrupt does not end the
				// wait; it is remembered and restored once the turn has come.
				wait ();
			}
			catch (InterruptedException ie)
			{
				interrupted = true;
			}
		}
		if (interrupted)
		{
			Thread.currentThread ().interrupt ();
		}
		
		// caller's ticket is at the top: pop it off the stack.
		queue.pop ();
	
		// return the request writer.
		return null;
	}

	/**
	 * Wakes every waiter, and each one then checks whether its ticket is now on top.
	 */
	public synchronized void releaseRequestWriter (HttpRequestWriter writer)
	{
		// wake the waiting callers.
		notifyAll ();
	}

	private Long requestQueueTicket ()
	{
		// Only called while the monitor is held, so the counter increments without races.
		Long ticket = new Long (this.ticketCount++);
		queue.add (0, ticket);
		return ticket;
	}

	/* (non-Javadoc)
	 * @see org.cyvedex.httpmodel.io.HttpConnection#addHttpIOEventListener(HttpIOEventListener)
	 */
	public void addHttpIOEventListener (HttpIOEventListener listener)
	{
	}

	/* (non-Javadoc)
	 * @see org.cyvedex.httpmodel.io.HttpConnection#removeHttpIOEventListener(HttpIOEventListener)
	 */
	public void removeHttpIOEventListener (HttpIOEventListener listener)
	{
	}
}
