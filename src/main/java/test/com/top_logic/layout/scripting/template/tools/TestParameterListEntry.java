/*
 * Marks parameter content that belongs to a list and exposes that list.
 */
package test.com.top_logic.layout.scripting.template.tools;

public interface TestParameterListEntry extends TestParameterStructureContent {

	public abstract TestparameterList getContainingList();

}
