package org.valmeto.net.tunnel;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Owns the server socket for one TunnelServer and passes each accepted connection to it until shut
 * down.
 */
class SocketConnectAcceptor implements Runnable {

	private volatile ServerSocket serverSocket;
	
	private TunnelServer server;

	SocketConnectAcceptor(TunnelServer server) {
		this.server = server;
	}

	@Override
	public void run() {

		try {
			serverSocket = new ServerSocket(server.getListenPort());
		} catch (IOException e) {
			this.server.handleException(e);
			this.shutdown();
			return;
		}

		// shutdown() clears serverSocket, so a close from another thread ends the loop.
		while (serverSocket != null) {

			try {
				Socket sourceSocket = serverSocket.accept();
				server.handleSocketConnect(sourceSocket);
			} catch (IOException e) {
				
				// A closed server socket ends the loop through the loop condition, without
				// reporting the expected close error.
				if (serverSocket != null) {
					this.server.handleException(e);
					// Any other accept failure is reported and stops accepting.
					break;
				}
			}
		}

		this.shutdown();
	}

	void shutdown() {

		// The field is cleared before the close, so the accept that the close ends sees null.
		ServerSocket serverSocket = this.serverSocket;
		this.serverSocket = null;

		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException ioe) {
			}			
		}
	}

}
