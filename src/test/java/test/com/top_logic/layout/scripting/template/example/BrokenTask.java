/*
 * Example task whose one structure s holds a single plain parameter p, so the test can supply a
 * value and check how the mistakes in its script are reported.
 */
package test.com.top_logic.layout.scripting.template.example;

import test.com.top_logic.layout.scripting.template.tools.ElementaryTask;
import test.com.top_logic.layout.scripting.template.tools.TestParameter;
import test.com.top_logic.layout.scripting.template.tools.TestParameterStructure;

/**
 * Example task whose script <code>BrokenTask_broken.xml</code> has template mistakes.
 */
public class BrokenTask extends ElementaryTask {

	/**
	 * Declares the structure <code>s</code> with the parameter <code>p</code> and the script
	 * <code>broken</code>.
	 */
	public BrokenTask() {
		TestParameterStructure structure = TestParameter.getStructure("s");
		structure.addSubParameter(TestParameter.getParameter("p", TestParameter.TYPE_PARAMETER));
		addStructure(structure);
		// Together with the class, the name 'broken' gives the script file BrokenTask_broken.xml
		// that the test's expected message names.
		addScript("broken");
	}

}
