package org.valmeto.net.http;

import org.valmeto.util.event.GenericEvent;

/** Abstract class for any HTTP transaction related events.
 */
public abstract class HttpTransactionEvent extends GenericEvent
{
  /**
   * The request/response object pair that was resulting from completion of the
   * HTTP Transaction.  Remember, an HTTP transaction is an HTTP request that creates a
   * corresponding HTTP Response from the server.
   */
  protected HttpTransaction transaction;

  // constructor

  protected HttpTransactionEvent(HttpTransaction transaction)
  {
    this.transaction = transaction;
  }

  /**@return HttpTransaction that fired this event */
  public HttpTransaction getTransaction()
  {
    return transaction;
  }

  public abstract String toString();
}
