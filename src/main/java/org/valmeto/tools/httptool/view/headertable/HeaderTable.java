/*
 * Builds the header editing panel: a single-selection JTable over the shared
 * HeaderListTableModelAdapter, with add and remove buttons below it and an outer panel that adds a
 * top margin. The buttons change the model's header list directly, and the adapter's list listener
 * refreshes the table, so the view never edits rows itself. Row selection drives the remove
 * button, which is enabled only while a row is selected. The constructor must set the table and
 * inner panel before initGUI runs, because initGUI builds on both and creates the buttons that
 * setEnabled later needs.
 */
package org.valmeto.tools.httptool.view.headertable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.cyvedex.httpmodel.HttpHeader;

/**
 * A controller and view for the HTTP header JTable.
 */
public class HeaderTable {
    // GUI variables
    protected JPanel panel;
    protected JPanel outerPanel;
    protected JTable table;
    /**
     * Registered listeners are only stored here; nothing shown in this class calls them.
     */
    protected List<HttpHeaderListListener> listeners;
    protected HeaderListTableModelAdapter dataModel;
    protected JButton addButton;
    protected JButton removeButton;

    /**
     * Construct a new HeaderTable from the specified Table Model
     * controller/adapter.
     */
    public HeaderTable(HeaderListTableModelAdapter headerTableDataModel) {
        dataModel = headerTableDataModel;
        table = new JTable(headerTableDataModel);
        listeners = new ArrayList<HttpHeaderListListener>();
        panel = new JPanel();
        // Must run last, since it adds the table to the panel and creates the buttons that
        // setEnabled and the selection listener use.
        initGUI();
    }

    /**
     * Set if the table and its add button are enabled.  Disabling
     * also disables the remove button.
     */
    public void setEnabled(boolean enabled) {
        table.setEnabled(enabled);
        addButton.setEnabled(enabled);
        // Enabling does not turn the remove button back on; the selection listener decides that on
        // the next selection change.
        if(!enabled) {
            removeButton.setEnabled(false);
        }
    }

    /**
     * Get the table model/adapter.
     */
    public HeaderListTableModelAdapter getDataModel() {
        return dataModel;
    }

    /**
     * Get the table.
     */
    public JTable getTable() {
        return table;
    }

    /**
     * Assembles the scroll pane and button row inside the inner panel, then wires the table and
     * buttons, and finally wraps the inner panel in outerPanel, which is what getPanel returns.
     */
    protected void initGUI() {
        outerPanel = new JPanel();

        panel.setLayout(new BorderLayout());

        JScrollPane scrollPane = new JScrollPane(table);
        // A permanent vertical scroll bar keeps the column widths steady as rows are added or
        // removed.
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        panel.add(scrollPane, BorderLayout.CENTER);

        addButton = new JButton("Add New Header");
        removeButton = new JButton("Remove Selected Header");
        removeButton.setEnabled(false);

        JPanel buttonPanel = new JPanel();

        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setAlignment(FlowLayout.RIGHT);

        buttonPanel.setLayout(flowLayout);
        buttonPanel.add(addButton);
        buttonPanel.add(removeButton);

        TitledBorder titledBorder = BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                "HTTP Headers");
        titledBorder.setTitleJustification(TitledBorder.RIGHT);

        JPanel tinyPanel = new JPanel();
        JButton headerShowButton = new JButton("HTTP Headers");
        headerShowButton.setBorderPainted(false);

        tinyPanel.setLayout(new BorderLayout());
        tinyPanel.add(headerShowButton, BorderLayout.EAST);
        tinyPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        panel.add(buttonPanel, BorderLayout.SOUTH);

        initTable();
        initButtons();

        outerPanel.setLayout(new BorderLayout());
        outerPanel.add(panel, BorderLayout.CENTER);
        outerPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
    }

    /**
     * Add a listener to this header list.
     */
    public void addHttpHeaderListListener(HttpHeaderListListener listener) {
        listeners.add(listener);
    }

    protected void initButtons() {
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Adding to the notifying list makes the adapter fire a table change, so the new
                // row already exists when it is selected below.
                dataModel.headers.add(new HttpHeader("New Header", ""));

                // For example, with three headers the size becomes 4 after the add, so row 3, the
                // new header, is selected.
                int lastRow = dataModel.headers.size() - 1;
                getTable().
                    getSelectionModel().
                    setSelectionInterval(lastRow, lastRow);

            }
        });

        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ListSelectionModel lsm =
                    table.getSelectionModel();
                // Single selection mode makes the minimum index the one selected row, and the
                // button is enabled only while a row is selected.
                int selectedIndex = lsm.getMinSelectionIndex();
                dataModel.headers.remove(selectedIndex);
            }
        });
    }

    protected void initTable() {
        table.setPreferredScrollableViewportSize(new Dimension(500, 70));
        // Single selection is what lets the remove handler treat the minimum selection index as
        // the only selected row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        ListSelectionModel rowSM = table.getSelectionModel();
        rowSM.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                // Ignore extra messages
                if(event.getValueIsAdjusting()) {
                    return;
                }

                ListSelectionModel lsm =
                    (ListSelectionModel)event.getSource();

                // Ties the remove button to the selection, so it cannot be clicked without a row
                // to remove.
                if(!lsm.isSelectionEmpty()) {
                    removeButton.setEnabled(true);
                } else {
                    removeButton.setEnabled(false);
                }
            }
        });
    }

    public JPanel getPanel() {
        return outerPanel;
    }
}
