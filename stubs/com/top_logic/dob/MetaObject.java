/* Stand-in for the maker's data object library: the type of a value. */
package com.top_logic.dob;

/**
 * The type of a value.
 */
public interface MetaObject {

	/**
	 * The name of the type.
	 */
	String getName();

}
