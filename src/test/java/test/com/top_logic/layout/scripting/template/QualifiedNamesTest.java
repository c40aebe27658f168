/*
 * Runs the example definition with full qualified names and logging of expanded templates switched
 * on. The properties are set in a static initializer, which runs when the class is loaded, before
 * any test method. It then checks the suite's qualified names and the single file written to a
 * temporary log folder.
 */
package test.com.top_logic.layout.scripting.template;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import junit.framework.TestCase;

import test.com.top_logic.layout.scripting.template.example.OrderTask;

/**
 * The example with full qualified names and logged expanded templates; the system properties are
 * set before the classes reading them are loaded, as each test class runs in a JVM of its own.
 */
public class QualifiedNamesTest extends TestCase {

	/**
	 * The three switches are formed by appending a setting name to this prefix.
	 */
	private static final String PROPERTY = "test.com.top_logic.layout.scripting.template.systemproperty.SystemProperty";

	private static final File LOG_DIR;

	static {
		try {
			// The logs folder is not created here; the test reads it after the run.
			LOG_DIR = new File(Files.createTempDirectory("expanded").toFile(), "logs");
		} catch (IOException ex) {
			throw new ExceptionInInitializerError(ex);
		}
		System.setProperty(PROPERTY + "FullQualifiedNames", "true");
		System.setProperty(PROPERTY + "LogExpandedTemplates", "true");
		System.setProperty(PROPERTY + "LogDir", LOG_DIR.getPath());
	}

	/**
	 * Suites are named after the chain of their parents.
	 */
	public void testFullQualifiedNames() {
		// Each suite name is the chain of its parents joined with " -> ", and the script names
		// appear at the leaves.
		assertEquals("orders.xml[orders.xml -> Orders[orders.xml -> Orders -> Create[orders.xml -> Orders -> Create -> Big order"
			+ "[create]]orders.xml -> Orders -> NoteTask[note]]]",
			TemplateXmlScriptedTestUtilTest.names(TemplateXmlScriptedTestUtil.suite(OrderTask.class, "orders.xml")));
	}

	/**
	 * Each expanded template is written to the logging folder.
	 */
	public void testExpandedTemplatesLogged() throws IOException {
		ScriptedRun run = new ScriptedRun(TemplateXmlScriptedTestUtil.suite(OrderTask.class, "orders.xml"));
		assertTrue(run.problems(), run.result.wasSuccessful());
		// Exactly one file is expected; its name ends in the task class and script name, and its
		// content begins with the expanded root element.
		File[] logged = LOG_DIR.listFiles();
		assertEquals(1, logged.length);
		assertTrue(logged[0].getName(), logged[0].getName().endsWith("_OrderTask_create.xml"));
		assertTrue(Files.readString(logged[0].toPath()).startsWith("<order customer=\"ACME\">"));
	}

}
