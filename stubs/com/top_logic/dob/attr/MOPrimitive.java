/* Stand-in for the maker's data object library: primitive value types. */
package com.top_logic.dob.attr;

import com.top_logic.dob.MetaObject;

/**
 * A primitive value type.
 */
public class MOPrimitive implements MetaObject {

	/**
	 * The type of string values.
	 */
	public static final MOPrimitive STRING = new MOPrimitive("String");

	private final String _name;

	private MOPrimitive(String aName) {
		_name = aName;
	}

	@Override
	public String getName() {
		return _name;
	}

}
