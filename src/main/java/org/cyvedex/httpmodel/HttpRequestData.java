package org.cyvedex.httpmodel;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The request part of an HTTP request/response transaction.
 */
public class HttpRequestData
{
  /**
   * URL of this request
   */
  protected final URL url;

  /**
   * Timestamp (immutable) of when this request was created.
   */
  protected final Date timestamp;

  /**
   * Http method for this request
   */
  protected final HttpMethod method;

  /**
   * Array of header lines, one entry for each header line.
   */
  protected final HttpHeader headers[];

  /** Optional body of the request.
   */
  protected final String body;

  /**
   * Full text of the request packet
   */
  protected final String string;

  // constructors

  /**
   * Constructor.
   *
   * @param url
   * @param method
   * @param headers
   * @param body
   */
  protected HttpRequestData(URL url, HttpMethod method, HttpHeader[] headers, String body)
  {
    // An absent port is -1; it is replaced with 80 so the socket connect and the URL always carry
    // an explicit port.
    if (url.getPort() == -1)
    {
      try
      {
        url = new URL(url.getProtocol(), url.getHost(), 80, url.getFile());
      }
      catch (MalformedURLException murle)
      {
        //can't happen
      }
    }
    this.url = url;
    this.timestamp = new Date(System.currentTimeMillis());

    this.method = method;
    // Kept by reference; changing the caller's array later does not change the string already
    // built.
    this.headers = headers;
    this.body = body;

    // create the full string packet
    StringBuffer buffer = new StringBuffer();
    // Request line, e.g. "GET /index.php HTTP/1.1\r\n"; getFile() keeps any query string.
    buffer.append(this.method.toString() + " " + this.url.getFile() + " " + "HTTP/1.1" + "\r\n");
    for (int x = 0; x < headers.length; x++)
    {
      buffer.append(headers[x].toString() + "\r\n");
    }
    // The empty line ends the header block, and it is required even when there is no body.
    buffer.append("\r\n");
    // A body given for a method without an entity body is silently dropped, though getBody() still
    // returns it.
    if (body != null && this.method.hasEntityBody())
    {
      buffer.append(body);
    }
    string = buffer.toString();
  }

  // accessors

  /**
   * @return Returns the url.
   */
  public URL getURL()
  {
    return this.url;
  }

  /**
   * @return Returns the timestamp.
   */
  public Date getTimestamp()
  {
    return this.timestamp;
  }

  /**
   * @return Returns the method.
   */
  public HttpMethod getMethod()
  {
    return this.method;
  }

  /**
   * @return the number of Header lines that make up this object.
   */
  public int numHeaders()
  {
    return headers.length;
  }

  /**
   * Returns the HttpHeader array that backs this object.
   * @return HttpHeader[] containing
   * the Header lines that make up this object.  These should be treated
   * as read-only.
   */
  public HttpHeader[] getHeaders()
  {
    return headers;
  }

  /**
   * Returns a read-only iterator through the <code>Header</code>
   * objects.
   *
   * @return Iterator containing
   * the <code>Header</code> objects that make up this
   * object (read-only).
   */
  public Iterator headerIterator()
  {
    return Collections.unmodifiableList(Arrays.asList(headers)).iterator();
  }

  /**
   * @return a read-only List of the <code>HttpHeader</code> objects that make up this object.
   */
  public List<HttpHeader> getHeaderList()
  {
    return Collections.unmodifiableList(Arrays.asList(headers));
  }

  /**
   * @return Returns the body.
   */
  public String getBody()
  {
    return this.body;
  }

  /**
   * @return the full text packet of the HTTP request.  This includes the
   * request line, the headers, and the body if any.
   */
  public String toString()
  {
    return string;
  }
}
