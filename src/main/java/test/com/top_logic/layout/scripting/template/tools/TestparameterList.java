/*
 * A parameter whose value is the ordered values of its entries. Entries are made one at a time
 * while the definition is read, and each takes the list's attributes, attribute checks and value
 * check. With list-valued entries, each entry is itself a list, and its value becomes a data
 * object holding its attributes plus its own entry values under "list". Printing a declaration
 * shows one throwaway sample entry, not the read ones.
 */
package test.com.top_logic.layout.scripting.template.tools;

import com.top_logic.dob.DataObject;
import com.top_logic.dob.DataObjectException;
import com.top_logic.dob.MetaObject;
import com.top_logic.dob.attr.MOAttributeImpl;
import com.top_logic.dob.meta.MOCollection;
import com.top_logic.dob.meta.MOStructure;
import com.top_logic.dob.meta.MOStructureImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A parameter whose value is the list of the values of its entries; each unnamed element inside
 * its element in the definition is an entry. Entries take the attributes and checks of the list.
 * <p>
 * When its entries are lists (see {@link #setListValuedEntries(boolean)}), the value of an entry is
 * a {@link DataObject} of the list's attributes and the attribute {@link #LIST_ATTRIBUTE} holding
 * the values of the entry's own entries.
 * </p>
 */
public class TestparameterList extends TestparameterSingle {

	/**
	 * The attribute of an entry of a list of lists that holds the entry's own entries.
	 */
	public static final String LIST_ATTRIBUTE = "list";

	/**
	 * The loop variable of the template references.
	 */
	private static final String ITERABLE = "entry";

	private final List<TestparameterSingle> _entries = new ArrayList<>();

	/**
	 * Must be set before entries are made, since newEntry picks the entry class from it.
	 */
	private boolean _listValuedEntries = false;

	/**
	 * The check of the values of the entries.
	 */
	private Pattern _entryCheck = null;

	/**
	 * Creates a {@link TestparameterList}.
	 * 
	 * @param aName
	 *        The name of the parameter, <code>null</code> for the entry of a list of lists.
	 * @param aContainer
	 *        The list containing this list, if any.
	 */
	public TestparameterList(String aName, TestparameterList aContainer) {
		super(aName, aContainer);
	}

	/**
	 * Declares whether the entries of this list are lists themselves; such a list must provide
	 * attributes.
	 */
	public void setListValuedEntries(boolean aListValued) {
		_listValuedEntries = aListValued;
	}

	/**
	 * @see #setListValuedEntries(boolean)
	 */
	public boolean hasListValuedEntries() {
		return _listValuedEntries;
	}

	/**
	 * Makes the next entry of this list.
	 */
	public TestparameterSingle getListElement() {
		// Each call appends a new entry, so the entry values follow document order.
		TestparameterSingle entry = newEntry();
		_entries.add(entry);
		return entry;
	}

	private TestparameterSingle newEntry() {
		TestparameterSingle entry =
			_listValuedEntries ? new TestparameterList(null, this) : new TestparameterSingle(null, this);
		entry.provideAttributes(getAttributes());
		entry.setAttrChecks(getAttrChecks());
		entry.setAttrAllowEmptyValue(getAttrAllowEmptyValue());
		// Because setCheckValue on a list stores into _entryCheck, a nested list passes the same
		// check on to its own entries, so it reaches the leaf values.
		entry.setCheckValue(_entryCheck);
		return entry;
	}

	/**
	 * A check declared on a list applies to its entries.
	 */
	@Override
	public void setCheckValue(Pattern checkValue) {
		_entryCheck = checkValue;
	}

	@Override
	MetaObject getValueType() throws DataObjectException {
		if (_listValuedEntries) {
			MOStructure entryType = new MOStructureImpl(getName());
			entryType.addAttribute(new MOAttributeImpl(LIST_ATTRIBUTE, MOCollection.LIST));
			getAttrStructure(entryType);
		}
		// Whatever the entries hold, a list's value type is a list.
		return MOCollection.LIST;
	}

	@Override
	Object createValue() throws DataObjectException {
		List<Object> values = new ArrayList<>();
		for (TestparameterSingle entry : _entries) {
			values.add(entry.createValue());
		}
		// A top-level list yields the plain list of values. Only an entry of a list of lists is
		// wrapped with its attributes.
		if (!isListEntry()) {
			return values;
		}
		// super.createValue yields a data object only when attributes are provided, which is why
		// lists of lists must provide them. Example: attribute "label" with entries "a" and "b"
		// gives {label, list=[a, b]}.
		DataObject dob = (DataObject) super.createValue();
		dob.setAttributeValue(LIST_ATTRIBUTE, values);
		return dob;
	}

	@Override
	public void showAsTemplateReference(TestParameterStructure aRefPar, StringBuilder sb) {
		aRefPar.appendUtMostForeach(this, sb, ITERABLE);
	}

	@Override
	void printContent(XMLSnippetWriter aSw) {
		aSw.writeCloseNonEmptyBeginTag(XML_PARAMETER);
		if (isListEntry()) {
			printAttributes(aSw);
		}
		// A fresh sample entry is printed and never added to _entries, so printing does not change
		// the value.
		newEntry().print(aSw);
		aSw.newLine();
	}

}
