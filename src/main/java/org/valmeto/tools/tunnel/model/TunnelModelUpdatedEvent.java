/*
 * Fired by TunnelModel when its latest tunnel session completes.
 */
package org.valmeto.tools.tunnel.model;

public class TunnelModelUpdatedEvent extends TunnelEvent {

}
