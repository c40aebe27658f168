package test.com.top_logic.layout.scripting.template.tools;

import com.top_logic.dob.DataObject;
import com.top_logic.dob.DataObjectException;
import com.top_logic.dob.attr.MOAttributeImpl;
import com.top_logic.dob.meta.MOStructure;
import com.top_logic.dob.meta.MOStructureImpl;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

/**
 * parameter grouping named sub parameters
 * 
 */
public class TestParameterStructure extends TestParameter {

	/**
	 * subordinated {@link TestParameterStructureContent}
	 */
	private final Map<String, TestParameterStructureContent> subps = new Hashtable<>();

	/**
	 * Passing null leaves hasAttributes false, so getAttrStructure always throws for a structure.
	 */
	public TestParameterStructure(String aName) {
		super(aName, null);
		provideAttributes((String[]) null);
	}

	public void initializeStructure(final MOStructure mo) throws DataObjectException {
		// Nests a structure named after this parameter into the given one; the sub parameters
		// define their attributes inside it.
		MOStructure mostruct = new MOStructureImpl(getName());
		MOAttributeImpl sattr = new MOAttributeImpl(getName(), mostruct);
		mo.addAttribute(sattr);

		for (TestParameterStructureContent spar : this.getSubPars()) {
			// No name is passed, so each sub parameter has to choose its own attribute name.
			spar.initializeStructure(mostruct, null);
		}
		// Frozen only after all sub parameters have been added.
		mostruct.freeze(); // ready for environments
	}

	/**
	 * @param aSubPar will by identified by the {@link TestParameterStructureContent#getName()} and
	 *        is set up as sub parameter of this structure.
	 */
	public void addSubParameter(TestParameterStructureContent aSubPar) {
		String key = aSubPar.getName();
		// A second sub parameter with the same name replaces the first. A Hashtable rejects null
		// keys, so unnamed parameters cannot be added.
		this.subps.put(key, aSubPar);
		aSubPar.setContainingStructure(this);
	}

	/**
	 * @return the Parameters 
	 */
	public Collection<TestParameterStructureContent> getSubPars() {
			// Hashtable order is unspecified, so showAsTRef and print emit sub parameters in no
			// fixed order.
			return subps.values();
	}

	/**
	 * adds the variable expansion for the structure value under the given attribute and applies
	 * all sub parameters to it.
	 * 
	 * @param usedAttr the attribute of the given object holding the value of this structure
	 */
	public void applyTo(final VariableExpansionModel model, final Object ob, final String nameSpace,
			final String usedAttr) throws DataObjectException {
		// The object and its attribute value must both be DataObjects; a missing attribute value
		// fails on tTable().
		DataObject dob = (DataObject) ob;
		DataObject struct = (DataObject) dob.getAttributeValue(usedAttr);
		model.addVariableExpansions(new VariableExpansion(nameSpace, usedAttr, struct, struct.tTable()));

		for (TestParameterStructureContent spar : this.getSubPars()) {
			// Each sub parameter is bound under its own name within the nested object.
			spar.applyTo(model, struct, nameSpace, spar.getName());
		}
	}

	@Override
	public TestParameterStructureContent getSubPar(String aName) {
		return this.subps.get(aName);
	}

	/**
	 * appends the template references of all sub parameters, each followed by a line break. Only
	 * a single level is respected, a more detailed template reference must be provided explicitly
	 * by a list parameter.
	 */
	public void showAsTRef(StringBuilder sb) {
		for (TestParameterStructureContent tp : getSubPars()) {
			tp.showAsTemplateReference(this, sb);
			sb.append('\n');
		}
	}

	/**
	 * @see #showAsTRef(StringBuilder) , but for a single parameter
	 * 
	 * @param sb to be updated
	 */
	void showNamedValueRef(TestparameterSingle aChild, StringBuilder sb) {
			// E.g. structure "s" and child "p" give "<%=$s:p%>".
			printValueRef(sb, "$"+getName()+":"+aChild.getName());
	}

	/**
	 * @see #showAsTRef(StringBuilder), but for a single parameter with attributes
	 * 
	 * @param sb to be updated
	 */
	void showNamedStructureRef(TestparameterSingle aChild, StringBuilder sb) {
		printAttributRef(sb, "$"+getName()+":"+aChild.getName(), aChild.getAttributes());
	}

	/**
	 * prints the proper expansion expression starting with the given arguments for
	 * a for a list parameter
	 * 
	 * @param sb to be updated
	 * @param iterable to be used, containing the name for the list provider 
	 */
	void appendUtMostForeach(TestparameterList aChild, StringBuilder sb, String iterable) {
		// E.g. structure "s", list "l" and iterable "e" give "<% foreach (e in $s:l)%>", followed
		// by the inner expression.
		sb.append('\n');
		sb.append("<% foreach ("); 
		sb.append(iterable);
		sb.append(" in $");
		sb.append(getName());
		sb.append(":");
		sb.append(aChild.getName());
		sb.append(")%>");
		sb.append('\n');
		
		TestParameter.appendInnerExpression(aChild, sb, iterable, null); // use the same appendInnerExpression(...) method like TestparameterLists 
		sb.append('\n');
		sb.append("<%/foreach %>");
	}

	/**
	 * write the XML representation of this parameter declaration to the given writer
	 */
	public void print(XMLSnippetWriter sw) {
		sw.writeOpenBeginTag(XML_PARAMETERSTRUCTURE);
		// Sub parameters are written inside this element in the unspecified order of getSubPars.
		sw.writeAttribute(XML_PARAMETERSTRUCTURE, "name", getName());
		sw.writeCloseNonEmptyBeginTag(XML_PARAMETERSTRUCTURE);
		for (TestParameterStructureContent tp : this.getSubPars()) {
			/* recursive call */
			tp.print(sw);
		}
		sw.newLine();
		sw.writeEndTag(XML_PARAMETERSTRUCTURE);	
	}

}
