/* Stand-in for the maker's layout library: reads action script files. */
package com.top_logic.layout.scripting.template;

import com.top_logic.basic.config.ConfigurationException;
import com.top_logic.layout.scripting.action.ApplicationAction;
import com.top_logic.layout.scripting.runtime.ActionReader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads {@link ApplicationAction}s from files.
 */
public class ScriptUtil {

	/**
	 * The shared instance.
	 */
	public static final ScriptUtil DEFAULT = new ScriptUtil();

	private ScriptUtil() {
		// Use DEFAULT.
	}

	/**
	 * Reads the file in {@link ActionReader#ACTION_CHARSET} and parses it with
	 * {@link ActionReader#INSTANCE}.
	 */
	public ApplicationAction readAction(File aFile) throws ConfigurationException {
		String script;
		try {
			script = Files.readString(aFile.toPath(), ActionReader.ACTION_CHARSET);
		} catch (IOException ex) {
			throw new ConfigurationException("Cannot read action script file '" + aFile + "': " + ex, ex);
		}
		return ActionReader.INSTANCE.readAction(script);
	}

}
