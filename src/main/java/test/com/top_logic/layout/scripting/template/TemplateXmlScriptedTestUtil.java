package test.com.top_logic.layout.scripting.template;

import com.top_logic.basic.CollectionUtil;
import com.top_logic.basic.col.ListBuilder;
import com.top_logic.basic.col.Provider;
import com.top_logic.basic.config.ConfigurationException;
import com.top_logic.basic.io.FileLocation;
import com.top_logic.layout.scripting.action.ApplicationAction;
import com.top_logic.layout.scripting.runtime.ActionReader;
import com.top_logic.layout.scripting.template.ScriptUtil;
import com.top_logic.layout.scripting.util.LazyActionProvider;
import com.top_logic.template.expander.TemplateExpander;
import com.top_logic.template.model.ExpansionModel;
import com.top_logic.template.model.TemplateException;
import com.top_logic.template.model.TemplateProblem;
import com.top_logic.template.writer.TemplateStringBufferWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestSuite;

import test.com.top_logic.basic.SimpleTestFactory;
import test.com.top_logic.layout.scripting.ApplicationTestSetup;
import test.com.top_logic.layout.scripting.ScriptedTest;
import test.com.top_logic.layout.scripting.XmlScriptedTestUtil;
import test.com.top_logic.layout.scripting.template.systemproperty.SystemPropertyFullQualifiedNames;
import test.com.top_logic.layout.scripting.template.systemproperty.SystemPropertyLogExpandedTemplates;
import test.com.top_logic.layout.scripting.template.systemproperty.SystemPropertyXmlFile;
import test.com.top_logic.layout.scripting.template.tools.ATask;
import test.com.top_logic.layout.scripting.template.tools.ComposedTask;
import test.com.top_logic.layout.scripting.template.tools.ElementaryTask;

/**
 * Utility for {@link ScriptedTest}s which are parameterized XML-files or for
 * {@link XmlScriptedTestUtil} which takes in account the application of templates to XML-scripts.
 * 
 * <p>
 * Public invocations for a full run, see {@link #suite()}, see {@link #suite(File)}, see
 * {@link #suite(Class, String)} and Javadocs at these.
 * </p>
 * 
 * @see test.com.top_logic.layout.scripting.template.tools.ComposedTask
 * @see ActionReader
 * 
 */
public class TemplateXmlScriptedTestUtil {

	/**
	 * The action of this provider will only be build when it will really executed.
	 * 
	 * @see #readAction(FileLocation, ExpansionModel)
	 */
	private static final class TemplateXmlScriptActionProvider extends LazyActionProvider {

		/**
		 * Null means the script is read as plain XML without template expansion.
		 */
		private final ExpansionModel model;

		private final FileLocation _file;

		/**
		 * Create a {@link TemplateXmlScriptActionProvider}.
		 * 
		 * @param model
		 *        Model for template expansion. May be <code>null</code> for no expansion.
		 * @param file
		 *        See {@link #_file}.
		 */
		private TemplateXmlScriptActionProvider(ExpansionModel model, FileLocation file) {
			this.model = model;
			_file = file;
		}

		/**
		 * Runs on first request, not at construction, so read and expansion errors surface when
		 * the test executes rather than while the suite is assembled.
		 */
		@Override
		protected ApplicationAction createAction() {
			try {
				return TemplateXmlScriptedTestUtil.readAction(_file, model);
			} catch (ConfigurationException e) {
				String scriptParsingFailedMessage = "Parsing the test script failed! "
					+ "Script filename: '" + _file + "'";
				throw new RuntimeException(scriptParsingFailedMessage, e);
			}
		}
	}

	/**
	 * Creates a new runnable and correct {@link Test} for a given parameterized test-configuration
	 * system property.
	 * 
	 * @see SystemPropertyXmlFile
	 * 
	 * @return A new test, if a configuration file is given, or a broken one whose failure message
	 *         tells the problem.
	 */
	public static Test suite() {
		// Every failure, including an unset property, becomes a broken test instead of an
		// exception, so the runner still reports a result.
		try {
			// Checked first so an unset property is reported with its own clear message instead of
			// a generic failure from reading the value.
			if (!SystemPropertyXmlFile.VALUE.hasValue()) {
				return SimpleTestFactory.newBrokenTest(
					"Initialization of XML-parameterized scripted tests from system property",
					new ConfigurationException("No XML test file was given."));
			}
			return suite(SystemPropertyXmlFile.VALUE.get());
		} catch (Exception ex) {
			return SimpleTestFactory.newBrokenTest(
				"Initialization of XML-parameterized scripted tests from system property", ex);
		}
	}

