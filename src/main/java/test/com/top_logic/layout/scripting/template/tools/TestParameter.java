package test.com.top_logic.layout.scripting.template.tools;

import com.top_logic.dob.DataObject;
import com.top_logic.dob.MOAttribute;
import com.top_logic.dob.MetaObject;
import com.top_logic.dob.attr.MOAttributeImpl;
import com.top_logic.dob.attr.MOPrimitive;
import com.top_logic.dob.ex.DuplicateAttributeException;
import com.top_logic.dob.meta.MOStructure;
import com.top_logic.dob.meta.MOStructureImpl;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Ordering, equality and hash use the name only, so they stay consistent. A null name, as for
 * anonymous list entries, fails in compareTo and hashCode.
 */
public abstract class TestParameter implements Comparable<TestParameter>{

	/**
	 * getParameter accepts only TYPE_PARAMETER and TYPE_LIST; structures are created through
	 * getStructure.
	 */
	public static final int TYPE_LIST = 1;

	public static final int TYPE_PARAMETER = 0;

	public static final int TYPE_PARAMETER_STRUCTURE = 2;
	
	/**
	 * Upload modes; any value above UPLOAD_NO_UPLOAD counts as an upload.
	 */
	private static final int UPLOAD_BASE64_VALUE = 1;
	private static final int UPLOAD_NO_UPLOAD = 0;
	private static final int UPLOAD_EXTERNAL_DATA_VALUE=2;

	protected static final String XML_ATTRIBUTE = "attribute";

	protected static final String XML_PARAMETER = "parameter";

	protected static final String XML_PARAMETERSTRUCTURE = "parameterstructure";

	/**
	 * Policy for blank string attribute values. If the map holds false for an attribute, a blank
	 * value is kept as it is; otherwise it is reduced to an empty string.
	 */
	private Map<String, Boolean> attrAllowEmptyValue = new Hashtable<>();

	/**
	 * Regular expressions for checking string values of attributes.
	 */
	private Map<String, Pattern> attrChecks = new Hashtable<>();

	/**
	 * Attribute names for the provided attributes.
	 */
	private String[] attributes = null;

	/**
	 * String values for the attributes. Will be checked when set.
	 */
	private Map<String, String> attrVals = new Hashtable<>();

	/**
	 * When null, setValue accepts any value.
	 */
	private Pattern checkValue = null;

	private TestparameterList containingList = null;

	private TestParameterStructure containingStructure = null;

	private int doUpload = UPLOAD_NO_UPLOAD;

	/**
	 * Built on the first call of getAttrStructure and returned unchanged afterwards.
	 */
	private MOStructure mostr = null;

	private String name = null;

	/**
	 * the value of the parameter. Will be checked against {@link #checkValue} when set.
	 */
	private String value = null;

	/**
	 * @param aName is the name of the parameter
	 * @param container the list containing this parameter, if any
	 */
	public TestParameter(String aName, TestparameterList container) {
		this.name = aName;
		setContainingList(container);
	}

	@Override
	public int compareTo(TestParameter aO) {
		return this.getName().compareTo(aO.getName());
	}

