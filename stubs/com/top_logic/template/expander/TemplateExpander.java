/* Stand-in for the maker's template engine: parses a template and expands it against a model. */
package com.top_logic.template.expander;

import com.top_logic.dob.DataObject;
import com.top_logic.dob.DataObjectException;
import com.top_logic.template.model.ExpansionModel;
import com.top_logic.template.model.TemplateException;
import com.top_logic.template.model.TemplateProblem;
import com.top_logic.template.writer.TemplateStringBufferWriter;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Expands templates made of plain text, <code>&lt;%=EXPR%&gt;</code> outputs and nested
 * <code>&lt;% foreach (VAR in EXPR)%&gt; ... &lt;%/foreach %&gt;</code> loops.
 */
public final class TemplateExpander {

	private static final String ID = "[\\p{L}\\p{Nd}_-]+";

	private static final Pattern OUTPUT = Pattern.compile("\\s*=\\s*(.*?)\\s*", Pattern.DOTALL);

	private static final Pattern FOREACH_LIKE = Pattern.compile("\\s*foreach\\b.*", Pattern.DOTALL);

	private static final Pattern FOREACH =
		Pattern.compile("\\s*foreach\\s*\\(\\s*(" + ID + ")\\s+in\\s+(.*?)\\s*\\)\\s*", Pattern.DOTALL);

	private static final Pattern END = Pattern.compile("\\s*/\\s*foreach\\s*");

	private static final Pattern EXPR = Pattern.compile("(\\$(?:(" + ID + "):)?)?(" + ID + ")((?:\\." + ID + ")*)");

	/** Result of an expression that cannot be evaluated, its problem being reported already. */
	private static final Object INVALID = new Object();

	/** Text (<code>_text</code> set), output (no <code>_body</code>) or loop, with its expression. */
	private static final class Node {
		final int _begin, _end;
		int _exprBegin, _exprEnd;
		String _text, _var, _head, _namespace, _name;
		boolean _global, _valid;
		List<String> _attributes;
		List<Node> _body;

		Node(int aBegin, int aEnd) {
			_begin = aBegin;
			_end = aEnd;
		}
	}

	private final ExpansionModel _model;

	private final String _text;

	private final List<TemplateProblem> _problems = new ArrayList<>();

	/** Keys of the problems reported, so that a problem in a loop body is reported once. */
	private final Set<String> _reported = new HashSet<>();

	private TemplateExpander(ExpansionModel aModel, String aText) {
		_model = aModel;
		_text = aText;
	}

