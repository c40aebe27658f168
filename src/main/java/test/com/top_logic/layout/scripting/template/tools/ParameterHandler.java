/*
 * Fills test parameter values from the text of parameter elements during SAX parsing. A start
 * element resolves its parameter, either by the name attribute through the root handler or, when
 * unnamed, as the element type of the list parameter on top of the stack, and pushes it. Character
 * events collect text only for parameters without attributes. The end element stores that text as
 * is, or through the root handler's Base64 or file URI conversion, then pops, and an emptied stack
 * triggers the root handler's popTP.
 */
package test.com.top_logic.layout.scripting.template.tools;

import com.top_logic.basic.xml.XMLAttributeHelper;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * inspects the subtree of the parameter element and provides the value and optional attributes to
 * the corresponding {@link TestParameterStructureContent}
 * 
 */
public class ParameterHandler implements ContentHandler {

	private final AutomatedTestDefinitionHandler rootTask;

	/**
	 * Text buffer shared by all nesting levels; it is replaced on each start element, so it holds
	 * only text seen since the most recent one.
	 */
	private StringBuilder value = null;

	/**
	 * Parameters of the currently open elements, innermost on top; an unnamed element needs a
	 * TestparameterList on top, otherwise the cast below fails.
	 */
	final  Stack<TestParameterStructureContent> currentPar = new Stack<>();

	public ParameterHandler(AutomatedTestDefinitionHandler rootHandler) {
		this.rootTask = rootHandler;
	}

	@Override
	public void startElement(String aUri, String aLocalName, String aQName, Attributes aAtts)
			throws SAXException {
		String name = XMLAttributeHelper.getAsStringOptional(aAtts, "name");
		value = new StringBuilder();

		TestParameterStructureContent tp = null;

		if (name != null) {// from attribute
			tp = (TestParameterStructureContent) rootTask.getTPar(name);
			// This check runs only when assertions are enabled.
			assert tp != null : "not provided parameter: " + name + " check hint to find the provided one: \n" +
					ElementaryTask.checkScriptsAndParameters(rootTask.currentET);
		}
		else {// check, if within list structure
			if (currentPar.isEmpty()) {
				StringBuilder message =
					new StringBuilder("an unnamed parameter is used outside a list parameter");
				if (this.rootTask != null) {
					message.append("\n").append(ElementaryTask.checkScriptsAndParameters(rootTask.currentET));
				}
				throw new IllegalStateException(
						message.toString());
			} else {
				// An unnamed element inside a list stands for one entry, so the list's element
				// template is pushed in its place.
				tp = ((TestparameterList) currentPar.peek()).getListElement(); 
			}
		}
		currentPar.push(tp);
	}

	@Override
	public void endElement(String aUri, String aLocalName, String aQName) throws SAXException {
		TestParameterStructureContent cp = currentPar.peek();
		boolean isValue = !cp.hasAttributes();
		// Parameters with attributes receive no value here; for the others the upload mode picks
		// exactly one branch, and conversion failures are rethrown as IllegalStateException naming
		// the file text and parameter.
		if (isValue && ! cp.isDoUpload()) { // single attribute without upload
			cp.setValue(value.toString());
		} else if(isValue && cp.isUploadAsB64Value()) { // single attribute with encoded upload
			try {
				cp.setValue(this.rootTask.uploadFileToB64(value.toString()));
			} catch (IOException ex) {
				throw new IllegalStateException("Problems in getting file:" + this.value + " for parameter "+cp.getName(), ex);
			}
		} else if(isValue && cp.isUploadAsExternalValue()) { // single attribute with external file
			try {
				cp.setValue(this.rootTask.getFileUri(value.toString()).toString());
			} catch (URISyntaxException ex) {
				throw new IllegalStateException("Problems in getting file:" + this.value + " for parameter "+cp.getName(), ex);
			}
		}
		currentPar.pop();
		// Only closing the outermost parameter element notifies the root handler, so nested list
		// entries never trigger popTP.
		if (currentPar.isEmpty()) {
			rootTask.popTP();
		}
	}

	@Override
	public void characters(char[] aCh, int aStart, int aLength) throws SAXException {
		TestParameterStructureContent cp = currentPar.peek();
		// Text inside parameters with attributes is dropped; an empty stack makes peek throw
		// EmptyStackException.
		if (! cp.hasAttributes()) {
			value.append(aCh, aStart, aLength);
		}
	}

	@Override
	public void ignorableWhitespace(char[] aCh, int aStart, int aLength) throws SAXException {
		/* unused */
	}

	@Override
	public void processingInstruction(String aTarget, String aData) throws SAXException {
		/* unused */
	}

	@Override
	public void skippedEntity(String aName) throws SAXException {
		/* unused */
	}

	@Override
	public void setDocumentLocator(Locator locator) {
		/* unused */
	}

	@Override
	public void startDocument() throws SAXException {
		/* unused */
	}

	@Override
	public void endDocument() throws SAXException {
		/* unused */
	}

	@Override
	public void startPrefixMapping(String prefix, String uri) throws SAXException {
		/* unused */
	}

	@Override
	public void endPrefixMapping(String prefix) throws SAXException {
		/* unused */
	}

}
