package org.valmeto.tools.httptool.view.headertable;

import org.apache.commons.collections.notifying.CollectionEvent;
import org.apache.commons.collections.notifying.CollectionListener;

/**
 * Listen to events that occur in a list of HttpHeaders.
 */
public interface HttpHeaderListListener extends CollectionListener {
    /**
     * Redeclared only to restate the callback; the contract is the one from CollectionListener.
     */
    public void collectionEventOccurred(CollectionEvent event);
}
