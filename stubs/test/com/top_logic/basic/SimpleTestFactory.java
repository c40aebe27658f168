/* Stand-in for the maker's test framework: creates simple tests. */
package test.com.top_logic.basic;

import junit.framework.Test;
import junit.framework.TestCase;

/**
 * Creates simple tests.
 */
public class SimpleTestFactory {

	private SimpleTestFactory() {
		// Static methods only.
	}

	/**
	 * A test of the given name that fails by throwing the given problem when run.
	 */
	public static Test newBrokenTest(String aName, Throwable aProblem) {
		return new TestCase(aName) {
			@Override
			protected void runTest() throws Throwable {
				throw aProblem;
			}
		};
	}

}
