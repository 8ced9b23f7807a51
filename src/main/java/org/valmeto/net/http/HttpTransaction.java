package org.valmeto.net.http;

/**
 * Wraps around the request and response for a given HTTP request transaction.
 * Optionally wraps an HttpException if the transaction failed.
 *
 */
public class HttpTransaction
{
  /** The request part of this transaction. */
  protected HttpRequestData request;

  /** The response part of this transaction. */
  protected HttpResponseData response;

  /** An HTTP layer exception that caused this transaction to fail.
      It is here because it may have partial
      response data for the HTTP transaction. */
  protected HttpException exception;

  /**
   * Constructor for a successful transaction.  Takes a corresponding request and response and wraps around them.
   */
  public HttpTransaction(HttpRequestData request, HttpResponseData response)
  {
    this.request = request;
    this.response = response;
  }

  /**
   * Constructor for a failed HTTP transaction.
   * @param request HttpRequestData associated with the transaction
   * @param response HttpResponseData that might have partial data
   * about the failed request/response pair.
   * @param exception HttpException that caused the transaction to fail.
   */
  public HttpTransaction(HttpRequestData request, HttpResponseData response, HttpException exception)
  {
    this.request = request;
    this.response = response;
    this.exception = exception;
  }

  /**
   * @return HttpRequestData request from this Http transaction
   */
  public HttpRequestData getRequest()
  {
    return request;
  }

  /**
   * @return HttpResponseData from this Http transaction
   */
  public HttpResponseData getResponse()
  {
    return response;
  }

  /** @return the underlying HttpException that caused the transaction to fail.
   * This is null if the transaction was successful.
   */
  public HttpException getException()
  {
    return exception;
  }

  public String toString()
  {
    // Needs a non-null response; every constructor caller in this package passes one.
    return "HttpTransaction: " + request.getURL() + " [read " + response.length() + " bytes]"
        + ((exception == null) ? "" : (" [" + exception.toString() + "]"));
  }
}
