/*
 * Handles parameter structure elements during SAX parsing: the start element asks the root handler
 * for the parameter named in the optional name attribute, and the end element clears the root
 * handler's stack of provided parameters. All other events are ignored.
 */
package test.com.top_logic.layout.scripting.template.tools;

import com.top_logic.basic.xml.XMLAttributeHelper;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class ParameterStructureHandler implements ContentHandler {
	
	/**
	 * Root handler whose provided-parameter state this handler queries and clears.
	 */
	private final AutomatedTestDefinitionHandler rootTask;

	public ParameterStructureHandler(AutomatedTestDefinitionHandler rootHandler) {
		this.rootTask = rootHandler;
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
		/* irrelevant  */
		
	}

	@Override
	public void endPrefixMapping(String aPrefix)
			throws SAXException {
		/* irrelevant */
	}

	@Override
	public void startElement(String aUri, String aLocalName, String aQName, Attributes aAtts) throws SAXException {
		// The returned parameter is not used here; a missing name attribute passes null to
		// getTPar.
		rootTask.getTPar(XMLAttributeHelper.getAsStringOptional(aAtts, "name"));
	}

	@Override
	public void endElement(String aUri, String aLocalName, String aQName) throws SAXException {
		/* clear the stack of provided parameters */
		rootTask.clearTP();
	}

	@Override
	public void characters(char[] aCh, int aStart, int aLength) throws SAXException {
		/* irrelevant for handling this stage */
		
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
