/* Stand-in for the maker's template engine: a writer collecting the expanded text in memory. */
package com.top_logic.template.writer;

/**
 * Collects the text of an expanded template in a buffer.
 */
public class TemplateStringBufferWriter {

	private final StringBuilder _buffer = new StringBuilder();

	/** Creates a {@link TemplateStringBufferWriter} with an empty buffer. */
	public TemplateStringBufferWriter() {
		super();
	}

	/** Appends aText to the buffer. */
	public void append(String aText) {
		_buffer.append(aText);
	}

	/** The text written so far. */
	public String getBufferAsString() {
		return _buffer.toString();
	}

}
