package test.com.top_logic.layout.scripting.template.systemproperty;

import com.top_logic.basic.col.Maybe;
import com.top_logic.util.SystemPropertyUtil;

import java.io.File;

/**
 * Holds the reference to the system property, which determines the directory (<b>We need one with
 * write access!</b>) of logging output (messages and/or scripts, see {@link SystemPropertyUtil} for
 * details.
 * <p>
 * The constants concentrate logging.
 * </p>
 * 
 */
public class SystemPropertyLogDir {

	/** Inner Name of the system property */
	private static final String NAME =
		"test.com.top_logic.layout.scripting.template.systemproperty.SystemPropertyLogDir";

	static {
		// Keeps the property name tied to this class's canonical name.
		SystemPropertyUtil.checkStartsWithCanonicalClassName(NAME, SystemPropertyLogDir.class);
	}

	/**
	 * Empty when the property is unset; logging of expanded templates is then switched off at
	 * startup.
	 */
	public static final Maybe<File> VALUE =
		SystemPropertyUtil.getSystemPropertyFile(NAME, SystemPropertyLogDir.class);

}
