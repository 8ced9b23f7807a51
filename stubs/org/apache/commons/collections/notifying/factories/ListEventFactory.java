/*
 * Stand-in: a small replacement, written for this project, of the notifying collections that no
 * package registry serves. It holds only what the program and its simple events call.
 */
package org.apache.commons.collections.notifying.factories;

import org.apache.commons.collections.notifying.CollectionEvent;

public interface ListEventFactory extends CollectionEventFactory {

	CollectionEvent createAddEvent(int index, Object itemAdded);

	CollectionEvent createSetEvent(int index, Object newItem, Object previousItem);

	CollectionEvent createRemoveEvent(int index);
}