	/**
	 * Reads the whole template from aReader, which the caller closes, and writes its expansion to
	 * aWriter.
	 * 
	 * @throws TemplateException
	 *         Holding all problems found, if there are any.
	 */
	public static void expandTemplate(ExpansionModel aModel, Reader aReader, TemplateStringBufferWriter aWriter)
			throws TemplateException {
		StringWriter text = new StringWriter();
		try {
			aReader.transferTo(text);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
		TemplateExpander expander = new TemplateExpander(aModel, text.toString());
		expander.expand(expander.parse(), new HashMap<>(), aWriter);
		List<TemplateProblem> problems = expander._problems;
		if (!problems.isEmpty()) {
			problems.sort(Comparator.comparingInt(TemplateProblem::getRowBegin)
				.thenComparingInt(TemplateProblem::getColumnBegin));
			throw new TemplateException(problems);
		}
	}

	private List<Node> parse() {
		List<Node> root = new ArrayList<>();
		List<Node> open = new ArrayList<>();
		for (int pos = 0; pos < _text.length();) {
			int start = _text.indexOf("<%", pos);
			int textEnd = start < 0 ? _text.length() : start;
			if (textEnd > pos) {
				add(root, open, new Node(pos, textEnd))._text = _text.substring(pos, textEnd);
			}
			if (start < 0) {
				break;
			}
			int close = _text.indexOf("%>", start + 2);
			if (close < 0) {
				problem(start, _text.length(), "Unclosed tag: " + shorten(_text.substring(start)));
				break;
			}
			pos = close + 2;
			tag(root, open, start, pos);
		}
		for (Node loop : open) {
			problem(loop._begin, loop._end, "Unclosed foreach: " + (loop._var == null ? "(malformed)" : loop._var));
		}
		return root;
	}

	private void tag(List<Node> aRoot, List<Node> aOpen, int aBegin, int aEnd) {
		Matcher m;
		if ((m = region(OUTPUT, aBegin, aEnd)).matches()) {
			expression(m.start(1), m.end(1), add(aRoot, aOpen, new Node(aBegin, aEnd)), aOpen);
		} else if (region(FOREACH_LIKE, aBegin, aEnd).matches()) {
			Node loop = add(aRoot, aOpen, new Node(aBegin, aEnd));
			loop._body = new ArrayList<>();
			if ((m = region(FOREACH, aBegin, aEnd)).matches()) {
				expression(m.start(2), m.end(2), loop, aOpen);
				loop._var = m.group(1);
			} else {
				problem(aBegin, aEnd, "Malformed foreach: " + shorten(_text.substring(aBegin, aEnd)));
			}
			aOpen.add(loop);
		} else if (!region(END, aBegin, aEnd).matches()) {
			problem(aBegin, aEnd, "Malformed tag: " + shorten(_text.substring(aBegin, aEnd)));
		} else if (aOpen.isEmpty()) {
			problem(aBegin, aEnd, "Stray /foreach");
		} else {
			aOpen.remove(aOpen.size() - 1);
		}
	}

	private Matcher region(Pattern aPattern, int aTagBegin, int aTagEnd) {
		return aPattern.matcher(_text).region(aTagBegin + 2, aTagEnd - 2);
	}

	/** Parses the expression of aNode and checks its variable; it is valid only without problem. */
	private void expression(int aBegin, int aEnd, Node aNode, List<Node> aOpen) {
		Matcher m = EXPR.matcher(_text).region(aBegin, aEnd);
		if (!m.matches()) {
			problem(aNode._begin, aNode._end, "Malformed expression: '" + shorten(_text.substring(aBegin, aEnd)) + "'");
			return;
		}
		aNode._exprBegin = aBegin;
		aNode._exprEnd = aEnd;
		aNode._head = _text.substring(aBegin, m.end(3));
		aNode._global = m.group(1) != null;
		aNode._namespace = m.group(2);
		aNode._name = m.group(3);
		aNode._attributes = m.group(4).isEmpty() ? List.of() : List.of(m.group(4).substring(1).split("\\."));
		boolean known = aNode._global && _model.hasVariable(aNode._namespace, aNode._name);
		for (int i = aOpen.size() - 1; !known && !aNode._global && i >= 0; i--) {
			if (aOpen.get(i)._var == null) {
				return; // Variable of a malformed loop, not reported again.
			}
			known = aOpen.get(i)._var.equals(aNode._name);
		}
		if (!known) {
			problem(aBegin, aEnd, "Unknown variable: " + aNode._head);
		}
		aNode._valid = known;
	}

	private void expand(List<Node> aNodes, Map<String, Object> aLoopValues, TemplateStringBufferWriter aWriter) {
		for (Node node : aNodes) {
			Object value = node._text != null ? node._text : evaluate(node, aLoopValues);
			if (node._body == null) {
				if (value != null && value != INVALID) {
					aWriter.append(String.valueOf(value));
				}
			} else if (value instanceof Collection) {
				Map<String, Object> inner = new HashMap<>(aLoopValues);
				for (Object element : (Collection<?>) value) {
					inner.put(node._var, element);
					expand(node._body, inner, aWriter);
				}
			} else if (value != INVALID) {
				problem(node._exprBegin, node._exprEnd, "Not a collection in foreach: "
					+ _text.substring(node._exprBegin, node._exprEnd) + " is " + describe(value));
			}
		}
	}

	private Object evaluate(Node aNode, Map<String, Object> aLoopValues) {
		if (!aNode._valid) {
			return INVALID;
		}
		Object value = aNode._global ? _model.getVariableValue(aNode._namespace, aNode._name) : aLoopValues.get(aNode._name);
		String path = aNode._head;
		for (String attribute : aNode._attributes) {
			if (!(value instanceof DataObject)) {
				problem(aNode._exprBegin, aNode._exprEnd,
					"Cannot read attribute '" + attribute + "' of " + path + ", which is " + describe(value));
				return INVALID;
			}
			path = path + "." + attribute;
			try {
				value = ((DataObject) value).getAttributeValue(attribute);
			} catch (DataObjectException ex) {
				problem(aNode._exprBegin, aNode._exprEnd, "Unknown attribute: " + path);
				return INVALID;
			}
		}
		return value;
	}

	private static String describe(Object aValue) {
		return aValue == null ? "null" : "a " + aValue.getClass().getName();
	}

	private static String shorten(String aText) {
		String line = aText.lines().findFirst().orElse("");
		boolean whole = line.length() == aText.length() && line.length() <= 40;
		return whole ? line : line.substring(0, Math.min(40, line.length())) + "...";
	}

	private static Node add(List<Node> aRoot, List<Node> aOpen, Node aNode) {
		(aOpen.isEmpty() ? aRoot : aOpen.get(aOpen.size() - 1)._body).add(aNode);
		return aNode;
	}

	/** Reports a problem of the text from aBegin (inclusive) to aEnd (exclusive), once. */
	private void problem(int aBegin, int aEnd, String aDescription) {
		if (_reported.add(aBegin + ":" + aDescription)) {
			int last = Math.max(aBegin, aEnd - 1);
			_problems.add(new TemplateProblem(aDescription, row(aBegin), column(aBegin), row(last), column(last)));
		}
	}

	private int row(int aOffset) {
		return (int) _text.substring(0, aOffset).chars().filter(c -> c == '\n').count() + 1;
	}

	private int column(int aOffset) {
		return aOffset - _text.lastIndexOf('\n', aOffset - 1);
	}

}
