/*
 * Callbacks a Relay makes for its start time, each block copied, and its end time.
 */
package org.valmeto.net.tunnel;

import java.util.EventListener;

public interface RelayListener extends EventListener {
	
	public void relayStarted(Relay relay, long timestamp);
	
	public void relayDataReceived(Relay relay, byte[] data);
	
	public void relayEnded(Relay relay, long timestamp);
	

}
