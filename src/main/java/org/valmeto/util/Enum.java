/*
 * Base class for named constants; the name is also what toString() returns.
 */
package org.valmeto.util;

/**
 * A named constant.
 */
public class Enum {

	private final String name;

	protected Enum(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}

}
