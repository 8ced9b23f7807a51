/*
 * Stand-in: a small replacement, written for this project, of the notifying collections that no
 * package registry serves. It holds only what the program and its simple events call.
 */
package org.apache.commons.collections.notifying;

import java.util.EventListener;

public interface CollectionListener extends EventListener {

	void collectionEventOccurred(CollectionEvent event);

	void collectionVetoOccurred(CollectionVeto veto);

	void collectionExceptionOccurred(CollectionEvent event, RuntimeException e);
}
