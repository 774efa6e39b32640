/*
 * Two-list picker built from a raw XML config in the constructor: a type list, and a number list
 * whose contents follow the picked type. numbers holds one list per Type in config order, parallel
 * to the type adapter's items, so a type's position indexes its numbers. Picks are kept as the
 * adapters' selected indexes and read back through getType and getSection.
 */
package com.belravel.common.android.ui.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;

/**
 * Picks a seat location: a type of seating (e.g. "Section" or "Suite") in one list and one of its
 * numbers in the other, both read from RES_RAW_SECTIONS:
 * {@code <SectionPicker><Type Name="Section"><Number>101</Number>...</Type>...</SectionPicker>}.
 * The first type and its first number start picked.
 */
public class SectionPicker extends LinearLayout implements AdapterView.OnItemClickListener {

	public static int RES_LAYOUT_PICKER_VIEW;
	public static int RES_ID_LIST_TYPE;
	public static int RES_ID_LIST_NUMBER;
	public static int RES_RAW_SECTIONS;

	private static final String NODE_TYPE = "Type";
	private static final String NODE_NUMBER = "Number";
	private static final String ATTR_NAME = "Name";

	/**
	 * numbers.get(i) belongs to the i-th type; the two lists are built in the same loop so they
	 * stay aligned.
	 */
	private final ArrayList<ArrayList<String>> numbers = new ArrayList<ArrayList<String>>();
	private final ListView typeList;
	private final SectionPickerTypeAdapter typeAdapter;
	private final SectionPickerNumberAdapter numberAdapter;

	public SectionPicker(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(RES_LAYOUT_PICKER_VIEW, this);

		ArrayList<String> types = new ArrayList<String>();
		for (Node type : NodeFactory.nodeFromRawXmlResource(context, RES_RAW_SECTIONS).getChildrenWithName(NODE_TYPE)) {
			types.add(type.getAttributeWithName(ATTR_NAME));
			ArrayList<String> n = new ArrayList<String>();
			for (Node number : type.getChildrenWithName(NODE_NUMBER)) {
				n.add(number.text);
			}
			numbers.add(n);
		}

		typeAdapter = new SectionPickerTypeAdapter(context, types);
		typeList = (ListView) findViewById(RES_ID_LIST_TYPE);
		typeList.setAdapter(typeAdapter);
		typeList.setOnItemClickListener(this);

		// Needs at least one Type in the config; with none, get(0) throws
		// IndexOutOfBoundsException.
		numberAdapter = new SectionPickerNumberAdapter(context, numbers.get(0));
		ListView numberList = (ListView) findViewById(RES_ID_LIST_NUMBER);
		numberList.setAdapter(numberAdapter);
		numberList.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == typeList) {
			typeAdapter.setSelected(position);
			// Picking a type swaps the number list and moves the pick to its first number. For
			// example, picking the second type shows numbers.get(1) with its first entry checked.
			numberAdapter.setItems(numbers.get(position));
			numberAdapter.setSelected(0);
		} else {
			numberAdapter.setSelected(position);
		}
	}

	public String getType() {
		return typeAdapter.itemAtIndex(typeAdapter.selected);
	}

	public String getSection() {
		return numberAdapter.itemAtIndex(numberAdapter.selected);
	}
}
