package org.valmeto.tools.httptool.history;

import java.util.HashMap;
import java.util.Map;

import org.cyvedex.httpmodel.HttpException;
import org.cyvedex.httpmodel.HttpRequestData;
import org.cyvedex.httpmodel.HttpResponseData;
import org.cyvedex.httpmodel.transaction.HttpTransaction;
import org.valmeto.txtable.TxTableRow;

/**
 * Subclass of <code>HttpTransaction</code> that can be shown as a row of a tx table.
 * 
 * <p>This class implements the <code>TxTableRow</code> interface in order to facilitate
 * its display in the HTTP History tab. The <code>HttpHistory.Fields</code> class comprises the
 * "columns" to be displayed in the results table. Metadata information about the transaction
 * lives in the <code>metadata</code> map.</p>
 */
public class HistoricHttpTransaction extends HttpTransaction implements TxTableRow
{
  /**
   * Column name to cell value for the tx table. Filled once in the constructor and never changed
   * afterwards.
   */
  protected Map<String, Object> metadata = new HashMap<>();
  protected String[] metadataNames;
  
  public HistoricHttpTransaction(HttpTransaction transaction)
  {
    this(transaction.getRequest(), transaction.getResponse(), transaction.getException());
  }

  
  protected HistoricHttpTransaction(HttpRequestData request, HttpResponseData response, HttpException exception)
  {
    super(request, response);
    // Assumes the request, its timestamp and its URL are non-null. A URL with no explicit port
    // gives -1.
    metadata.put(HttpHistory.Fields.TIMESTAMP, this.request.getTimestamp());
    metadata.put(HttpHistory.Fields.HOST, this.request.getURL().getHost());
    metadata.put(HttpHistory.Fields.PORT, new Integer(this.request.getURL().getPort()));
    metadata.put(HttpHistory.Fields.PATH, this.request.getURL().getPath());
    metadata.put(HttpHistory.Fields.QUERY, this.request.getURL().getQuery());
    metadata.put(HttpHistory.Fields.URL, this.request.getURL());
    metadata.put(HttpHistory.Fields.METHOD, this.request.getMethod());
    metadata.put(HttpHistory.Fields.EXCEPTION, exception);
    // "-" marks a transaction that got no response, for example after a network error. Otherwise
    // it is the response timestamp minus the request timestamp, so 1000 and 1250 give "250".
    String responseTimeMS = null;
    if (this.response == null)
      responseTimeMS = "-";
    else
      responseTimeMS = Long.toString(this.response.getTimestamp().getTime() - this.request.getTimestamp().getTime());
    metadata.put(HttpHistory.Fields.RESPONSE_TIME, responseTimeMS);
    // Size of the whole response as rendered by toString, in the platform default charset, not
    // just the entity.
    metadata.put(HttpHistory.Fields.RESPONSE_SIZE, this.response == null ? "-" : Integer.toString(this.response.toString().getBytes().length));
    // A null body counts as "0" bytes.
    metadata.put(HttpHistory.Fields.REQUEST_ENTITY_SIZE, Integer.toString(this.request.getBody() == null ? 0 : this.request.getBody().getBytes().length));
    // HashMap order, so these names need not follow HttpHistory.Fields.ALL.
    metadataNames = metadata.keySet().toArray(new String[metadata.size()]);
  }

  /**
   * The row's content is the transaction itself.
   */
  public Object getContent()
  {
    return this;
  }


  public String[] getFieldNames()
  {
    return metadataNames;
  }


  public Object getFieldValue(String name)
  {
    return metadata.get(name);
  }


  public void dispose()
  {
  }
}
