package org.valmeto.net.tunnel.httpproxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

import org.valmeto.net.tunnel.TunnelConfig;

/**
 * Tunnel settings for one accepted client socket; host and tunnel port are plain fields, not
 * constructor arguments.
 */
public class HttpProxyTunnelConfig implements TunnelConfig {
	private int tunnelPort;

	private String host;

	private final int listenPort;

	private final Socket originSocket;
	private InputStream originSocketInputStream;
	private byte[] originBytesConsumed;
		
	/**
	 * Nothing is read from the socket here, so the stream and consumed-bytes fields stay null
	 * until readConfig runs.
	 */
	public HttpProxyTunnelConfig(int listenPort, Socket originSocket) throws IOException {
		super();
		this.listenPort = listenPort;
		this.originSocket = originSocket;
	}

	/**
	 * Nothing in this class calls readConfig.
	 */
	private void readConfig() throws IOException {
		this.originSocketInputStream = this.originSocket.getInputStream();
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	}

	/**
	 * Throws NullPointerException while host is null.
	 */
	public int hashCode() {
		return this.getListenPort() ^ this.getTunnelPort()
				^ this.getHost().hashCode();
	}

	public String toString() {
		return this.getListenPort() + " -> " + this.getHost() + ":"
				+ this.getTunnelPort();
	}

	public int getTunnelPort() {
		return this.tunnelPort;
	}


	public String getHost() {
		return this.host;
	}

	public int getListenPort() {
		return this.listenPort;
	}

	/**
	 * Socket and consumed bytes take no part in equality, so configs for different clients compare
	 * equal when ports and host match.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof HttpProxyTunnelConfig)) {
			return false;
		}
		HttpProxyTunnelConfig another = (HttpProxyTunnelConfig) obj;
		return (this.getListenPort() == another.getListenPort()
				&& this.getTunnelPort() == another.getTunnelPort() && this
				.getHost().equals(another.getHost()));
	}

	byte[] getOriginBytesConsumed() {
		return this.originBytesConsumed;
	}

	Socket getOriginSocket() {
		return this.originSocket;
	}

	InputStream getOriginSocketInputStream() {
		return this.originSocketInputStream;
	}
}
