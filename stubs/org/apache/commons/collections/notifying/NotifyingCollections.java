/*
 * Stand-in: a small replacement, written for this project, of the notifying collections that no
 * package registry serves. It holds only what the program and its simple events call.
 */
package org.apache.commons.collections.notifying;

import java.util.AbstractList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.collections.notifying.factories.ListEventFactory;
import org.apache.commons.collections.notifying.impl.rich.ListElementSetEvent;

public class NotifyingCollections {

	/**
	 * A list over the given one whose every change is told to its listeners after it happens.
	 */
	public static NotifyingList notifyingList(List list) {
		return notifyingList(list, new DefaultListEventFactory());
	}

	public static NotifyingList notifyingList(List list, ListEventFactory factory) {
		return new NotifyingListImpl(list, factory);
	}

	/**
	 * Adds, removes and set go through add(int, Object), remove(int) and set, so iterators and
	 * the other AbstractList methods notify too.
	 */
	private static class NotifyingListImpl extends AbstractList implements NotifyingList {
		private final List list;
		private final ListEventFactory factory;
		private final List<CollectionListener> listeners = new CopyOnWriteArrayList<CollectionListener>();

		NotifyingListImpl(List list, ListEventFactory factory) {
			this.list = list;
			this.factory = factory;
			factory.init(this, list);
		}

		public void addCollectionListener(CollectionListener listener) {
			listeners.add(listener);
		}

		private void fire(CollectionEvent event) {
			event.finalizeState();
			for (CollectionListener listener : listeners) {
				listener.collectionEventOccurred(event);
			}
		}

		public Object get(int index) {
			return list.get(index);
		}

		public int size() {
			return list.size();
		}

		public Object set(int index, Object element) {
			CollectionEvent event = factory.createSetEvent(index, element, list.get(index));
			Object previous = list.set(index, element);
			fire(event);
			return previous;
		}

		public void add(int index, Object element) {
			CollectionEvent event = factory.createAddEvent(index, element);
			list.add(index, element);
			modCount++;
			fire(event);
		}

		public Object remove(int index) {
			CollectionEvent event = factory.createRemoveEvent(index);
			Object removed = list.remove(index);
			modCount++;
			fire(event);
			return removed;
		}

		public boolean addAll(Collection c) {
			CollectionEvent event = factory.createAddAllEvent(c);
			boolean changed = list.addAll(c);
			modCount++;
			fire(event);
			return changed;
		}

		public void clear() {
			CollectionEvent event = factory.createClearEvent();
			list.clear();
			modCount++;
			fire(event);
		}
	}

	/**
	 * A replaced element gives a ListElementSetEvent; every other change a plain CollectionEvent.
	 */
	private static class DefaultListEventFactory implements ListEventFactory {
		private NotifyingList list;

		public void init(NotifyingCollection nc, Collection backingCollection) {
			this.list = (NotifyingList) nc;
		}

		public CollectionEvent createAddAllEvent(Collection c) {
			return new CollectionEvent(list, 0);
		}

		public CollectionEvent createClearEvent() {
			return new CollectionEvent(list, 0);
		}

		public CollectionEvent createAddEvent(int index, Object itemAdded) {
			return new CollectionEvent(list, 0);
		}

		public CollectionEvent createSetEvent(int index, Object newItem, Object previousItem) {
			return new ListElementSetEvent(list, index);
		}

		public CollectionEvent createRemoveEvent(int index) {
			return new CollectionEvent(list, 0);
		}
	}
}
