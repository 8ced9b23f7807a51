/*
 * Listener type for tunnel model events; adds nothing to IToolModelListener.
 */
package org.valmeto.tools.tunnel.model;

import org.valmeto.main.model.IToolModelListener;

public interface TunnelModelListener extends IToolModelListener {
}
