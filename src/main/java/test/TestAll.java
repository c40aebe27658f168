package test;

import junit.framework.Test;

import test.com.top_logic.layout.scripting.template.AbstractScriptedTestAll;

/**
 * The test suite built by {@link AbstractScriptedTestAll}.
 * 
 */
public class TestAll extends AbstractScriptedTestAll {

	/**
	 * JUnit 3 entry point; the suite is built from a fresh instance each time.
	 */
	public static Test suite() {
		return new TestAll().buildSuite();
	}

}
