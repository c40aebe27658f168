/*
 * Groups the tasks of a scenario and mirrors that grouping as nested JUnit suites. Each child task
 * fills the scenario's suite before the suite joins its parent. It also reads a whole definition
 * file with a SAX parser and returns the top-level tasks the handler collected.
 */
package test.com.top_logic.layout.scripting.template.tools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import junit.framework.TestSuite;

import org.xml.sax.SAXException;

import test.com.top_logic.layout.scripting.ScriptedTest;

/**
 * A scenario of an XML test definition: a named group of tasks, which may be scenarios again.
 */
public class ComposedTask extends ATask {

	private final List<ATask> _tasks = new ArrayList<>();

	/**
	 * The tasks of this scenario, in definition order.
	 */
	public List<ATask> getTasks() {
		return _tasks;
	}

	@Override
	public void applyOnSuite(TestSuite aSuite, ScriptedTest.ScriptedTestParameters aParameters) {
		// The child suites are filled before this suite is added, so the parent receives it
		// complete. An empty scenario still adds an empty suite.
		TestSuite suite = createSuite(aSuite);
		for (ATask task : _tasks) {
			task.applyOnSuite(suite, aParameters);
		}
		aSuite.addTest(suite);
	}

	/**
	 * Reads an XML test definition.
	 * 
	 * @param aDefinition
	 *        The definition file; uploaded files are resolved against its folder.
	 * @return The top-level tasks of the definition.
	 */
	public static List<ATask> createFromDefintion(File aDefinition)
			throws ParserConfigurationException, SAXException, IOException {
		AutomatedTestDefinitionHandler handler = new AutomatedTestDefinitionHandler(aDefinition);
		// The default factory is not namespace aware, which is why the handler dispatches on
		// qName.
		SAXParserFactory.newInstance().newSAXParser().parse(aDefinition, handler);
		return handler.getTasks();
	}

}
