/*
 * Base of the tasks read from an XML test definition. Each task puts its tests into a suite of its
 * own, named from the task's name and the enclosing suite's name. Scenarios nest tasks, so this
 * builds a tree of suites.
 */
package test.com.top_logic.layout.scripting.template.tools;

import junit.framework.TestSuite;

import test.com.top_logic.layout.scripting.ScriptedTest;
import test.com.top_logic.layout.scripting.template.TemplateXmlScriptedTestUtil;

/**
 * A named task of an XML test definition that contributes its tests to a suite.
 * 
 * @see ComposedTask
 * @see ElementaryTask
 */
public abstract class ATask {

	/**
	 * Null until setName is called with a value; getName then falls back to the class's simple
	 * name.
	 */
	private String _name;

	/**
	 * The name given in the definition, else the simple name of this task's class.
	 */
	public String getName() {
		return _name != null ? _name : getClass().getSimpleName();
	}

	/**
	 * @see #getName()
	 */
	public void setName(String aName) {
		_name = aName;
	}

	/**
	 * Adds a suite of this task's tests to the given suite.
	 * 
	 * @param aSuite
	 *        The enclosing suite.
	 * @param aParameters
	 *        The parameters of the created tests.
	 */
	public abstract void applyOnSuite(TestSuite aSuite, ScriptedTest.ScriptedTestParameters aParameters);

	/**
	 * A new, empty suite for this task within the given enclosing suite.
	 */
	protected TestSuite createSuite(TestSuite aSuite) {
		// The enclosing suite's name is passed in, so nested suites can carry their parent's name
		// in their own.
		return new TestSuite(TemplateXmlScriptedTestUtil.buildTestName(getName(), aSuite.getName()));
	}

}
