/* Stand-in for the maker's layout library: parses an XML action script into steps. */
package com.top_logic.layout.scripting.runtime;

import com.top_logic.basic.config.ConfigurationException;
import com.top_logic.layout.scripting.action.ApplicationAction;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads {@link ApplicationAction}s from XML text; each element becomes one step.
 */
public class ActionReader {

	/**
	 * The shared instance.
	 */
	public static final ActionReader INSTANCE = new ActionReader();

	/**
	 * The encoding of action script files.
	 */
	public static final Charset ACTION_CHARSET = StandardCharsets.UTF_8;

	private ActionReader() {
		// Use INSTANCE.
	}

	/**
	 * Parses the given XML text; the root element becomes the returned step.
	 */
	public ApplicationAction readAction(String aScript) throws ConfigurationException {
		Deque<ApplicationAction> open = new ArrayDeque<>();
		ApplicationAction[] root = new ApplicationAction[1];
		DefaultHandler handler = new DefaultHandler() {
			@Override
			public void startElement(String aUri, String aLocalName, String aQName, Attributes aAttributes) {
				ApplicationAction step = new ApplicationAction(aQName);
				for (int n = 0; n < aAttributes.getLength(); n++) {
					step.setAttribute(aAttributes.getQName(n), aAttributes.getValue(n));
				}
				if (open.isEmpty()) {
					root[0] = step;
				} else {
					open.peek().addChild(step);
				}
				open.push(step);
			}

			@Override
			public void endElement(String aUri, String aLocalName, String aQName) {
				open.pop();
			}

			@Override
			public void characters(char[] aChars, int aStart, int aLength) {
				if (!open.isEmpty()) {
					open.peek().appendText(new String(aChars, aStart, aLength));
				}
			}
		};
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.newSAXParser().parse(new InputSource(new StringReader(aScript)), handler);
		} catch (SAXParseException ex) {
			throw new ConfigurationException("Invalid action script at line " + ex.getLineNumber() + ", column "
				+ ex.getColumnNumber() + ": " + ex.getMessage(), ex);
		} catch (SAXException | IOException | ParserConfigurationException ex) {
			throw new ConfigurationException("Invalid action script: " + ex.getMessage(), ex);
		}
		return root[0];
	}

}
