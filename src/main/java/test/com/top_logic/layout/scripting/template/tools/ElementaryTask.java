/*
 * Base of the tasks that run scripts. A subclass registers its parameter structures and script
 * names; the definition reader fills the structures' values. When the task joins a suite, a single
 * expansion model is built from the filled structures, and one test per script is created against
 * it. It also renders a hint of what a task expects, which is appended to parameter errors.
 */
package test.com.top_logic.layout.scripting.template.tools;

import com.top_logic.dob.DataObject;
import com.top_logic.dob.DataObjectException;
import com.top_logic.dob.DefaultDataObject;
import com.top_logic.dob.meta.MOStructure;
import com.top_logic.dob.meta.MOStructureImpl;
import com.top_logic.template.model.ExpansionModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestSuite;

import test.com.top_logic.layout.scripting.ScriptedTest;
import test.com.top_logic.layout.scripting.XmlScriptedTestUtil;
import test.com.top_logic.layout.scripting.template.TemplateXmlScriptedTestUtil;

/**
 * Base class of the tasks of an XML test definition that run scripts.
 * <p>
 * A subclass declares, in its public no-argument constructor, its parameter structures (see
 * {@link #addStructure(TestParameterStructure)}) and the names of its scripts (see
 * {@link #addScript(String)}). A script is the file
 * {@link XmlScriptedTestUtil#createFileName(Class, String)} beside the subclass; it is expanded as
 * template with the parameter values given in the definition, each structure being a namespace:
 * <code>$structure:parameter</code>.
 * </p>
 */
public abstract class ElementaryTask extends ATask {

	/**
	 * Declaration order is kept for building, printing and hints; a second structure with the same
	 * name replaces the first.
	 */
	private final Map<String, TestParameterStructure> _structures = new LinkedHashMap<>();

	private final List<String> _scripts = new ArrayList<>();

	/**
	 * Declares a parameter structure, to be given by a <code>parameterstructure</code> element of
	 * the same name.
	 */
	protected void addStructure(TestParameterStructure aStructure) {
		_structures.put(aStructure.getName(), aStructure);
	}

	/**
	 * Declares a script; each script becomes a test.
	 */
	protected void addScript(String aScript) {
		_scripts.add(aScript);
	}

	/**
	 * The declared structure of the given name, <code>null</code> when there is none.
	 */
	public TestParameterStructure getStructure(String aName) {
		return _structures.get(aName);
	}

	@Override
	public void applyOnSuite(TestSuite aSuite, ScriptedTest.ScriptedTestParameters aParameters) {
		TestSuite suite = createSuite(aSuite);
		// The model is built once and shared by every script of the task, so all its tests see the
		// same parameter values.
		ExpansionModel model = createModel();
		for (String script : _scripts) {
			suite.addTest(TemplateXmlScriptedTestUtil.createElementaryTaskTest(aParameters, getClass(), model, script));
		}
		aSuite.addTest(suite);
	}

	/**
	 * The model holding the values of all structures, <code>null</code> when none is declared.
	 */
	private ExpansionModel createModel() {
		// With no structures, a null model is handed to the tests.
		if (_structures.isEmpty()) {
			return null;
		}
		try {
			// The root type is named after the task. Each structure adds its own attribute to it,
			// and it is frozen before the data object is built on it.
			MOStructure rootType = new MOStructureImpl(getName());
			for (TestParameterStructure structure : _structures.values()) {
				structure.initializeStructure(rootType);
			}
			rootType.freeze();
			DataObject root = new DefaultDataObject(rootType);
			VariableExpansionModel model = new VariableExpansionModel();
			for (TestParameterStructure structure : _structures.values()) {
				String name = structure.getName();
				// Each structure's attribute first gets an empty data object of the type the
				// structure declared. applyTo then fills it and registers the variables with the
				// structure's name as the namespace, giving $structure:parameter.
				root.setAttributeValue(name, new DefaultDataObject((MOStructure) structure.getAttributeMO(root, name)));
				structure.applyTo(model, root, name, name);
			}
			return model;
		} catch (DataObjectException ex) {
			// A DataObjectException in building or filling the model becomes an unchecked error
			// carrying the task's hint.
			throw new IllegalStateException(
				"Invalid parameters of task " + getName() + ": " + ex.getMessage() + "\n" + checkScriptsAndParameters(this), ex);
		}
	}

	/**
	 * A hint on what the given task expects: its class, its script files, and for each structure
	 * its XML declaration and its template references.
	 * 
	 * @param aTask
	 *        The task, <code>null</code> outside a task.
	 */
	public static String checkScriptsAndParameters(ElementaryTask aTask) {
		// The handler calls this with a null task when an attribute error occurs outside any task.
		if (aTask == null) {
			return "There is no task to take parameters.";
		}
		StringBuilder sb = new StringBuilder("Task: ").append(aTask.getClass().getName()).append("\nScript files:");
		for (String script : aTask._scripts) {
			sb.append(' ').append(XmlScriptedTestUtil.createFileName(aTask.getClass(), script));
		}
		for (TestParameterStructure structure : aTask._structures.values()) {
			// Each structure prints its own XML declaration through the writer and appends its
			// template references to the builder.
			XMLSnippetWriter writer = new XMLSnippetWriter(false);
			structure.print(writer);
			sb.append("\nDeclaration of structure '").append(structure.getName()).append("':").append(writer);
			sb.append("\nTemplate references of structure '").append(structure.getName()).append("':\n");
			structure.showAsTRef(sb);
		}
		return sb.toString();
	}

}
