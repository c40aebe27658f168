/*
 * A SAX handler that builds the task tree from a test definition by routing each element on its
 * qualified name. Anything inside an open parameter goes to the ParameterHandler. The exception is
 * attribute elements, whose text is gathered here and stored on the innermost parameter of that
 * handler. Scenario and structure elements go to their own handlers, which call back into
 * open/close and getTPar/popTP/clearTP. Shared state is a stack of open scenarios, which decides
 * where a new task lands, plus the current task and a stack of provided parameters.
 */
package test.com.top_logic.layout.scripting.template.tools;

import com.top_logic.basic.xml.XMLAttributeHelper;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XML test definition (<code>automatedtest</code>) into {@link ATask}s: scenarios are
 * handed to the {@link ScenarioHandler}, parameter structures to the
 * {@link ParameterStructureHandler}, parameters and all elements inside them to the
 * {@link ParameterHandler}, but for <code>attribute</code> elements, whose text is set on the
 * current parameter here; tasks are created here.
 */
public class AutomatedTestDefinitionHandler extends DefaultHandler {

	private static final String XML_ROOT = "automatedtest";

	private static final String XML_SCENARIO = "scenario";

	private static final String XML_TASK = "task";

	/**
	 * The task whose parameters are read, <code>null</code> outside a task.
	 */
	ElementaryTask currentET;

	private final File _definition;

	private final List<ATask> _tasks = new ArrayList<>();

	/**
	 * Open scenarios, the innermost on top. A task read while one is open becomes a child of the
	 * top scenario, not a top-level task.
	 */
	private final Stack<ComposedTask> _scenarios = new Stack<>();

	/**
	 * The provided parameters, the innermost on top.
	 */
	private final Stack<TestParameter> _parameters = new Stack<>();

	private final ScenarioHandler _scenarioHandler = new ScenarioHandler(this);

	private final ParameterStructureHandler _structureHandler = new ParameterStructureHandler(this);

	private final ParameterHandler _parameterHandler = new ParameterHandler(this);

	/**
	 * The name of the open <code>attribute</code> element, <code>null</code> outside one.
	 */
	private String _attribute;

	/**
	 * Collects the text of the open attribute element; SAX may deliver that text in several
	 * chunks.
	 */
	private final StringBuilder _attributeValue = new StringBuilder();

	/**
	 * Creates a {@link AutomatedTestDefinitionHandler}.
	 * 
	 * @param aDefinition
	 *        The definition file; uploaded files are resolved against its folder.
	 */
	public AutomatedTestDefinitionHandler(File aDefinition) {
		_definition = aDefinition;
	}

	/**
	 * The top-level tasks read.
	 */
	public List<ATask> getTasks() {
		return _tasks;
	}

	@Override
	public void startElement(String aUri, String aLocalName, String aQName, Attributes aAtts) throws SAXException {
		// This check must come before the parameter branch, because inParameter() is also true
		// here and the element would otherwise go to the ParameterHandler.
		if (inParameter() && TestParameter.XML_ATTRIBUTE.equals(aQName)) {
			_attribute = XMLAttributeHelper.getAsStringOptional(aAtts, "name");
			_attributeValue.setLength(0);
		} else if (inParameter() || TestParameter.XML_PARAMETER.equals(aQName)) {
			_parameterHandler.startElement(aUri, aLocalName, aQName, aAtts);
		} else if (TestParameter.XML_PARAMETERSTRUCTURE.equals(aQName)) {
			_structureHandler.startElement(aUri, aLocalName, aQName, aAtts);
		} else if (XML_SCENARIO.equals(aQName)) {
			_scenarioHandler.startElement(aUri, aLocalName, aQName, aAtts);
		} else if (XML_TASK.equals(aQName)) {
			startTask(XMLAttributeHelper.getAsStringOptional(aAtts, "class"));
			// The name attribute is optional; when it is absent, setName(null) leaves getName()
			// falling back to the class's simple name.
			currentET.setName(XMLAttributeHelper.getAsStringOptional(aAtts, "name"));
		} else if (!XML_ROOT.equals(aQName)) {
			throw new SAXException("Unknown element: " + aQName);
		}
	}

	/**
	 * Whether a <code>parameter</code> element, or an element inside one, is open.
	 */
	private boolean inParameter() {
		// The state comes from the ParameterHandler's currentPar stack, so it turns false only
		// after that handler has popped its last element.
		return !_parameterHandler.currentPar.isEmpty();
	}

	private void startTask(String aClassName) throws SAXException {
		try {
			// The class named in the task element must have a no-argument constructor and extend
			// ElementaryTask; otherwise the cast fails and is reported as a SAXException.
			currentET = (ElementaryTask) Class.forName(aClassName).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException ex) {
			throw new SAXException("Cannot create task of class: " + aClassName, ex);
		}
		add(currentET);
	}

