package test.com.top_logic.layout.scripting.template.tools;

import com.top_logic.dob.DataObjectException;
import com.top_logic.dob.meta.MOStructure;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * Generic Interface to connect structure to any parameter
 * 
 */
public interface TestParameterStructureContent {

	/**
	 * @param model is a variable structure for the variable pool of the current template execution
	 * @param ob current object within the structure
	 * @param ns the name space of the variable expansions
	 * @param usedAttr the attribute of the given object holding the value of this parameter
	 */
	public abstract void applyTo(VariableExpansionModel model, Object ob, String ns, String usedAttr)
			throws DataObjectException;

	/**
	 * A missing entry or a missing map means blank attribute values are reduced to "".
	 */
	public abstract Map<String, Boolean> getAttrAllowEmptyValue();

	public abstract Pattern getCheckValue();

	public abstract TestParameterStructure getContainingStructure();

	/**
	 * @return the next parent parameter that has a name
	 */
	public abstract TestParameter getFirstNamedContainer();

	public abstract String getName();

	public abstract boolean hasAttributes();

	/**
	 * TestParameterStructure passes null for name when initializing its sub parameters.
	 */
	public abstract void initializeStructure(MOStructure mo, String name) throws DataObjectException;

	/**
	 * True for any upload mode, Base64 or external.
	 */
	public abstract boolean isDoUpload();

	/**
	 * @return true if the value of this Parameter is a file to be uploaded as Base64 value
	 */
	public abstract boolean isUploadAsB64Value();
	
	public abstract boolean isUploadAsExternalValue();
	
	/**
	 * writes the snippet into the given writer
	 * 
	 * @param aSw te {@link XMLSnippetWriter} to print 
	 */
	public abstract void print(XMLSnippetWriter aSw);

	/**
	 * Passing null means the parameter gets its value from element text instead of attributes.
	 */
	public abstract void provideAttributes(String... attributes);

	public abstract boolean doProvidesAttr(String attr);

	public abstract void setAllowedAttributeValues(String attr, String regExp);

	public abstract void setAllowedValues(String regExp);

	public abstract void setAttrAllowEmptyValue(Map<String, Boolean> aAttrAllowEmptyValue);

	public abstract void setAttrChecks(Map<String, Pattern> aAttrChecks);

	public abstract void setCheckValue(Pattern checkValue);

	/**
	 * sets up the containing structure
	 */
	public abstract void setContainingStructure(TestParameterStructure aContainingStructure);

	/**
	 * In TestParameter, the whole value must match the check pattern, or an IllegalStateException
	 * is thrown.
	 */
	public abstract void setValue(String aValue);

	/**
	 * @param sb to be updated
	 */
	public abstract void showAsTemplateReference(TestParameterStructure aRefPar, StringBuilder sb);

	public abstract void uploadFileAsExternalValue();

	/**
	 * In TestParameter, each attribute may be set only once, and its value is checked before blank
	 * reduction.
	 */
	public abstract void setAttributeValue(final String attr, final String value);

}
