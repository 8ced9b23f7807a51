package org.apache.commons.collections.notifying.impl.simple;

import org.apache.commons.collections.notifying.CollectionEvent;
import org.apache.commons.collections.notifying.NotifyingCollection;

/**
 * A simple implementation of {@link CollectionEvent}.
 * This implementations records the size of the Collection before and
 * after the event.
 */
public final class SimpleCollectionEvent // packaged protected for create instances ".create<X>Event(...)" of SimpleEventFactoryProvider 
	extends CollectionEvent
{
		
	/**
	 * Captured when the event is built, so the event must be created before the collection
	 * changes.
	 */
	private final int preEventSize;

	/**
	 * -1 means not yet finalized. A real size is never negative, so it cannot be mistaken for one.
	 */
	private int postEventSize = -1;

	SimpleCollectionEvent(NotifyingCollection source, int attributes) {
		super(source, attributes);
		this.preEventSize = source.size();
	}

	/**
	 * May run only once; a second call throws. It must run after the change to read the new size.
	 */
	protected final void finalizeState() {
		if ( this.postEventSize != -1 ) {
			throw new IllegalStateException(
					"#finalizeState has already been called."); 
		}
		this.postEventSize = ((NotifyingCollection) this.source).size();
	}

	/**
	 * The argument is ignored; only the two sizes are recorded.
	 */
	protected final void finalizeState(boolean wasItemAdded) {
		this.finalizeState();
	}

	protected final void finalizeState(Object previousItem) {
		this.finalizeState();
	}

	/**
	 * returns the size of the source collection after the event,
	 * or -1 if #finalizeState has not been called yet.
	 */
	public final int getPostEventSize() {
		return this.postEventSize;
	}

	public final int getPreEventSize() {
		return this.preEventSize;
	}

	public final String toString() {
		return new StringBuffer("SimpleCollectionEvent: ")
			.append("old size=")
			.append(this.getPreEventSize())
			.append(", new size=")
			.append(this.getPostEventSize())
			.toString();
	}
}
