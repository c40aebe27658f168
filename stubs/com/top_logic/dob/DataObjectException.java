/* Stand-in for the maker's data object library: a problem accessing a data object. */
package com.top_logic.dob;

/**
 * A problem accessing a data object or its type.
 */
public class DataObjectException extends Exception {

	/**
	 * Creates a {@link DataObjectException} with a message.
	 */
	public DataObjectException(String aMessage) {
		super(aMessage);
	}

}
