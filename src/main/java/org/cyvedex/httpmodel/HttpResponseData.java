package org.cyvedex.httpmodel;

import java.util.Date;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * The response part of an HTTP request/response transaction.
 *
 */
public class HttpResponseData
{
  /**
   * The text as read from socket
   */
  protected String rawResponse;

  /** Timestamp (immutable) of when this response was created.
   */
  protected Date timestamp;

  /**
   * The whole document is snapshotted at construction; any text added later is not seen.
   */
  protected HttpResponseData(Document data)
  {
    try
    {
      this.timestamp = new Date(System.currentTimeMillis());
      this.rawResponse = data.getText(0, data.getLength());
    }
    catch (BadLocationException ble)
    {
      // this can't happen
    }
  }

  /**
   * Takes the response text as read off the wire.
   */
  public HttpResponseData(String rawResponse)
  {
    this.timestamp = new Date(System.currentTimeMillis());
    this.rawResponse = rawResponse;
  }

  public int length()
  {
    // Counts bytes in the platform default charset, which can differ from the bytes actually read
    // off the socket.
    return rawResponse.getBytes().length;
  }

  /**
   * Returns the response text.  Currently this is the full
   * server response, headers included.
   *
   * @return the text of the response.
   */
  public String getBody()
  {
    return rawResponse;
  }

  /**
   * @return the full text packet of the server response.
   */
  public String getFullResponse()
  {
    return rawResponse;
  }

  public String toString()
  {
    return rawResponse;
  }

  public Date getTimestamp()
  {
    return timestamp;
  }
}
