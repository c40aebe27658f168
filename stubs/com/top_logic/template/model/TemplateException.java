/* Stand-in for the maker's template engine: the failure of an expansion, holding all problems found. */
package com.top_logic.template.model;

import java.util.List;

/**
 * Thrown when a template has problems; holds all of them.
 */
public class TemplateException extends Exception {

	private final List<TemplateProblem> _errors;

	/**
	 * Creates a {@link TemplateException} for the given (non-empty) problems.
	 */
	public TemplateException(List<TemplateProblem> aErrors) {
		super(aErrors.size() + " template problem(s)" + (aErrors.isEmpty() ? "" : ", first at row "
			+ aErrors.get(0).getRowBegin() + ", column " + aErrors.get(0).getColumnBegin() + ": "
			+ aErrors.get(0).getErrorDescription()));
		_errors = List.copyOf(aErrors);
	}

	/** The errors found in the template. */
	public List<TemplateProblem> getErrors() {
		return _errors;
	}

	/** The warnings found in the template; always empty, as only errors are reported. */
	public List<TemplateProblem> getWarnings() {
		return List.of();
	}

}
