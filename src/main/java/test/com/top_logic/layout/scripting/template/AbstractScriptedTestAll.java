/*
 * Routes each file the parent suite builder passes in: a file named with the ".xlsx" suffix
 * becomes one scripted test, driven by an ExcelChecker over all basic sheets and wrapped by
 * ApplicationTestSetup.setupApplication, while any other file goes to the parent's handling.
 */
package test.com.top_logic.layout.scripting.template;

import com.top_logic.basic.io.binary.BinaryData;
import com.top_logic.knowledge.service.binary.FileBasedBinaryData;
import com.top_logic.layout.scripting.template.excel.ExcelChecker;
import com.top_logic.layout.scripting.template.excel.ExcelCollector;

import java.io.File;
import java.util.Collections;
import java.util.List;

import junit.framework.Test;

import test.com.top_logic.layout.scripting.ApplicationTestSetup;
import test.com.top_logic.layout.scripting.ScriptedTest;
import test.com.top_logic.util.AbstractTestAll;

/**
 * {@link AbstractTestAll} that additionally runs Excel script files (<code>.xlsx</code>) as
 * scripted tests.
 * 
 */
public class AbstractScriptedTestAll extends AbstractTestAll {
	
	@Override
	protected Test getTestsForFile(File targetFile) {
		if (isExcelFile(targetFile)) {
			BinaryData fileData = new FileBasedBinaryData(targetFile); 
			ExcelCollector.ExcelFileConfig.BasicSheetSet basicSheetSet = ExcelCollector.ExcelFileConfig.BasicSheetSet.ALL;
			// No extra sheet configurations are given, so only the ALL basic sheet set chosen
			// above applies.
			List<ExcelCollector.ExcelSheetConfig> sheetConfigs = Collections.emptyList();
			ExcelChecker excelChecker = new ExcelChecker(targetFile.getName(), fileData, basicSheetSet, sheetConfigs);
			// The test takes its name from the checker, which was built from the file name.
			ScriptedTest scriptedTest = new ScriptedTest(excelChecker, excelChecker.getName(), new ScriptedTest.ScriptedTestParameters());
			return ApplicationTestSetup.setupApplication(scriptedTest);
		}

		return super.getTestsForFile(targetFile);
	}

	private boolean isExcelFile(File targetFile) {
		// The suffix check is case-sensitive, so "report.XLSX" falls through to the parent.
		return targetFile.getName().endsWith(".xlsx");
	}

}
