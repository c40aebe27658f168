/* Stand-in for the maker's test framework: a test that executes a script action. */
package test.com.top_logic.layout.scripting;

import com.top_logic.basic.col.Provider;
import com.top_logic.layout.scripting.action.ApplicationAction;

import junit.framework.TestCase;

/**
 * Gets its action from a provider when run and has the application execute it; must run inside
 * {@link ApplicationTestSetup#setupApplication(junit.framework.Test)}.
 */
public class ScriptedTest extends TestCase {

	private final Provider<ApplicationAction> _provider;

	/**
	 * Creates a {@link ScriptedTest}.
	 */
	public ScriptedTest(Provider<ApplicationAction> aProvider, String aName, ScriptedTestParameters aParameters) {
		super(aName);
		_provider = aProvider;
	}

	/**
	 * Gets the action and executes it.
	 */
	@Override
	protected void runTest() throws Throwable {
		ApplicationTestSetup.execute(_provider.get());
	}

	/**
	 * Settings of a {@link ScriptedTest}; none in this stand-in.
	 */
	public static class ScriptedTestParameters {

		/**
		 * Creates default parameters.
		 */
		public ScriptedTestParameters() {
			// No settings.
		}

	}

}
