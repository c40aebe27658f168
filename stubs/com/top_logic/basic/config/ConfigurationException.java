/* Stand-in for the maker's basic library: the checked configuration problem. */
package com.top_logic.basic.config;

/**
 * A configuration could not be read or is invalid.
 */
public class ConfigurationException extends Exception {

	/**
	 * Creates a {@link ConfigurationException} with a message.
	 */
	public ConfigurationException(String aMessage) {
		super(aMessage);
	}

	/**
	 * Creates a {@link ConfigurationException} with a message and its cause.
	 */
	public ConfigurationException(String aMessage, Throwable aCause) {
		super(aMessage, aCause);
	}

}
