/*
 * Example task with no parameter structure and one script, note, whose file NoteTask_note.xml is
 * used without values; the name-shortening test uses it as its task.
 */
package test.com.top_logic.layout.scripting.template.example;

import test.com.top_logic.layout.scripting.template.tools.ElementaryTask;

/**
 * Example task without parameters: its script <code>NoteTask_note.xml</code> is read as it is.
 */
public class NoteTask extends ElementaryTask {

	/**
	 * Declares the script <code>note</code>.
	 */
	public NoteTask() {
		addScript("note");
	}

}
