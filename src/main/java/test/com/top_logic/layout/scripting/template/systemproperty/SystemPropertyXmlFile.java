package test.com.top_logic.layout.scripting.template.systemproperty;

import com.top_logic.basic.col.Maybe;
import com.top_logic.util.SystemPropertyUtil;

import java.io.File;

/**
 * Holds the reference to the system property, which determines the XML-test file for parameterized
 * scripted tests, see {@link SystemPropertyUtil} for details.
 * 
 */
public class SystemPropertyXmlFile {

	/** Inner Name of the system property */
	private static final String NAME = "test.com.top_logic.layout.scripting.template.systemproperty.SystemPropertyXmlFile";

	static {
		SystemPropertyUtil.checkStartsWithCanonicalClassName(NAME, SystemPropertyXmlFile.class);
	}

	/**
	 * Empty when the property is unset; suite() then returns a broken test reporting the missing
	 * file.
	 */
	public static final Maybe<File> VALUE = SystemPropertyUtil.getSystemPropertyFile(NAME, SystemPropertyXmlFile.class);

}
