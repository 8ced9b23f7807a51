package org.apache.commons.collections.notifying.impl.simple;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.notifying.CollectionEvent;
import org.apache.commons.collections.notifying.NotifyingCollection;
import org.apache.commons.collections.notifying.NotifyingList;
import org.apache.commons.collections.notifying.factories.BagEventFactory;
import org.apache.commons.collections.notifying.factories.CollectionEventFactory;
import org.apache.commons.collections.notifying.factories.ListEventFactory;
import org.apache.commons.collections.notifying.factories.MapEventFactory;
import org.apache.commons.collections.notifying.factories.SetEventFactory;

/**
 * <code>SimpleEventFactoryProvider</code> is a utility class that 
 * provides the simple "get<X>EventFactory()"
 * static methods for retrieving <code>Notifying<X></code>
 * event factories that support the simple event model 
 */
public final class SimpleEventFactoryProvider {

	// no instances of this class
	private SimpleEventFactoryProvider() {
		super();
	}

	/**
	 * @return an instance of a CollectionEvent Factory
	 */
	public static BagEventFactory getBagEventFactory() {
		// Each call returns a new factory with no source until init is called.
		return new SimpleCollectionEventFactory();
	}

	/**
	 * @return an instance of a CollectionEvent Factory
	 */
	public static CollectionEventFactory getCollectionEventFactory() {
		return new SimpleCollectionEventFactory();
	}

	/**
	 * @return an instance of a ListEventFactory
	 */
	public static ListEventFactory getListEventFactory() {
		return new SimpleCollectionEventFactory();
	}

	/**
	 * @return an instance of a MapEventFactory
	 */
	public static MapEventFactory getMapEventFactory() {
		return new SimpleMapEventFactory();
	}

	/**
	 * @return an instance of a SetEventFactory
	 */
	public static SetEventFactory getSetEventFactory() {
		return new SimpleCollectionEventFactory();
	}
	
	// the int arguments passed to SimpleCollectionEvent are event attribute flags
	private static class SimpleCollectionEventFactory 
		implements CollectionEventFactory, SetEventFactory, BagEventFactory, ListEventFactory {

		/**
		 * Null until init or the one-argument constructor sets it. Every create method hands it to
		 * SimpleCollectionEvent, whose constructor calls size(), so the source must be set before
		 * any event is created.
		 */
		private NotifyingCollection nc;
		
		protected SimpleCollectionEventFactory() { super(); }
		
		protected SimpleCollectionEventFactory(final NotifyingCollection ncd) {
			this.nc = ncd;
		}
		
		public CollectionEvent createAddAllEvent(final Collection c) {
			return new SimpleCollectionEvent(this.nc, 17);
		}
		
		/**
		 * The index and the items are ignored. Only the attribute flag tells this apart from
		 * createAddAllEvent(Collection).
		 */
		public CollectionEvent createAddAllEvent(
				final int index,
				final Collection itemsAdded) {
			return new SimpleCollectionEvent(
					this.nc, 49);
		}
		
		public CollectionEvent createAddEvent(
				final int index,
				final Object itemAdded) {
			return new SimpleCollectionEvent(
					this.nc, 33);
		}
		
		public CollectionEvent createAddEvent(final Object o) {
			return new SimpleCollectionEvent(this.nc, 1);
		}
		
		/**
		 * The item and the copy count are ignored; only the sizes before and after are recorded.
		 */
		public CollectionEvent createAddEvent(final Object addItem, int nCopies) {
			return new SimpleCollectionEvent(this.nc, 81);
		}
		
		public CollectionEvent createClearEvent() {
			return new SimpleCollectionEvent(this.nc, 146);
		}
		
		public CollectionEvent createRemoveAllEvent(final Collection c) {
			return new SimpleCollectionEvent(this.nc, 18);
		}
		
		public CollectionEvent createRemoveEvent(final int index) {
			return new SimpleCollectionEvent(this.nc, 34);
		}
		
		public CollectionEvent createRemoveEvent(final Object o) {
			return new SimpleCollectionEvent(this.nc, 2);
		}
		
		public CollectionEvent createRemoveEvent(final Object removeItem,	final int nCopies) {
			return new SimpleCollectionEvent(this.nc, 82);
		}
		
		public CollectionEvent createRetainAllEvent(final Collection c) {
			return new SimpleCollectionEvent(this.nc, 274);
		}
		
		/**
		 * A set leaves the size unchanged, so the recorded pre and post sizes are equal unless the
		 * source changes in some other way.
		 */
		public CollectionEvent createSetEvent(
				final int index,
				final Object newItem,
				final Object previousItem) {
			return new SimpleCollectionEvent(this.nc, 36);
		}
		
		/**
		 * The new factory has no source, so init must be called on it before it creates events.
		 */
		public ListEventFactory getSubListEventFactory(final int indexOffset) {
			// backing is dropped in this case
			return new SimpleCollectionEventFactory();
		}
		
		/**
		 * Events from this factory read their sizes from nl, not from subList, and indexOffset is
		 * ignored.
		 */
		public ListEventFactory getSubListEventFactory(
				final NotifyingList nl,
				final List subList,
				final int indexOffset) {
			return new SimpleCollectionEventFactory(nl);
		}
		
		public SetEventFactory getSubSetEventFactory() {
			// backing is dropped in this case
			return new SimpleCollectionEventFactory();
		}
		
		/**
		 * backingCollection is ignored. This call replaces any source set earlier.
		 */
		public void init(final NotifyingCollection nc, final Collection backingCollection) {
			this.nc = nc;
		}
}

}
