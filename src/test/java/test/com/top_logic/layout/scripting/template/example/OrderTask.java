/*
 * Example task declaring one structure, order, that covers each kind of parameter: plain values
 * checked against a pattern, a value with named attributes, lists of attributed or plain entries,
 * a list whose entries are lists themselves, and two kinds of file upload. The test definitions
 * fill this structure, and the script create prints the values, as the expected output in
 * TemplateXmlScriptedTestUtilTest shows.
 */
package test.com.top_logic.layout.scripting.template.example;

import test.com.top_logic.layout.scripting.template.tools.ElementaryTask;
import test.com.top_logic.layout.scripting.template.tools.TestParameter;
import test.com.top_logic.layout.scripting.template.tools.TestParameterStructure;
import test.com.top_logic.layout.scripting.template.tools.TestParameterStructureContent;
import test.com.top_logic.layout.scripting.template.tools.TestparameterList;

/**
 * Example task: creates an order; its script is <code>OrderTask_create.xml</code>.
 */
public class OrderTask extends ElementaryTask {

	/**
	 * Declares the structure <code>order</code> and the script <code>create</code>.
	 */
	public OrderTask() {
		TestParameterStructure order = TestParameter.getStructure("order");
		TestParameterStructureContent customer = TestParameter.getParameter("customer", TestParameter.TYPE_PARAMETER);
		// The value must match this pattern: the tests expect ACME to be accepted and acme to be
		// rejected.
		customer.setAllowedValues("[A-Z]+");
		order.addSubParameter(customer);
		TestParameterStructureContent address = TestParameter.getParameter("address", TestParameter.TYPE_PARAMETER);
		// Declares street and city as the only attributes; an undeclared attribute such as zip is
		// expected to be rejected.
		address.provideAttributes("street", "city");
		order.addSubParameter(address);
		TestParameterStructureContent items = TestParameter.getParameter("items", TestParameter.TYPE_LIST);
		items.provideAttributes("article", "count");
		// Only count is checked, so a count of two written as a word is rejected while article
		// stays free.
		items.setAllowedAttributeValues("count", "\\d+");
		order.addSubParameter(items);
		TestParameterStructureContent tags = TestParameter.getParameter("tags", TestParameter.TYPE_LIST);
		// Each plain entry must be lower case: gift is accepted, Gift is rejected.
		tags.setAllowedValues("[a-z]+");
		order.addSubParameter(tags);
		// setListValuedEntries is called through the TestparameterList type. The entries of groups
		// are lists of titled members, e.g. Team holding Ann and Bob in the example.
		TestparameterList groups = (TestparameterList) TestParameter.getParameter("groups", TestParameter.TYPE_LIST);
		groups.provideAttributes("title");
		groups.setListValuedEntries(true);
		order.addSubParameter(groups);
		TestParameterStructureContent logo = TestParameter.getParameter("logo", TestParameter.TYPE_PARAMETER);
		((TestParameter) logo).uploadFile();
		order.addSubParameter(logo);
		TestParameterStructureContent manual = TestParameter.getParameter("manual", TestParameter.TYPE_PARAMETER);
		// An upload printed as the URI of the file beside the definition, not as its content.
		manual.uploadFileAsExternalValue();
		order.addSubParameter(manual);
		addStructure(order);
		addScript("create");
	}

}
