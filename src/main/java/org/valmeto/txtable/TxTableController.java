/*
 * Builds a Swing panel showing transaction rows in a single-selection JTable, with two clear
 * buttons above a scroll pane. The controller creates its TxTableDataModel and passes itself in,
 * so the model can reach the table's selection model. It then lays out the panel and wires row
 * selection. When a row is picked, the selection listener hands the row index to the model, which
 * notifies its listeners. A shared renderer tints rows that are TcpTunnelSession objects by the
 * state of their tunnel.
 */
package org.valmeto.txtable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.valmeto.common.ui.ButtonFactory;
import org.valmeto.common.ui.Icons;
import org.valmeto.common.ui.UIResources;
import org.valmeto.tools.tunneltool.tcptunnel.TcpTunnelSession;

public class TxTableController {

    private JPanel panel;
    private JPanel buttonPanel;
    private JTable table;
    private JButton clearTxTableButton;
    private JButton clearTxButton;

    private TxTableDataModel tableModel;

    /**
     * fieldTypes and fieldNames go straight to the model, which reads them as parallel arrays by
     * column index, so each column's type must sit at the same index as its name.
     */
    public TxTableController(Class[] fieldTypes, String[] fieldNames) {
        // The model must exist before the JTable that displays it, and the table must exist before
        // any renderer, because each renderer's field initialisers read the table's font.
        tableModel = new TxTableDataModel(fieldTypes, fieldNames, this);
        table = new JTable(tableModel);
        ListSelectionModel selectModel = new DefaultListSelectionModel();
        selectModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setSelectionModel(selectModel);
        // One renderer class covers Object, Long and Integer columns; without the Long and Integer
        // entries JTable would fall back to its own Number renderer, which right-aligns and skips
        // the row colouring.
        table.setDefaultRenderer(Object.class, new TxTableCellRenderer(SwingConstants.LEFT));
        table.setDefaultRenderer(Long.class, new TxTableCellRenderer(SwingConstants.LEFT));
        table.setDefaultRenderer(Integer.class, new TxTableCellRenderer(SwingConstants.LEFT));

        // The buttons are created here because initGUI, called next, adds them to the button
        // panel.
        clearTxTableButton = ButtonFactory.getIconTextButton(Icons.ICON_REMOVE_ALL, "Clear All Txs");
        clearTxButton = ButtonFactory.getIconTextButton(Icons.ICON_REMOVE, "Clear Selected Tx");

        initGUI();
    }

    public JPanel getPanel() {
        return panel;
    }

    public JTable getTable() {
        return table;
    }

    private void initGUI() {

        panel = new JPanel();
        panel.setLayout(new BorderLayout());

        buttonPanel = new JPanel();
        buttonPanel.setBorder(new EmptyBorder(4, 4, 4, 4));
        BoxLayout layout = new BoxLayout(buttonPanel, BoxLayout.X_AXIS);
        buttonPanel.setLayout(layout);
        // The leading glue pushes both buttons to the right edge; the struts leave 12 pixels
        // between them and 4 after the last one.
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(clearTxButton);
        buttonPanel.add(Box.createHorizontalStrut(12));
        buttonPanel.add(clearTxTableButton);
        buttonPanel.add(Box.createHorizontalStrut(4));

        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        panel.add(buttonPanel, BorderLayout.NORTH);
        panel.add(scrollPane, BorderLayout.CENTER);

        initTable();
    }

    /**
     * Package-private, so only classes in this package can enable or disable both clear buttons,
     * always together.
     */
    void setTxTableButtonsEnabled(boolean enabled) {
        clearTxTableButton.setEnabled(enabled);
        clearTxButton.setEnabled(enabled);
    }

    private void initTable() {
        // Asks the scroll pane for a 640 by 70 pixel view; the BorderLayout centre may still
        // stretch or shrink it.
        table.setPreferredScrollableViewportSize(new Dimension(640, 70));
        // JTable passes this to the selection model installed in the constructor, so it restates
        // the same single-selection mode.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Add a listener to detect when the user selects a row
        ListSelectionModel rowSM = table.getSelectionModel();
        rowSM.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent event) {

                // Skips intermediate events while a drag or key repeat is still in progress, so
                // the model hears about each finished selection once.
                if (event.getValueIsAdjusting()) {
                    return;
                }

                ListSelectionModel lsm = (ListSelectionModel) event.getSource();
                // An emptied selection never reaches the model, so its selectedIndex keeps its
                // last value; the setSelectionInterval(0, 0) call in addItem also lands here and
                // becomes setSelectedItem(0).
                if (!lsm.isSelectionEmpty()) {
                    int selectedRow = lsm.getMinSelectionIndex();
                    tableModel.setSelectedItem(selectedRow);
                }
            }
        });
    }

    /**
     * Disabling the table blocks mouse and keyboard selection only; the clear buttons keep their
     * own state.
     */
    public void setEnabled(boolean enabled) {
        table.setEnabled(enabled);
    }

    public TxTableDataModel getTableModel() {
        return tableModel;
    }

    /**
     * Colours every cell of a row by the state of its TcpTunnelSession; other rows keep the
     * default colours.
     */
    private class TxTableCellRenderer extends DefaultTableCellRenderer {
        private final int alignment;
        /**
         * Read when the renderer is constructed, so the outer table field must already be
         * assigned, as the constructor ensures, or this line throws NullPointerException.
         */
        private final Font normalFont = table.getFont();
        private final Font emphasisFont = normalFont.deriveFont(Font.ITALIC);

        public TxTableCellRenderer() {
            this(SwingConstants.RIGHT);
        }

        public TxTableCellRenderer(int alignment) {
            this.alignment = alignment;
            super.setHorizontalAlignment(alignment);
        }

        /**
         * DefaultTableCellRenderer passes the table's font through setFont on every render call;
         * ignoring it keeps the renderer's own font.
         */
        @Override
        public void setFont(Font font) {
            // No-op - we don't want to use the font assigned by JTable
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {

            setHorizontalAlignment(alignment);
            // The row index is used directly as a model index; with no row sorter installed, view
            // rows and model rows coincide.
            TxTableRow item = tableModel.getItem(row);
            // Rows of any other TxTableRow type skip the colouring below.
            TcpTunnelSession tunnelSession = item instanceof TcpTunnelSession ? (TcpTunnelSession) item : null;
            // The tooltip carries the full cell text, so a truncated cell can be read by hovering;
            // a null value clears the tooltip.
            setToolTipText(value == null ? null : value.toString());
            // An exception takes precedence over the running state: a session that failed while
            // its tunnel still runs is painted red, not green.
            if (tunnelSession != null) {
                if (tunnelSession.getException() != null) {
                    // DefaultTableCellRenderer keeps colours set here as its unselected colours,
                    // so these tints show only when the row is not selected.
                    setBackground(UIResources.COLOR_RED_PALE);
                } else if (tunnelSession.getTunnel().isRunning()) {
                    setBackground(UIResources.COLOR_GREEN_PALE);
                } else {
                    setBackground(Color.WHITE);
                    setForeground(Color.BLACK);
                }
            }

            // The superclass applies the selection colours, the focus border and the cell text on
            // top of the settings above.
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }

    public JButton getClearTxButton() {
        return clearTxButton;
    }

    public JButton getClearTxTableButton() {
        return clearTxTableButton;
    }
}
