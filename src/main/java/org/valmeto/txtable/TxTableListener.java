/*
 * Callbacks a TxTableDataModel makes, passing itself, when a row is selected, added or removed, or
 * cleared.
 */
package org.valmeto.txtable;

import java.util.EventListener;

public interface TxTableListener extends EventListener {
    void txSelected(TxTableDataModel tableModel, TxTableRow selectedTx);
    void txAdded(TxTableDataModel tablemodel, TxTableRow addedTx);
    void txRemoved(TxTableDataModel tablemodel, TxTableRow removedTx);
    void txTableCleared(TxTableDataModel tableModel);
}
