/*
 * Turns each scenario element into a ComposedTask named by its optional name attribute and opens
 * it on the root handler, closing it again on the matching end element. All other SAX events are
 * ignored, so nesting of scenarios reaches the root handler only through the order of open and
 * close calls.
 */
package test.com.top_logic.layout.scripting.template.tools;

import com.top_logic.basic.xml.XMLAttributeHelper;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class ScenarioHandler implements ContentHandler {
	
	private AutomatedTestDefinitionHandler rootTask;

	public ScenarioHandler(AutomatedTestDefinitionHandler aAutomatedTestDefinitionHandler) {
		this.rootTask = aAutomatedTestDefinitionHandler;
	}

	@Override
	public void setDocumentLocator(Locator aLocator) {
		/* irrelevant */
	}

	@Override
	public void startDocument() throws SAXException {
		/* irrelevant */
	}

	@Override
	public void endDocument() throws SAXException {
		/* irrelevant */
		
	}

	@Override
	public void startPrefixMapping(String aPrefix, String aUri) throws SAXException {
		/* irrelevant */
	}

	@Override
	public void endPrefixMapping(String aPrefix)
			throws SAXException {
		/* irrelevant */
		
	}

	@Override
	public void startElement(String aUri, String aLocalName, String aQName, Attributes aAtts) throws SAXException {
		String scenarioName = XMLAttributeHelper.getAsStringOptional(aAtts, "name");
		// The name may be null when the attribute is absent; it is set before open so the task is
		// complete when handed over.
		ComposedTask scenario = new ComposedTask();
		scenario.setName(scenarioName);
		rootTask.open(scenario);
	}

	@Override
	public void endElement(String aUri, String aLocalName, String aQName) throws SAXException {
		// SAX delivers end events in reverse order of start events, so each close matches the most
		// recent open.
		rootTask.close();
		
	}

	@Override
	public void characters(char[] aCh, int aStart, int aLength) throws SAXException {
		/* irrelevant */
	}

	@Override
	public void ignorableWhitespace(char[] aCh, int aStart, int aLength) throws SAXException {
		/* irrelevant */
		
	}

	@Override
	public void processingInstruction(String aTarget, String aData)
			throws SAXException {
		/* irrelevant */		
	}

	@Override
	public void skippedEntity(String aName) throws SAXException {
		/* irrelevant */
	}

}
