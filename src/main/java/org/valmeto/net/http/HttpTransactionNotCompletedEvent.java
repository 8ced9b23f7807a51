package org.valmeto.net.http;

/** An HTTP transaction event fired when the HTTP transaction was not completed because of an
 * exception at the HTTP layer.  This type of event indicates a fatal error
 * condition.
 */
public class HttpTransactionNotCompletedEvent extends HttpTransactionEvent
{
  /**
   * Shadows the inherited field and is never assigned, so it is always null; toString uses
   * getTransaction() for that reason.
   */
  protected HttpTransaction transaction;
  
  
  
  protected HttpTransactionNotCompletedEvent(HttpTransaction transaction)
  {
    super(transaction);   
  }    
    
  public String toString()
  {
    return "HttpTransactionNotCompletedEvent: " + getTransaction();
  }
}
