/*
 * Holds transaction rows for a JTable, newest at index 0, capped at a history size. It notifies
 * TxTableListener objects when rows are added, selected, removed or cleared. Each cell is read by
 * asking its row for the field named at that column. Most methods synchronize on the model.
 * addItem also moves the controller's table selection, whose listener calls setSelectedItem back
 * on this model, so a selection event can come before the added event.
 */
package org.valmeto.txtable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.valmeto.Globals;

public class TxTableDataModel extends AbstractTableModel {

    private final List<TxTableRow> items;
    private final List<TxTableListener> listeners;
    private final String[] fieldNames;
    private final Class[] fieldClasses;
    /**
     * Index of the selected row, or -1 after clear or after removing the selected row.
     */
    private int selectedIndex;
    /**
     * Read once from the global config when the model is built.
     */
    private int maxSize = Globals.CONFIG.getHistorySize();
    private TxTableController tableController;

    TxTableDataModel(Class[] fieldClasses, String[] fieldNames, TxTableController tableController) {
        this.tableController = tableController;
        this.fieldNames = fieldNames;
        this.fieldClasses = fieldClasses;
        this.items = new ArrayList<TxTableRow>();
        this.listeners = new ArrayList<TxTableListener>();
        selectedIndex = 0;
    }

    /**
     * Unlike getRowCount, this is not synchronized; the value comes from
     * items.get(rowIndex).getFieldValue(fieldNames[columnIndex]).
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return items.get(rowIndex).getFieldValue(fieldNames[columnIndex]);
    }

    @Override
    public synchronized int getColumnCount() {
        return fieldNames.length;
    }

    @Override
    public synchronized int getRowCount() {
        return items.size();
    }

    /**
     * Picks the renderer JTable uses for the column, so fieldClasses must be at least as long as
     * fieldNames.
     */
    @Override
    public Class<?> getColumnClass(int c) {
        return fieldClasses[c];
    }

    @Override
    public String getColumnName(int col) {
        return fieldNames[col];
    }

    public synchronized void addItem(TxTableRow item) {
        items.add(0, item);

        // If exceeding maxSize remove the oldest entry
        if (items.size() > maxSize) {
            int lastIndex = items.size() - 1;
            TxTableRow old = items.remove(lastIndex);
            fireTableRowsDeleted(lastIndex, lastIndex);
            old.dispose();
        }

        // Force a table refresh
        selectedIndex = 0;
        fireTableRowsInserted(0, 0);

        // Select the first row and fire a selection event
        tableController.getTable().getSelectionModel().setSelectionInterval(0, 0);
        selectedIndex = 0;

        notifyTxAdded(item);
    }

    public synchronized int indexOf(TxTableRow item) {
        return items.indexOf(item);
    }

    public synchronized boolean contains(TxTableRow item) {
        return items.contains(item);
    }

    /**
     * The row at index must exist, or getItem throws IndexOutOfBoundsException before any listener
     * is told.
     */
    public synchronized void setSelectedItem(int index) {
        assert index != selectedIndex;
        selectedIndex = index;

        notifyTxSelected(getItem(index));
    }

    /**
     * Repaints a row whose fields changed; indexOf matches by equals, and rows no longer held are
     * ignored.
     */
    public synchronized void updateTxTableRow(TxTableRow row) {
        int index = indexOf(row);
        if (index == -1) {
            return;
        }
        fireTableRowsUpdated(index, index);
    }

    private synchronized void notifyTxSelected(TxTableRow item) {
        for (TxTableListener listener : listeners) {
            listener.txSelected(this, item);
        }
    }

    public synchronized int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * While selectedIndex is -1 this throws IndexOutOfBoundsException, until a row is selected
     * again.
     */
    public synchronized TxTableRow getSelectedTxTableRow() {
        return items.get(getSelectedIndex());
    }

    public synchronized void remove(int index) {
        // The row is disposed before the delete event and the txRemoved callbacks, so listeners
        // receive an already disposed row.
        TxTableRow item = items.remove(index);
        item.dispose();
        fireTableRowsDeleted(index, index);
        notifyTxRemoved(item);
        if (index == selectedIndex) {
            selectedIndex = -1;
        }
    }

    public synchronized void clear() {
        // Listeners get txTableCleared even when the list was already empty.
        selectedIndex = -1;

        int numItems = items.size();
        items.clear();
        // numItems is the count before clearing; an empty list deletes no rows, so no event.
        if (numItems > 0) {
            fireTableRowsDeleted(0, numItems - 1);
        }
        notifyTableCleared();
    }

    private synchronized void notifyTableCleared() {

        for (TxTableListener listener : listeners) {
            listener.txTableCleared(this);
        }
    }

    private synchronized void notifyTxAdded(TxTableRow item) {

        for (TxTableListener listener : listeners) {
            listener.txAdded(this, item);
        }
    }

    private synchronized void notifyTxRemoved(TxTableRow item) {

        for (TxTableListener listener : listeners) {
            listener.txRemoved(this, item);
        }
    }

    public synchronized TxTableRow getItem(int index) {
        return items.get(index);
    }

    /**
     * Duplicates are kept, so a listener added twice is notified twice.
     */
    public synchronized void addListener(TxTableListener listener) {
        listeners.add(listener);
    }
}
