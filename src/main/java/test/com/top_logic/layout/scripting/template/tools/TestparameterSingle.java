/*
 * A parameter with a single value, also used as an entry of a list. Without attributes its value
 * is its text. With attributes it is a data object of the attribute values, typed by the attribute
 * structure. applyTo stores that value on a parent data object and registers it as a template
 * variable. print writes the parameter's XML declaration as a hint.
 */
package test.com.top_logic.layout.scripting.template.tools;

import com.top_logic.dob.DataObject;
import com.top_logic.dob.DataObjectException;
import com.top_logic.dob.DefaultDataObject;
import com.top_logic.dob.MetaObject;
import com.top_logic.dob.attr.MOAttributeImpl;
import com.top_logic.dob.attr.MOPrimitive;
import com.top_logic.dob.meta.MOStructure;

/**
 * A parameter holding one value: its text, or, when it provides attributes, a {@link DataObject}
 * of its attribute values. Also the entry of a {@link TestparameterList}.
 */
public class TestparameterSingle extends TestParameter implements TestParameterListEntry {

	/**
	 * Creates a {@link TestparameterSingle}.
	 * 
	 * @param aName
	 *        The name of the parameter, <code>null</code> for a list entry.
	 * @param aContainer
	 *        The list containing this parameter, if any.
	 */
	public TestparameterSingle(String aName, TestparameterList aContainer) {
		super(aName, aContainer);
	}

	/**
	 * A single parameter has no sub parameters.
	 */
	@Override
	public TestParameterStructureContent getSubPar(String aName) {
		return null;
	}

	@Override
	public TestParameter getFirstNamedContainer() {
		// Entries have no name, so the search climbs through the containing lists. For example, an
		// entry of an entry of the list "items" reports "items".
		return getName() != null ? this : getContainingList().getFirstNamedContainer();
	}

	@Override
	public void initializeStructure(MOStructure mo, String name) throws DataObjectException {
		// A given name takes precedence over the parameter's own name.
		mo.addAttribute(new MOAttributeImpl(name != null ? name : getName(), getValueType()));
	}

	/**
	 * The type of the value of this parameter.
	 */
	MetaObject getValueType() throws DataObjectException {
		return hasAttributes() ? getAttrStructure(null) : MOPrimitive.STRING;
	}

	@Override
	public void applyTo(VariableExpansionModel model, Object ob, String ns, String usedAttr)
			throws DataObjectException {
		// The caller passes the parent data object. The value is stored under usedAttr and
		// registered as the variable ns:usedAttr, typed by that attribute.
		DataObject dob = (DataObject) ob;
		Object theValue = createValue();
		dob.setAttributeValue(usedAttr, theValue);
		model.addVariableExpansions(new VariableExpansion(ns, usedAttr, theValue, getAttributeMO(dob, usedAttr)));
	}

	/**
	 * The value of this parameter: its text, or a {@link DataObject} of its attribute values.
	 */
	Object createValue() throws DataObjectException {
		// Without attributes, the value is the text given in the definition.
		if (!hasAttributes()) {
			return getValue();
		}
		DataObject dob = new DefaultDataObject(getAttrStructure(null));
		for (String attr : getAttributes()) {
			dob.setAttributeValue(attr, getAttrValue(attr));
		}
		return dob;
	}

	@Override
	public void showAsTemplateReference(TestParameterStructure aRefPar, StringBuilder sb) {
		if (hasAttributes()) {
			aRefPar.showNamedStructureRef(this, sb);
		} else {
			aRefPar.showNamedValueRef(this, sb);
		}
	}

	@Override
	public void print(XMLSnippetWriter aSw) {
		aSw.writeOpenBeginTag(XML_PARAMETER);
		// List entries have no name, so they are printed without a name attribute.
		if (getName() != null) {
			aSw.writeAttribute(XML_PARAMETER, "name", getName());
		}
		printContent(aSw);
		aSw.writeEndTag(XML_PARAMETER);
	}

	/**
	 * Writes what stands inside the open <code>parameter</code> element: its attributes, if any.
	 */
	void printContent(XMLSnippetWriter aSw) {
		// A parameter without attributes stays an empty element.
		if (hasAttributes()) {
			aSw.writeCloseNonEmptyBeginTag(XML_PARAMETER);
			printAttributes(aSw);
			aSw.newLine();
		}
	}

	/**
	 * Writes an empty <code>attribute</code> element for each provided attribute.
	 */
	void printAttributes(XMLSnippetWriter aSw) {
		for (String attr : getAttributes()) {
			aSw.writeOpenBeginTag(XML_ATTRIBUTE);
			aSw.writeAttribute(XML_ATTRIBUTE, "name", attr);
			aSw.writeEndTag(XML_ATTRIBUTE);
		}
	}

}
