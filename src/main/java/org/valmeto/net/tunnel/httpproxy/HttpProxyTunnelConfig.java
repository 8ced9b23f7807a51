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
	 * Reads the request head off the socket to find the host and port to tunnel to.
	 */
	public HttpProxyTunnelConfig(int listenPort, Socket originSocket) throws IOException {
		super();
		this.listenPort = listenPort;
		this.originSocket = originSocket;
		readConfig();
	}

	/**
	 * Reads up to the empty line that ends the request head, keeping every byte read to be
	 * replayed, and takes host and port from its Host header (port 80 when it names none). A head
	 * without one closes the socket and throws.
	 */
	private void readConfig() throws IOException {
		this.originSocketInputStream = this.originSocket.getInputStream();
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		int b;
		int lineLength = 0;
		while ((b = this.originSocketInputStream.read()) != -1) {
			byteArrayOutputStream.write(b);
			if (b == '\n') {
				if (lineLength == 0) {
					break;
				}
				lineLength = 0;
			} else if (b != '\r') {
				lineLength++;
			}
		}
		this.originBytesConsumed = byteArrayOutputStream.toByteArray();
		for (String line : new String(this.originBytesConsumed, "ISO-8859-1").split("\r?\n")) {
			if (line.toLowerCase().startsWith("host:")) {
				String hostPort = line.substring("host:".length()).trim();
				int colon = hostPort.lastIndexOf(':');
				if (colon > hostPort.indexOf(']')) {
					this.host = hostPort.substring(0, colon);
					this.tunnelPort = Integer.parseInt(hostPort.substring(colon + 1));
				} else {
					this.host = hostPort;
					this.tunnelPort = 80;
				}
				break;
			}
		}
		if (this.host == null) {
			this.originSocket.close();
			throw new IOException("No Host header in the request head from " + this.originSocket.getInetAddress());
		}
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
