/* Stand-in for the maker's data object library: a plain structure type. */
package com.top_logic.dob.meta;

import com.top_logic.dob.MOAttribute;
import com.top_logic.dob.ex.DuplicateAttributeException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * {@link MOStructure} holding its attributes by name.
 */
public class MOStructureImpl implements MOStructure {

	private final String _name;

	private final Map<String, MOAttribute> _attributes = new LinkedHashMap<>();

	private boolean _frozen;

	/**
	 * Creates an empty {@link MOStructureImpl} of the given name.
	 */
	public MOStructureImpl(String aName) {
		_name = aName;
	}

	@Override
	public String getName() {
		return _name;
	}

	@Override
	public void addAttribute(MOAttribute aAttribute) throws DuplicateAttributeException {
		if (_frozen) {
			throw new IllegalStateException("Structure '" + _name + "' is frozen.");
		}
		if (_attributes.containsKey(aAttribute.getName())) {
			throw new DuplicateAttributeException(
				"Duplicate attribute '" + aAttribute.getName() + "' in structure '" + _name + "'.");
		}
		_attributes.put(aAttribute.getName(), aAttribute);
	}

	@Override
	public MOAttribute getAttribute(String aName) {
		return _attributes.get(aName);
	}

	@Override
	public Collection<MOAttribute> getAttributes() {
		return _attributes.values();
	}

	@Override
	public void freeze() {
		_frozen = true;
	}

}
