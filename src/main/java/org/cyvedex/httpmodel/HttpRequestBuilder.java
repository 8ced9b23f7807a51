package org.cyvedex.httpmodel;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.Document;

/**
 * Template for an HTTP Request.  Targeted to a specific host, it can be
 * used to generate a new HTTP Request/Response transaction.
 *
 */
public class HttpRequestBuilder
{
  /**
   * Default socket timeout limit.
   */
  public static final int DEFAULT_TIMEOUT_MS = 20 * 1000;

  /** port of the remote Host.
   */
  protected int port = 80;

  /** name of the remote Host.
   */
  protected String host = "";

  /** Path (request URI) of template.
   */
  protected String path = "/";

  /**
   * Headers included in the request.
   */
  protected List<HttpHeader> headers;

  /**
   * HTTP Method that will be sent by this request.
   */
  protected HttpMethod method;

  protected boolean shouldFireEvents = true;

  protected int socketTimeout = DEFAULT_TIMEOUT_MS;

  /**
   * @param url base URL (to be used for host and path)
   */
  public HttpRequestBuilder(URL url)
  {
    // URL.getPort() is -1 when the URL names no port, and init turns that into 80. getFile() keeps
    // any query string.
    init(url.getHost(), url.getPort(), url.getFile());
  }

  /**
   * @param host name of the host for the HTTP request
   * @param port the port on which the server is listening for connections
   * @param path the path portion (request URI) for the HTTP request (eg, '/' or '/index.php' )
   */
  public HttpRequestBuilder(String host, int port, String path)
  {
    init(host, port, path);
  }

  /**
   * Called by both constructors. It also resets headers to the two defaults.
   */
  protected void init(String host, int port, String path)
  {
    // Only null host becomes localhost; an empty string is kept as is.
    this.host = (host == null) ? "localhost" : host;
    // A negative port, such as -1 from a URL with no port, becomes 80; 0 is kept.
    this.port = (port < 0) ? 80 : port;
    this.path = (path == null || path.length() == 0) ? "/" : path;

    // default headers
    headers = new ArrayList<HttpHeader>();
    // Content-Length has a null value here; how it is written out depends on HttpHeader.
    headers.add(new HttpHeader("Content-Length", null));
    // Host is taken once at init; the host field cannot be changed later, so it stays in step.
    headers.add(new HttpHeader("Host", this.host));
  }

  /**
   * @return String name of the host
   */
  public String getHost()
  {
    return host;
  }

  /**
   * @return int the port
   */
  public int getPort()
  {
    return port;
  }

  /**
   * Sets the timeout in milliseconds for the underlying socket used to service
   * this request.  Overrides the default of DEFAULT_TIMEOUT_MS
   * @param ms int timeout in milliseconds
   */
  public void setTimeoutMillis( int ms )
  {
    // Zero or negative values are ignored. create() passes the value on to HttpConnectionThread.
    if( ms > 0 )
      this.socketTimeout = ms;
  }

  /**
   * @return int timeout value in milliseconds used to service this request
   */
  public int getTimeoutMillis()
  {
    return socketTimeout;
  }

  /**
   * @return String path
   */
  public String getPath()
  {
    return path;
  }

  /**
   * @param path String path (request URI) - defaults to '/' if null is
   * specified.
   */
  public void setPath(String path)
  {
    // As in init, an empty path becomes "/", the smallest request target.
    this.path = (path == null || path.length() == 0) ? "/" : path;
  }

  /**
   * @return the headers of this Http Request.
   * It is a live reference.
   */
  public List<HttpHeader> getHeaders()
  {
    return headers;
  }

  /**
   * @param headers list of headers for this Http Request.
   */
  public void setHeaders(List<HttpHeader> headers)
  {
    // Replaces the whole list, default Content-Length and Host headers included. They are not sent
    // unless the new list has them.
    this.headers = headers;
  }

  /**
   * Factory method that creates a new HttpConnectionThread and returns it to the caller.
   *
   * @param method Http Method for this request
   * @param body sent only if the method has an entity body
   * @param textDocument target document for response of HTTP request
   *
   * @return HttpConnectionThread that was created
   */
  public HttpConnectionThread create(HttpMethod method, String body, Document textDocument)
  {
    URL url = null;
    try
    {
      // With an invalid host or port the URL stays null and HttpRequestData then throws
      // NullPointerException.
      url = new URL("http", host, port, path);
    }
    catch (MalformedURLException murle)
    {
      //shouldn't happen
    }

    this.method = method;

    // Headers are copied out to an array at this point, so later edits to the list do not affect
    // this request.
    HttpRequestData requestData = new HttpRequestData(url, method, headers.toArray(new HttpHeader[headers.size()]), body);

    HttpConnectionThread connectionThread = new HttpConnectionThread(textDocument, requestData);
    // Set after construction because the thread's constructor takes no timeout. Its own default is
    // the same 20 seconds.
    connectionThread.socketTimeout = socketTimeout;
    return connectionThread;
  }

  public String toString()
  {
    return "http://" + host + ":" + port + path;
  }
}
