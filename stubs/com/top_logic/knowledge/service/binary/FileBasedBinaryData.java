/* Stand-in for the maker's knowledge library: binary data read from a file. */
package com.top_logic.knowledge.service.binary;

import com.top_logic.basic.io.binary.BinaryData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * {@link BinaryData} over a file.
 */
public class FileBasedBinaryData implements BinaryData {

	private final File _file;

	/**
	 * Creates a {@link FileBasedBinaryData} for the given file.
	 */
	public FileBasedBinaryData(File aFile) {
		_file = aFile;
	}

	@Override
	public InputStream getStream() throws IOException {
		return new FileInputStream(_file);
	}

}
