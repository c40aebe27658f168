/* Stand-in for the maker's data object library: a plain attribute. */
package com.top_logic.dob.attr;

import com.top_logic.dob.MOAttribute;
import com.top_logic.dob.MetaObject;

/**
 * {@link MOAttribute} of a name and a type.
 */
public class MOAttributeImpl implements MOAttribute {

	private final String _name;

	private final MetaObject _type;

	/**
	 * Creates a {@link MOAttributeImpl}.
	 */
	public MOAttributeImpl(String aName, MetaObject aType) {
		_name = aName;
		_type = aType;
	}

	@Override
	public String getName() {
		return _name;
	}

	@Override
	public MetaObject getMetaObject() {
		return _type;
	}

}
