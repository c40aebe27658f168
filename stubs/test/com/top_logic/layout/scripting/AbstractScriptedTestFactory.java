/* Stand-in for the maker's test framework: base class of factories for scripted tests. */
package test.com.top_logic.layout.scripting;

/**
 * Base class of factories creating {@link ScriptedTest}s.
 */
public abstract class AbstractScriptedTestFactory {

	/**
	 * Creates a factory.
	 */
	protected AbstractScriptedTestFactory() {
		// No state.
	}

}
