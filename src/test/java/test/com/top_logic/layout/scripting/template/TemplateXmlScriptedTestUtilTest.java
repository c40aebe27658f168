/*
 * Exercises the building of JUnit suites from XML test definitions: the shape of the suite, the
 * values that reach the scripts, and how undeclared or invalid parameters and broken templates are
 * reported. Each test builds a suite, runs it through ScriptedRun to capture output and problems,
 * and asserts on these. names() flattens a suite tree into one string so its shape can be
 * compared. OrderTask, NoteTask and BrokenTask declare the structures and scripts that the
 * definitions refer to.
 */
package test.com.top_logic.layout.scripting.template;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import junit.extensions.TestSetup;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import test.com.top_logic.layout.scripting.XmlScriptedTestUtil;
import test.com.top_logic.layout.scripting.template.example.BrokenTask;
import test.com.top_logic.layout.scripting.template.example.OrderTask;
import test.com.top_logic.layout.scripting.template.tools.ElementaryTask;
import test.com.top_logic.layout.scripting.template.tools.TestParameter;

/**
 * Runs XML test definitions through {@link TemplateXmlScriptedTestUtil}.
 */
public class TemplateXmlScriptedTestUtilTest extends TestCase {

	/**
	 * The example: the suite mirrors scenarios and tasks, and each script runs with its values.
	 */
	public void testExampleDefinition() throws Exception {
		Test suite = TemplateXmlScriptedTestUtil.suite(OrderTask.class, "orders.xml");
		// Brackets hold the children of a suite: orders.xml contains Orders, which contains Create
		// (holding Big order with its script create) and NoteTask (with its script note).
		assertEquals("orders.xml[Orders[Create[Big order[create]]NoteTask[note]]]", names(suite));
		ScriptedRun run = new ScriptedRun(suite);
		assertTrue(run.problems(), run.result.wasSuccessful());
		// The folder of orders.xml. The expected href of the manual is built from it, because that
		// upload is printed as the URI of manual.pdf beside the definition.
		File manual = new File(OrderTask.class.getResource("orders.xml").toURI()).getParentFile();
		// The lines between start and stop are printed by the scripts using the definition's
		// values. The logo appears as encoded content and the manual as a file URI, matching the
		// two upload kinds declared in OrderTask.
		assertEquals("Application started.\n"
			+ "order customer=ACME\n"
			+ "  address street=Main Street 1 city=Springfield\n"
			+ "  item article=A-1 count=2\n"
			+ "  item article=B-7 count=1\n"
			+ "  tag urgent\n"
			+ "  tag gift\n"
			+ "  group title=Team\n"
			+ "    member title=Ann\n"
			+ "    member title=Bob\n"
			+ "  logo SGVsbG8=\n"
			+ "  manual href=" + new File(manual, "manual.pdf").toURI() + "\n"
			+ "note Orders are created.\n"
			+ "Application stopped.\n", run.output);
	}

	/**
	 * Renders a test tree recursively. TestSetup wrappers are skipped, a TestCase gives its name,
	 * and a suite gives its name followed by its children in brackets, with no separators. Any
	 * other kind of Test fails the cast with ClassCastException. For example, suite A holding
	 * cases b and c gives A[bc].
	 */
	static String names(Test aTest) {
		if (aTest instanceof TestSetup) {
			return names(((TestSetup) aTest).getTest());
		}
		if (aTest instanceof TestCase) {
			return ((TestCase) aTest).getName();
		}
		TestSuite suite = (TestSuite) aTest;
		StringBuilder sb = new StringBuilder(suite.getName()).append('[');
		for (int n = 0; n < suite.testCount(); n++) {
			sb.append(names(suite.testAt(n)));
		}
		return sb.append(']').toString();
	}

	/**
	 * Without the system property, the suite is one failing test.
	 */
	public void testNoDefinitionGiven() {
		// Without a definition file, building is expected not to throw; instead the suite holds
		// one test that ends in an error.
		ScriptedRun run = new ScriptedRun(TemplateXmlScriptedTestUtil.suite());
		assertEquals(1, run.result.errorCount());
		assertTrue(run.problems(), run.problems().contains("No XML test file was given."));
	}

