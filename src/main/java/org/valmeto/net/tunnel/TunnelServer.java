package org.valmeto.net.tunnel;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Accepts connections on one port and runs a tunnel for each, tracking the ones that are still
 * active.
 */
public class TunnelServer {
	
	private final int listenPort;
	
	private SocketConnectAcceptor socketConnectAcceptor;

	private final TunnelFactory tunnelFactory;
	
	private final List<TunnelServerListener> listeners;
	
	private final List<Tunnel> activeTunnels;
	
	/**
	 * Tunnel creation runs here so a slow factory does not block the accept loop.
	 */
	private final ExecutorService socketExecutor = Executors.newCachedThreadPool();
	
	public TunnelServer(int listenPort, TunnelFactory tunnelFactory)
	{
		this.listenPort = listenPort;
		this.tunnelFactory = tunnelFactory;
		socketConnectAcceptor = new SocketConnectAcceptor(this);
		listeners = new CopyOnWriteArrayList<TunnelServerListener>();
		activeTunnels = Collections.synchronizedList(new ArrayList<Tunnel>());
	}
	
	/**
	 * Starts accepting; listeners added before this call hear every event, a failed bind too.
	 */
	public void start() {
		new Thread(socketConnectAcceptor, "Socket Acceptor @ Port " + listenPort).start();
	}
	
	private class SocketDispatcher implements Runnable {
		
		private final Socket socket;
		
		SocketDispatcher(Socket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			try {
				final Tunnel tunnel = tunnelFactory.getTunnel(socket);
				// Added before the removal listener is attached, so a tunnel that ends or fails is
				// always removed from the list.
				activeTunnels.add(tunnel);
				tunnel.addListener(new TunnelListenerAdapter() {
					
					@Override
					public void tunnelEnded(Tunnel tunnel) {
						activeTunnels.remove(tunnel);
						tunnel.removeListener(this);
					}
					
					@Override
					public void tunnelException(Tunnel tunnel, Exception e) {
						activeTunnels.remove(tunnel);
						tunnel.removeListener(this);
					}
				});				
				notifyTunnelCreated(tunnel);
				// execute() gets its own thread, apart from the dispatch pool that shutdown()
				// interrupts.
				Thread t = new Thread() {
					public void run() {
						tunnel.execute();
					}
				};
				t.start();
			}
			catch (IOException e1) {
				handleException(e1);
			}
		}
	}

	
	public int getListenPort() {
		return listenPort;
	}
	
	private boolean isShutdown() {
		// shutdown() nulls the acceptor first, so a null acceptor marks the server as shut down.
		return socketConnectAcceptor ==null;
	}
	
	/**
	 * Synchronized with shutdown(), so a connection either reaches the executor before it stops or
	 * is closed here.
	 */
	synchronized void handleSocketConnect(Socket socket) {

		/*
		 * If the server has been shut down, just close the socket. Otherwise,
		 * create a tunnel with the socket that called into the server.
		 */
		if (isShutdown()) {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
		else {
			socketExecutor.execute(new SocketDispatcher(socket));
		}
	}

	private void notifyTunnelCreated(Tunnel tunnel) {
		for (TunnelServerListener listener : listeners) {
			listener.tunnelCreated(this, tunnel);
		}
	}

	
	public void addListener(TunnelServerListener listener) {
		listeners.add(listener);
	}

	
	public void removeListener(TunnelServerListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Reports an exception to the listeners unless the server has been shut down.
	 * 
	 */
	void handleException(IOException ex) {
		// Suppressed after shutdown because closing the server socket makes accept fail in the
		// expected way.
		if (!isShutdown()) {
			for (TunnelServerListener listener : listeners) {
				listener.tunnelServerException(this, ex);
			}
		}
	}
	
	public synchronized void shutdown() {
		
		if (socketConnectAcceptor != null) {
			
			final SocketConnectAcceptor acceptor = socketConnectAcceptor;
			
			// Need to set this here, because shutting down an accepting thread will cause an error since the ServerSocket was shutdown
			socketConnectAcceptor = null;
			
			acceptor.shutdown();
			
			socketExecutor.shutdownNow();
			
			// Iterating a synchronized list requires holding its lock.
			synchronized(activeTunnels) {
			
				for (Tunnel tunnel : activeTunnels) {
					tunnel.shutdown();
				}
			}
		}
	}
}