	/**
	 * @param attr is the attribute that shall be provided
	 * @return true if the parameter provides the given attribute
	 */
	public boolean doProvidesAttr(String attr) {
		// Fails if no attributes were provided; null entries are skipped.
		for (String a : this.attributes) {
			if (a != null && a.equals(attr)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * equal if {@link TestParameterStructureContent#getName()} are equal
	 */
	@Override
	public boolean equals(Object aObj) {
		if (!(aObj instanceof TestParameter)) {
			return false;
		}
		return this.getName().equals(((TestParameter) aObj).getName());
	}

	/**
	 * @see #attrAllowEmptyValue
	 */
	public Map<String, Boolean> getAttrAllowEmptyValue() {
		return attrAllowEmptyValue;
	}

	/**
	 * @see #attrChecks
	 */
	public Map<String, Pattern> getAttrChecks() {
		return attrChecks;
	}

	/**
	 * for a given {@link DataObject} and attribute name the attribute's meta object is returned.
	 * 
	 * @param dob the {@link DataObject} for which the attribute needs to be inspected
	 * @param attrName is the name of the attribute for which the meta object is needed.
	 * 
	 * @return the proper MetaObject found in the provided DataObject
	 */
	protected MetaObject getAttributeMO(final DataObject dob, String attrName) {
		MetaObject mo = null;
		Iterable<? extends MOAttribute> attrs = dob.getAttributes();
		// The loop does not stop at a match, so the last attribute with that name wins; null if
		// none matches.
		for (MOAttribute attr : attrs) {
			if (attr.getName().equals(attrName)) {
				mo = attr.getMetaObject();
			}
		}
		return mo;
	}

	/**
	 * 
	 * @see #attributes
	 */
	public String[] getAttributes() {
		return attributes;
	}

	/**
	 * creates a {@link MOStructure} with a string attribute for each provided attribute of this
	 * parameter. List entries use the structure of their containing list.
	 * 
	 * @param mo the {@link MOStructure} to be reused for the attributes, if given; otherwise a new
	 *        one is created
	 * 
	 * @return the frozen structure of the provided attributes of this parameter
	 * @throws DuplicateAttributeException if an attribute name is used twice
	 */
	protected MOStructure getAttrStructure(MOStructure mo) throws DuplicateAttributeException {
		if (!hasAttributes()) {
			throw new IllegalStateException("Is not a structured parameter: " + this.getName());
		}
		// List entries delegate to their list, so all entries of one list share a single
		// structure.
		if (this.getContainingList() != null) {
			return this.getContainingList().getAttrStructure(mo);
		}

		if (this.mostr == null) { // take the first demand for an attribute structure.
			// The argument is only used on the first call; later calls ignore it.
			if (mo != null) { // reuse the given one
				mostr = mo;
			} else {
				mostr = new MOStructureImpl("attributes");
			}
			for (String attr : attributes) {
				mostr.addAttribute(new MOAttributeImpl(attr, MOPrimitive.STRING));
			}
		}
		// Frozen on every call, not only when first built.
		mostr.freeze(); // freeze it after the first demand for parameterization

		return mostr;
	}

	/**
	 * @return the value for the attribute, null if no entry is present.
	 */
	public String getAttrValue(String attr) {
		return attrVals.get(attr);
	}

	/**
	 * @see #checkValue
	 */
	public Pattern getCheckValue() {
		return checkValue;
	}

	/**
	 * @see #containingList
	 */
	public TestparameterList getContainingList() {
		return containingList;
	}

	/**
	 * @see #containingStructure
	 */
	public final TestParameterStructure getContainingStructure() {
		return containingStructure;
	}

	/**
	 * name of the parameter.
	 * 
	 * @see #name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Allows to access the sub parameter under the given name. No guarantee to get the Parameter is
	 * given, at all.
	 * 
	 * @param aName is the name of the sub parameter
	 * @return the sub parameter, if it is a List or structure type parameter, null otherwise
	 */
	public abstract TestParameterStructureContent getSubPar(String aName);

	/**
	 * @see #value
	 */
	public final String getValue() {
		return value;
	}

	/**
	 * true if attributes are provided for this parameter
	 */
	public final boolean hasAttributes() {
		return attributes != null;
	}

	/**
	 * the hash is based on the string value of the name
	 */
	@Override
	public int hashCode() {
		return this.name.hashCode();
	}

	/**
	 * @see #doUpload
	 */
	public final boolean isDoUpload() {
		// True for both the Base64 and the external upload mode.
		return doUpload > UPLOAD_NO_UPLOAD;
	}

	/**
	 * @return true if this parameter is part an owning {@link TestparameterList }
	 */
	public boolean isListEntry() {
		return this.getContainingList() != null;
	}

	/**
	 * @see #doUpload
	 */
	public final boolean isUploadAsB64Value() {
		return UPLOAD_BASE64_VALUE == this.doUpload;
	}
	/**
	 * @see #doUpload
	 */
	public final boolean isUploadAsExternalValue() {
		return UPLOAD_EXTERNAL_DATA_VALUE == this.doUpload;
	}

	/**
	 * @see #attributes
	 */
	public void provideAttributes(String... attributes) {
		this.attributes = attributes;
	}

	/**
	 * @return true if the attributes were provided.
	 */
	public boolean providesAttributes() {
		// Unlike hasAttributes, this is false for an empty attribute array.
		return this.attributes != null && this.attributes.length > 0;
	}

	/**
	 * @param attr is used as key for the regular expression
	 * @param regExp the regular expression the values of the attribute must match
	 * 
	 * @see #attributes
	 * @see #attrChecks
	 */
	public void setAllowedAttributeValues(final String attr, final String regExp) {
		if (!Arrays.asList(this.attributes).contains(attr)) {
			throw new IllegalArgumentException("unknown attribute: " + attr);
		} else {
			this.getAttrChecks().put(attr, Pattern.compile(regExp));
		}
	}

	/**
	 * sets the check value by compiling the regular expression.
	 * 
	 * @see #checkValue
	 */
	public void setAllowedValues(String regExp) {
		setCheckValue(Pattern.compile(regExp));
	}

	/**
	 * The argument should contain for an attribute attr a boolean value with the same key. If true
	 * or no value is contained, a blank attribute value of attr is reduced to an empty string.
	 * 
	 * @param aAttrAllowEmptyValue the policy per attribute
	 * @see #attrAllowEmptyValue
	 */
	public void setAttrAllowEmptyValue(Map<String, Boolean> aAttrAllowEmptyValue) {
		this.attrAllowEmptyValue = aAttrAllowEmptyValue;
	}

	/**
	 * @see #attrChecks
	 */
	public void setAttrChecks(Map<String, Pattern> aAttrChecks) {
		this.attrChecks = aAttrChecks;
	}

	/**
	 * checks the value against the admissible values of the attribute, if defined, and stores it.
	 * A blank value is reduced to an empty string unless this is disabled via
	 * {@link #attrAllowEmptyValue}.
	 * 
	 * @param attr the name of the attribute
	 * @param value the value for the attribute, to be set up
	 */
	public void setAttributeValue(final String attr, final String value) {
		String theValue = value;
		// An attribute may be set only once; a second value is rejected.
		if (this.attrVals.containsKey(attr)) {
			throw new IllegalArgumentException("multiple attribute: " + attr);
		} else {
			Matcher m = null;

			Pattern p = getAttrChecks().get(attr);
			// The check runs on the raw value before blank reduction, so the pattern must accept
			// e.g. "  ", which is then stored as "".
			if (p != null && !(m = p.matcher(theValue)).matches()) {
				throw new IllegalStateException(
					"value '" + theValue + "' for attribute '" + attr + "' is no admissible:" + m.toMatchResult());
			} // else - not to check anything

			// Reduction applies when the policy holds true or has no entry for the attribute.
			if (this.trimWhiteSpaceForEmptyValue(attr) && theValue.trim().length() == 0) {
				theValue = "";
			}
			this.attrVals.put(attr, theValue);
		}
	}

	/**
	 * @param checkValue regular expression to be checked against when setting up this parameter
	 */
	public void setCheckValue(Pattern checkValue) {
		this.checkValue = checkValue;
	}

	/**
	 * @see #containingList
	 */
	public void setContainingList(TestparameterList containingList) {
		this.containingList = containingList;
	}

	/**
	 * sets up {@link #containingStructure}
	 */
	public final void setContainingStructure(TestParameterStructure aContainingStructure) {
		this.containingStructure = aContainingStructure;
	}

	/**
	 * installs the value in {@link #value}
	 * 
	 * @see #value
	 */
	public final void setValue(String aValue) {
		Matcher m = null;
		// The whole value must match the pattern, not just a part of it.
		if (getCheckValue() != null && !(m = getCheckValue().matcher(aValue)).matches()) {
			throw new IllegalStateException("value '" + aValue + "' is no admissible:" + m.toMatchResult());
		} // else - not to check anything

		this.value = aValue;
	}

	/**
	 * uses {@link #getName()}. if the value is null an anonymous name is given.
	 */
	@Override
	public String toString() {
		// List entries are created without a name.
		return this.getName() != null ? this.getName() : "-anonymous list entry-";
	}

	private boolean trimWhiteSpaceForEmptyValue(String attr) {
		Map<String, Boolean> allowEmpty = getAttrAllowEmptyValue();
		// A missing policy map means blank values are reduced.
		Boolean doTrim = allowEmpty != null ? allowEmpty.get(attr) : null;
		return doTrim != null ? doTrim.booleanValue() : true;
	}

	public void uploadFile() {
		// The last of uploadFile and uploadFileAsExternalValue called decides the mode.
		this.doUpload = UPLOAD_BASE64_VALUE;
	}

	public void uploadFileAsExternalValue() {
		this.doUpload = UPLOAD_EXTERNAL_DATA_VALUE;
	}

	/**
	 * decides for the proper representation inside an enumeration of a list parameter:
	 * a deeply nested list either again has a further enumeration or the attribute reference
	 * must be completed via {@link #printAttributRef(StringBuilder, String, String[])}
	 */
	protected static void appendInnerExpression(TestparameterList tp, StringBuilder sb, String iterable, String iterator) {
		// Each nested list level appends "_nl" to the loop variable, e.g. iterable "e" gives "<%
		// foreach (e_nl in e.list)%>", and the level below uses "e_nl_nl".
		if (tp.hasAttributes() && tp.hasListValuedEntries()) {
			String theIterable = iterable + "_nl";
			sb.append('\n');
			sb.append("<% foreach (");
			sb.append(theIterable);
			sb.append(" in ");
			sb.append(iterable + ".list");
			sb.append(")%>");
			sb.append('\n');
			appendInnerExpression((TestparameterList) tp.getListElement(), sb, theIterable, iterable);
			sb.append('\n');
			sb.append("<%/foreach %>");
		}
		else {
			// A list whose entries are lists must have attributes; otherwise it is rejected.
			if (tp.hasListValuedEntries()) {
					throw new IllegalStateException(
						"list must always have structured entries:" + tp.getFirstNamedContainer());
			}
			if (tp.hasAttributes()) {
				printAttributRef(sb, iterable, tp.getAttributes());
			} else { // a list of plain values
				printValueRef(sb, iterable);
			}
		}
	}

	/**
	 * creates a the generic parameter the following kinds
	 * <ul>
	 * <li>{@link #TYPE_PARAMETER}, returns a {@link TestparameterSingle}</li>
	 * <li>{@link #TYPE_LIST}, returns a {@link TestparameterList}</li>
	 * </ul>
	 * 
	 * @param aName to be installed as name of the parameter
	 * @param aTypeParameter has to be {@link #TYPE_PARAMETER} or {@link #TYPE_LIST}
	 * @return the proper parameterization object serving as subclass of
	 *         {@link TestParameterStructureContent}
	 */
	public static TestParameterStructureContent getParameter(String aName, int aTypeParameter) {
		switch (aTypeParameter) {
			case TYPE_LIST:
				// Parameters created here belong to no list.
				return new TestparameterList(aName, null);
			case TYPE_PARAMETER:
				return new TestparameterSingle(aName, null);
			default:
				throw new IllegalStateException("undefined type: " + aTypeParameter);
		}
	}

	/**
	 * delivers representation of the structured parameter that may contain several attributes
	 * 
	 * @param aName to be installed as name of the parameter
	 * @return the structured parameter with the given name
	 */
	public static TestParameterStructure getStructure(String aName) {
		return new TestParameterStructure(aName);
	}

	/**
	 * Prints the template references for the given attributes of the reference, each followed by
	 * a line break.
	 * 
	 * @param sb the {@link StringBuilder} to be updated
	 * @param ref the already refined reference expression to be completed with an attribute, like
	 *        $REF.FOO
	 * @param attributes to be expanded for the current reference
	 */
	protected static void printAttributRef(StringBuilder sb, String ref, String[] attributes) {
		// E.g. ref "$s:p" with attributes a and b gives "<%=$s:p.a%>\n<%=$s:p.b%>\n".
		for (String attr : attributes) {
			printValueRef(sb, ref + "." + attr);
			sb.append('\n');
		}
	}

	/**
	 * Prints the template reference for the given reference expression.
	 * 
	 * @param sb the {@link StringBuilder} to be updated
	 * @param ref the reference defined for the parameter
	 */
	protected static void printValueRef(StringBuilder sb, String ref) {
		sb.append("<%=");
		sb.append(ref);
		sb.append("%>");
	}

}
