/* Stand-in for the maker's basic library: a builder that collects elements into a list. */
package com.top_logic.basic.col;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Collects elements into a new list.
 */
public class ListBuilder<T> {

	private final List<T> _list = new ArrayList<>();

	/**
	 * Appends all given elements.
	 */
	public ListBuilder<T> addAll(Collection<? extends T> aElements) {
		_list.addAll(aElements);
		return this;
	}

	/**
	 * The collected elements.
	 */
	public List<T> toList() {
		return _list;
	}

}
