/*
 * Marks listeners of a single tool model's events.
 */
package org.valmeto.main.model;

import org.valmeto.util.event.GenericListener;

public interface IToolModelListener extends GenericListener {

}
