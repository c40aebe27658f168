/*
 * Holds template variables keyed by namespace and name and answers the template engine's lookups
 * from them. Values are looked up when a template is expanded, so variables added later still take
 * effect.
 */
package test.com.top_logic.layout.scripting.template.tools;

import com.top_logic.template.model.ExpansionModel;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link ExpansionModel} of the {@link VariableExpansion}s added to it; a template refers to them
 * as <code>$namespace:name</code>, or as <code>$name</code> when they have no namespace.
 */
public class VariableExpansionModel implements ExpansionModel {

	private final Map<String, VariableExpansion> _expansions = new HashMap<>();

	/**
	 * Adds the given variables; a variable of the same namespace and name is replaced.
	 */
	public void addVariableExpansions(VariableExpansion... aExpansions) {
		for (VariableExpansion expansion : aExpansions) {
			// The latest variable with the same key wins.
			_expansions.put(key(expansion.getNamespace(), expansion.getName()), expansion);
		}
	}

	@Override
	public boolean hasVariable(String aNamespace, String aName) {
		return _expansions.containsKey(key(aNamespace, aName));
	}

	@Override
	public Object getVariableValue(String aNamespace, String aName) {
		VariableExpansion expansion = _expansions.get(key(aNamespace, aName));
		// A missing variable and a variable whose value is null both yield null here; hasVariable
		// tells them apart.
		return expansion == null ? null : expansion.getValue();
	}

	private static String key(String aNamespace, String aName) {
		// For example, ("order", "id") gives "order:id", and (null, "user") gives "user".
		return aNamespace == null ? aName : aNamespace + ":" + aName;
	}

}
