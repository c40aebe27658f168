/* Stand-in for the maker's data object library: a structure already has an attribute of that name. */
package com.top_logic.dob.ex;

import com.top_logic.dob.DataObjectException;

/**
 * An attribute name is used twice in one structure.
 */
public class DuplicateAttributeException extends DataObjectException {

	/**
	 * Creates a {@link DuplicateAttributeException} with a message.
	 */
	public DuplicateAttributeException(String aMessage) {
		super(aMessage);
	}

}
