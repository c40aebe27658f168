/*
 * Checks TestAll against a temporary folder holding a real workbook, a .xlsx file that is not a
 * workbook and a text file. It points TestAll at the folder through a system property, builds the
 * suite once per test, then runs it and checks the tests' names, the output and the errors.
 */
package test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import junit.extensions.TestSetup;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import test.com.top_logic.layout.scripting.template.ScriptedRun;

/**
 * {@link TestAll} on a folder with a workbook of two sheets, a file that is no workbook and a
 * file of another kind.
 */
public class TestAllTest extends TestCase {

	private TestSuite _suite;

	@Override
	protected void setUp() throws Exception {
		File dir = Files.createTempDirectory("excel").toFile();
		// The Orders sheet has "ACME" in row index 0. The Items sheet has "A-1" and the number 2
		// in row index 2, so an empty row lies before it.
		try (XSSFWorkbook workbook = new XSSFWorkbook(); OutputStream out = new FileOutputStream(new File(dir, "book.xlsx"))) {
			workbook.createSheet("Orders").createRow(0).createCell(0).setCellValue("ACME");
			Row row = workbook.createSheet("Items").createRow(2);
			row.createCell(0).setCellValue("A-1");
			row.createCell(1).setCellValue(2);
			workbook.write(out);
		}
		Files.writeString(new File(dir, "broken.xlsx").toPath(), "no workbook");
		Files.writeString(new File(dir, "notes.txt").toPath(), "no test");
		// This must be set before TestAll.suite() reads the folder.
		System.setProperty("test.com.top_logic.util.AbstractTestAll.dir", dir.getPath());
		_suite = (TestSuite) TestAll.suite();
	}

	/**
	 * Each workbook is a test named after its file, whose sheets and rows reach the application.
	 */
	public void testWorkbookRowsReachTheApplication() {
		// Two tests, one for each .xlsx file; notes.txt yields none.
		assertEquals(2, _suite.testCount());
		assertEquals("book.xlsx", ((TestCase) ((TestSetup) _suite.testAt(0)).getTest()).getName());
		ScriptedRun run = new ScriptedRun(_suite.testAt(0));
		assertTrue(run.problems(), run.result.wasSuccessful());
		// Row numbers are one-based (index 0 gives 1, index 2 gives 3), cells are joined with " |
		// ", and the number 2 appears without a fraction.
		assertTrue(run.output, run.output.contains("  sheet name=Orders\n    row number=1 ACME\n"
			+ "  sheet name=Items\n    row number=3 A-1 | 2\n"));
	}

	/**
	 * A file that is no workbook fails its own test with the reader's message.
	 */
	public void testUnreadableWorkbookFailsItsTest() {
		assertEquals("broken.xlsx", ((TestCase) ((TestSetup) _suite.testAt(1)).getTest()).getName());
		// The whole suite runs, so the broken file's error must not stop book.xlsx from being
		// read.
		ScriptedRun run = new ScriptedRun(_suite);
		assertEquals(1, run.result.errorCount());
		assertTrue(run.problems(), run.problems().contains("broken.xlsx' cannot read its workbook"));
		assertTrue(run.output, run.output.contains("row number=1 ACME"));
	}

}
