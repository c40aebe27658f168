package test.com.top_logic.layout.scripting.template;

import com.top_logic.basic.io.FileLocation;
import com.top_logic.layout.scripting.util.LazyActionProvider;

import java.util.Map;

import test.com.top_logic.layout.scripting.AbstractScriptedTestFactory;
import test.com.top_logic.layout.scripting.ScriptedTest;

/**
 * {@link AbstractScriptedTestFactory} for {@link ScriptedTest} generated from script files in which
 * template statements take place.
 * <p>
 * For a {@link ScriptedTest} generated from a template file, the test's name is not derived from
 * the template file. Hence the test's name has to be provided by the caller in
 * {@link #buildTestFromTemplateFile(FileLocation, String, Map)} methods provided by this class.
 * </p>
 * 
 * 
 */
public class AbstractScriptedTestTemplateFactory extends AbstractScriptedTestFactory {

	/**
	 * Creates a new {@link AbstractScriptedTestTemplateFactory}.
	 */
	protected AbstractScriptedTestTemplateFactory() {
		super();
	}

	/**
	 * Builds a {@link ScriptedTest} from an action-script template-file with default test
	 * parameters.
	 * 
	 * @param file
	 *        The template-file to be parsed after a prior expansion. Not <code>null</code>.
	 * @param testname
	 *        The name of the created test.
	 * @param templateParameters
	 *        The parameters to be used in expansion of the given <code>file</code>.
	 * @return A new {@link ScriptedTest} for the given <code>file</code>. Not <code>null</code>.
	 */
	public ScriptedTest buildTestFromTemplateFile(FileLocation file, String testname,
			final Map<String, ?> templateParameters) {
		// Delegates with fresh default test parameters, so each built test gets its own parameters
		// instance.
		return buildTestFromTemplateFile(file, testname, templateParameters, new ScriptedTest.ScriptedTestParameters());
	}
	
	/**
	 * Builds a {@link ScriptedTest} from an action-script template-file. The template is expanded
	 * and parsed lazily, when the action is first requested.
	 * 
	 * @param file
	 *        The template-file to be parsed after a prior expansion. Not <code>null</code>.
	 * @param testname
	 *        The name of the created test.
	 * @param templateParameters
	 *        The parameters to be used in expansion of the given <code>file</code>.
	 * @param parameters
	 *        The parameters of the created test.
	 * @return A new {@link ScriptedTest} for the given <code>file</code>. Not <code>null</code>.
	 */
	public ScriptedTest buildTestFromTemplateFile(FileLocation file, String testname,
			final Map<String, ?> templateParameters, ScriptedTest.ScriptedTestParameters parameters) {
		// Nothing is read or expanded here; a missing or broken template file only surfaces when
		// the test first requests its action.
		LazyActionProvider actionProvider = new TemplateScriptActionProvider(file, templateParameters);
		// The name comes from the caller because nothing in the template file determines it.
		return new ScriptedTest(actionProvider, testname, parameters);
	}

}
