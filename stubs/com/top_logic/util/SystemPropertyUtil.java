/* Stand-in for the maker's utility library: typed access to system properties. */
package com.top_logic.util;

import com.top_logic.basic.col.Maybe;

import java.io.File;

/**
 * Reads system properties that are named after the class that uses them.
 */
public class SystemPropertyUtil {

	/**
	 * @throws IllegalArgumentException
	 *         Unless the property name starts with the canonical name of the class.
	 */
	public static void checkStartsWithCanonicalClassName(String aName, Class<?> aOwner) {
		if (!aName.startsWith(aOwner.getCanonicalName())) {
			throw new IllegalArgumentException(
				"System property '" + aName + "' does not start with " + aOwner.getCanonicalName());
		}
	}

	/**
	 * The property as boolean, the default when it is unset.
	 */
	public static boolean getSystemPropertyBoolean(String aName, boolean aDefault, Class<?> aOwner) {
		String value = System.getProperty(aName);
		return value == null ? aDefault : Boolean.parseBoolean(value.trim());
	}

	/**
	 * The property as file, empty when it is unset or blank.
	 */
	public static Maybe<File> getSystemPropertyFile(String aName, Class<?> aOwner) {
		String value = System.getProperty(aName);
		if (value == null || value.isBlank()) {
			return Maybe.none();
		}
		return Maybe.some(new File(value));
	}

}
