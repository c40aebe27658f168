/* Stand-in for the maker's data object library: an object holding values for the attributes of its type. */
package com.top_logic.dob;

import java.util.Collection;

/**
 * An object that holds a value for each attribute of its type.
 */
public interface DataObject {

	/**
	 * The type of this object.
	 */
	MetaObject tTable();

	/**
	 * The attributes of this object's type.
	 */
	Collection<MOAttribute> getAttributes();

	/**
	 * The value of the named attribute.
	 * 
	 * @throws DataObjectException
	 *         When the type has no such attribute.
	 */
	Object getAttributeValue(String aName) throws DataObjectException;

	/**
	 * Sets the value of the named attribute.
	 * 
	 * @throws DataObjectException
	 *         When the type has no such attribute.
	 */
	void setAttributeValue(String aName, Object aValue) throws DataObjectException;

}
