/*
 * Stores a parsed or hand-built element tree. NodeFactory fills attributes and text while parsing,
 * and request code builds nodes with addChild and writes them out with toNetworkString. Every
 * lookup by name scans only the direct children, in order, and compares names exactly. Attributes
 * keep insertion order, which is the order toNetworkString writes them.
 */
package com.belravel.common.android.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One XML element: its name, attributes, trimmed text and child elements in document order.
 * Lookups by name take the first matching child; a missing child or attribute gives null.
 */
public class Node {

	public String text;
	private String name;
	/**
	 * Package-visible so NodeFactory can fill it.
	 */
	final Map<String, String> attributes = new LinkedHashMap<String, String>();
	private final ArrayList<Node> children = new ArrayList<Node>();
	
	public Node(String name) {
		// Text defaults to "", so escape writes nothing for it.
		this(name, "");
	}
	
	public Node(String name, String text) {
		this.name = name;
		this.text = text;
	}
	
	public void addChild(Node child) {
		children.add(child);
	}
	
	public Node getChildWithName(String name) {
		for (Node n : children) {
			if (n.name.equals(name)) {
				return n;
			}
		}
		return null;
	}
	
	public boolean hasChildWithName(String name) {
		return getChildWithName(name) != null;
	}
	
	public ArrayList<Node> getChildrenWithName(String name) {
		ArrayList<Node> result = new ArrayList<Node>();
		for (Node n : children) {
			if (n.name.equals(name)) {
				result.add(n);
			}
		}
		return result;
	}
	
	public int countChildrenWithName(String name) {
		return getChildrenWithName(name).size();
	}
	
	public String getTextForChild(String name) {
		Node n = getChildWithName(name);
		return n == null ? null : n.text;
	}
	
	/** True only for the text "true", in any case. */
	public boolean getBooleanChildWithName(String name) {
		// A missing child gives null text and so false.
		return Boolean.parseBoolean(getTextForChild(name));
	}
	
	public String getAttributeWithName(String name) {
		return attributes.get(name);
	}
	
	public boolean getBooleanAttributeWithName(String name) {
		return Boolean.parseBoolean(attributes.get(name));
	}
	
	public int getIntAttributeWithName(String name, int defaultValue) {
		String value = attributes.get(name);
		// A missing attribute gives the default, but a present non-numeric one, empty included,
		// throws NumberFormatException.
		return value == null ? defaultValue : Integer.parseInt(value);
	}
	
	/**
	 * The element as XML text, e.g. {@code <Feedback><Name>Al &amp; Bo</Name></Feedback>}.
	 */
	public String toNetworkString() {
		StringBuilder sb = new StringBuilder("<").append(name);
		for (Map.Entry<String, String> a : attributes.entrySet()) {
			sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
		}
		// The element's own text is written before all of its children.
		sb.append('>').append(escape(text));
		for (Node n : children) {
			sb.append(n.toNetworkString());
		}
		return sb.append("</").append(name).append('>').toString();
	}
	
	private static String escape(String s) {
		if (s == null) {
			return "";
		}
		// & is replaced first, so the & of the entities added after it is not escaped again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
