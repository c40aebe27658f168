/*
 * A template variable as held by VariableExpansionModel. The namespace and name together form its
 * lookup key, and the value is what the template receives. The type is the one the parameter
 * declared, if known.
 */
package test.com.top_logic.layout.scripting.template.tools;

import com.top_logic.dob.MetaObject;

/**
 * A template variable: its namespace, its name, its value and the type of the value.
 * 
 * @see VariableExpansionModel
 */
public class VariableExpansion {

	/**
	 * Together with _name it forms the model's key; null means the variable is referenced as
	 * $name.
	 */
	private final String _namespace;

	private final String _name;

	private final Object _value;

	/**
	 * The type of {@link #_value}, as declared by the parameter.
	 */
	private final MetaObject _type;

	/**
	 * Creates a {@link VariableExpansion}.
	 * 
	 * @param aNamespace
	 *        The namespace of the variable, <code>null</code> for none.
	 * @param aName
	 *        The name of the variable.
	 * @param aValue
	 *        The value of the variable, may be <code>null</code>.
	 * @param aType
	 *        The type of the value, may be <code>null</code> when unknown.
	 */
	public VariableExpansion(String aNamespace, String aName, Object aValue, MetaObject aType) {
		_namespace = aNamespace;
		_name = aName;
		_value = aValue;
		_type = aType;
	}

	/**
	 * The namespace of the variable, <code>null</code> for none.
	 */
	public String getNamespace() {
		return _namespace;
	}

	/**
	 * The name of the variable.
	 */
	public String getName() {
		return _name;
	}

	/**
	 * The value of the variable.
	 */
	public Object getValue() {
		return _value;
	}

}
