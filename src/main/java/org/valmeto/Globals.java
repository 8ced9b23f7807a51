/*
 * Gives the whole program one shared Config through a static field.
 */
package org.valmeto;

import org.valmeto.config.Config;

/**
 * Program-wide settings.
 */
public class Globals {

	public static final Config CONFIG = new Config();

}
