/*
 * Connects an accepted origin socket to the configured endpoint host and port, and copies bytes
 * both ways through two Relay objects, one per direction. Each relay callback is queued on a
 * single-thread executor, so listener events run one at a time in the order queued. The second
 * start callback raises tunnelStarted, and the second end callback raises tunnelEnded and stops
 * the executor. If setup throws an IOException, the origin socket is closed and tunnelException is
 * raised on the thread that called execute.
 */
package org.valmeto.net.tunnel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GenericTcpTunnel implements Tunnel {
	
	private final TunnelConfig config;
	
	private final Socket originSocket;
	
	/**
	 * A copy-on-write list lets a listener remove itself while an event loop is iterating over the
	 * listeners.
	 */
	private final List<TunnelListener> listeners;
	
	private Relay originToEndpointRelay;
	
	private Relay endpointToOriginRelay;
	
	/**
	 * Holds -1 until execute runs, then the time execute began, and is later replaced by the
	 * second relay's start time.
	 */
	private long startTimestamp = -1;
	
	/**
	 * Stays -1 until the first relay ends; the second end overwrites it.
	 */
	private long endTimestamp = -1;
	
	/**
	 * Read and changed only inside synchronized checkTunnelStarted.
	 */
	private int relaysStarted = 0;
	
	private final ExecutorService listenerExecutor;
	
	public GenericTcpTunnel(TunnelConfig config, Socket originSocket) {
		this.config = config;
		this.originSocket = originSocket;
		listeners = new CopyOnWriteArrayList<TunnelListener>();
		listenerExecutor = Executors.newSingleThreadExecutor();
	}
	
	/**
	 * One instance is made per direction; each subclass picks which TunnelListener data method
	 * receives the bytes.
	 */
	private abstract class RelayListenerImpl implements RelayListener {

		@Override
		public void relayStarted(Relay relay, final long timestamp) {
			Runnable r = new Runnable() {
				
				public void run() {
					
					// Each relay reports its own start, so this runs twice; the second call raises
					// the started event.
					checkTunnelStarted(timestamp);
					
					
				}
			};
			// The check runs on the listener thread, not the thread that called this method.
			listenerExecutor.execute(r);
		}

		/**
		 * Forwards received data to the tunnel listeners on the single
		 * listener thread.
		 */
		@Override
		public void relayDataReceived(Relay relay, final byte[] data) {
			Runnable r = new Runnable() {
				
				public void run() {					
					for (TunnelListener listener : listeners) {
						notifyDataReceived(listener, data);
					}
				}
			};
			listenerExecutor.execute(r);
		}
		
		protected abstract void notifyDataReceived(TunnelListener listener, byte[] data);

		@Override
		public void relayEnded(Relay relay, final long timestamp) {
			Runnable r = new Runnable() {
				
				public void run() {
					
					// Only the second end callback completes the tunnel.
					checkTunnelCompleted(timestamp);
					
				}
			};
			listenerExecutor.execute(r);
		}
		
	}
	
	/**
	 * Protected so a subclass can wrap or replace the origin streams.
	 */
	protected InputStream getOriginInputStream() throws IOException {
		return originSocket.getInputStream();
	}
	
	protected OutputStream getOriginOutputStream() throws IOException {
		return originSocket.getOutputStream();
	}
	
	@Override
	public void execute() {
		try {
			// A provisional start time, kept if the connect fails.
			startTimestamp = System.currentTimeMillis();
			
			// Connecting blocks; if it throws, the relays are still null and shutdown only closes
			// the origin socket.
			Socket endpointSocket = new Socket(config.getHost(), config.getTunnelPort());
			RelayListener originToEndpointListener = new  RelayListenerImpl() {

				@Override
				protected void notifyDataReceived(TunnelListener listener,
						byte[] data) {
					listener.tunnelOriginDataReceived(GenericTcpTunnel.this, data);
				}
			};
			// Origin input feeds endpoint output.
			originToEndpointRelay = new Relay(getOriginInputStream(), endpointSocket.getOutputStream(), originToEndpointListener);
			RelayListener endpointToOriginRelayListener = new RelayListenerImpl() {

				@Override
				protected void notifyDataReceived(TunnelListener listener,
						byte[] data) {
					listener.tunnelEndpointDataReceived(GenericTcpTunnel.this, data);
				}
			};
			// Endpoint input feeds origin output.
			endpointToOriginRelay = new Relay(endpointSocket.getInputStream(), getOriginOutputStream(), endpointToOriginRelayListener);
			// Both relays are built before either starts, so isRunning and shutdown see both.
			originToEndpointRelay.start();
			endpointToOriginRelay.start();
		}
		catch (IOException e) {
			endTimestamp = System.currentTimeMillis();
			shutdown();
			for (TunnelListener listener : listeners) {
				listener.tunnelException(this, e);
			}
		}
	}
	
	/**
	 * Counts the relay start callbacks rather than asking the relays, which may already have
	 * ended by the time a callback runs; only the second raises tunnelStarted.
	 */
	private synchronized void checkTunnelStarted(long timestamp) {
		if (++relaysStarted == 2) {
			startTimestamp = timestamp;
			for (TunnelListener listener : listeners) {
				listener.tunnelStarted(this);
			}
		}
	}
	
	private synchronized void checkTunnelCompleted(long timestamp) {
		// Ends at 1000 then 1200 give endTimestamp 1200, and tunnelEnded is raised once.
		if (endTimestamp == -1) {
			endTimestamp = timestamp;
		}
		else {
			endTimestamp = timestamp;
			for (TunnelListener listener : listeners) {
				listener.tunnelEnded(this);
			}
			// No task is queued after the second end, so the listener thread can stop here.
			listenerExecutor.shutdown();
		}
	}

	
	public void addListener(TunnelListener listener) {
		listeners.add(listener);
	}

	
	public void removeListener(TunnelListener listener) {
		listeners.remove(listener);
	}

	@Override
	public int getListenPort() {
		return config.getListenPort();
	}

	@Override
	public String getEndpointHostname() {
		return config.getHost();
	}

	@Override
	public int getEndpointPort() {
		return config.getTunnelPort();
	}

	@Override
	public long getEndTimestamp() {
		return endTimestamp;
	}

	@Override
	public long getStartTimestamp() {
		return startTimestamp;
	}

	@Override
	public synchronized boolean isRunning() {
		// False until execute has built both relays.
		if (originToEndpointRelay == null || endpointToOriginRelay == null) {
			return false;
		}
		else {
			// True while either direction is still running.
			return originToEndpointRelay.isRunning() || endpointToOriginRelay.isRunning();
		}
	}

	@Override
	public void shutdown() {
		// The null checks let shutdown run before or partway through execute.
		if (originToEndpointRelay != null) {
			originToEndpointRelay.shutdown();
		}
		if (endpointToOriginRelay != null) {
			endpointToOriginRelay.shutdown();
		}
		try {
			// Close errors are ignored, because the tunnel is being torn down anyway.
			originSocket.close();
		} catch (IOException e) {
		}
	}

	protected Socket getOriginSocket() {
		return originSocket;
	}

	protected TunnelConfig getConfig() {
		return config;
	}

}
