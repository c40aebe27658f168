/* Stand-in for the maker's data object library: the type of list values. */
package com.top_logic.dob.meta;

import com.top_logic.dob.MetaObject;

/**
 * The type of a list value.
 */
public class MOCollection implements MetaObject {

	/**
	 * The type of list values.
	 */
	public static final MOCollection LIST = new MOCollection();

	private MOCollection() {
		super();
	}

	@Override
	public String getName() {
		return "List";
	}

}
