/*
 * Runs a JUnit test against a fresh TestResult while standard output is redirected into a buffer,
 * so a test can check both the outcome and what the scripted application printed. problems() turns
 * all errors and failures, each with its chain of causes, into one text for assertion messages.
 * definition() writes a minimal XML test definition into a temporary file that the tests hand to
 * the suite builder.
 */
package test.com.top_logic.layout.scripting.template;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Collections;

import junit.framework.Test;
import junit.framework.TestFailure;
import junit.framework.TestResult;

/**
 * Runs a test as JUnit's runner does and keeps what the application printed and what failed.
 */
public class ScriptedRun {

	/**
	 * The result of the run.
	 */
	public final TestResult result = new TestResult();

	/**
	 * What was printed to standard output during the run.
	 */
	public final String output;

	/**
	 * Runs the given test.
	 */
	public ScriptedRun(Test aTest) {
		// The previous stream is kept so the finally block can put it back even when run throws;
		// otherwise every later test would print into this buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			aTest.run(result);
		} finally {
			System.setOut(out);
		}
		// Read only after the run, so it holds everything printed during run, including by any
		// setup wrapping the test.
		output = buffer.toString();
	}

	/**
	 * The messages of all errors and failures with the messages of their causes.
	 */
	public String problems() {
		StringBuilder sb = new StringBuilder();
		// Errors (unexpected exceptions) are listed before failures (failed assertions); a
		// successful result gives an empty string.
		for (TestFailure failure : Collections.list(result.errors())) {
			append(sb, failure);
		}
		for (TestFailure failure : Collections.list(result.failures())) {
			append(sb, failure);
		}
		return sb.toString();
	}

	private static void append(StringBuilder aSb, TestFailure aFailure) {
		aSb.append(aFailure.failedTest()).append(':');
		// Follows the cause chain to its end, one line per throwable. For example, an exception
		// wrapping one cause gives the test, a colon, and then two lines.
		for (Throwable problem = aFailure.thrownException(); problem != null; problem = problem.getCause()) {
			aSb.append('\n').append(problem);
		}
		aSb.append('\n');
	}

	/**
	 * Writes a test definition of the given task class, whose structure <code>aStructure</code>
	 * holds the given parameters, into a new temporary file.
	 */
	public static File definition(Class<?> aTask, String aStructure, String aParameters) throws IOException {
		// deleteOnExit removes the file only when the JVM ends, so it stays readable for the whole
		// test. The parameters are inserted as they are, so callers pass ready XML. For example,
		// OrderTask, "order" and a customer parameter give a task element for OrderTask holding
		// parameterstructure name="order" with that parameter inside.
		File file = File.createTempFile("definition", ".xml");
		file.deleteOnExit();
		Files.writeString(file.toPath(), "<automatedtest><task class=\"" + aTask.getName() + "\"><parameterstructure name=\""
			+ aStructure + "\">" + aParameters + "</parameterstructure></task></automatedtest>");
		return file;
	}

}
