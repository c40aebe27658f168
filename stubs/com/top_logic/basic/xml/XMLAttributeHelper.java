/* Stand-in for the maker's basic library: SAX attribute access. */
package com.top_logic.basic.xml;

import org.xml.sax.Attributes;

/**
 * SAX attribute helpers.
 */
public class XMLAttributeHelper {

	/**
	 * The value of the named attribute, or <code>null</code> when it is missing.
	 */
	public static String getAsStringOptional(Attributes aAttributes, String aName) {
		return aAttributes.getValue(aName);
	}

}
