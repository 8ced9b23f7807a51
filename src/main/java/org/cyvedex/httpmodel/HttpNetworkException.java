package org.cyvedex.httpmodel;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.UnknownHostException;

/**
 * HTTP Exception thrown when an <code>IOException</code> occurs at the network layer.
 *
 */
public class HttpNetworkException extends HttpException {

    protected IOException exception;

    protected String string;

    public HttpNetworkException(IOException ioe)
    {
        this.exception = ioe;

        // this if chain is here simply for more readable Exception type identification
        // by the user

        if (ioe instanceof UnknownHostException) {
            string = "Unknown Host: " + ioe.getMessage();
        }
        else if (ioe instanceof BindException) {
            string = "Bind Exception (port in use?): " + ioe.getMessage();
        }
        else if (ioe instanceof ConnectException) {
            string = ioe.getMessage();
        }
        else {
            string = ioe.toString();
        }
    }

    public IOException getException()
    {
        return exception;
    }

    public String toString()
    {
        return string;
    }

}