	/**
	 * A parameter the task does not declare fails with the hint on what it declares.
	 */
	public void testUnknownParameterShowsHint() throws Exception {
		// This mistake is expected while the suite is being built, as an AssertionError. The
		// invalid values in testInvalidParameters, by contrast, show up only when the built suite
		// runs.
		try {
			TemplateXmlScriptedTestUtil.suite(ScriptedRun.definition(OrderTask.class, "order",
				"<parameter name=\"custmer\">ACME</parameter>"));
		} catch (AssertionError ex) {
			assertHint(ex.getMessage());
			assertTrue(ex.getMessage().contains("not provided parameter: custmer"));
			return;
		}
		fail("Unknown parameter accepted.");
	}

	/**
	 * Checks the hint that comes with structural parameter errors. It names the task and its
	 * script file, then gives the declared structure as an XML skeleton with an empty element per
	 * parameter. It then gives template references for using the parameters, e.g.
	 * <%=$order:address.street%> for an attribute and a foreach over the list tags.
	 */
	private static void assertHint(String aMessage) {
		assertTrue(aMessage, aMessage.contains("Task: " + OrderTask.class.getName() + "\nScript files: OrderTask_create.xml"));
		assertTrue(aMessage, aMessage.contains("\n<parameterstructure name=\"order\">\n"));
		assertTrue(aMessage, aMessage.contains("\n<parameter name=\"address\">\n<attribute name=\"street\"/>"));
		assertTrue(aMessage, aMessage.contains("\n<parameter name=\"customer\"></parameter>\n"));
		assertTrue(aMessage, aMessage.contains("\n<%=$order:address.street%>\n"));
		assertTrue(aMessage, aMessage.contains("\n<% foreach (entry in $order:tags)%>\n<%=entry%>\n<%/foreach %>\n"));
	}

	/**
	 * Unnamed elements, undeclared attributes and values failing their checks make the suite one
	 * failing test.
	 */
	public void testInvalidParameters() throws Exception {
		// Each case holds exactly one mistake, and the messages are matched as substrings.
		assertBroken("<parameter>ACME</parameter>", "an unnamed parameter is used outside a list parameter");
		assertBroken("<parameter name=\"address\"><attribute name=\"zip\">1</attribute></parameter>",
			"not provided attribute: zip of parameter address");
		assertBroken("<parameter name=\"customer\">acme</parameter>", "value 'acme' is no admissible");
		assertBroken("<parameter name=\"tags\"><parameter>Gift</parameter></parameter>", "value 'Gift' is no admissible");
		assertBroken("<parameter name=\"items\"><parameter><attribute name=\"count\">two</attribute></parameter></parameter>",
			"value 'two' for attribute 'count' is no admissible");
	}

	/**
	 * These errors appear when the suite runs, as exactly one error. The hint is expected only for
	 * structural mistakes, not for values rejected by their patterns, whose messages contain
	 * 'admissible'.
	 */
	private static void assertBroken(String aParameters, String aMessage) throws Exception {
		ScriptedRun run = new ScriptedRun(TemplateXmlScriptedTestUtil.suite(ScriptedRun.definition(OrderTask.class, "order", aParameters)));
		assertEquals(1, run.result.errorCount());
		assertTrue(run.problems(), run.problems().contains(aMessage));
		if (!aMessage.contains("admissible")) {
			assertHint(run.problems());
		}
	}

	/**
	 * A script with template mistakes fails its test with each problem and its position.
	 */
	public void testTemplateProblems() throws Exception {
		// The header is expected to count 3 problems in the script; only the first two, each with
		// its row and column ranges, are matched here.
		ScriptedRun run = new ScriptedRun(TemplateXmlScriptedTestUtil.suite(ScriptedRun.definition(BrokenTask.class, "s",
			"<parameter name=\"p\">v</parameter>")));
		assertEquals(1, run.result.errorCount());
		assertTrue(run.problems(), run.problems().contains("3 Problems expanding template file: "));
		assertTrue(run.problems(), run.problems().contains("BrokenTask_broken.xml\nUnknown variable: $s:q row: 1 - 1 col: 10 - 13\n"
			+ "Unclosed foreach: x row: 2 - 2 col: 1 - 24\n"));
	}

