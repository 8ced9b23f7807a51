package org.valmeto.net.tunnel;

/**
 * Interface specifying what methods a Tunnel must implement. It's just a 
 * socket through which a relay is created. How a Tunnel works internally is 
 * up to implementing classes. 
 */
public interface Tunnel {

	/**
	 * Starts the asynchronous operation of listening on an origin and endpoint 
	 * socket and relaying data between the two. 
	 * 
	 */
	public void execute();
	
	/**
	 * Adds a [TunnelListener] to the list of listeners for tunnel operations 
	 * state changes. 
	 * 
	 */
	public void addListener(TunnelListener listener);
	
	/**
	 * Removes a [TunnelListener] from the list of listeners for tunnel changes
	 * in state.
	 * 
	 */
	public void removeListener(TunnelListener listener);
	
	/**
	 * Returns the port which the origin system will connect to. 
	 * 
	 */
	public int getListenPort();
	
	/**
	 * Returns the hostname or IP address which holds the endpoint system. 
	 * 
	 */
	public String getEndpointHostname();
	
	/**
	 * Returns the port hosting a socket service which the tunnel will attempt to establish a 
	 * connection with to relay data for the specific connection 
	 * 
	 */
	public int getEndpointPort();
	
	/**
	 * Returns a long representation of a start time, measured relative to the
	 * Epoch (January 1, 1970, 00:00:00.000 GMT).
	 * 
	 */
	public long getStartTimestamp();
	
	/**
	 * Returns a long representation of a completion time, measured relative to
	 * the Epoch (January 1, 1970, 00:00:00.000 GMT). This should either be 
	 * -1 or a time indicating the tunnel has completed. 
	 * 
	 */
	public long getEndTimestamp();
	
	/**
	 * Tells whether or not a tunnel is actively running, i.e. at least one 
	 * direction is still relaying data.<br>
	 * 
	 */
	public boolean isRunning();
	
	/**
	 * Closes origin and endpoint sockets and cleans up processing resources.<br>
	 * 
	 */
	public void shutdown();

	/**
	 * Names the two relay directions; the description is a short label for the side the data came
	 * from.
	 */
	public enum RelayDirection {
		
		originToEndpoint("Origin"),
		endpointToOrigin("Endpoint");
		
		private String description;
		
		private RelayDirection(String description) {
			this.description = description;
		}
		
		String getDescription() {
			return description;
		} 
	}
}
