/* Stand-in for the maker's basic library: binary content that can be read as a stream. */
package com.top_logic.basic.io.binary;

import java.io.IOException;
import java.io.InputStream;

/**
 * Binary content.
 */
public interface BinaryData {

	/**
	 * A new stream over the content; the caller closes it.
	 */
	InputStream getStream() throws IOException;

}
