package org.valmeto.tools.httptool.view.headertable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.collections.notifying.CollectionEvent;
import org.apache.commons.collections.notifying.CollectionListener;
import org.apache.commons.collections.notifying.CollectionVeto;
import org.apache.commons.collections.notifying.NotifyingList;
import org.apache.commons.collections.notifying.impl.rich.ListElementSetEvent;
import org.cyvedex.httpmodel.HttpHeader;
import org.valmeto.common.ui.MiscSwingUtils;

/**
 * A table model/controller for a list of HttpHeaders.
 */
public class HeaderListTableModelAdapter extends AbstractTableModel implements CollectionListener {
    NotifyingList headers;

    DocumentListener textAreaListener;
    ActionListener urlAreaListener;

    /**
     * Constants for table columns.
     */
    public static class Fields {
        public static final String NAME = "Name";
        public static final String VALUE = "Value";
        public static final String[] ALL = { NAME, VALUE };
    }

    /**
     * Create a new table model over the specified header list.
     */
    public HeaderListTableModelAdapter(NotifyingList headers) {
        this.headers = headers;
        this.headers.addCollectionListener(this);
    }

    protected NotifyingList getHttpHeaderList() {
        return headers;
    }

    /* (non-Javadoc)
     * @see org.apache.commons.collections.notifying.CollectionListener#collectionVetoOccurred(org.apache.commons.collections.notifying.CollectionVeto)
     */
    public void collectionVetoOccurred(CollectionVeto veto) {
    }

    /* (non-Javadoc)
     * @see org.apache.commons.collections.notifying.CollectionListener#collectionExceptionOccurred(org.apache.commons.collections.notifying.CollectionEvent, java.lang.RuntimeException)
     */
    public void collectionExceptionOccurred(CollectionEvent event,
            RuntimeException e) {
    }

    /* (non-Javadoc)
     * @see org.apache.commons.collections.notifying.CollectionListener#collectionEventOccurred(org.apache.commons.collections.notifying.CollectionEvent)
     */
    public void collectionEventOccurred(CollectionEvent event) {
        // An element replacement repaints its row; any other change may change the row count.
        if(event instanceof ListElementSetEvent) {
            int index = ((ListElementSetEvent)event).getIndex();
            this.fireTableRowsUpdated(index, index);
        } else {
            this.fireTableDataChanged();
        }
    }

    public boolean isCellEditable(int row, int col) {
        return true;
    }

    public void setValueAt(Object value, int row, int col) {
        // The edited cell's header is replaced by a new HttpHeader built from the edited column
        // plus the other column's old value; the list element is never mutated in place.
        HttpHeader formerValue = (HttpHeader)headers.get(row);
        HttpHeader newValue = null;

        if(col == 0) {
            newValue = new HttpHeader((String)value, formerValue.getValue());
        } else if (col == 1) {
            newValue = new HttpHeader(formerValue.getName(), (String)value);
        }

        // With a column index other than 0 or 1 this stores null into the list, and later reads of
        // that row would fail on getName().
        headers.set(row, newValue);
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        HttpHeader header = (HttpHeader)headers.get(rowIndex);

        // Every column index except 0 returns the value, so this relies on the table having
        // exactly the two columns in Fields.ALL.
        if(columnIndex == 0) {
            return header.getName();
        } else {
            return header.getValue();
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return Fields.ALL.length;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        return headers.size();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int col) {
        // Throws ArrayIndexOutOfBoundsException for any column outside 0..1.
        return Fields.ALL[col];
    }

    /**
     * If the program fills the HttpBody for the user,
     * update the Content-Length header.
     */
    protected void updateContentLengthHeader(DocumentEvent event) {
        // Every header named exactly "Content-Length" is rewritten; the name match is
        // case-sensitive, and if none exists no header is added.
        Iterator headerItr = headers.iterator();
        int index = 0;
        while(headerItr.hasNext()) {
            HttpHeader header = (HttpHeader)headerItr.next();

            if(header.getName().equals("Content-Length")) {
                // The length is the body's byte count in the default charset the request is
                // written in; for example a body of "héllo" gives 6 in UTF-8.
                headers.set(index,
                        new HttpHeader("Content-Length", Integer.toString(MiscSwingUtils.documentToString(event.getDocument()).getBytes().length)));
            }
            index++;
        }
    }

    /**
     * Get a document listener for the request message body.
     * This listener will automatically update the Content-Length
     * header for GUI users.
     */
    public DocumentListener getTextAreaListener() {
        // Built once and cached, so repeated calls return the same listener instance and it can
        // later be removed from the document.
        if(textAreaListener == null) {
            textAreaListener = new DocumentListener() {
                public void insertUpdate(DocumentEvent event) {
                    updateContentLengthHeader(event);
                }
                public void removeUpdate(DocumentEvent event) {
                    updateContentLengthHeader(event);
                }
                public void changedUpdate(DocumentEvent event) {
                    updateContentLengthHeader(event);
                }
            };
        }
        return textAreaListener;
    }

    /**
     * Set the value for the Host header when the URL is selected.
     */
    public ActionListener getUrlAreaListener() {
        // Cached like the text area listener, so adding and removing the same instance works.
        if(urlAreaListener == null) {
            urlAreaListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    updateHostHeader(e);
                }
            };
        }
        return urlAreaListener;
    }

    protected void updateHostHeader(ActionEvent event) {
        Iterator headerItr = headers.iterator();
        int index = 0;
        // Assumes the event source is a JComboBox with a selected item; a null selection throws
        // before the try block.
        String url = ((JComboBox)event.getSource()).getSelectedItem().toString();
        String host = "";
        try {
            // Urls don't need to be fully qualified with a scheme
            // to get the host, so add one where it is missing to make it happy.
            host = new URL(url.contains("://") ? url : "http://" + url).getHost();
            while(headerItr.hasNext()) {
                HttpHeader header = (HttpHeader)headerItr.next();

                if(header.getName().equals("Host")) {
                    // Only existing headers named exactly "Host" are replaced; none is created if
                    // absent.
                    headers.set(index,
                            new HttpHeader("Host", host));
                }
                index++;
            }
        } catch (MalformedURLException murle) {
            // Do nothing, just leave the old Host header.
        }
    }
}
