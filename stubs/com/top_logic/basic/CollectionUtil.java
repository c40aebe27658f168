/* Stand-in for the maker's basic library: collection helpers called by this project. */
package com.top_logic.basic;

import java.util.Collections;
import java.util.List;

/**
 * Collection helpers.
 */
public class CollectionUtil {

	/**
	 * The given list, or an empty list for <code>null</code>.
	 */
	public static <T> List<T> nonNull(List<T> aList) {
		return aList != null ? aList : Collections.<T> emptyList();
	}

}
