/*
 * Shows an amenity's menu from values passed as intent extras. The food and beverage lists are
 * joined one item per line, the section is prefixed with "Section ", and the name serves as both
 * the title and the analytics minor string. onCreate reads every extra before calling
 * super.onCreate, so the fields are already set if the superclass populates the views during its
 * own onCreate. The map button calls LocatorActivity.viewMapFromMenu and closes the screen; back
 * switches the locator to list mode whenever that button is showing.
 */
package com.belravel.nhl.mobile.features.locator.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nhl.mobile.features.locator.LocatorActivity;

/**
 * An amenity's menu: its food and beverages, its name as the title and its section(s). "View on
 * map" shows the amenity on the locator's map unless the menu was opened from that map.
 */
public class MenuActivity extends YinzMenuActivity implements View.OnClickListener
{
	public static final String EXTRA_BEVERAGES = "menu activity extra beverages";
	public static final String EXTRA_FOOD = "menu activity extra food";
	public static final String EXTRA_TEXT = "menu activity extra text";
	public static final String EXTRA_HIDE_BUTTON = "menu activity extra hide button";
	/**
	 * One section, or all of the amenity's sections joined by ", ".
	 */
	public static final String EXTRA_SECTION = "menu activity extra section";
	
	private String[] beverages;
	private String[] food;
	private String name;
	private String section;
	private boolean hideButton;
	
	private View buttonMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent intent = getIntent();
		beverages = intent.getStringArrayExtra(EXTRA_BEVERAGES);
		food = intent.getStringArrayExtra(EXTRA_FOOD);
		name = intent.getStringExtra(EXTRA_TEXT);
		section = intent.getStringExtra(EXTRA_SECTION);
		// Defaults to false, so the map button shows unless the caller asks to hide it.
		hideButton = intent.getBooleanExtra(EXTRA_HIDE_BUTTON, false);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.menu_activity);
		
		format.formatTextView(this, R.id.menu_activity_section, "Section " + section);
		// TextUtils.join puts each item on its own line, so {"Fries", "Nachos"} becomes
		// "Fries\nNachos".
		format.formatTextView(this, R.id.menu_activity_food, TextUtils.join("\n", food));
		format.formatTextView(this, R.id.menu_activity_beverages, TextUtils.join("\n", beverages));
		
		buttonMap = findViewById(R.id.menu_activity_button_map);
		buttonMap.setOnClickListener(this);
		// GONE rather than INVISIBLE, so a hidden button takes up no room in the layout.
		buttonMap.setVisibility(hideButton ? View.GONE : View.VISIBLE);
	}
	
	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle(name);
	}
	
	@Override
	public void onClick(View v)
	{
		if( v.equals(buttonMap) )
		{
			// finish closes this menu right after the locator is told to show the map.
			LocatorActivity.viewMapFromMenu();
			finish();
		}
		// Every click, the map button's included, is also passed on to the superclass.
		super.onClick(v);
	}
	
	@Override
	public void onBackPressed()
	{
		// Opened from a list (the button shows), back returns to that list rather than the map.
		if( !hideButton )
		{
			LocatorActivity.setListMode();
		}
		super.onBackPressed();
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_locator_menu;
	}
	
	@Override
	protected String getAnalyticsMinorString()
	{
		return name;
	}
}
