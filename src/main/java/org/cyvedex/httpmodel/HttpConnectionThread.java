package org.cyvedex.httpmodel;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.cyvedex.httpmodel.transaction.HttpTransaction;
import org.cyvedex.httpmodel.transaction.HttpTransactionCompletedEvent;
import org.cyvedex.httpmodel.transaction.HttpTransactionEvent;
import org.cyvedex.httpmodel.transaction.HttpTransactionListener;
import org.cyvedex.httpmodel.transaction.HttpTransactionNotCompletedEvent;

/**
 * Sends off an HTTP request to the server, accumulates the response and
 * notifies listeners when the transaction is done.
 *
 */
public class HttpConnectionThread implements Runnable
{
  protected Thread thread = null;

  /**
   * Listeners for HTTP transaction events that fire when the transaction is complete.
   */
  protected List<HttpTransactionListener> listeners;

  protected Socket socket;

  HttpRequestData requestData;

  HttpResponseData responseData;

  /**
   * Read timeout in milliseconds, 20 seconds by default, per blocking read, not for the whole
   * exchange.
   */
  protected int socketTimeout = HttpRequestBuilder.DEFAULT_TIMEOUT_MS;

  OutputStreamWriter out;

  InputStream input;

  Document responseDocument;

  /** Default constructor.  Just enough to initialize the field
   * objects.
   */
  public HttpConnectionThread(Document responseDocument, HttpRequestData requestData)
  {
    this.listeners = new CopyOnWriteArrayList<HttpTransactionListener>();
    this.requestData = requestData;
    this.responseDocument = responseDocument;
  }

  /**
   * Clearing thread before closing the socket matters: the blocked read in run() then throws, and
   * run() sees thread == null and reports a deliberate abort instead of a network error.
   */
  public void stop()
  {
    if (thread != null)
    {
      thread = null;
      if (socket != null)
      {
        try
        {
          socket.close();
        }
        catch (IOException e)
        {
          // no problem
        }
        finally
        {
          socket = null;
        }
      }
    }
  }

  /**
   * Starts a new thread to establish the connection and fire it off.
   */
  public void start()
  {
    // Only one worker may run at a time; a second call while thread is set does nothing.
    if (thread == null)
    {
      thread = new Thread(this, "HttpConnectionThread");
      thread.start();
    }
  }

  public void run()
  {
    HttpTransactionEvent event = null;
    try
    {
      // open a socket connection
      socket = new Socket(requestData.getURL().getHost(), requestData.getURL().getPort());

      // set timeout on socket reads (blocking) to
      // ensure eventually a response or timeout
      socket.setSoTimeout(socketTimeout); // completes or times out within 20 sec

      // send the request
      out = new OutputStreamWriter(socket.getOutputStream());
      out.write(requestData.toString());
      out.flush();

      // read the response into the document
      input = socket.getInputStream();
      // Blocks until the server closes the connection or a read times out; a timeout surfaces as
      // an IOException and lands in the network-error branch.
      readStream(input, responseDocument);
      responseData = new HttpResponseData(responseDocument);

      HttpTransaction trans = new HttpTransaction(requestData, responseData);
      event = new HttpTransactionCompletedEvent(trans);

      // tear down the connection
      input.close();
      out.close();
    }
    catch (IOException ioe)
    {
      // stop() nulls thread before closing the socket, so a null thread here means the user
      // cancelled and the failure is expected.
      if (thread == null) // this is the legitimate case of user aborting the thread
      {
        // Whatever arrived before the failure is still in the document and is kept as a partial
        // response.
        HttpTransaction transaction =
          new HttpTransaction(requestData, new HttpResponseData(responseDocument), new HttpDeliberateAbortException());

        event = new HttpTransactionNotCompletedEvent(transaction);
      }
      else
      {
        // there was an exception of some type.
        HttpTransaction transaction =
          new HttpTransaction(requestData, new HttpResponseData(responseDocument), new HttpNetworkException(ioe));

        event = new HttpTransactionNotCompletedEvent(transaction);
      }
    }
    finally
    {
      try
      {
        // Clearing thread here lets start() launch a new worker once this run has ended.
        thread = null;
        if (socket != null)
        {
          socket.close();
        }
      }
      catch (IOException ioe)
      {
      }
      finally
      {
        socket = null;
        input = null;
        out = null;
      }
    }
    // Fired outside the try, after cleanup, so listeners always get exactly one completed or
    // not-completed event with the socket already closed.
    for (HttpTransactionListener listener : listeners)
    {
      listener.eventOccurred(event);
    }
  }

  private void cleanup()
  {
    if (socket != null)
    {
      try
      {
        socket.close();
      }
      catch (IOException ioe)
      {
        // do nothing...
      }
    }
    socket = null;
    thread = null;
  }

  /**
   * Registers a <code>Listener</code> object so
   * that it will be notified when the transaction completes, either
   * sucessfully or not.
   *
   * @param listener the HttpTransactionListener to notify after transaction completes
   */
  public void registerHttpTransactionListener(HttpTransactionListener listener)
  {
    listeners.add(listener);
  }

  /**
   * Calling thread waits for this HttpConnectionThread to finish its work.
   */
  public void join()
  {
    // Read once: run() may clear the field between the check and the join.
    Thread thread = this.thread;
    if (thread != null)
    {
      try
      {
        // Returns at once if run() already finished, because run() clears thread itself.
        thread.join();
      }
      catch (InterruptedException ie)
      {
        ie.printStackTrace();
      }
    }

  }

  protected static void readStream(InputStream stream, Document document) throws IOException
  {
    // One reader decodes the whole stream with the platform default charset, so a multi-byte
    // character split across two reads stays whole.
    InputStreamReader reader = new InputStreamReader(stream);
    char[] buf = new char[256];
    int read;
    try
    {
      // read returns -1 at end of stream; with a non-empty buffer a 0 is not expected, so > 0 ends
      // the loop only at EOF.
      while ((read = reader.read(buf)) > 0)
      {
        document.insertString(document.getLength(), new String(buf, 0, read), null);
      }
    }
    catch (BadLocationException ble)
    {
      // this should never happen
      ble.printStackTrace();
    }
  }

  /**
   * Copies the bytes as they are.
   */
  protected static void readStream(InputStream stream, ByteArrayOutputStream buffer) throws IOException
  {
    BufferedInputStream in = new BufferedInputStream(stream);

    int temp;
    while ((temp = in.read()) != -1)
    {
      buffer.write(temp);
    }
  }
}
