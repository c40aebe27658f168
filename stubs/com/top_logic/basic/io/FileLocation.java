/* Stand-in for the maker's basic library: a file located beside a class on the class path. */
package com.top_logic.basic.io;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * The location of a file of a given name beside a class on the class path.
 */
public class FileLocation {

	private final String _name;

	private final Class<?> _contextClass;

	private FileLocation(String aName, Class<?> aContextClass) {
		_name = aName;
		_contextClass = aContextClass;
	}

	/**
	 * The file of the given name beside the given class on the class path.
	 */
	public static FileLocation fileByContextClass(String aName, Class<?> aContextClass) {
		return new FileLocation(aName, aContextClass);
	}

	/**
	 * The located file.
	 * 
	 * @throws IllegalStateException
	 *         When there is no such file.
	 */
	public File get() {
		URL url = _contextClass.getResource(_name);
		if (url == null || !"file".equals(url.getProtocol())) {
			throw new IllegalStateException("No file: " + this);
		}
		try {
			return new File(url.toURI());
		} catch (URISyntaxException ex) {
			throw new IllegalStateException("No file: " + this, ex);
		}
	}

	@Override
	public String toString() {
		return _name + " beside " + _contextClass.getName();
	}

}
