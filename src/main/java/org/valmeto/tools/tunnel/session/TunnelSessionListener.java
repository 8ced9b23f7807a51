/*
 * Receives TunnelSessionCompletedEvent through eventOccurred; TunnelModel implements it.
 */
package org.valmeto.tools.tunnel.session;

import org.valmeto.util.event.GenericListener;

public interface TunnelSessionListener extends GenericListener {
}
