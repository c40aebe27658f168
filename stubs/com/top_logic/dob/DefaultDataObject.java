/* Stand-in for the maker's data object library: a data object of a given structure. */
package com.top_logic.dob;

import com.top_logic.dob.meta.MOStructure;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * {@link DataObject} holding values for the attributes of an {@link MOStructure}.
 */
public class DefaultDataObject implements DataObject {

	private final MOStructure _type;

	private final Map<String, Object> _values = new HashMap<>();

	/**
	 * Creates a {@link DefaultDataObject} of the given type, all values <code>null</code>.
	 */
	public DefaultDataObject(MOStructure aType) {
		_type = aType;
	}

	@Override
	public MetaObject tTable() {
		return _type;
	}

	@Override
	public Collection<MOAttribute> getAttributes() {
		return _type.getAttributes();
	}

	@Override
	public Object getAttributeValue(String aName) throws DataObjectException {
		return _values.get(checkAttribute(aName));
	}

	@Override
	public void setAttributeValue(String aName, Object aValue) throws DataObjectException {
		_values.put(checkAttribute(aName), aValue);
	}

	private String checkAttribute(String aName) throws DataObjectException {
		if (_type.getAttribute(aName) == null) {
			throw new DataObjectException("No attribute '" + aName + "' in type '" + _type.getName() + "'.");
		}
		return aName;
	}

}
