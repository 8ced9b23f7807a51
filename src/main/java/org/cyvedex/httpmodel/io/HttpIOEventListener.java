package org.cyvedex.httpmodel.io;

import java.util.EventListener;

/**
 * Defines an interface for objects which listen for HttpIOEvents on one or 
 * more HttpConnection instances.
 */
public interface HttpIOEventListener extends EventListener
{

	/**
	 * This method is called when an HttpIOEvent has occurred on an 
	 * HttpConnection instance that this HttpIOEventListener has been added to.
	 * 
	 * @param event the event that has occurred.
	 */
	public void eventOccurred (HttpIOEvent event);
}
