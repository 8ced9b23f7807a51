/*
 * Supplies the listen port and the endpoint host and port.
 */
package org.valmeto.net.tunnel;

public interface TunnelConfig {
	
	public int getListenPort();
	
	public String getHost();
	
	public int getTunnelPort();

}
