package org.valmeto.net.http.header;

import org.valmeto.util.event.GenericListener;

/**
 * Represents a listener object that will be notified
 * when changes have been made to an associated
 * HttpHeaderListModel.
 */
public interface HttpHeaderListener extends GenericListener {}
