/* Stand-in for the web application, which scripted tests drive but which cannot run here: a setup starting a console application that prints the actions it executes. */
package test.com.top_logic.layout.scripting;

import com.top_logic.layout.scripting.action.ApplicationAction;

import java.util.Map;

import junit.extensions.TestSetup;
import junit.framework.Test;

/**
 * Runs tests with the application started; the application prints each executed step.
 */
public class ApplicationTestSetup {

	private static int _starts;

	private ApplicationTestSetup() {
		// Static methods only.
	}

	/**
	 * Wraps the test so that the application is started before and stopped after it.
	 */
	public static Test setupApplication(Test aTest) {
		return new TestSetup(aTest) {
			@Override
			protected void setUp() {
				start();
			}

			@Override
			protected void tearDown() {
				stop();
			}
		};
	}

	/**
	 * Starts the application; nested starts only count.
	 */
	static synchronized void start() {
		if (_starts++ == 0) {
			System.out.println("Application started.");
		}
	}

	/**
	 * Stops the application once every start has been matched.
	 */
	static synchronized void stop() {
		if (_starts > 0 && --_starts == 0) {
			System.out.println("Application stopped.");
		}
	}

	/**
	 * Executes the action: prints one line per step.
	 */
	static synchronized void execute(ApplicationAction aAction) {
		if (_starts == 0) {
			throw new IllegalStateException("Application not started.");
		}
		print(aAction, 0);
	}

	private static void print(ApplicationAction aStep, int aDepth) {
		StringBuilder line = new StringBuilder("  ".repeat(aDepth)).append(aStep.getName());
		for (Map.Entry<String, String> attribute : aStep.getAttributes().entrySet()) {
			line.append(' ').append(attribute.getKey()).append('=').append(attribute.getValue());
		}
		String text = aStep.getText().trim();
		if (!text.isEmpty()) {
			line.append(' ').append(text);
		}
		System.out.println(line);
		for (ApplicationAction child : aStep.getChildren()) {
			print(child, aDepth + 1);
		}
	}

}
