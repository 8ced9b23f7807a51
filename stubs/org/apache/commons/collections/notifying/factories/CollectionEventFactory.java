/*
 * Stand-in: a small replacement, written for this project, of the notifying collections that no
 * package registry serves. It holds only what the program and its simple events call.
 */
package org.apache.commons.collections.notifying.factories;

import java.util.Collection;

import org.apache.commons.collections.notifying.CollectionEvent;
import org.apache.commons.collections.notifying.NotifyingCollection;

/**
 * Makes the events of one NotifyingCollection, each before its change happens.
 */
public interface CollectionEventFactory {

	void init(NotifyingCollection nc, Collection backingCollection);

	CollectionEvent createAddAllEvent(Collection c);

	CollectionEvent createClearEvent();
}