	/**
	 * Creates a new runnable and correct {@link Test} for an XML-file resolved relative to the
	 * given class.
	 * 
	 * @param testClass
	 *        The class relative to which the file is resolved.
	 * @param xmlFileRelativePath
	 *        The path, relative to the given class, that points to the file to load.
	 * @return A correctly prepared test-script or a broken test with details behind the failure.
	 */
	public static Test suite(Class<?> testClass, String xmlFileRelativePath) {
		try {
			// Locating the file may throw as well; that failure also yields a broken test rather
			// than breaking suite construction.
			return suite(FileLocation.fileByContextClass(xmlFileRelativePath, testClass).get());
		} catch (Exception ex) {
			return SimpleTestFactory.newBrokenTest("Initialization of XML-parameterized scripted tests", ex);
		}
	}

	/**
	 * Creates a new runnable and correct {@link Test} for a given parameterized test-configuration
	 * file.
	 * 
	 * @see #suiteFromTask(List, String)
	 * 
	 * @param testXml
	 *        Not <code>null</code>.
	 * @return A new test, if the configuration file could be read, or a broken one whose failure
	 *         message tells the problem.
	 */
	public static Test suite(File testXml) {
		try {
			// Parses the task definition; any failure here becomes a broken test carrying the
			// exception.
			List<ATask> tasks = ComposedTask.createFromDefintion(testXml);
			String scenarioName = testXml.getName();
			// The file name becomes the suite name, and the application setup wraps the whole
			// suite once rather than each task.
			return ApplicationTestSetup.setupApplication(suiteFromTask(tasks, scenarioName));
		} catch (Exception ex) {
			return SimpleTestFactory.newBrokenTest("Initialization of XML-parameterized scripted tests", ex);
		}
	}

	/**
	 * One shared parameters instance is passed to every task in list order; an empty task list
	 * yields an empty suite.
	 */
	private static TestSuite suiteFromTask(List<ATask> tasks, String scenarioName) {
		ScriptedTest.ScriptedTestParameters parameters = new ScriptedTest.ScriptedTestParameters();

		TestSuite suite = new TestSuite(scenarioName);
		for (ATask aTask : tasks) {
			aTask.applyOnSuite(suite, parameters);
		}
		return suite;
	}

	/**
	 * Creates a new {@link ElementaryTask}-based test defined by the test-script for a given test
	 * class and test name, and with given parameters for the test preparation.
	 * 
	 * <p>
	 * The name of the expected script-file is taken from
	 * {@link XmlScriptedTestUtil#createFileName(Class, String)} and resolved relative to the given
	 * <code>testClass</code>.
	 * </p>
	 * 
	 * @param parameters
	 *        The parameters of the created test.
	 * @param testClass
	 *        The class relative to which the script-file is resolved.
	 * @param model
	 *        Model for template expansion. May be <code>null</code> for no expansion.
	 * @param testName
	 *        The parameter-name within an {@link ElementaryTask}-based XML-file.
	 * @return The new test.
	 */
	public static ScriptedTest createElementaryTaskTest(ScriptedTest.ScriptedTestParameters parameters,
			Class<? extends ElementaryTask> testClass, final ExpansionModel model, String testName) {
		// The file is resolved relative to the test class, so the script is looked up beside that
		// class.
		String fileName = XmlScriptedTestUtil.createFileName(testClass, testName);
		// The file is only read when the test first requests its action.
		Provider<ApplicationAction> actionProvider =
			new TemplateXmlScriptActionProvider(model, FileLocation.fileByContextClass(fileName, testClass));
		return new ScriptedTest(actionProvider, testName, parameters);
	}

	/**
	 * Reads the {@link ApplicationAction} as described by the data within the given
	 * {@link FileLocation} by expanding templates get from the model.
	 * 
	 * <p>
	 * Use this if templates need to be applied.
	 * </p>
	 * 
	 * @param file
	 *        The file from which to read the {@link ApplicationAction}.
	 * @param model
	 *        Model for template expansion. May be <code>null</code> for no expansion.
	 * @return The {@link ApplicationAction} read from the given <code>file</code>.
	 * @throws ConfigurationException
	 *         If expanding or parsing the file fails.
	 */
	public static ApplicationAction readAction(FileLocation file, ExpansionModel model)
			throws ConfigurationException {
		// Without a model the file is read as it is, with no template processing.
		if (model == null) {
			return ScriptUtil.DEFAULT.readAction(file.get());
		}
		// The expanded text is parsed from memory; the template file on disk is not modified.
		String expandedTemplate = getExpandedTemplate(file, model);
		return ActionReader.INSTANCE.readAction(expandedTemplate);
	}

