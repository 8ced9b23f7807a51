/*
 * Stand-in: a small replacement, written for this project, of the notifying collections that no
 * package registry serves. It holds only what the program and its simple events call.
 */
package org.apache.commons.collections.notifying.impl.rich;

import org.apache.commons.collections.notifying.CollectionEvent;
import org.apache.commons.collections.notifying.NotifyingList;

/**
 * An element of a list was replaced.
 */
public class ListElementSetEvent extends CollectionEvent {

	private final int index;

	public ListElementSetEvent(NotifyingList source, int index) {
		super(source, 0);
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
