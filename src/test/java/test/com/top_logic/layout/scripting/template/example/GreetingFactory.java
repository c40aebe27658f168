/*
 * Builds a JUnit 3 suite of two tests from one template file, Greeting.xml beside this class, each
 * expanded with its own user and city values. The suite is then handed to the application setup,
 * which wraps it.
 */
package test.com.top_logic.layout.scripting.template.example;

import com.top_logic.basic.io.FileLocation;

import java.util.Map;

import junit.framework.Test;
import junit.framework.TestSuite;

import test.com.top_logic.layout.scripting.ApplicationTestSetup;
import test.com.top_logic.layout.scripting.template.AbstractScriptedTestTemplateFactory;

/**
 * Example factory: two tests from the template <code>Greeting.xml</code>, each with its own
 * values.
 */
public class GreetingFactory extends AbstractScriptedTestTemplateFactory {

	/**
	 * JUnit 3 entry point.
	 */
	public static Test suite() {
		GreetingFactory factory = new GreetingFactory();
		FileLocation template = FileLocation.fileByContextClass("Greeting.xml", GreetingFactory.class);
		TestSuite suite = new TestSuite(GreetingFactory.class.getName());
		// The second argument is the test's name, and the map gives the template's values, e.g.
		// user=Ann and city=Rome for the first test.
		suite.addTest(factory.buildTestFromTemplateFile(template, "Greet Ann", Map.of("user", "Ann", "city", "Rome")));
		suite.addTest(factory.buildTestFromTemplateFile(template, "Greet Bob", Map.of("user", "Bob", "city", "Oslo")));
		// Both tests run inside the single wrapper returned here, not inside one wrapper each.
		return ApplicationTestSetup.setupApplication(suite);
	}

}