	/**
	 * A blank attribute value is reduced to an empty one unless the policy keeps it; an attribute
	 * is set once.
	 */
	public void testBlankAttributeValues() {
		// A plain parameter built directly, without a task or a definition.
		TestParameter parameter = (TestParameter) TestParameter.getParameter("p", TestParameter.TYPE_PARAMETER);
		parameter.provideAttributes("reduced", "kept");
		// The test expects an attribute that is mapped to FALSE here to keep its blank value, and
		// one missing from the map to be reduced to the empty string.
		parameter.setAttrAllowEmptyValue(Map.of("kept", Boolean.FALSE));
		parameter.setAttributeValue("reduced", " \t");
		parameter.setAttributeValue("kept", " \t");
		assertEquals("", parameter.getAttrValue("reduced"));
		assertEquals(" \t", parameter.getAttrValue("kept"));
		// A second setting throws IllegalArgumentException with 'multiple attribute: kept', even
		// when the new value differs.
		try {
			parameter.setAttributeValue("kept", "again");
			fail("Attribute set twice.");
		} catch (IllegalArgumentException ex) {
			assertEquals("multiple attribute: kept", ex.getMessage());
		}
	}

	/**
	 * The template references that the hint prints resolve when expanded with a task's values.
	 */
	public void testHintReferencesResolve() throws Exception {
		// A round trip. The template references from the hint of RefsTask, which declares what
		// OrderTask declares, become RefsTask's script and are run with the values of orders.xml,
		// so each printed reference must resolve to a value.
		String hint = ElementaryTask.checkScriptsAndParameters(new RefsTask());
		String marker = "Template references of structure 'order':\n";
		// The script is written beside this test's class file, under the name createFileName gives
		// for RefsTask and 'create', where the run is expected to find it.
		File script = new File(new File(getClass().getResource(getClass().getSimpleName() + ".class").toURI()).getParentFile(),
			XmlScriptedTestUtil.createFileName(RefsTask.class, "create"));
		// Takes everything after the marker line, i.e. the references of structure order, and
		// wraps it in one refs element.
		Files.writeString(script.toPath(), "<refs>" + hint.substring(hint.indexOf(marker) + marker.length()) + "</refs>");
		File definition = new File(OrderTask.class.getResource("orders.xml").toURI());
		File refs = new File(definition.getParentFile(), "refs.xml");
		// A copy of orders.xml that names RefsTask in place of OrderTask, so the same values feed
		// the generated script; it is written beside orders.xml.
		Files.writeString(refs.toPath(), Files.readString(definition.toPath()).replace(OrderTask.class.getName(), RefsTask.class.getName()));
		ScriptedRun run = new ScriptedRun(TemplateXmlScriptedTestUtil.suite(refs));
		assertTrue(run.problems(), run.result.wasSuccessful());
		// Spot checks one value of each kind: a member of a list-valued group, an address
		// attribute, an item's article and count, a tag, and the customer.
		assertTrue(run.output, run.output.contains("refs Ann\n") && run.output.contains("\nSpringfield\n")
			&& run.output.contains("\nB-7\n1\n") && run.output.contains("\ngift\n") && run.output.contains("\nACME\n"));
	}

	/**
	 * The hint also shows a structure that declares no parameters.
	 */
	public void testHintOfEmptyStructure() {
		// An anonymous task that declares one structure with no parameters and no script.
		ElementaryTask task = new ElementaryTask() {
			{
				addStructure(TestParameter.getStructure("none"));
			}
		};
		String hint = ElementaryTask.checkScriptsAndParameters(task);
		assertTrue(hint, hint.contains("\n<parameterstructure name=\"none\">\n</parameterstructure>"));
	}

	/**
	 * {@link OrderTask} whose script is written by the test.
	 */
	public static class RefsTask extends OrderTask {
		// Declares what OrderTask declares.
	}

}
