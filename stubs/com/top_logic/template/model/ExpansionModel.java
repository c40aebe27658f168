/* Stand-in for the maker's template engine: the variables a template is expanded with. */
package com.top_logic.template.model;

/**
 * The variables that a template is expanded with, each named by a namespace and a name.
 */
public interface ExpansionModel {

	/**
	 * Whether the model defines the variable.
	 * 
	 * @param aNamespace
	 *        The namespace, <code>null</code> for a variable without one.
	 * @param aName
	 *        The name of the variable.
	 */
	boolean hasVariable(String aNamespace, String aName);

	/**
	 * The value of a defined variable, may be <code>null</code>.
	 * 
	 * @see #hasVariable(String, String)
	 */
	Object getVariableValue(String aNamespace, String aName);

}
