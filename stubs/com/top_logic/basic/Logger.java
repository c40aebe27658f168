/* Stand-in for the maker's basic library: the logger, writing to standard error. */
package com.top_logic.basic;

/**
 * Logs errors to standard error.
 */
public class Logger {

	/**
	 * Logs an error message on behalf of the given class.
	 */
	public static void error(String aMessage, Class<?> aCaller) {
		System.err.println("ERROR [" + aCaller.getName() + "] " + aMessage);
	}

	/**
	 * Logs an error message with the problem that caused it.
	 */
	public static void error(String aMessage, Throwable aProblem) {
		System.err.println("ERROR " + aMessage);
		aProblem.printStackTrace();
	}

}
