/*
 * Builds MapEvent objects for a NotifyingMap: each create method wraps the map bound by init or
 * the one-argument constructor in a new SimpleMapEvent with a fixed integer attribute, ignoring
 * its own arguments. The event reads the map's size when it is created, so a map must be bound
 * before any create call.
 */
package org.apache.commons.collections.notifying.impl.simple;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.collections.notifying.MapEvent;
import org.apache.commons.collections.notifying.NotifyingMap;
import org.apache.commons.collections.notifying.factories.MapEventFactory;

/**
 * <code>SimpleMapEventFactory</code> returns simple
 * {@link MapEvent}s which record the size of the source {@link NotifyingMap}
 * before and after the event.
 * The int arguments passed to SimpleMapEvent are event attribute flags.
 */
public class SimpleMapEventFactory implements MapEventFactory {

	/**
	 * Null until init or the one-argument constructor sets it; SimpleMapEvent's constructor calls
	 * size() on it.
	 */
	private NotifyingMap notifyingMap;

	protected SimpleMapEventFactory() {
		super();
	}

	protected SimpleMapEventFactory(final NotifyingMap notifyingMap) {
		super();
		this.notifyingMap = notifyingMap;
	}

	/**
	 * The returned factory has no map bound, so init must be called on it before it creates
	 * events.
	 */
	public MapEventFactory getSubMapEventFactory() {
		// backing is dropped in this case
		return new SimpleMapEventFactory();
	}

	/**
	 * backingMap is not kept; a later call replaces the previously bound map.
	 */
	public void init(final NotifyingMap nm, final Map backingMap) {
		this.notifyingMap = nm;
	}

	public MapEvent createPutAllEvent(final Map t) {
		return new SimpleMapEvent(this.notifyingMap, 24);
	}

	public MapEvent createPutEvent(final Object key, final Object value) {
		return new SimpleMapEvent(this.notifyingMap, 8);	
	}

	public MapEvent createKeyRemoveEvent(final Object key) {
		return new SimpleMapEvent(this.notifyingMap, 2);
	}

	public MapEvent createClearEvent() {
		return new SimpleMapEvent(this.notifyingMap, 146);
	}

	/**
	 * Entry, key and value removal all produce events with the same attribute value.
	 */
	public MapEvent createEntryRemoveEvent(final Object entry) {
		return new SimpleMapEvent(this.notifyingMap, 2);
	}

	public MapEvent createValueRemoveEvent(final Object value) {
		return new SimpleMapEvent(this.notifyingMap, 2);
	}

	public MapEvent createKeyRemoveAllEvent(final Collection keys) {
		return new SimpleMapEvent(this.notifyingMap, 18);
	}

	public MapEvent createEntryRemoveAllEvent(final Collection entries) {
		return new SimpleMapEvent(this.notifyingMap, 18);
	}

	public MapEvent createValueRemoveAllEvent(final Collection values) {
		return new SimpleMapEvent(this.notifyingMap, 18);
	}

	/**
	 * The key, entry and value retainAll variants likewise share one attribute value.
	 */
	public MapEvent createKeyRetainAllEvent(final Collection keys) {
		return new SimpleMapEvent(this.notifyingMap, 274);
	}

	public MapEvent createEntryRetainAllEvent(final Collection entries) {
		return new SimpleMapEvent(this.notifyingMap, 274);
	}

	public MapEvent createValueRetainAllEvent(final Collection values) {
		return new SimpleMapEvent(this.notifyingMap, 274);
	}
}
