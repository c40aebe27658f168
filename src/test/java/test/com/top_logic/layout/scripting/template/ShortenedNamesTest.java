/*
 * Checks two behaviours that depend on system properties read by the code under test: names cut to
 * a fixed length, and logging of expanded templates when no logging folder is set. The static
 * block sets all three properties when this class is initialised, before any test method reaches
 * the classes that read them. The class comment relies on each test class running in a JVM of its
 * own, so these values don't reach other test classes.
 */
package test.com.top_logic.layout.scripting.template;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import junit.framework.TestCase;

import test.com.top_logic.layout.scripting.template.example.NoteTask;
import test.com.top_logic.layout.scripting.template.example.OrderTask;

/**
 * Shortened full qualified names, and logging of expanded templates without a logging folder; the
 * system properties are set before the classes reading them are loaded, as each test class runs
 * in a JVM of its own.
 */
public class ShortenedNamesTest extends TestCase {

	/**
	 * Common prefix; each of the three property names is this prefix plus a suffix.
	 */
	private static final String PROPERTY = "test.com.top_logic.layout.scripting.template.systemproperty.SystemProperty";

	static {
		System.setProperty(PROPERTY + "FullQualifiedNames", "true");
		System.setProperty(PROPERTY + "ShortenFullQualifiedNames", "true");
		System.setProperty(PROPERTY + "LogExpandedTemplates", "true");
	}

	/**
	 * Names are joined without spaces, each level cut to 150 characters.
	 */
	public void testShortenedNames() throws Exception {
		// 200 characters, above the cut of 150, so the expected name shows the truncation.
		String longName = "x".repeat(200);
		File definition = File.createTempFile("definition", ".xml");
		definition.deleteOnExit();
		Files.writeString(definition.toPath(), "<automatedtest><scenario name=\"S\"><task class=\"" + NoteTask.class.getName()
			+ "\" name=\"" + longName + "\"/></scenario></automatedtest>");
		// The expected tree is file[file->S[file->S->name[note]]]. Each level's name is the path
		// of its parents joined by '->' without spaces, and the task name is cut to its first 150
		// characters; names() nests the children in brackets.
		String file = definition.getName();
		assertEquals(file + "[" + file + "->S[" + file + "->S->" + longName.substring(0, 150) + "[note]]]",
			TemplateXmlScriptedTestUtilTest.names(TemplateXmlScriptedTestUtil.suite(definition)));
	}

	/**
	 * Without a logging folder, an error is logged and the scripts run unlogged.
	 */
	public void testLoggingWithoutFolder() {
		// System.err is swapped so the logged error can be checked. The finally restores it, so an
		// exception from building or running doesn't leave it redirected.
		PrintStream err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buffer, true));
		ScriptedRun run;
		try {
			run = new ScriptedRun(TemplateXmlScriptedTestUtil.suite(OrderTask.class, "orders.xml"));
		} finally {
			System.setErr(err);
		}
		// A missing folder must not fail the run: the orders example still has to pass.
		assertTrue(run.problems(), run.result.wasSuccessful());
		assertTrue(buffer.toString(), buffer.toString().contains("Logging of the expanded templates is enabled, but no logging dir was set!"));
	}

}
