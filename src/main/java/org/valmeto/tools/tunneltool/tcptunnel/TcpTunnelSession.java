/*
 * Turns one tunnel's state into a row of the transaction table. getFieldValue maps each column
 * name to a value read live from the Tunnel held by the superclass, so the same row shows new
 * values each time it is asked. ALL_FIELDS and FIELD_CLASSES pair column names with column types
 * by index. The byte-count and duration columns get a trailing " ..." while the tunnel is still
 * running.
 */
package org.valmeto.tools.tunneltool.tcptunnel;

import java.util.Date;

import org.valmeto.Globals;
import org.valmeto.net.tunnel.Tunnel;
import org.valmeto.tools.tunneltool.TunnelSession;
import org.valmeto.txtable.TxTableRow;
import org.valmeto.util.DateTimeUtils;

public class TcpTunnelSession extends TunnelSession implements TxTableRow {
	
	public static final String FIELD_TIMESTAMP = "Timestamp";
	public static final String FIELD_LISTEN_PORT = "Listen Port";
	public static final String FIELD_TARGET_HOST = "Endpoint Hostname";
	public static final String FIELD_TUNNEL_PORT = "Endpoint Port";
	public static final String FIELD_ORIGIN_BYTES_LENGTH = "Origin bytes";
	public static final String FIELD_ENDPOINT_BYTES_LENGTH = "Endpoint bytes";
	public static final String FIELD_RESPONSE_TIME = "Duration (ms)";
	public static final String FIELD_EXCEPTION = "Exception";
	
	private static final String[] ALL_FIELDS = { FIELD_TIMESTAMP, FIELD_LISTEN_PORT,
												 FIELD_TARGET_HOST, FIELD_TUNNEL_PORT,
												 FIELD_ORIGIN_BYTES_LENGTH, FIELD_ENDPOINT_BYTES_LENGTH,
												 FIELD_RESPONSE_TIME, FIELD_EXCEPTION };

	/**
	 * Each entry lines up with the column name at the same index in ALL_FIELDS, so both arrays
	 * must be reordered together.
	 */
	private static final Class[] FIELD_CLASSES = { String.class, Integer.class, String.class, Integer.class,
												   Integer.class, Integer.class, String.class, Exception.class };

	/**
	 * Returns the shared static array itself, so a caller that changes it changes the columns for
	 * every session.
	 */
	public static String[] getAllFields() { return ALL_FIELDS; }
	public static Class[] getAllFieldClasses() { return FIELD_CLASSES; }
	
	public TcpTunnelSession(Tunnel tunnel) {
		// Passes the configured maximum text length to the superclass along with the tunnel.
		super(tunnel, Globals.CONFIG.getMaxTextLength());
	}

	@Override
	public String[] getFieldNames() {
		return getAllFields();
	}

	@Override
	public Object getFieldValue(String field) {
		if (FIELD_LISTEN_PORT.equals(field)) {
			return getListenPort();
		} else if (FIELD_ORIGIN_BYTES_LENGTH.equals(field)) {
			// Counts the origin bytes held so far. For example, 512 bytes on a running tunnel
			// gives "512 ...".
			String value = String.valueOf(getOriginBytes().length);
			if (getTunnel().isRunning()) {
				value += " ...";
			}
			return value;
		} else if (FIELD_ENDPOINT_BYTES_LENGTH.equals(field)) {
			String value = String.valueOf(getEndpointBytes().length);
			if (getTunnel().isRunning()) {
				value += " ...";
			}
			return value;
		} else if (FIELD_RESPONSE_TIME.equals(field)) {
			// A start timestamp of -1 means the tunnel has not started, so only a placeholder is
			// shown.
			if (getRequestTimestamp() == -1) return "...";
			
			// The duration is final only when an end timestamp exists and the tunnel has stopped.
			// It is then returned as a boxed long, for example start 1000 and end 1250 give 250.
			if (getResponseTimestamp() != -1 && !getTunnel().isRunning()) {
				return getResponseTimestamp() - getRequestTimestamp();
			}
			// Otherwise this is the time elapsed so far, for example started at 1000 and now 1400
			// gives "400 ...".
			long timeElapsed = System.currentTimeMillis() - getRequestTimestamp();
			return Long.toString(timeElapsed) + " ...";
		} else if (FIELD_TARGET_HOST.equals(field)) {
			return getHost();
		} else if (FIELD_TIMESTAMP.equals(field)) {
			return DateTimeUtils.simpleFormat.format(new Date(getRequestTimestamp()));
		} else if (FIELD_TUNNEL_PORT.equals(field)) {
			return getTunnelPort();
		} else if (FIELD_EXCEPTION.equals(field)) {
			Exception ex = getException();
			if (ex == null) return null;
			
			// prefer the message, fall back to the full description when there is none
			String message = ex.getMessage();
			// Both a null message and an empty message fall back to toString.
			if ((message != null) && (message.length() != 0)) return message;
			return ex.toString();
		}
		// Any column name not matched above yields null.
		return null;
	}
	
	private int getListenPort() {
		return getTunnel().getListenPort();
	}
	
	private String getHost() {
		return getTunnel().getEndpointHostname();
	}
	
	private int getTunnelPort() {
		return getTunnel().getEndpointPort();
	}
	
	private long getRequestTimestamp() {
		return getTunnel().getStartTimestamp();
	}
	
	private long getResponseTimestamp() {
		return getTunnel().getEndTimestamp();
	}


}
