/*
 * Describes one row of the check-in list by its type and, for summary and past check-in rows, the
 * game it shows. Only the summary constructor sets the checked-in flag, featured tricode, listener
 * and button set. The row acts as click listener for the buttons that CheckinAdapter binds to it.
 */
package com.belravel.nhl.mobile.features.fanzone.checkin.list;

import android.view.View;
import android.widget.Button;

import com.belravel.nhl.mobile.features.fanzone.checkin.data.CheckinGame;

import java.util.HashSet;
import java.util.Set;

public class CheckinRow implements View.OnClickListener {
	
	public static enum Type {SUMMARY, HEADER, CHECK_IN, NO_CHECK_INS};
	
	public CheckinGame check_in;
	public Type type;
	public String feature_tri;
	
	boolean checked_in;
	CheckinButtonListener listener;
	/**
	 * Every button bound to this row is added, so clicks from any view the row was bound to still
	 * count.
	 */
	private Set<Button> buttonsCheckin;
	
	public CheckinRow(Type t) {
		this.type = t;
	}
	
	public CheckinRow(CheckinGame c, Type t) {
		this.check_in = c;
		this.type = t;
	}
	
	public CheckinRow(CheckinGame c) {
		this.type = Type.CHECK_IN;
		this.check_in = c;
	}
	
	public CheckinRow(CheckinGame c, String feature_tri, CheckinButtonListener listener, boolean checked_in) {
		this.type = Type.SUMMARY;
		this.check_in = c;
		this.listener = listener;
		this.checked_in = checked_in;
		this.feature_tri = feature_tri;
		this.buttonsCheckin = new HashSet<Button>();
	}
	
	
	/**
	 * Call this only on summary rows; on other rows the set is null and the call throws
	 * NullPointerException.
	 */
	public void addCheckinButton(Button b) {
		buttonsCheckin.add(b);
	}
	
	@Override
	public void onClick(View v)
	{
		// The listener check also covers non-summary rows, whose listener and button set are both
		// null, so contains is never reached for them.
		if (listener != null && buttonsCheckin.contains(v))
		    listener.onCheckinButtonClicked();
	}
	
	
	public interface CheckinButtonListener {
		public void onCheckinButtonClicked();
	}
}
