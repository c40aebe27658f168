/*
 * Checks tests built from a template file plus a parameter map. The example factory's suite runs
 * one template with two maps. A missing file and a missing variable must each fail only their own
 * test at run time, and the message must name the file.
 */
package test.com.top_logic.layout.scripting.template;

import com.top_logic.basic.io.FileLocation;

import java.util.Map;

import junit.framework.TestSuite;

import test.com.top_logic.layout.scripting.ApplicationTestSetup;
import test.com.top_logic.layout.scripting.template.example.GreetingFactory;

import junit.framework.TestCase;

/**
 * Tests built from a template file and a parameter map.
 */
public class AbstractScriptedTestTemplateFactoryTest extends TestCase {

	/**
	 * Each test of the example runs the template with its own values.
	 */
	public void testTwoMapsOneTemplate() {
		ScriptedRun run = new ScriptedRun(GreetingFactory.suite());
		assertTrue(run.problems(), run.result.wasSuccessful());
		// The tests run between the application's start and stop, in suite order, each with its
		// own user and city.
		assertEquals("Application started.\ngreet user=Ann Welcome to Rome.\ngreet user=Bob Welcome to Oslo.\n"
			+ "Application stopped.\n", run.output);
	}

	/**
	 * A missing template file or a missing variable fails the test, not the building, naming the
	 * file.
	 */
	public void testFailuresNameTheFile() {
		GreetingFactory factory = new GreetingFactory();
		TestSuite suite = new TestSuite();
		// Building succeeds even for a file that does not exist, because the action is only
		// created when the test runs.
		suite.addTest(factory.buildTestFromTemplateFile(FileLocation.fileByContextClass("Missing.xml", GreetingFactory.class),
			"missing file", Map.of()));
		// The map lacks "city", so expansion fails on $city.
		suite.addTest(factory.buildTestFromTemplateFile(FileLocation.fileByContextClass("Greeting.xml", GreetingFactory.class),
			"missing variable", Map.of("user", "Ann")));
		// The hand-built suite is wrapped so the application runs around it, as it does in the
		// factory's own suite.
		ScriptedRun run = new ScriptedRun(ApplicationTestSetup.setupApplication(suite));
		assertEquals(2, run.result.errorCount());
		assertTrue(run.problems(), run.problems().contains("missing file(test.com.top_logic.layout.scripting.ScriptedTest):\n"
			+ "java.lang.IllegalStateException: No file: Missing.xml beside " + GreetingFactory.class.getName()));
		assertTrue(run.problems(), run.problems().contains("Greeting.xml\nUnknown variable: $city row: 1"));
	}

}
