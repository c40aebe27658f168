package test.com.top_logic.layout.scripting.template.systemproperty;

import com.top_logic.util.SystemPropertyUtil;

/**
 * Holds the reference to the system property, which controls whether test names are fully
 * qualified, see {@link SystemPropertyUtil} for details.
 * 
 */
public class SystemPropertyFullQualifiedNames {

	/** Inner Name of the system property */
	private static final String NAME =
		"test.com.top_logic.layout.scripting.template.systemproperty.SystemPropertyFullQualifiedNames";

	/**
	 * All test names will be fully qualified (chain of all parent test names), if true. False is
	 * the default.
	 */
	private static final boolean DEFAULT = false;

	static {
		// Checks that the property name starts with this class's canonical name, keeping property
		// and class in step when either is renamed.
		SystemPropertyUtil.checkStartsWithCanonicalClassName(NAME, SystemPropertyFullQualifiedNames.class);
	}

	/**
	 * Flag for consideration of full qualified Test Names.
	 * 
	 * @see SystemPropertyFullQualifiedNames
	 */
	public static final boolean VALUE = SystemPropertyUtil
			.getSystemPropertyBoolean(NAME, DEFAULT, SystemPropertyFullQualifiedNames.class);

	/**
	 * Full qualified test name builder.
	 * 
	 * @param name
	 *        The test name element to be concatenated with the parent test name
	 *        element
	 * @param parentName
	 *        The name of the parent test
	 * @return concatenated test qualifier, shortened dependent on
	 *         {@link SystemPropertyShortenFullQualifiedNames#VALUE}
	 */
	public static String buildFullQualifiedTestName(String name, String parentName) {
		// Example: parent "Suite" and name "Login" give "Suite -> Login"; the shortened variant
		// joins with "->" without spaces.
		if (SystemPropertyShortenFullQualifiedNames.VALUE) {
			return SystemPropertyShortenFullQualifiedNames.buildShortenedFullQualifiedTestName(name, parentName);
		} else {
			return parentName + " -> " + name;
		}
	}

}
