/*
 * Wires the HTTP tool's Swing view to its model. The user picks a method and URL and edits a body
 * and headers, and Send starts a connection thread whose completion or failure event adds the
 * transaction to the history table. Adding or selecting a history row loads its request and
 * response back into the panels. While a thread runs, the view is in a working state: the send
 * button carries Stop and most controls are disabled until the thread reports back. A body typed
 * for a method with an entity body is stashed while a method without one is selected.
 */
package org.valmeto.tools.httptool.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;

import org.cyvedex.httpmodel.HttpConnectionThread;
import org.cyvedex.httpmodel.HttpException;
import org.cyvedex.httpmodel.HttpMethod;
import org.cyvedex.httpmodel.HttpMethodGroup;
import org.cyvedex.httpmodel.HttpRequestBuilder;
import org.cyvedex.httpmodel.transaction.HttpTransaction;
import org.cyvedex.httpmodel.transaction.HttpTransactionCompletedEvent;
import org.cyvedex.httpmodel.transaction.HttpTransactionEvent;
import org.cyvedex.httpmodel.transaction.HttpTransactionListener;
import org.cyvedex.httpmodel.transaction.HttpTransactionNotCompletedEvent;
import org.valmeto.Globals;
import org.valmeto.common.ui.ExtendedComboBoxRenderer;
import org.valmeto.common.ui.Icons;
import org.valmeto.main.model.ToolModel;
import org.valmeto.main.model.ToolView;
import org.valmeto.tools.httptool.history.HistoricHttpTransaction;
import org.valmeto.tools.httptool.model.HttpToolModel;
import org.valmeto.txtable.TxTableDataModel;
import org.valmeto.txtable.TxTableListener;
import org.valmeto.txtable.TxTableRow;
import org.valmeto.util.IOUtils;

