package org.valmeto.net.http;

import org.valmeto.util.event.GenericListener;

/** An <code>HttpTransactionListener</code> can register
 * for <code>HttpTransactionEvent</code> notification.
 */
public interface HttpTransactionListener extends GenericListener
{}
