package org.cyvedex.httpmodel.transaction;

import org.cyvedex.httpmodel.HttpException;
import org.cyvedex.httpmodel.HttpRequestData;
import org.cyvedex.httpmodel.HttpResponseData;

/**
 * Holds the request, the response and any exception of one HTTP exchange.
 */
public class HttpTransaction
{
    protected HttpRequestData request;
    protected HttpResponseData response;
    protected HttpException    exception;
    
    
    /**
     * Creates a new HttpTransaction object.
     * 
     * @param request the HTTP request data.
     * @param response the HTTP response data.
     */
    public HttpTransaction (HttpRequestData request, HttpResponseData response)
    {
        // The exception stays null when this constructor is used.
        this.request   = request;
        this.response  = response;
    }


    /**
     * Creates a new HttpTransaction object.
     * 
     * @param request the HTTP request data.
     * @param response the HTTP response data.
     * @param exception the exception that occurred during the transaction, or
     * null.
     */
    public HttpTransaction (HttpRequestData request, HttpResponseData response, 
        HttpException exception)
    {
        this (request, response);
        this.exception = exception;
    }
    
    
    /**
     * Returns the HTTP request data.
     * 
     * @return the HTTP request data.
     */    
    public HttpRequestData getRequest ()
    {
        return this.request;
    }
    
    
    /**
     * Returns the HTTP response data.
     * 
     * @return the HTTP response data.
     */
    public HttpResponseData getResponse ()
    {
        return this.response;
    }
    
    
    /**
     * Returns the exception, if any.
     * 
     * @return the exception that occured during the transaction, or null.
     */
    public HttpException getException ()
    {
        return this.exception;
    }
    
    
    /**
     * @see java.lang.Object#toString()
     */
    public String toString ()
    {
        // Throws NullPointerException if the request or the response is null. The exception part
        // is added only when one was recorded.
        return "HttpTransaction: " + this.request.getURL () + " [read " +
            this.response.length () + " bytes]" +
            (exception == null? "": " [" + this.exception.toString () + "]");
    }
}
