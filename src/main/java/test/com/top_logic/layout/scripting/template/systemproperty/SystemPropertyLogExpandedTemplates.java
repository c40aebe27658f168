package test.com.top_logic.layout.scripting.template.systemproperty;

import com.top_logic.basic.Logger;
import com.top_logic.basic.io.FileUtilities;
import com.top_logic.basic.time.CalendarUtil;
import com.top_logic.layout.scripting.runtime.ActionReader;
import com.top_logic.util.SystemPropertyUtil;

import java.io.File;
import java.util.Date;

/**
 * Holds the reference to the system property, which control logging of expanded templates,
 * including the logging directory, see {@link SystemPropertyUtil} for details.
 * <p>
 * The constants concentrate logging.
 * </p>
 * 
 */
public class SystemPropertyLogExpandedTemplates {

	/** Inner Name of the system property */
	private static final String NAME =
		"test.com.top_logic.layout.scripting.template.systemproperty.SystemPropertyLogExpandedTemplates";

	/**
	 * Templates will not be logged by default.
	 */
	private static final boolean DEFAULT = false;

	/**
	 * Whether expanded templates should be logged.
	 */
	public static boolean VALUE;

	static {
		SystemPropertyUtil.checkStartsWithCanonicalClassName(NAME, SystemPropertyLogExpandedTemplates.class);

		boolean pureValue = SystemPropertyUtil.getSystemPropertyBoolean(NAME, DEFAULT, SystemPropertyLogExpandedTemplates.class);
		
		// Logging enabled without a directory has nowhere to write, so it is switched off and
		// reported once here instead of failing on each logging call.
		if (pureValue && (! SystemPropertyLogDir.VALUE.hasValue())) {
			Logger.error("Logging of the expanded templates is enabled, but no logging dir was set! Not logging.", SystemPropertyLogExpandedTemplates.class);
			VALUE = false;
		} else {
			VALUE = pureValue;
		}
	}

	/**
	 * Logs the expanded template. Takes the logging directory from
	 * {@link SystemPropertyLogDir}. Does not check {@link #VALUE}; callers are expected to do so.
	 * 
	 * @param templateFilename
	 *        The name of the template, which is used to build the logging.
	 *        file name for the expanded template. Not <code>null</code>.
	 * @param expandedTemplate
	 *        The expanded template to be written into the logging.
	 *        file. Not <code>null</code>.
	 */
	public static void logExpandedTemplates(String templateFilename, String expandedTemplate) {
		// Read outside the try; this relies on the caller checking VALUE, because VALUE is only
		// true when a directory is set.
		File logDir = SystemPropertyLogDir.VALUE.get();
		try {
			File logFile = getLogFile(templateFilename, logDir);
			// Creates the directory on demand before writing.
			FileUtilities.enforceDirectory(logDir);
			FileUtilities.writeStringToFile(expandedTemplate, logFile, ActionReader.ACTION_CHARSET);
		} catch (Exception ex) {
			Logger.error("Logging of the expanded templates failed! Logging directory: " + logDir, ex);
		}
	}

	private static File getLogFile(String templateFilename, File logDir) {
		// The millisecond timestamp prefix keeps repeated expansions of the same template in
		// separate files that sort by time.
		return new File(logDir, getTimestamp() + "_" + templateFilename);
	}

	private static String getTimestamp() {
		return CalendarUtil.newSimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(new Date());
	}

}