	/**
	 * Expands a template-file with given parameters for the test and optionally logs it.
	 * 
	 * @param fileLocation
	 *        The not <code>null</code> location of the file to be expanded with the given model.
	 * @param model
	 *        The not <code>null</code> model of parameters of the file to be expanded.
	 * @return The expanded {@link String}.
	 * @throws ConfigurationException
	 *         If reading and parsing was not successful.
	 */
	private static String getExpandedTemplate(FileLocation fileLocation, ExpansionModel model)
			throws ConfigurationException {
		File templateFile = fileLocation.get();
		String expandedTemplate = expandTemplateFromFile(model, templateFile);

		// Logging happens after expansion and before parsing, so the expanded text is kept even
		// when parsing it then fails.
		if (SystemPropertyLogExpandedTemplates.VALUE) {
			SystemPropertyLogExpandedTemplates.logExpandedTemplates(templateFile.getName(), expandedTemplate);
		}

		return expandedTemplate;
	}

	/**
	 * Expands a template-file from a given model.
	 * 
	 * @param model
	 *        The not <code>null</code> model of parameters of the file to be expanded.
	 * @param templateFile
	 *        The not <code>null</code> file to be expanded with the given model.
	 * @return The expanded {@link String}.
	 * @throws ConfigurationException
	 *         If the file cannot be opened or expanded; the message describes the problem.
	 */
	private static String expandTemplateFromFile(ExpansionModel model, File templateFile)
			throws ConfigurationException {
		// Every failure kind is mapped to a ConfigurationException so callers handle one checked
		// type, and each message names the template file.
		try {
			return expandTemplateFromFileUnchecked(model, templateFile);
		} catch (FileNotFoundException e) {
			String message = "Problem opening file: " + templateFile;
			throw new ConfigurationException(message, e);
		} catch (TemplateException e) {
			String message = createTemplateProblemMessage(templateFile, e);
			throw new ConfigurationException(message, e);
		} catch (Exception e) {
			String message = "Unclassified problem processing file: " + templateFile
				+ "; Exception message: " + e.getMessage();
			throw new ConfigurationException(message, e);
		}
	}

	private static String expandTemplateFromFileUnchecked(ExpansionModel model, File templateFile)
			throws IOException, TemplateException {
		// Decoded with the action charset, the same charset used when logging expanded templates.
		Reader templateReader = new InputStreamReader(new FileInputStream(templateFile), ActionReader.ACTION_CHARSET);
		TemplateStringBufferWriter templateWriter = new TemplateStringBufferWriter();

		try (templateReader) {
			TemplateExpander.expandTemplate(model, templateReader, templateWriter);
		}

		return templateWriter.getBufferAsString();
	}

	/**
	 * Errors are listed before warnings, and null lists count as empty. Example: 2 errors and 1
	 * warning give the header "3 Problems expanding template file: ..." followed by three lines
	 * with row and column ranges.
	 */
	private static String createTemplateProblemMessage(File templateFile, TemplateException templateException) {
		List<TemplateProblem> problems =
			new ListBuilder().addAll(CollectionUtil.nonNull(templateException.getErrors())).addAll(
				CollectionUtil.nonNull(templateException.getWarnings())).toList();
		StringBuilder message = new StringBuilder();
		message.append(problems.size()).append(" Problems expanding template file: ").append(templateFile);

		for (TemplateProblem problem : problems) {
			message.append("\n").append(problem.getErrorDescription())
				.append(" row: ").append(problem.getRowBegin()).append(" - ").append(problem.getRowEnd())
				.append(" col: ").append(problem.getColumnBegin()).append(" - ").append(problem.getColumnEnd());
		}
		return message.toString();
	}
	
	/**
	 * Builds the test name, either as provided or a full qualified name (chain of all parent test names),
	 * depending on system flag 
	 * "test.com.top_logic.layout.scripting.template.systemproperty.SystemPropertyFullQualifiedNames"
	 * (default = name as provided)
	 * 
	 * @param name
	 *        The test name to be built
	 * @param parentName
	 *        The parent test name
	 * @return The test name to use.
	 */
	public static String buildTestName(String name, String parentName) {
		// The flag is read once at class initialization, so changing the property later has no
		// effect.
		if (SystemPropertyFullQualifiedNames.VALUE) {
			return SystemPropertyFullQualifiedNames.buildFullQualifiedTestName(name, parentName);
		} else {
			return name;
		}
	}
	
}
