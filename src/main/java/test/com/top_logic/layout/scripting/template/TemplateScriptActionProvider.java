/*
 * Builds a script action from a template file on first request, turning each map entry into a
 * template variable without a namespace. The map is read only when the action is created, and a
 * parse failure surfaces then as an unchecked exception naming the file.
 */
package test.com.top_logic.layout.scripting.template;

import com.top_logic.basic.config.ConfigurationException;
import com.top_logic.basic.io.FileLocation;
import com.top_logic.layout.scripting.action.ApplicationAction;
import com.top_logic.layout.scripting.util.LazyActionProvider;

import java.util.Map;

import test.com.top_logic.layout.scripting.template.tools.VariableExpansion;
import test.com.top_logic.layout.scripting.template.tools.VariableExpansionModel;

/**
 * The action of a template file, expanded with the entries of a map as the variables
 * <code>$key</code>; built only when it is first requested.
 * 
 * @see TemplateXmlScriptedTestUtil#readAction(FileLocation, com.top_logic.template.model.ExpansionModel)
 */
class TemplateScriptActionProvider extends LazyActionProvider {

	private final FileLocation _file;

	private final Map<String, ?> _templateParameters;

	/**
	 * Creates a {@link TemplateScriptActionProvider}.
	 * 
	 * @param file
	 *        The template file.
	 * @param templateParameters
	 *        The values of the template's variables by name.
	 */
	TemplateScriptActionProvider(FileLocation file, Map<String, ?> templateParameters) {
		_file = file;
		_templateParameters = templateParameters;
	}

	@Override
	protected ApplicationAction createAction() {
		VariableExpansionModel model = new VariableExpansionModel();
		for (Map.Entry<String, ?> parameter : _templateParameters.entrySet()) {
			// The namespace is null, so a template refers to the entry as $key. The type is null
			// because a map gives no declared type.
			model.addVariableExpansions(new VariableExpansion(null, parameter.getKey(), parameter.getValue(), null));
		}
		// The method declares no checked exceptions, so the ConfigurationException is wrapped; the
		// message carries the file so a failing test shows which template was broken.
		try {
			return TemplateXmlScriptedTestUtil.readAction(_file, model);
		} catch (ConfigurationException e) {
			throw new RuntimeException("Parsing the test script failed! Script filename: '" + _file + "'", e);
		}
	}

}
