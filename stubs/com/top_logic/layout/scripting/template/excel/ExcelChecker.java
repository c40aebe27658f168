/* Stand-in for the maker's layout library: turns an Excel workbook into an action. */
package com.top_logic.layout.scripting.template.excel;

import com.top_logic.basic.io.binary.BinaryData;
import com.top_logic.layout.scripting.action.ApplicationAction;
import com.top_logic.layout.scripting.util.LazyActionProvider;

import java.io.InputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads a workbook into an action: an <code>excel</code> step with one <code>sheet</code> step per
 * sheet and one <code>row</code> step per non-empty row, whose text is the row's cell texts joined
 * by <code>" | "</code>.
 */
public class ExcelChecker extends LazyActionProvider {

	private static final String SEPARATOR = " | ";

	private final String _name;

	private final BinaryData _data;

	/**
	 * Creates an {@link ExcelChecker}; extra sheet configurations carry no settings here and are
	 * not used.
	 */
	public ExcelChecker(String aName, BinaryData aData, ExcelCollector.ExcelFileConfig.BasicSheetSet aSheets,
			List<ExcelCollector.ExcelSheetConfig> aSheetConfigs) {
		_name = aName;
		_data = aData;
	}

	/**
	 * The name of this checker.
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Reads the workbook; fails with a {@link RuntimeException} if it cannot be read.
	 */
	@Override
	protected ApplicationAction createAction() {
		ApplicationAction result = new ApplicationAction("excel");
		result.setAttribute("name", _name);
		try (InputStream in = _data.getStream(); Workbook workbook = WorkbookFactory.create(in)) {
			DataFormatter formatter = new DataFormatter();
			FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
			for (Sheet sheet : workbook) {
				ApplicationAction sheetStep = result.addChild(new ApplicationAction("sheet"));
				sheetStep.setAttribute("name", sheet.getSheetName());
				for (Row row : sheet) {
					String text = rowText(row, formatter, evaluator);
					if (!text.isEmpty()) {
						ApplicationAction rowStep = sheetStep.addChild(new ApplicationAction("row"));
						rowStep.setAttribute("number", Integer.toString(row.getRowNum() + 1));
						rowStep.appendText(text);
					}
				}
			}
		} catch (Exception ex) {
			throw new RuntimeException("Excel checker '" + _name + "' cannot read its workbook: " + ex.getMessage(), ex);
		}
		return result;
	}

	private static String rowText(Row aRow, DataFormatter aFormatter, FormulaEvaluator aEvaluator) {
		StringBuilder result = new StringBuilder();
		for (Cell cell : aRow) {
			String value = aFormatter.formatCellValue(cell, aEvaluator);
			if (!value.isBlank()) {
				if (result.length() > 0) {
					result.append(SEPARATOR);
				}
				result.append(value);
			}
		}
		return result.toString();
	}

}
