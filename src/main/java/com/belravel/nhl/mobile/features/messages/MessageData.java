/*
 * Builds the message list from the node's Message children, one Message each, in document order.
 */
package com.belravel.nhl.mobile.features.messages;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class MessageData extends ArrayList<Message> {
	
	private static final long serialVersionUID = -1379631618858451565L;

	public MessageData(Node node){
		
		for(Node n : node.getChildrenWithName("Message")){
			super.add(new Message(n));
		}
		
	}
	

}
