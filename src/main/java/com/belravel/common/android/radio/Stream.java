/*
 * Reads a stream's name and URL from the Name and Url children of a node.
 */
package com.belravel.common.android.radio;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A radio stream, e.g. {@code <Stream><Name>Team Radio</Name><Url>http://...</Url></Stream>}.
 */
public class Stream implements Serializable {

	/**
	 * Fixed, so serialized streams stay readable as long as the fields don't change.
	 */
	private static final long serialVersionUID = 1L;

	private static final String NODE_NAME = "Name";
	private static final String NODE_URL = "Url";

	public String name;
	public String url;

	public Stream(Node node) {
		name = node.getTextForChild(NODE_NAME);
		url = node.getTextForChild(NODE_URL);
	}
}
