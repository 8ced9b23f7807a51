package org.valmeto.net.http;

/**
 * An HTTP transaction event fired when the transaction completes sucessfully.
 */
public class HttpTransactionCompletedEvent extends HttpTransactionEvent
{
  public HttpTransactionCompletedEvent(HttpTransaction transaction)
  {
    super(transaction);
  }

  public String toString()
  {
    return "HttpTransactionCompletedEvent: " + transaction.toString();
  }
}
