/*
 * Marks listeners of the main model's tool events.
 */
package org.valmeto.main.model;

import org.valmeto.util.event.GenericListener;

public interface MainModelListener extends GenericListener{

}
