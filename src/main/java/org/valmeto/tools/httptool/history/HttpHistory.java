package org.valmeto.tools.httptool.history;

/**
 * Definition of the HTTP data items that are displayed in the history table.
 * The <code>Fields</code> inner class contains names and definitions for all of the column
 * headers displayed in the tx table.
 */
public class HttpHistory {
 /**
  * Keys of HistoricHttpTransaction.metadata and headers of the history table columns.
  */
 public static class Fields
  {
    public static final String TIMESTAMP = "Timestamp";
    public static final String METHOD = "Method";
    public static final String HOST = "Host";
    public static final String PORT = "Port";
    public static final String PATH = "Path";
    public static final String QUERY = "Query";
    public static final String URL = "URL";
    public static final String RESPONSE_TIME = "Roundtrip Time (ms)";
    public static final String REQUEST_ENTITY_SIZE = "Request Entity (bytes)";
    public static final String RESPONSE_SIZE = "Response Size (bytes)";
    public static final String EXCEPTION = "Network Error";
    public static final String RESPONSE_CODE = "Response Code";
    /**
     * Columns shown in the history table, in this order. URL, REQUEST_ENTITY_SIZE and
     * RESPONSE_CODE are left out, so they are not displayed even where a value is stored.
     */
    public static final String[] ALL = { TIMESTAMP, METHOD, HOST, PORT, PATH, QUERY, RESPONSE_TIME, RESPONSE_SIZE, EXCEPTION };
  }
}
