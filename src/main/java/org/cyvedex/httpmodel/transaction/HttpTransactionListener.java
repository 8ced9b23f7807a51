/*
 * Listener interface through which HttpTransactionEvent objects reach its eventOccurred method.
 */
package org.cyvedex.httpmodel.transaction;

import java.util.EventListener;

public interface HttpTransactionListener extends EventListener
{
	void eventOccurred (HttpTransactionEvent event);
}
