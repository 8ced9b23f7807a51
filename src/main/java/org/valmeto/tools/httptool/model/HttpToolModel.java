/*
 * Holds the HTTP tool's state: a request template, an editable header list, request and response
 * documents, the history table controller and the current connection thread. The constructor also
 * creates the tool's view and controller. Listeners added through addToolModelListener are
 * notified when the template or the current thread is replaced. acquireFocus points the
 * application's Clear History menu item at this tool's controller action.
 */
package org.valmeto.tools.httptool.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import org.apache.commons.collections.notifying.NotifyingCollections;
import org.apache.commons.collections.notifying.NotifyingList;
import org.cyvedex.httpmodel.HttpConnectionThread;
import org.cyvedex.httpmodel.HttpHeader;
import org.cyvedex.httpmodel.HttpRequestBuilder;
import org.valmeto.common.ILogger;
import org.valmeto.common.ui.Icons;
import org.valmeto.main.model.ToolModel;
import org.valmeto.main.model.ToolModelListener;
import org.valmeto.main.model.ToolView;
import org.valmeto.main.ui.MainController;
import org.valmeto.tools.httptool.controller.HttpToolController;
import org.valmeto.tools.httptool.controller.HttpToolView;
import org.valmeto.tools.httptool.history.HttpHistory;
import org.valmeto.txtable.TxTableController;

/**
 * Model elements of the <code>HttpTool</code>.
 */
public class HttpToolModel implements ToolModel
{
  //Model
  protected TxTableController txTableController;
  protected HttpRequestBuilder httpRequestTemplate;
  protected ILogger logger;
  protected NotifyingList headerList;
  /**
   * Null until a connection thread is set; shutdown stops it only if one is present.
   */
  protected HttpConnectionThread thread = null;
  protected Document  requestDocument;
  protected Document responseDocument;
  
  protected final List<ToolModelListener> listeners;

  private HttpToolView httpToolView;
  
  private HttpToolController httpToolController;

  /**
   * Creates an instance of <code>HttpToolModel</code> together with its view and controller.
   */
  public HttpToolModel() {
    // Default template for localhost port 8000, path "/"; getName reports its toString, so the
    // tool's name follows the template.
    httpRequestTemplate = new HttpRequestBuilder("localhost", 8000, "/");

    // One column class per history field: Fields.ALL has nine names, so nine entries, each
    // Object.class.
    Class[] fieldClasses = new Class[HttpHistory.Fields.ALL.length];
    Arrays.fill(fieldClasses, Object.class);
    txTableController = new TxTableController(fieldClasses, HttpHistory.Fields.ALL);
    listeners = new ArrayList<ToolModelListener>();
    // Notifying list so that views bound to it, such as the header table adapter, see additions
    // and removals; it starts with four default headers.
    headerList = NotifyingCollections.notifyingList(new ArrayList<HttpHeader>(10));
    headerList.add(new HttpHeader("Host", "localhost"));
    headerList.add(new HttpHeader("Content-Length", "0"));
    headerList.add(new HttpHeader("Content-Type", "text/xml"));
    headerList.add(new HttpHeader("Connection", "close"));
    requestDocument = new PlainDocument();
    responseDocument = new PlainDocument();
    // Created last, after the header list and documents exist, because panels such as SendPanel
    // read them from this model while being built. The controller needs the view, so it comes
    // after.
    httpToolView = new HttpToolView(this);
    httpToolController = new HttpToolController(this, httpToolView);
  }

  public String getDescription() {
    return "Send HTTP Messages";
  }

  public void setLogger(ILogger logger) {
    this.logger = logger;
  }

  @Override
  public void shutdown() {
    if (thread != null)
      thread.stop();
  }

  public void addToolModelListener(ToolModelListener listener) {
    listeners.add(listener);
  }

  public String getName() {
    return httpRequestTemplate.toString();
  }

  public TxTableController  getTxTableController() {
    return txTableController;
  }

  public ILogger getLogger() {
    return logger;
  }
  
  public HttpRequestBuilder getHttpRequestTemplate() {
    return httpRequestTemplate;
  }


  public void setHttpRequestTemplate(HttpRequestBuilder template) {
    this.httpRequestTemplate = template;
    fireModifiedEvent();
  }


  public NotifyingList getHeaderList() {
    return headerList;
  }

  public HttpConnectionThread getCurrentThread() {
    return thread;
  }

  public void setCurrentThread(HttpConnectionThread thread) {
    this.thread = thread;
    fireModifiedEvent();
  }



  /**
   * Calls each listener in registration order. Only the template and thread setters fire; header
   * or document edits do not go through here.
   */
  private void fireModifiedEvent() {
    Iterator<ToolModelListener> it = listeners.iterator();
    while (it.hasNext()) {
      ToolModelListener listener = it.next();
      listener.toolUpdated(this);
    }
  }


  public Document getResponseDocument() {
    return responseDocument;
  }


  public Document getRequestDocument() {
    return requestDocument;
  }


  /**
   * Points the shared File > Clear History item at this tool's history, as the tunnel tool does.
   */
  public void acquireFocus() {
    MainController.getInstance().getView().getMenus().getClearTxTableMenuItem()
        .setAction(httpToolController.getClearTxTableAction());
  }


  public ToolView getView() {
    return httpToolView;
  }

  public ImageIcon getIcon() {
    return Icons.getIcon(Icons.ICON_RESUME);
  }
}
