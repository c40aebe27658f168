package test.com.top_logic.layout.scripting.template.tools;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

/**
 * Class to create XML-Snippet for tests.
 */
public class XMLSnippetWriter {

	private static final String BEGIN_TAG_OPEN = "<";

	private static final String BEGIN_TAG_CLOSE = ">";

	private static final String BEGIN_TAG_CLOSE_EMPTY = "/>";

	private static final String END_TAG_OPEN = "</";

	private static final String END_TAG_CLOSE = ">";

	private static final String ATTRIBUTE_EQUALS= "=";

	private static final String ATTRIBUTE_ENCLOSE_VALUE = "\"";

	private static final String SPACE = " ";

	private StringBuilder display = new StringBuilder();

	private String currentOpenTag = null;
	
	private Stack<String> tags = new Stack<String>();
	
	private boolean outerTagWithLineBreak = false;
	
	private String emptyTag;

	/**
	 * if anything was inserted for current open tag
	 */
	private boolean hasContent = false;
	
	/**
	 * Keyed by tag name, so once any element of a name had content, later elements of that name
	 * also get separate end tags.
	 */
	private Set<String> tagWithContent = new HashSet<String>();

	/**
	 * Creates a {@link XMLSnippetWriter}.
	 */
	public XMLSnippetWriter(boolean isOuterTagWithLineBreak) {
		this.outerTagWithLineBreak = isOuterTagWithLineBreak;
	}

	/**
	 * Starts a new line and writes the opening part of a begin tag, leaving it open for
	 * attributes.
	 */
	public void writeOpenBeginTag(String aTagName) {
		// The parent's begin tag is not closed here, so callers must close it before opening a
		// child.
		newLine();
		this.hasContent = false;
		this.emptyTag = null;
		this.display.append(BEGIN_TAG_OPEN);
		this.display.append(aTagName);
		currentOpenTag = aTagName;
		
		
		// Opening a child marks the parent as having content, so the parent later gets a separate
		// end tag instead of "/>".
		if (!this.tags.isEmpty()) {
			this.tagWithContent.add(this.tags.peek());
		}
		
		this.tags.push(aTagName);
	}

	/**
	 * new line
	 */
	public void newLine() {
		this.display.append('\n');
	}
	
	private void checkTag(String aTagName) {
		if (!aTagName.equals(tags.peek())) {
			throw new IllegalStateException("not a currently processed tag: " + aTagName);
		}
	}

	/**
	 * Closes the currently open begin tag, which will have content.
	 */
	public void writeCloseNonEmptyBeginTag(String aTagName)  {
		if (!aTagName.equals(currentOpenTag)) {
			throw new IllegalStateException("tag not opened: " + aTagName);
		}
		this.display.append(BEGIN_TAG_CLOSE);
		currentOpenTag = null;
	}
	
	/**
	 * Line breaks are added only around the outermost element's content and end tag, and only if
	 * enabled in the constructor.
	 */
	private void mayWriteNewLine() {
		if (this.outerTagWithLineBreak && isOuterTag()) {
			newLine();
		}
	}
	
	/**
	 * Closes the currently open begin tag as an empty tag.
	 */
	public void writeCloseEmptyBeginTag(String aTagName) {
		if (!aTagName.equals(currentOpenTag)) {
			throw new IllegalStateException("tag not opened: " + aTagName);
		}
		this.display.append(BEGIN_TAG_CLOSE_EMPTY);
		this.tags.pop();
		this.currentOpenTag = null;
		this.emptyTag = null;
	}
	
	/**
	 * Ends the given tag, either as empty tag or with a separate end tag.
	 */
	public void writeEndTag(String aTagName) {
		checkTag(aTagName);
		boolean isTagOpened = aTagName.equals(currentOpenTag);
		if (currentOpenTag != null && !isTagOpened) {
			throw new IllegalStateException("another begin tag still opened: "+ aTagName);
		}
		if (this.emptyTag != null) {
			throw new IllegalStateException("found current empty Tag: " + this.emptyTag + " for Endtag " + aTagName);
		}
		// Collapses to the empty form only if its begin tag is still open, nothing was written since
		// this tag was opened and no child or text was recorded for its name.
		if (isTagOpened && !this.hasContent && !hasTagContent(aTagName)) {
			// Already pops the tag from the stack.
			writeCloseEmptyBeginTag(aTagName);
		}
		else {
			if (isTagOpened) {
				writeCloseNonEmptyBeginTag(aTagName);
			}
			appendEndTag(aTagName);
			this.tags.pop();
		}
		// The parent's begin tag was closed before this child was opened, so no begin tag is left
		// open. The parent is marked as having content, so it also ends with a separate end tag.
		if (!this.tags.empty()) {
			this.tagWithContent.add(this.tags.peek());
		}
		this.hasContent = true;

	}

	/**
	 * write only the end Tag
	 */
	private void appendEndTag(String aTagName) {
		mayWriteNewLine();
		this.display.append(END_TAG_OPEN);
		this.display.append(aTagName);
		this.display.append(END_TAG_CLOSE);
	}
	
	private boolean isOuterTag() {
		// A stack size of one means only the outermost element is open.
		return this.tags.size() == 1;
	}

	/**
	 * Writes an attribute into the currently open begin tag.
	 */
	public void writeAttribute(String aTagName, String aKey, String aValue) {
		if (!aTagName.equals(currentOpenTag)) {
			throw new IllegalStateException("tag not opened: " + aTagName);
		}
		this.display.append(SPACE);
		this.display.append(aKey);
		this.display.append(ATTRIBUTE_EQUALS);
		this.display.append(ATTRIBUTE_ENCLOSE_VALUE);
		this.display.append(aValue);
		this.display.append(ATTRIBUTE_ENCLOSE_VALUE);
	}

	/**
	 * Writes the given characters as content of the given tag.
	 */
	public void writeContent(String aTagName, char[] anCh, int anStart, int aLength) {
		boolean isCurrentTag = aTagName.equals(currentOpenTag);
		boolean isEmptyTag = aTagName.equals(emptyTag);
		boolean checkNewLine = false;
		
		this.tagWithContent.add(aTagName);
		
		// The first content for the current tag closes its begin tag with ">".
		if (isCurrentTag) {
			writeCloseNonEmptyBeginTag(aTagName);
			this.hasContent = true;
			checkNewLine = true;
		}
		else {
			// Content is accepted only when no begin tag is left open or the current one is this
			// tag.
			boolean isOpenedTag = currentOpenTag != null; 
			if (isOpenedTag && !isCurrentTag) {
				throw new IllegalStateException("there is still an open tag: "+ currentOpenTag + " thus " + aTagName + " cant't have content");
			}
			if (isEmptyTag)
				throw new IllegalStateException("there is not any tag opened, thus " + aTagName + " cant't have content");
		}
		this.display.append(anCh, anStart, aLength);
		if (checkNewLine) {
			mayWriteNewLine();
		}
	}

	@Override
	public String toString() {
		return this.display.toString();
	}
	
	private boolean hasTagContent(String aTagName) {
		return this.tagWithContent.contains(aTagName);
	}

	/**
	 * Appends the given string unchanged, optionally followed by a line break.
	 */
	public void inject(String aString, boolean newLine) {
		this.display.append(aString);
		if (newLine) {
			this.display.append('\n');
		}
	}
}
