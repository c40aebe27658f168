/* Stand-in for the maker's basic library: date formats. */
package com.top_logic.basic.time;

import java.text.SimpleDateFormat;

/**
 * Calendar helpers.
 */
public class CalendarUtil {

	/**
	 * A new {@link SimpleDateFormat} for the given pattern.
	 */
	public static SimpleDateFormat newSimpleDateFormat(String aPattern) {
		return new SimpleDateFormat(aPattern);
	}

}
