/*
 * Event carrying the timestamp, as passed in, at which a relay started.
 */
package org.valmeto.tools.tunnel.relay;

import org.valmeto.util.event.GenericEvent;

public class RelayStartedEvent extends GenericEvent {

	protected long timestamp;

	public RelayStartedEvent(long timestamp) {
		this.timestamp = timestamp;
	}

}
