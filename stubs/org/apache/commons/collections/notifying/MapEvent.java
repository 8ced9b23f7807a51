/*
 * Stand-in: a small replacement, written for this project, of the notifying collections that no
 * package registry serves. It holds only what the program and its simple events call.
 */
package org.apache.commons.collections.notifying;

import java.util.EventObject;

/**
 * A change of a NotifyingMap.
 */
public class MapEvent extends EventObject {

	public MapEvent(NotifyingMap source, int attributes) {
		super(source);
	}
}
