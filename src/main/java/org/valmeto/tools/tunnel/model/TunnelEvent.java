/*
 * Abstract base for TunnelModelUpdatedEvent and TunnelSessionCompletedEvent.
 */
package org.valmeto.tools.tunnel.model;

import org.valmeto.util.event.GenericEvent;

public abstract class TunnelEvent extends GenericEvent {}
