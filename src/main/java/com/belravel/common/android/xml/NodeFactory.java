/*
 * Reads XML from bytes, a raw resource or a resource URI, parses it with the platform DOM parser
 * and copies the root element into Node objects recursively. Each entry point funnels into
 * nodeFromStream, which closes the stream and turns any failure into an empty Node named "".
 */
package com.belravel.common.android.xml;

import android.content.Context;
import android.net.Uri;

import com.belravel.common.android.util.DLog;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Parses XML into a tree of Node, returning the document's root element. A document that can't be
 * read or parsed gives an empty Node, so callers see it as lacking every child.
 */
public class NodeFactory {

	public static boolean PRINT_XML = false;
	
	public static Node nodeFromBytes(byte[] bytes) {
		if (PRINT_XML) {
			// Decodes with the platform default charset for logging only; parsing works on the
			// bytes.
			DLog.v(new String(bytes));
		}
		return nodeFromStream(new ByteArrayInputStream(bytes));
	}
	
	public static Node nodeFromRawXmlResource(Context context, int rawId) {
		return nodeFromStream(context.getResources().openRawResource(rawId));
	}
	
	/**
	 * uri names a raw resource, e.g. "android.resource://com.belravel.nhl.redwings/raw/fanzone".
	 */
	public static Node nodeFromRawXmlUri(Context context, String uri) {
		try {
			return nodeFromStream(context.getContentResolver().openInputStream(Uri.parse(uri)));
		} catch (Exception e) {
			DLog.e("Cannot open " + uri, e);
			return new Node("");
		}
	}
	
	private static Node nodeFromStream(InputStream in) {
		try (InputStream stream = in) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Coalescing turns CDATA sections into text and joins them with the adjacent text
			// nodes.
			factory.setCoalescing(true);
			return nodeFromElement(factory.newDocumentBuilder().parse(stream).getDocumentElement());
		} catch (Exception e) {
			DLog.e("Cannot parse XML", e);
			return new Node("");
		}
	}
	
	private static Node nodeFromElement(Element e) {
		Node node = new Node(e.getTagName());
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			// DOM gives attributes in no set order, so the order in the Node may differ from the
			// order in the source.
			node.attributes.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		}
		StringBuilder text = new StringBuilder();
		NodeList list = e.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			org.w3c.dom.Node child = list.item(i);
			if (child instanceof Element) {
				node.addChild(nodeFromElement((Element) child));
			} else if (child.getNodeType() == org.w3c.dom.Node.TEXT_NODE || child.getNodeType() == org.w3c.dom.Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
			}
		}
		node.text = text.toString().trim();
		return node;
	}
}
