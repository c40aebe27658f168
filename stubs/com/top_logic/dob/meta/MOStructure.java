/* Stand-in for the maker's data object library: a type made of named attributes. */
package com.top_logic.dob.meta;

import com.top_logic.dob.MOAttribute;
import com.top_logic.dob.MetaObject;
import com.top_logic.dob.ex.DuplicateAttributeException;

import java.util.Collection;

/**
 * A type made of named attributes.
 */
public interface MOStructure extends MetaObject {

	/**
	 * Adds an attribute.
	 * 
	 * @throws DuplicateAttributeException
	 *         When an attribute of that name exists.
	 * @throws IllegalStateException
	 *         When this structure is frozen.
	 */
	void addAttribute(MOAttribute aAttribute) throws DuplicateAttributeException;

	/**
	 * The attribute of the given name, <code>null</code> when there is none.
	 */
	MOAttribute getAttribute(String aName);

	/**
	 * All attributes in the order they were added.
	 */
	Collection<MOAttribute> getAttributes();

	/**
	 * Takes no further attribute from now on.
	 */
	void freeze();

}
