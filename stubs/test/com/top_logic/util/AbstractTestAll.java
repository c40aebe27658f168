/* Stand-in for the maker's test framework: builds a suite from the files of a folder. */
package test.com.top_logic.util;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Builds a suite from the files under the folder named by the system property
 * <code>test.com.top_logic.util.AbstractTestAll.dir</code> (default: the working directory).
 */
public abstract class AbstractTestAll {

	private static final String DIR_PROPERTY = "test.com.top_logic.util.AbstractTestAll.dir";

	/**
	 * A suite named after this class with the tests of every file under the folder, walked
	 * recursively in name order.
	 */
	public Test buildSuite() {
		TestSuite result = new TestSuite(getClass().getName());
		addTests(result, new File(System.getProperty(DIR_PROPERTY, System.getProperty("user.dir"))));
		return result;
	}

	/**
	 * The tests of the given file, or <code>null</code> for none; this base class has none.
	 */
	protected Test getTestsForFile(File aFile) {
		return null;
	}

	private void addTests(TestSuite aSuite, File aDir) {
		File[] entries = aDir.listFiles();
		if (entries == null) {
			return;
		}
		Arrays.sort(entries, Comparator.comparing(File::getName));
		for (File entry : entries) {
			if (entry.isDirectory()) {
				addTests(aSuite, entry);
			} else if (entry.isFile()) {
				Test test = getTestsForFile(entry);
				if (test != null) {
					aSuite.addTest(test);
				}
			}
		}
	}

}
