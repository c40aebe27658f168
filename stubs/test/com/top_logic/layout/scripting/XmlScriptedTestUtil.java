/* Stand-in for the maker's test framework: naming of XML script files. */
package test.com.top_logic.layout.scripting;

/**
 * Helpers for tests read from XML script files.
 */
public class XmlScriptedTestUtil {

	private XmlScriptedTestUtil() {
		// Static methods only.
	}

	/**
	 * The script file name of a test: <code>&lt;SimpleClassName&gt;_&lt;testName&gt;.xml</code>.
	 */
	public static String createFileName(Class<?> aClass, String aTestName) {
		return aClass.getSimpleName() + "_" + aTestName + ".xml";
	}

}
