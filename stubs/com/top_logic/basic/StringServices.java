/* Stand-in for the maker's basic library: string helpers called by this project. */
package com.top_logic.basic;

/**
 * String helpers.
 */
public class StringServices {

	/**
	 * The first <code>aLength</code> characters of a longer string, the string itself otherwise.
	 */
	public static String cutString(String aString, int aLength) {
		return aString.length() > aLength ? aString.substring(0, aLength) : aString;
	}

}
