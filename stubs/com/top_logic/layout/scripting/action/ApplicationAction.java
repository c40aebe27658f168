/* Stand-in for the maker's layout library: a read action script as a tree of steps. */
package com.top_logic.layout.scripting.action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One step of an action script: an element name, its attributes in document order, its own text
 * and its child steps.
 */
public class ApplicationAction {

	private final String _name;

	private final Map<String, String> _attributes = new LinkedHashMap<>();

	private final StringBuilder _text = new StringBuilder();

	private final List<ApplicationAction> _children = new ArrayList<>();

	/**
	 * Creates a step without attributes, text or children.
	 */
	public ApplicationAction(String aName) {
		_name = aName;
	}

	/**
	 * The element name of this step.
	 */
	public String getName() {
		return _name;
	}

	/**
	 * The attributes of this step in the order they were set; not modifiable.
	 */
	public Map<String, String> getAttributes() {
		return Collections.unmodifiableMap(_attributes);
	}

	/**
	 * Sets an attribute; a new name goes last, an existing one keeps its place.
	 */
	public void setAttribute(String aName, String aValue) {
		_attributes.put(aName, aValue);
	}

	/**
	 * The character data directly inside this step (untrimmed, possibly empty).
	 */
	public String getText() {
		return _text.toString();
	}

	/**
	 * Appends character data to the text of this step.
	 */
	public void appendText(String aText) {
		_text.append(aText);
	}

	/**
	 * The child steps in order; not modifiable.
	 */
	public List<ApplicationAction> getChildren() {
		return Collections.unmodifiableList(_children);
	}

	/**
	 * Appends a child step and returns it.
	 */
	public ApplicationAction addChild(ApplicationAction aChild) {
		_children.add(aChild);
		return aChild;
	}

}
