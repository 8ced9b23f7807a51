/*
 * Runs a proxied HTTP connection through the generic TCP tunnel. Its config has already read the
 * request head off the client socket and named the target, and it also supplies that socket.
 */
package org.valmeto.net.tunnel.httpproxy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

import org.valmeto.net.tunnel.GenericTcpTunnel;

public class HttpProxyTunnel extends GenericTcpTunnel {
	public HttpProxyTunnel(HttpProxyTunnelConfig config) {
		super(config, config.getOriginSocket());
	}
	
	private HttpProxyTunnelConfig getHttpProxyTunnelConfig() {
		return (HttpProxyTunnelConfig)this.getConfig();
	}

	protected InputStream getOriginInputStream() throws IOException {
		byte inputBytesConsumed[] = this.getHttpProxyTunnelConfig().getOriginBytesConsumed();
		// The head bytes the config read come first and the live socket follows, so the target
		// gets the whole request.
		return new SequenceInputStream(new ByteArrayInputStream(inputBytesConsumed),
				this.getHttpProxyTunnelConfig().getOriginSocketInputStream());		
	}

}