public class HttpToolController implements HttpTransactionListener,
        TxTableListener {

    private final HttpToolModel model;

    private final HttpToolView view;

    /**
     * Send and Stop take turns on the one send button, and the normal and working states decide
     * which one it carries.
     */
    private final Action sendCommand;

    private final Action stopCommand;

    private final Action clearTxTableAction;

    /**
     * Holds the body text while a method without an entity body is selected. Null means nothing is
     * stashed and the body area is enabled.
     */
    private String savedRequestText = null;

    public HttpToolController(HttpToolModel model, HttpToolView view) {
        this.model = model;
        this.view = view;

        // The status bar becomes the model's logger, and every status and error message below goes
        // through it.
        this.model.setLogger(this.view.statusBar);
        // Registers for history-table events, so that adding, selecting or clearing rows updates
        // the panels through the TxTableListener methods at the end.
        this.model.getTxTableController().getTableModel().addListener(this);

        sendCommand = new AbstractAction("Send") {
            public void actionPerformed(ActionEvent arg0) {
                executeStartHttp();
            }
        };
        stopCommand = new AbstractAction("Stop") {
            public void actionPerformed(ActionEvent arg0) {
                executeStopHttp();
            }
        };
        // Starts in the normal state, so the button carries Send and every control is enabled.
        activateViewNormalState();

        this.view.sendPanel.getClearButton().addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        executeClearSendPanelTextArea();
                    }
                });

        this.view.sendPanel.getSendButton().setAction(sendCommand);

        // Body edits and URL choices are both forwarded to the header-list adapter, which supplies
        // a separate listener for each.
        this.view.sendPanel.getTextArea().getDocument().addDocumentListener(
                this.view.sendPanel.getHeaderListTableModelAdapter()
                        .getTextAreaListener());

        this.view.sendPanel.getUrlComboBox().addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        String text = view.sendPanel.getUrlComboBox()
                                .getSelectedItem().toString();
                        if (text.startsWith("http://")) {
                            view.sendPanel.getUrlComboBox().setSelectedItem(
                                    text.substring("http://".length()));
                        }
                    }
                });
        this.view.sendPanel.getUrlComboBox().addActionListener(
                this.view.sendPanel.getHeaderListTableModelAdapter()
                        .getUrlAreaListener());
        this.view.sendPanel.getLoadFileButton().addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent arg0) {
                        executeLoadFile();
                    }
                });

        // Each group adds a separator item labelled with its name and then its methods, so the
        // combo holds two kinds of item and its listener must skip separators.
        HttpMethodGroup[] methodGroups = HttpMethodGroup.getMethodGroups();
        for (int x = 0; x < methodGroups.length; x++) {
            view.sendPanel.getMethodComboBox().addItem(
                    new ExtendedComboBoxRenderer.ComboSeparator(methodGroups[x]
                            .getName()));
            HttpMethod[] methods = methodGroups[x].getMethods();
            for (int y = 0; y < methods.length; y++) {
                view.sendPanel.getMethodComboBox().addItem(methods[y]);
            }
        }

        // Choosing a method without an entity body stashes the body once, then blanks and disables
        // the area. Choosing one with a body restores the stash. The null checks keep the first
        // stash when the user moves between two bodiless methods, instead of overwriting it with
        // the blank text.
        this.view.sendPanel.getMethodComboBox().addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        Object o = ((JComboBox) e.getSource())
                                .getSelectedItem();
                        if (o instanceof ExtendedComboBoxRenderer.ComboSeparator) {
                            return;
                        }
                        HttpMethod method = (HttpMethod) o;
                        if (!method.hasEntityBody()) {
                            if (savedRequestText == null) {
                                savedRequestText = view.sendPanel.getTextArea()
                                        .getText();
                                view.sendPanel.getTextArea()
                                        .setEnabled(false);
                                view.sendPanel.getTextArea().setText("");
                            }
                        } else {
                            if (savedRequestText != null) {
                                view.sendPanel.getTextArea().setText(
                                        savedRequestText);
                                savedRequestText = null;
                                view.sendPanel.getTextArea().setEnabled(true);
                            }
                        }
                    }
                });

        this.view.receivePanel.getClearButton().addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        executeClearReceivePanelTextArea();
                    }
                });
        this.view.receivePanel.getSaveFileButton().addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent arg0) {
                        executeSaveFile();
                    }
                });

        // The history table's buttons, wired as the tunnel tool wires its own. The File menu's
        // Clear History item takes the same action while this tool is in front.
        clearTxTableAction = new AbstractAction("Clear All Txs",
                Icons.getIcon(Icons.ICON_REMOVE_ALL)) {
            public void actionPerformed(ActionEvent e) {
                model.getTxTableController().getTableModel().clear();
            }
        };
        // The clear-all button takes the action itself, so the action's enabled state and name
        // drive the button.
        model.getTxTableController().getClearTxTableButton().setAction(
                clearTxTableAction);
        // Removes whichever row the table model reports as selected.
        model.getTxTableController().getClearTxButton().addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        TxTableDataModel history = model.getTxTableController()
                                .getTableModel();
                        history.remove(history.getSelectedIndex());
                    }
                });

        // Index 0 is the first group's separator, so index 1 is the first entry after it.
        // Selecting it runs the method listener above, so the body area matches that method from
        // the start.
        view.sendPanel.getMethodComboBox().setSelectedIndex(1);
    }

    public Action getClearTxTableAction() {
        return clearTxTableAction;
    }

    /**
     * Builds a request from the send panel and runs it on its own thread, logging any failure
     * instead of throwing. The receive area is cleared before the URL is parsed, so it is left
     * empty even when parsing fails.
     */
    private void executeStartHttp() {
        try {
            String urlText = view.sendPanel.getTargetURL();
            view.receivePanel.getTextArea().setText("");
            URL url = new URL(urlText);
            if (url.getPort() == -1) {
                url = new URL(url.getProtocol(), url.getHost(), 80, ""
                        .equals(url.getFile()) ? "/" : url.getFile());
            }
            HttpRequestBuilder template = new HttpRequestBuilder(url);

            model.getLogger().append(
                    "Attempting network connection to: " + url.toString());
            model.setHttpRequestTemplate(template);
            template.setHeaders(model.getHeaderList());

            // The thread writes into the model's response document, which the receive panel uses
            // as its text area's document, so the response shows there.
            HttpConnectionThread thread = template.create(
                    (HttpMethod) view.sendPanel.getMethodComboBox()
                            .getSelectedItem(),
                    view.sendPanel.getTextArea().getText(), model
                            .getResponseDocument());
            // The listener is registered before the thread starts, so no completion event can be
            // missed. The working state then swaps Send for Stop.
            model.setCurrentThread(thread);
            thread.registerHttpTransactionListener(this);
            activateViewWorkingState();

            //add the url to the list
            //strip the protocol prefix for the entry in the combo
            String urlSub = url.toString().substring(("http://").length());
            // Removing the entry before inserting it keeps one entry per URL: resending a listed
            // URL moves it to the top instead of adding a duplicate.
            view.sendPanel.getUrlComboBox().removeItem(urlSub);
            view.sendPanel.getUrlComboBox().insertItemAt(urlSub, 0);
            view.sendPanel.getUrlComboBox().setSelectedItem(urlSub);

            // The thread is started last, after the working state is set, so a fast completion
            // restores the normal state instead of being overwritten by it.
            thread.start();
        } catch (MalformedURLException murle) {
            // Failures are only logged. One thrown before the working state is set leaves the view
            // as it was.
            model.getLogger().append(murle);
        } catch (Exception ex) {
            model.getLogger().append(ex);
        }
    }

    private void executeStopHttp() {
        // Closes the running request's socket; the button state returns to normal even if no
        // thread exists.
        if (model.getCurrentThread() != null)
            model.getCurrentThread().stop();
        activateViewNormalState();
    }

    /**
     * Re-enables every control the working state disabled and puts Send back on the button. The
     * send button itself is never disabled here, because it must stay usable for Stop.
     */
    void activateViewNormalState() {
        view.sendPanel.getSendButton().setAction(sendCommand);
        view.sendPanel.getHeaderTable().setEnabled(true);
        view.sendPanel.getClearButton().setEnabled(true);
        view.sendPanel.getLoadFileButton().setEnabled(true);
        view.sendPanel.getSendButton().setEnabled(true);

        view.receivePanel.getClearButton().setEnabled(true);
        view.receivePanel.getSaveFileButton().setEnabled(true);
        view.receivePanel.getTextArea().setEnabled(true);

        view.txTable.setEnabled(true);
    }

    /**
     * Disables what could change the request or the history while a thread runs. The send button
     * stays enabled, now carrying Stop, and the body area and the URL and method combos are left
     * as they are.
     */
    void activateViewWorkingState() {
        view.sendPanel.getSendButton().setAction(stopCommand);
        view.sendPanel.getHeaderTable().setEnabled(false);
        view.sendPanel.getClearButton().setEnabled(false);
        view.sendPanel.getLoadFileButton().setEnabled(false);

        view.receivePanel.getClearButton().setEnabled(false);
        view.receivePanel.getSaveFileButton().setEnabled(false);
        view.receivePanel.getTextArea().setEnabled(false);

        view.txTable.setEnabled(false);
    }

    public ToolView getView() {
        return view;
    }

    public ToolModel getModel() {
        return model;
    }

    private void executeClearReceivePanelTextArea() {
        view.receivePanel.getTextArea().setText("");
    }

    private void executeClearSendPanelTextArea() {
        view.sendPanel.getTextArea().setText("");
    }

    public void eventOccurred(HttpTransactionEvent event) {
        if (event instanceof HttpTransactionCompletedEvent) {
            HttpTransaction transaction = ((HttpTransactionCompletedEvent) event)
                    .getTransaction();
            HistoricHttpTransaction historyTransaction = new HistoricHttpTransaction(
                    transaction);
            model.getTxTableController().getTableModel().addItem(
                    historyTransaction);
            model.getLogger().append("HTTP Transaction successfully completed");
            view.receivePanel.setLabelText("Received "
                    + transaction.getResponse().length() + " bytes from: "
                    + transaction.getRequest().getURL());
            activateViewNormalState();
        } else if (event instanceof HttpTransactionNotCompletedEvent) {
            HistoricHttpTransaction historyTransaction = new HistoricHttpTransaction(
                    ((HttpTransactionNotCompletedEvent) event)
                            .getTransaction());
            model.getTxTableController().getTableModel().addItem(
                    historyTransaction);

            HttpException ex = ((HttpTransactionNotCompletedEvent) event)
                    .getTransaction().getException();
            model.getLogger().append(ex);
            activateViewNormalState();
        }
    }

    /**
     * Loads a history row back into both panels and rejects any row that is not a
     * HistoricHttpTransaction.
     */
    public synchronized void displayHistoricItem(TxTableRow item) {
        if (!(item instanceof HistoricHttpTransaction)) {
            throw new IllegalArgumentException(
                    "HttpToolController.displayHistoricItem() : argument must be "
                            + "of type HistoricHttpTransaction");
        }
        HistoricHttpTransaction httpItem = (HistoricHttpTransaction) item;
        view.sendPanel.getUrlComboBox().setSelectedItem(
                httpItem.getRequest().getURL().toString().substring(
                        ("http://").length()));
        view.sendPanel.getMethodComboBox().setSelectedItem(
                httpItem.getRequest().getMethod());
        // The body is set after the method, so a stashed body cannot replace the stored one.
        view.sendPanel.getTextArea().setText(
                httpItem.getRequest().getBody());
        view.sendPanel.getTextArea().setCaretPosition(0);

        // The model's header list is cleared and refilled in place, so anything holding that same
        // list sees the row's headers.
        model.getHeaderList().clear();
        model.getHeaderList().addAll(
                Arrays.asList(httpItem.getRequest().getHeaders()));

        view.receivePanel.getTextArea().setText(
                httpItem.getResponse().toString());
        view.receivePanel.getTextArea().setCaretPosition(0);
    }

    /**
     * Writes the receive area's text to a chosen file and remembers its folder. Errors, including
     * a failed close, are logged, not thrown.
     */
    private void executeSaveFile() {
        JFileChooser fc = new JFileChooser(Globals.CONFIG
                .getLastDirectoryLocation());
        int returnVal = fc.showSaveDialog(view.getPanel());
        FileOutputStream outputStream = null;
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                File file = fc.getSelectedFile();
                model.getLogger().append(
                        "Attempting to save to file: "
                                + file.getCanonicalPath());
                outputStream = new FileOutputStream(file);
                // getBytes encodes with the platform default charset.
                outputStream
                        .write(view.receivePanel.getTextArea().getText()
                                .getBytes());
                outputStream.flush();
                model.getLogger().append(
                        "Successfully saved to file: "
                                + file.getCanonicalPath());
                Globals.CONFIG.setLastDirectoryLocation(file.getParentFile());
            } catch (Exception ex) {
                model.getLogger().append(
                        "Error while saving file: " + ex.getMessage());
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception ex) {
                        model.getLogger().append(
                                "Error while saving file: " + ex.getMessage());
                    }
                }
            }

        } else {
            model.getLogger().append("Cancelled Saving File.");
        }
    }

    /**
     * Replaces the body text with a chosen file's contents and remembers its folder. On any error
     * the body area is cleared.
     */
    private void executeLoadFile() {
        JFileChooser fc = new JFileChooser(Globals.CONFIG
                .getLastDirectoryLocation());
        int returnVal = fc.showOpenDialog(view.getPanel());
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // The stream is closed however the read ends.
            try (FileInputStream input = new FileInputStream(fc.getSelectedFile())) {
                File file = fc.getSelectedFile();
                String fileText = IOUtils.readFromStream(input);
                view.sendPanel.getTextArea().setText(
                        fileText);
                // The logged count is the length of the text re-encoded in the platform default
                // charset.
                model.getLogger().append(
                        "Loaded " + fileText.getBytes().length + " bytes from: "
                                + file.getCanonicalPath());
                Globals.CONFIG.setLastDirectoryLocation(file.getParentFile());
            } catch (Exception ex) {
                executeClearSendPanelTextArea();
                model.getLogger().append(
                        "Error loading file: " + ex.getMessage());
            }

        } else {
            model.getLogger().append("Load File Cancelled.");
        }
    }

    /**
     * @see org.valmeto.txtable.TxTableListener#txAdded(org.valmeto.txtable.TxTableDataModel,
     *      org.valmeto.txtable.TxTableRow)
     */
    public void txAdded(TxTableDataModel history, TxTableRow item) {
        displayHistoricItem(item);
        // Row 0 is selected after the item is shown; whether that is the added row depends on
        // where the table model inserts it.
        view.txTable.getTable().getSelectionModel().setSelectionInterval(0, 0);
    }

    /**
     * @see org.valmeto.txtable.TxTableListener#txRemoved(org.valmeto.txtable.TxTableDataModel,
     *      org.valmeto.txtable.TxTableRow)
     */
    public void txRemoved(TxTableDataModel history, TxTableRow item) {
    //do nothing
    }

    /**
     * @see org.valmeto.txtable.TxTableListener#txSelected(org.valmeto.txtable.TxTableDataModel,
     *      org.valmeto.txtable.TxTableRow)
     */
    public void txSelected(TxTableDataModel history, TxTableRow item) {
        displayHistoricItem(item);
    }

    /**
     * @see org.valmeto.txtable.TxTableListener#txTableCleared(org.valmeto.txtable.TxTableDataModel)
     */
    public void txTableCleared(TxTableDataModel history) {
        // Clearing the history empties both text areas, but keeps the URL, method and header list.
        executeClearReceivePanelTextArea();
        executeClearSendPanelTextArea();
    }

    public void toolUpdated(ToolModel tool) {
    }
}
