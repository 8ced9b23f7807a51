/*
 * History built with the seven column names in Fields.ALL. HistoricTunnelTransaction uses the same
 * names as the keys of its values and returns this array from getFieldNames.
 */
package org.valmeto.tools.tunnel.history;

import org.valmeto.history.History;

public class TunnelHistory extends History {
	public static class Fields {
		public static final String TIMESTAMP = "Timestamp";
		public static final String LISTEN_PORT = "Listen Port";
		public static final String TARGET_HOST = "Target Host";
		public static final String TUNNEL_PORT = "Tunnel Port";
		public static final String REQUEST_SIZE = "Request Size (bytes)";
		public static final String RESPONSE_SIZE = "Response Size (bytes)";
		public static final String RESPONSE_TIME = "Roundtrip (ms)";
		/**
		 * The order in which the names are passed to History and returned as field names.
		 */
		public final static String[] ALL =  new String[] {
				TIMESTAMP,
				LISTEN_PORT,
				TARGET_HOST,
				TUNNEL_PORT,
				REQUEST_SIZE,
				RESPONSE_SIZE,
				RESPONSE_TIME };
	}
	public TunnelHistory() {
		super(Fields.ALL);
	}
}
