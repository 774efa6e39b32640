/*
 * One list row: a Type and, for MESSAGE and REMOVE rows, its message; NONE rows leave message
 * null.
 */
package com.belravel.nhl.mobile.features.messages;

public class MessageRow {

	public Message message;
	public Type type;
	
	public enum Type{
		MESSAGE,
		REMOVE,
		NONE
	}
	
	public MessageRow(Type type){
		this.type = type;
	}
	
	public MessageRow(Message m, Type type){
		this.message = m;
		this.type = type;
	}
	
	
}
