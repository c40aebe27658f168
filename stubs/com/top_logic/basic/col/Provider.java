/* Stand-in for the maker's basic library: a supplier of a value. */
package com.top_logic.basic.col;

/**
 * Supplies a value.
 */
public interface Provider<T> {

	/**
	 * The supplied value.
	 */
	T get();

}
