/*
 * Checks that a notifying list built with the simple event factory tells a registered listener
 * about each change, the event text giving the list's size before and after that change.
 */
package org.apache.commons.collections.notifying.impl.simple;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.notifying.CollectionEvent;
import org.apache.commons.collections.notifying.CollectionListener;
import org.apache.commons.collections.notifying.CollectionVeto;
import org.apache.commons.collections.notifying.NotifyingCollections;
import org.apache.commons.collections.notifying.NotifyingList;
import org.junit.Test;

public class SimpleCollectionEventTest {

	@Test
	public void eachChangeIsToldWithTheSizesBeforeAndAfterIt() {
		NotifyingList list = NotifyingCollections.notifyingList(new ArrayList(), SimpleEventFactoryProvider.getListEventFactory());
		final List<String> told = new ArrayList<String>();
		list.addCollectionListener(new CollectionListener() {
			public void collectionEventOccurred(CollectionEvent event) {
				told.add(event.toString());
			}
			// Veto and exception callbacks stay empty, since only ordinary change events are
			// recorded.
			public void collectionVetoOccurred(CollectionVeto veto) {
			}
			public void collectionExceptionOccurred(CollectionEvent event, RuntimeException e) {
			}
		});
		// Sizes run 0 to 1, 1 to 2, the set keeps 2 to 2, and clear goes 2 to 0: four events, one
		// per call.
		list.add("a");
		list.add("b");
		list.set(0, "c");
		list.clear();
		assertEquals("[SimpleCollectionEvent: old size=0, new size=1, SimpleCollectionEvent: old size=1, new size=2, "
				+ "SimpleCollectionEvent: old size=2, new size=2, SimpleCollectionEvent: old size=2, new size=0]", told.toString());
		assertEquals(0, list.size());
	}
}
