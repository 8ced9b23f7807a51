/*
 * Stand-in: a small replacement, written for this project, of the notifying collections that no
 * package registry serves. It holds only what the program and its simple events call.
 */
package org.apache.commons.collections.notifying;

import java.util.EventObject;

/**
 * A change of a NotifyingCollection, made by its event factory before the change and told to the
 * listeners after it.
 */
public class CollectionEvent extends EventObject {

	public CollectionEvent(NotifyingCollection source, int attributes) {
		super(source);
	}

	/**
	 * Called by the collection once the change has happened.
	 */
	protected void finalizeState() {
	}
}
