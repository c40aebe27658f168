package test.com.top_logic.layout.scripting.template.systemproperty;

import com.top_logic.basic.StringServices;
import com.top_logic.util.SystemPropertyUtil;

/**
 * Holds the reference to the system property, which controls shortening of full qualified test
 * names, see {@link SystemPropertyUtil} for details.
 * 
 */
public class SystemPropertyShortenFullQualifiedNames {

	/** Inner Name of the system property */
	private static final String NAME =
		"test.com.top_logic.layout.scripting.template.systemproperty.SystemPropertyShortenFullQualifiedNames";

	/**
	 * Full qualified test names are not shortened by default.
	 */
	private static final boolean DEFAULT = false;

	static {
		SystemPropertyUtil.checkStartsWithCanonicalClassName(NAME, SystemPropertyShortenFullQualifiedNames.class);
	}

	/**
	 * Flag for shortening of full qualified Test Names.
	 * 
	 * @see SystemPropertyFullQualifiedNames
	 */
	public static final boolean VALUE = SystemPropertyUtil
			.getSystemPropertyBoolean(NAME, DEFAULT, SystemPropertyShortenFullQualifiedNames.class);

	/**
	 * Max size of test (qualifier) name 
	 */
	private static final int JOINED_TEST_NAME_SIZE_CAP = 500;

	/**
	 * Max size of test name element
	 */
	private static final int TEST_NAME_PER_LEVEL_SIZE_CAP = 150;

	/**
	 * Full qualified test name builder, cutting name segments if necessary.
	 * 
	 * @param name
	 *        The test name element to be concatenated with the full qualified test name parent
	 * @param parentName
	 *        The full qualified name of the parent test
	 * @return concatenated and cut test qualifier
	 */
	public static String buildShortenedFullQualifiedTestName(String name, String parentName) {
		// Each level is cut to 150 characters before joining, then the whole name to 500. Example:
		// a 200-character name shrinks to 150; if parent, "->" and that exceed 500, the result is
		// cut to 500.
		String cappedName = StringServices.cutString(name, TEST_NAME_PER_LEVEL_SIZE_CAP);
		String qualifiedName = parentName + "->" + cappedName;
		return StringServices.cutString(qualifiedName, JOINED_TEST_NAME_SIZE_CAP);
	}

}
