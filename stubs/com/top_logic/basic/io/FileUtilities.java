/* Stand-in for the maker's basic library: file helpers called by this project. */
package com.top_logic.basic.io;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * File helpers.
 */
public class FileUtilities {

	/**
	 * Creates the directory and its parents when missing.
	 * 
	 * @throws IOException
	 *         When it cannot be created.
	 */
	public static void enforceDirectory(File aDir) throws IOException {
		Files.createDirectories(aDir.toPath());
	}

	/**
	 * Writes the string into the file in the given charset.
	 */
	public static void writeStringToFile(String aContent, File aFile, Charset aCharset) throws IOException {
		Files.writeString(aFile.toPath(), aContent, aCharset);
	}

}
