package org.cyvedex.httpmodel;

import org.cyvedex.httpmodel.transaction.HttpTransaction;

/**
 *
 * The base class for all HTTP exceptions.
 * @see HttpTransaction
 */
public abstract class HttpException extends Exception
{
  protected HttpTransaction transaction;

  protected HttpException()
  {
  }

  /**
   * Subclasses built without a transaction leave it null, and then getRequest() and getResponse()
   * throw NullPointerException.
   */
  protected HttpException(HttpTransaction transaction)
  {
    this.transaction = transaction;
  }

  public HttpRequestData getRequest()
  {
    return transaction.getRequest();
  }

  public HttpTransaction getTransaction()
  {
    return transaction;
  }

  public HttpResponseData getResponse()
  {
    return transaction.getResponse();
  }

  /**
   * Some human-readable abstraction of the resulting error.
   * @return String description of the exception
   */
  abstract public String toString();
}