	@Override
	public void characters(char[] aCh, int aStart, int aLength) throws SAXException {
		if (_attribute != null) {
			_attributeValue.append(aCh, aStart, aLength);
		} else if (inParameter()) {
			_parameterHandler.characters(aCh, aStart, aLength);
		}
	}

	@Override
	public void endElement(String aUri, String aLocalName, String aQName) throws SAXException {
		// While _attribute is set, the next end tag is taken as the end of that attribute element.
		// Resetting _attribute afterwards sends later end tags back to normal routing.
		if (_attribute != null) {
			TestParameterStructureContent parameter = _parameterHandler.currentPar.peek();
			// Only attributes the parameter declares may be given; the error lists the current
			// task's declarations as a hint.
			if (!parameter.hasAttributes() || !parameter.doProvidesAttr(_attribute)) {
				throw new IllegalStateException("not provided attribute: " + _attribute + " of parameter "
					+ parameter.getFirstNamedContainer() + ", check hint to find the provided ones: \n"
					+ ElementaryTask.checkScriptsAndParameters(currentET));
			}
			parameter.setAttributeValue(_attribute, _attributeValue.toString());
			_attribute = null;
		} else if (inParameter()) {
			_parameterHandler.endElement(aUri, aLocalName, aQName);
		} else if (TestParameter.XML_PARAMETERSTRUCTURE.equals(aQName)) {
			_structureHandler.endElement(aUri, aLocalName, aQName);
		} else if (XML_SCENARIO.equals(aQName)) {
			_scenarioHandler.endElement(aUri, aLocalName, aQName);
		} else if (XML_TASK.equals(aQName)) {
			// Clearing the task makes checkScriptsAndParameters report that there is no task for
			// parameters found outside one.
			currentET = null;
		}
	}

	private void add(ATask aTask) {
		if (_scenarios.isEmpty()) {
			_tasks.add(aTask);
		} else {
			_scenarios.peek().getTasks().add(aTask);
		}
	}

	/**
	 * Adds the scenario to the open one, or to the top-level tasks, and opens it.
	 */
	public void open(ComposedTask aScenario) {
		// The scenario is added before it is pushed, so it lands in its parent (or the top-level
		// list) rather than inside itself.
		add(aScenario);
		_scenarios.push(aScenario);
	}

	/**
	 * Closes the innermost open scenario.
	 */
	public void close() {
		_scenarios.pop();
	}

	/**
	 * Provides a parameter: with no parameter provided, the structure of that name of the current
	 * task, else the sub parameter of that name of the innermost one.
	 * 
	 * @return The parameter, now the innermost provided one; <code>null</code> when there is none.
	 */
	public TestParameter getTPar(String aName) {
		// For example, getTPar("order") on an empty stack returns the current task's structure
		// "order". A following getTPar("item") returns the sub parameter "item" of "order", and
		// both are now on the stack.
		TestParameter parameter = _parameters.isEmpty() ? currentET.getStructure(aName)
			: (TestParameter) _parameters.peek().getSubPar(aName);
		// A null result is not pushed, so a caller must pair popTP only with non-null results.
		if (parameter != null) {
			_parameters.push(parameter);
		}
		return parameter;
	}

	/**
	 * Releases the innermost provided parameter.
	 */
	public void popTP() {
		_parameters.pop();
	}

	/**
	 * Releases all provided parameters.
	 */
	public void clearTP() {
		_parameters.clear();
	}

	/**
	 * The Base64 text of the bytes of the file at the given path.
	 */
	public String uploadFileToB64(String aPath) throws IOException {
		// Reads the whole file into memory before encoding, so the text grows to about four thirds
		// of the file size.
		return Base64.getEncoder().encodeToString(Files.readAllBytes(resolve(aPath).toPath()));
	}

	/**
	 * The URI of the file at the given path.
	 */
	public URI getFileUri(String aPath) throws URISyntaxException {
		// This URI constructor quotes characters that are illegal in a path, such as spaces,
		// instead of failing on them.
		return new URI("file", null, resolve(aPath).getAbsolutePath(), null);
	}

	/**
	 * The file of the given path, a relative one resolved against the definition's folder.
	 */
	private File resolve(String aPath) {
		File file = new File(aPath);
		// For example, with the definition /tests/def.xml, "data/in.csv" resolves to
		// /tests/data/in.csv, while an absolute path is used as given.
		return file.isAbsolute() ? file : new File(_definition.getAbsoluteFile().getParentFile(), aPath);
	}

}
