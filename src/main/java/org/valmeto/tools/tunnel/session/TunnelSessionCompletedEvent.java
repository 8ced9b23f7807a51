/*
 * Event for a finished TunnelSession that reads the session's fields directly when asked, so
 * values reflect the session at call time. The data getters return the full text of each
 * direction's document, or null if reading fails, and timestamps are -1 if never set.
 */
package org.valmeto.tools.tunnel.session;

import javax.swing.text.BadLocationException;

import org.valmeto.tools.tunnel.model.TunnelEvent;
import org.valmeto.tools.tunnel.model.TunnelParameters;

public class TunnelSessionCompletedEvent extends TunnelEvent {
	protected TunnelSession session;

	public TunnelSessionCompletedEvent(TunnelSession session) {
		this.session = session;
	}
	
	public TunnelSession getSession() {
		return session;
	}

	public long getStartTimestamp() {
		return session.startTimestamp;
	}
	
	public long getEndTimestamp() {
		return session.endTimestamp;
	}
	
	public String getSouceToEndpointData() {
		try {
			return session.sourceToEndpointBuffer.getText(0, session.sourceToEndpointBuffer.getLength());
		} catch (BadLocationException ble) {
			return null;
		}
	}
	
	public String getEndpointToSourceData() {
		try {
			return session.endpointToSourceBuffer.getText(0, session.endpointToSourceBuffer.getLength());
		} catch (BadLocationException ble) {
			return null;
		}
	}
	
	public TunnelParameters getTunnelParameters() {
		return session.tunnelParams;
	}

}
