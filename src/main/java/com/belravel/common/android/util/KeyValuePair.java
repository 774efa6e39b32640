/*
 * Holds a label and a value in public, mutable fields; serialization succeeds only when the value
 * is itself serializable.
 */
package com.belravel.common.android.util;

import java.io.Serializable;

/**
 * A label shown to the user and the value it stands for.
 */
public class KeyValuePair<T> implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String key;
	public T value;
	
	public KeyValuePair(String key, T value) {
		this.key = key;
		this.value = value;
	}
}
