/* Stand-in for the maker's layout library: configuration types for reading Excel script files. */
package com.top_logic.layout.scripting.template.excel;

/**
 * Holds the configuration types for reading Excel script files.
 */
public class ExcelCollector {

	private ExcelCollector() {
		// Holder of nested types only.
	}

	/**
	 * Configuration of an Excel script file.
	 */
	public interface ExcelFileConfig {

		/**
		 * Which of a workbook's sheets are read.
		 */
		enum BasicSheetSet {

			/**
			 * Every sheet of the workbook, in workbook order.
			 */
			ALL

		}

	}

	/**
	 * Configuration of one extra sheet.
	 */
	public interface ExcelSheetConfig {
		// No settings.
	}

}
