/*
 * Event naming the relay that finished; TunnelSession compares it by identity with its two relays
 * to tell which direction ended.
 */
package org.valmeto.tools.tunnel.relay;

import org.valmeto.util.event.GenericEvent;

public class RelayFinishedEvent extends GenericEvent {
	
	protected byte[] data;
	protected long startTimestamp;
	protected long finishTimestamp;
	protected Relay relay;

	public RelayFinishedEvent(Relay relay) {
		this.relay = relay;
	}

	public Relay getRelay() {
		return relay;
	}

}
