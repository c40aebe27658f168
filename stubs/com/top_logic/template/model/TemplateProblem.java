/* Stand-in for the maker's template engine: a problem found in a template, with its location. */
package com.top_logic.template.model;

/**
 * A problem in a template, located by the 1-based rows and columns of the first and the last
 * character of the offending tag or expression.
 */
public class TemplateProblem {

	private final String _description;

	private final int _rowBegin, _columnBegin, _rowEnd, _columnEnd;

	/**
	 * Creates a {@link TemplateProblem} with a human readable description and the 1-based rows and
	 * columns of the first and the last offending character.
	 */
	public TemplateProblem(String aDescription, int aRowBegin, int aColumnBegin, int aRowEnd, int aColumnEnd) {
		_description = aDescription;
		_rowBegin = aRowBegin;
		_columnBegin = aColumnBegin;
		_rowEnd = aRowEnd;
		_columnEnd = aColumnEnd;
	}

	/** Human readable description of the problem, naming the offending thing. */
	public String getErrorDescription() {
		return _description;
	}

	/** 1-based row of the first offending character. */
	public int getRowBegin() {
		return _rowBegin;
	}

	/** 1-based row of the last offending character. */
	public int getRowEnd() {
		return _rowEnd;
	}

	/** 1-based column of the first offending character. */
	public int getColumnBegin() {
		return _columnBegin;
	}

	/** 1-based column of the last offending character. */
	public int getColumnEnd() {
		return _columnEnd;
	}

}
