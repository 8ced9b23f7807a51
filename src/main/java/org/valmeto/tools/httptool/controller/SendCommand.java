/*
 * Turns the URL, method, headers and body entered in the send panel into a request and starts it
 * on a background connection thread. The URL is normalised to carry an explicit port and path,
 * recorded at the top of the URL history combo box, and the template is stored in the model. The
 * controller is registered as the thread's listener, and the window is switched to the sending
 * state before the thread starts.
 */
package org.valmeto.tools.httptool.controller;

import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.AbstractAction;

import org.valmeto.net.http.HttpConnectionThread;
import org.valmeto.net.http.HttpMethod;
import org.valmeto.net.http.HttpRequestTemplate;
import org.valmeto.tools.httptool.model.HttpToolModel;
import org.valmeto.tools.httptool.view.HttpToolView;

/**
 * Builds an HttpRequestTemplate using the current settings
 * and starts a connection thread that sends the request.
 */
public class SendCommand extends AbstractAction
{

    /**
     * The HttpToolModel associated with this object.
     */
    protected HttpToolModel model;
    
    /**
     * The HttpToolView associated with this object.
     */
    protected HttpToolView view;
    
    /**
     * The HttpToolController associated with this Command.
     */
    protected HttpToolController controller;

    public SendCommand(HttpToolController controller)
    {
        super("Send", null);
        this.controller = controller;
        this.model = (HttpToolModel) controller.getModel();
        this.view  = (HttpToolView) controller.getView();
    }
    
    /**
     * @see javax.swing.AbstractAction
     */
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            String urlText = view.sendPanel.getTargetURL();
            // The response area is cleared before the URL is parsed, so it is emptied even when
            // the URL turns out to be malformed.
            view.receivePanel.getTextArea().setText("");
            
            URL url = new URL(urlText);
            
            //if there was no port number specified, set to 80
            if (url.getPort() == -1)
                url = new URL(url.getProtocol(), url.getHost(), 80,
                    "".equals(url.getFile()) ? "/" : url.getFile());

            HttpRequestTemplate template = new HttpRequestTemplate(url);
            
            model.getLogger()
                     .append(new StringBuffer()
                         .append("Attempting network connection to: ")
                         .append(url.toString())
                         .toString());                     

            //dont include the protocol as part of this
            String urlSub = url.toString().substring(7);
            
            view.sendPanel.urlComboBox.removeItem(urlSub);
            view.sendPanel.urlComboBox.insertItemAt(urlSub, 0);
            model.setHttpRequestTemplate(template);
            
            // The model's header list is attached before create, so it is in place when the
            // connection thread is built.
            template.setHeaders(model.getHeaderList());
            HttpConnectionThread thread = template.create(
                (HttpMethod) view.sendPanel.methodComboBox.getSelectedItem(), 
                    view.sendPanel.textArea.getText(), model.getResponseDocument());
            
            model.setCurrentThread(thread);
            
            // The controller is registered and the sending state activated before start, so no
            // event from the thread can arrive before the listener and the locked GUI are in
            // place.
            thread.registerListener(controller);
            
            controller.sendingState.activate();
            
            thread.start();
        }
        catch (MalformedURLException murle)
        {
            // A malformed URL is only logged; the GUI stays in its normal state because the
            // sending state is activated later in the try block.
            model.getLogger().append(murle);
        }
        catch (Exception ex)
        {
            model.getLogger().append(ex);
        }

    }

}
