/*
 * Receives relay events through eventOccurred; TunnelSession implements it.
 */
package org.valmeto.tools.tunnel.relay;

import org.valmeto.util.event.GenericListener;

public interface RelayListener extends GenericListener {

}
