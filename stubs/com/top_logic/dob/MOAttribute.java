/* Stand-in for the maker's data object library: a named, typed attribute of a structure. */
package com.top_logic.dob;

/**
 * A named attribute of a structure, with the type of its values.
 */
public interface MOAttribute {

	/**
	 * The name of the attribute.
	 */
	String getName();

	/**
	 * The type of the attribute's values.
	 */
	MetaObject getMetaObject();

}
