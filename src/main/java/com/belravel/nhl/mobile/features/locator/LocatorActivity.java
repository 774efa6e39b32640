/*
 * Shows a venue's amenities in three switchable views: a search list filtered by typed keywords, a
 * category list that drills down from category to subcategory to amenities, and a map.
 * LoadingActivity supplies the venue XML, either fetched from getLoadingUrl or read from the
 * canned raw resource, to loadWithNode, which builds data, categories and tilingData; populate
 * reads all three, so loading must finish first. activityMode picks the visible view through
 * setModeState, and each list mode pushes the amenities it currently shows onto the map. Choosing
 * an amenity in a list, or a tile menu button on the map, opens MenuActivity, and the static
 * INSTANCE lets other screens return this activity to its map or list.
 */
package com.belravel.nhl.mobile.features.locator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nhl.mobile.features.locator.data.Amenity;
import com.belravel.nhl.mobile.features.locator.data.Categories;
import com.belravel.nhl.mobile.features.locator.data.Keywords;
import com.belravel.nhl.mobile.features.locator.data.Location;
import com.belravel.nhl.mobile.features.locator.data.SeatingLocation;
import com.belravel.nhl.mobile.features.locator.data.Venue;
import com.belravel.nhl.mobile.features.locator.list.CategoryListAdapter;
import com.belravel.nhl.mobile.features.locator.list.SearchListAdapter;
import com.belravel.nhl.mobile.features.locator.map.LocatorMapView;
import com.belravel.nhl.mobile.features.locator.map.data.TilingMapData;
import com.belravel.nhl.mobile.features.locator.map.gl.icon.IconGroup;
import com.belravel.nhl.mobile.features.locator.menu.MenuActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives item clicks from both lists, tile menu button taps from the map, and button clicks
 * through the inherited onClick, which it overrides.
 */
public class LocatorActivity extends LoadingActivity
		implements AdapterView.OnItemClickListener, IconGroup.TilingMenuButtonTappedListener {

	/**
	 * Public static and shared by every instance; onCreate overwrites it from the locator_config
	 * resource before super.onCreate, and populateViews reads it to choose the starting mode.
	 */
	public static boolean DEFAULT_TO_MAP = false;

	// ------------------------------------------------------------------------
	//
	// extra data
	//
	// ------------------------------------------------------------------------
	private static final String EXTRA_DATA_VENUE = "extra data venue";

	/**
	 * Parsed from the concessions_tiles raw resource in loadWithNode and handed to the map in
	 * populate.
	 */
	TilingMapData tilingData;

	// ------------------------------------------------------------------------
	//
	// regulates the current visibility state (which view shows)
	//
	// ------------------------------------------------------------------------
	private enum ActivityMode {
		/**
		 * MAP shows the map view; CATEGORIES and SEARCH each show one list and hide the map.
		 */
		MAP, CATEGORIES, SEARCH
	}

	/**
	 * lastListMode remembers which list, CATEGORIES or SEARCH, the map toggle and back button return
	 * to, so it must never be left as MAP.
	 */
	private ActivityMode activityMode, lastListMode;

	// ------------------------------------------------------------------------
	//
	// relevant data
	//
	// ------------------------------------------------------------------------
	private Venue data;
	/**
	 * Set in populateViews; the static viewMapFromMenu and setListMode dereference it, so they
	 * must only be called after this activity has populated its views.
	 */
	private static LocatorActivity INSTANCE;
	/**
	 * True only after viewMapFromMenu opened the map; back on the map then reopens MenuActivity
	 * instead of returning to a list.
	 */
	private boolean viewingMapFromMenu;
	/**
	 * The amenity and location last sent to MenuActivity, reused to snap the map to them and to
	 * reopen the menu on back.
	 */
	private Amenity menuAmenity;
	private Location menuLocation;

	// ------------------------------------------------------------------------
	//
	// views
	//
	// ------------------------------------------------------------------------
	private View viewTitlebar;

	/**
	 * buttonMap starts disabled in populateTitlebar and is enabled only at the end of populate, so
	 * the map toggle cannot fire before the views it switches exist.
	 */
	private View buttonCategories, buttonSearch, buttonMap;

	private View viewCategories, viewMap, viewSearch;
	private LocatorMapView map;

	private ListView listCategories, listSearch;
	private CategoryListAdapter adapterCategories;
	private SearchListAdapter adapterSearch;

	private Button buttonCategorySection, buttonSearchSection;
	private AutoCompleteTextView inputSearchQuery;

	// ------------------------------------------------------------------------
	//
	// management
	//
	// ------------------------------------------------------------------------
	private Categories categories;
	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent i = super.getIntent();
		if (i.hasExtra(EXTRA_DATA_VENUE)) {
			// Takes a Venue passed in the launching Intent under EXTRA_DATA_VENUE, if there is
			// one.
			data = (Venue) i.getSerializableExtra(EXTRA_DATA_VENUE);
		}
		Node config = NodeFactory.nodeFromRawXmlResource(this, R.raw.locator_config);
		// Read before super.onCreate so the flag is set before any of the base class's creation
		// steps run.
		DEFAULT_TO_MAP = config.getBooleanChildWithName("DefaultToMap");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (data != null) {
			// Stored under the same key that onCreate looks for in the Intent.
			outState.putSerializable(EXTRA_DATA_VENUE, data);
		}
	}

	@Override
	protected String getLoadingUrl() {
		Resources res = getResources();
		// Joins base URL, venue path and venue id in that order with no separator added between
		// them.
		return res.getString(R.string.venue_base_url) + res.getString(R.string.LOADING_PATH_VENUE)
				+ res.getString(R.string.venue_id);
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_VENUE;
	}

	@Override
	protected int getCannedLoadingId() {
		// Raw resource id LoadingActivity is given for canned venue data.
		return R.raw.amenity_index;
	}

	@Override
	public void loadWithNode(Node node) {
		data = new Venue(node);
		// Category definitions come from a bundled resource but are paired with the venue's
		// keywords, which later map subcategory names to amenities.
		categories = new Categories(NodeFactory.nodeFromRawXmlResource(this, R.raw.categories), data.keywords);
		DLog.v("Parsing tiling data");
		tilingData = new TilingMapData(NodeFactory.nodeFromRawXmlResource(this, R.raw.concessions_tiles), this);
		DLog.v("Done parsing tiling data");
	}

	@Override
	protected boolean shouldRefreshOnResume() {
		return false;
	}

	// ------------------------------------------------------------------------
	//
	// UI
	//
	// ------------------------------------------------------------------------
	@Override
	protected void populateTitlebar() {
		viewTitlebar = inflate.inflate(R.layout.fanzone_locator_activity_titlebar_segmented, null);
		titlebar.setLeftView(viewTitlebar);
		buttonCategories = viewTitlebar.findViewById(R.id.fanzone_locator_activity_titlebar_segmented_categories);
		buttonSearch = viewTitlebar.findViewById(R.id.fanzone_locator_activity_titlebar_segmented_search);
		// Registers this activity as listener, so taps arrive in onClick and toggle the map.
		buttonMap = titlebar.setRightTextButton("Map", this, R.drawable.titlebar_toggle_button_wide_state);
		buttonMap.setEnabled(false);
	}

	@Override
	protected void populateViews() {
		INSTANCE = this;
		viewingMapFromMenu = false;
		setContentView(R.layout.fanzone_locator_activity);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		if (DEFAULT_TO_MAP) {
			// Starting on the map still needs a list to fall back to, so the fallback is fixed as
			// SEARCH below.
			activityMode = lastListMode = ActivityMode.MAP;
			// The chained assignment sets lastListMode to MAP for a moment; this line resets it so
			// leaving the map lands on the search list.
			lastListMode = ActivityMode.SEARCH;
		} else {
			activityMode = lastListMode = ActivityMode.SEARCH;
		}

		LocatorMapView tempMap = (LocatorMapView) findViewById(R.id.locator_activity_map);
		// The map view is looked up and paused here, before super.populateViews; populate later
		// stores the same view in map.
		tempMap.pauseSurfaceView();

		super.populateViews();
	}

	@Override
	protected void populate() {
		// get all the views
		viewCategories = findViewById(R.id.locator_activity_view_categories);
		viewMap = findViewById(R.id.locator_activity_view_map);
		// Hidden at first; setModeState decides the real visibility once every view is wired.
		viewMap.setVisibility(View.GONE);
		viewSearch = findViewById(R.id.locator_activity_view_search);

		listCategories = (ListView) findViewById(R.id.locator_activity_list_categories);
		// Prunes subcategories and categories that match no amenity before the adapter is built,
		// so the list never offers an empty choice.
		setUtilizedCategories(categories, data.keywords);
		adapterCategories = new CategoryListAdapter(this, categories, data.amenities.getAllAmenities());
		listCategories.setAdapter(adapterCategories);
		listCategories.setOnItemClickListener(this);

		buttonCategorySection = (Button) findViewById(R.id.locator_activity_input_categories_section);
		buttonCategorySection.setOnClickListener(this);

		listSearch = (ListView) findViewById(R.id.locator_activity_list_search);
		adapterSearch = new SearchListAdapter(this, data.amenities.getAllAmenities());
		// Search starts with every amenity, the same result updateSearchQuery gives for an empty
		// query.
		adapterSearch.setAmenities(data.amenities.getAllAmenities());
		listSearch.setAdapter(adapterSearch);
		listSearch.setOnItemClickListener(this);
		listSearch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (inputSearchQuery != null && inputSearchQuery.getWindowToken() != null) {
					inputMethodManager.hideSoftInputFromWindow(inputSearchQuery.getWindowToken(), 0);
				}
				// Returning false leaves the touch for the list, so hiding the keyboard does not
				// stop scrolling or item clicks.
				return false;
			}
		});

		inputSearchQuery = (AutoCompleteTextView) findViewById(R.id.locator_activity_input_search_query);
		inputSearchQuery.addTextChangedListener(new SearchQueryTextWatcher());
		ArrayAdapter<String> adapter_autocomplete = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, data.keywords.getAllKeywords());
		adapter_autocomplete.setNotifyOnChange(true);
		inputSearchQuery.setAdapter(adapter_autocomplete);

		buttonSearchSection = (Button) findViewById(R.id.locator_activity_input_search_section);
		buttonSearchSection.setOnClickListener(this);

		map = (LocatorMapView) findViewById(R.id.locator_activity_map);

		// The map starts with all amenities; setModeState below replaces them with the current
		// list's visible set.
		map.setAmenities(this.data.amenities.getAllAmenities());
		map.setTilingMenuButtonListener(this);
		map.setTilingData(this.tilingData);
		map.setParentActivity(this);
		map.setLevelData(this.data.levels);

		// Applies the mode chosen in populateViews now that every view it touches has been found.
		setModeState();

		/* set the listeners */
		buttonCategories.setOnClickListener(this);
		buttonSearch.setOnClickListener(this);
		buttonMap.setOnClickListener(this);
		buttonMap.setEnabled(true);
	}

	public void onPan(float x, float y) {

	}

	public void onTap(float x, float y) {

	}

	/**
	 * Category taps move one level deeper; search taps open the menu directly, so both lists share
	 * this handler.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// hide keyboard
		if (inputSearchQuery != null && inputSearchQuery.getWindowToken() != null) {
			inputMethodManager.hideSoftInputFromWindow(inputSearchQuery.getWindowToken(), 0);
		}
		if (adapterView.equals(listCategories)) {
			ArrayList<Amenity> amenities;
			String query;
			switch (adapterCategories.getMode()) {
			case CATEGORY:
				adapterCategories.setSubcategoryMode((String) adapterCategories.getItem(position));
				listCategories.invalidateViews();
				break;
			case SUBCATEGORY:
				// Subcategory names are lowercased to match keyword keys, e.g. a row "Beer" looks
				// up "beer" and its amenities fill the next level.
				query = ((String) adapterCategories.getItem(position)).toLowerCase();
				amenities = new ArrayList<Amenity>(data.keywords.getList(query));
				adapterCategories.setAmenitiesMode(amenities);
				map.setAmenities(adapterCategories.visibleAmenities());
				listCategories.invalidateViews();
				break;
			case AMENITIES:
				menuAmenity = (Amenity) adapterCategories.getItem(position);
				// The menu always opens on the amenity's first location.
				menuLocation = menuAmenity.get(0);
				// When the user's chosen seating location has int_name 0, the menu gets every
				// section of the amenity instead of one location's section.
				startMenuActivity(menuAmenity, menuLocation, false, adapterCategories.getUserLocation().int_name == 0);
				break;
			}

		} else if (adapterView.equals(listSearch)) {
			menuAmenity = (Amenity) adapterSearch.getItem(position);
			menuLocation = menuAmenity.get(0);
			startMenuActivity(menuAmenity, menuLocation, false, adapterSearch.getUserLocation().int_name == 0);
		}
	}

	@Override
	public void onClick(View v) {
		// Every click dismisses the soft keyboard first, whichever button was pressed.
		if (inputSearchQuery != null && inputSearchQuery.getWindowToken() != null) {
			inputMethodManager.hideSoftInputFromWindow(inputSearchQuery.getWindowToken(), 0);
		}

		if (v.equals(buttonCategories)) {
			// Setting lastListMode too makes the map toggle and back return to this list.
			activityMode = lastListMode = ActivityMode.CATEGORIES;
			setModeState();
		} else if (v.equals(buttonSearch)) {
			activityMode = lastListMode = ActivityMode.SEARCH;
			setModeState();
		} else if (v.equals(buttonMap)) {
			if (activityMode == ActivityMode.MAP) {
				// The toggle leaves the map for the last list, or enters the map from either list.
				activityMode = lastListMode;
			} else {
				activityMode = ActivityMode.MAP;
			}
			setModeState();
		} else if (v.equals(buttonSearchSection)) {
			selectSection(true);
		} else if (v.equals(buttonCategorySection)) {
			selectSection(false);
		} else {
			// Clicks not handled here, such as other titlebar buttons, go to LoadingActivity.
			super.onClick(v);
		}
	}

	/**
	 * MAP leaves the map's amenities and the list buttons' selection as they were, so the map
	 * keeps showing whatever the last list showed; list modes make the map GONE but the other list
	 * only INVISIBLE.
	 */
	public void setModeState() {
		switch (activityMode) {
		case MAP:
			viewCategories.setVisibility(View.INVISIBLE);
			viewMap.setVisibility(View.VISIBLE);
			map.setVisibility(View.VISIBLE);
			viewSearch.setVisibility(View.INVISIBLE);
			buttonMap.setSelected(true);
			break;
		case CATEGORIES:
			viewCategories.setVisibility(View.VISIBLE);
			viewMap.setVisibility(View.GONE);
			map.setVisibility(View.GONE);
			viewSearch.setVisibility(View.INVISIBLE);
			buttonCategories.setSelected(true);
			buttonSearch.setSelected(false);
			buttonMap.setSelected(false);
			map.setAmenities(adapterCategories.visibleAmenities());
			break;
		case SEARCH:
			viewCategories.setVisibility(View.INVISIBLE);
			viewMap.setVisibility(View.GONE);
			map.setVisibility(View.GONE);
			viewSearch.setVisibility(View.VISIBLE);
			buttonCategories.setSelected(false);
			buttonSearch.setSelected(true);
			buttonMap.setSelected(false);
			map.setAmenities(adapterSearch.visibleAmenities());
			break;
		}
	}

	// ------------------------------------------------------------------------
	//
	// search section
	//
	// ------------------------------------------------------------------------
	private void selectSection(boolean search) {

		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		final SectionPicker picker = new SectionPicker(this);

		ab.setView(picker);

		if (search) {
			ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// A picker type of "Section" looks the name up among sections, any other type
					// among suites.
					SeatingLocation user_loc = seatingLocationFromSection(picker.getType().equals("Section"),
							picker.getSection());
					updateSearchSectionOrSuite(user_loc);
				}
			});
		} else {
			ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					SeatingLocation user_loc = seatingLocationFromSection(picker.getType().equals("Section"),
							picker.getSection());
					updateCategorySectionOrSuite(user_loc);
				}
			});
		}

		ab.setNegativeButton("Cancel", null);
		ab.create().show();

	}

	/**
	 * Never returns null: an unknown name yields a new empty SeatingLocation, which callers still
	 * label and pass to the adapter.
	 */
	private SeatingLocation seatingLocationFromSection(boolean isSection, String section) {
		SeatingLocation loc;
		if (isSection)
			loc = data.seating.sections_map.get(section);
		else
			loc = data.seating.suites_map.get(section);
		if (loc == null) {
			loc = new SeatingLocation();
		}
		DLog.v("Found location: " + loc.name + " is suite: " + loc.is_suite);
		return loc;
	}

	private void updateSearchSectionOrSuite(SeatingLocation user_location) {
		if (user_location.is_suite) {
			buttonSearchSection.setText("Suite " + user_location.name);
		} else {
			buttonSearchSection.setText("Section " + user_location.name);
		}
		// The adapter receives the location before the list redraws, so rows can reflect the
		// chosen seat.
		adapterSearch.setUserLocation(user_location);
		listSearch.invalidateViews();
		setSection(user_location);
	}

	private void updateCategorySectionOrSuite(SeatingLocation user_location) {
		if (user_location.is_suite) {
			buttonCategorySection.setText("Suite " + user_location.name);
		} else {
			buttonCategorySection.setText("Section " + user_location.name);
		}
		adapterCategories.setUserLocation(user_location);
		listCategories.invalidateViews();
		setSection(user_location);
	}

	/**
	 * The map only moves when the name is a key in the map matching is_suite, so a fallback
	 * location with an unknown name leaves the map's seating location unchanged.
	 */
	private void setSection(SeatingLocation user_location) {
		String id = user_location.name;
		if (user_location.is_suite) {
			if (data.seating.suites_map.containsKey(id)) {
				map.setSeatingLocation(data.seating.suites_map.get(id));
			}
		} else {
			if (data.seating.sections_map.containsKey(id)) {
				map.setSeatingLocation(data.seating.sections_map.get(id));
			}
		}
	}

	// ------------------------------------------------------------------------
	//
	// search query
	//
	// ------------------------------------------------------------------------
	private void updateSearchQuery() {
		String query = inputSearchQuery.getText().toString();
		query = query.toLowerCase();
		ArrayList<Amenity> amenities = new ArrayList<Amenity>();
		if (query.length() == 0) {
			// match all
			amenities.addAll(data.amenities.getAllAmenities());
		} else {
			// match query
			amenities.addAll(data.keywords.getList(query));
		}
		adapterSearch.setAmenities(amenities);
		// The map mirrors the search list's visible amenities, even while the map itself is
		// hidden.
		map.setAmenities(adapterSearch.visibleAmenities());
		listSearch.invalidateViews();
	}

	private class SearchQueryTextWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			updateSearchQuery();
		}
	}

	// ------------------------------------------------------------------------
	// data traversal
	// ------------------------------------------------------------------------
	private void setUtilizedCategories(Categories categories, Keywords keywords) {
		Map<String, ArrayList<String>> cats_to_remove = new HashMap<String, ArrayList<String>>();
		for (String cat : categories.getCategories()) {
			ArrayList<String> subs_to_remove = new ArrayList<String>();
			for (String sub : categories.get(cat)) {
				String query = sub.toLowerCase();
				ArrayList<Amenity> amenities = new ArrayList<Amenity>(keywords.getList(query));
				if (amenities.isEmpty()) {
					subs_to_remove.add(sub);
				}
			}
			if (!subs_to_remove.isEmpty()) {
				cats_to_remove.put(cat, subs_to_remove);
				categories.get(cat).removeAll(subs_to_remove);
			}
			if (categories.get(cat).isEmpty()) {
				categories.removeCategory(cat);
			}
		}
	}

	/**
	 * Public wrappers over the base class's spinner posts, for callers outside this activity.
	 */
	public void showMapSpinner() {
		super.postShowSpinner();

	}

	public void hideMapSpinner() {
		super.postHideSpinner();
	}

	// ------------------------------------------------------------------------
	//
	// static access to the current instance
	//
	// ------------------------------------------------------------------------
	public static void viewMapFromMenu() {
		INSTANCE.instanceViewMapFromMenu();
	}

	/**
	 * Static entry that returns the live activity to whichever list was used last.
	 */
	public static void setListMode() {
		INSTANCE.activityMode = INSTANCE.lastListMode;
		INSTANCE.setModeState();
	}

	private void instanceViewMapFromMenu() {
		viewingMapFromMenu = true;
		// The map snaps to the remembered amenity and location before it is made visible.
		map.snapTo(menuAmenity, menuLocation);
		activityMode = ActivityMode.MAP;
		setModeState();
	}

	// ------------------------------------------------------------------------
	//
	// menu activity
	//
	// ------------------------------------------------------------------------
	private void startMenuActivity(Amenity a, Location l, boolean hideButton, boolean useAllSections) {
		menuAmenity = a;
		menuLocation = l;
		Intent i = new Intent(this, MenuActivity.class);
		i.putExtra("menu activity extra beverages", a.beverages);
		i.putExtra("menu activity extra food", a.food);
		i.putExtra("menu activity extra text", a.name);
		i.putExtra("menu activity extra hide button", hideButton);
		if (!useAllSections) {
			i.putExtra("menu activity extra section", String.valueOf(l.section));
		} else {
			i.putExtra("menu activity extra section", a.getAllSections());
		}
		startActivity(i);
	}

	@Override
	public void onBackPressed() {
		// The default back behaviour runs only when onBackButtonPressed did not consume the press.
		if (!onBackButtonPressed())
			super.onBackPressed();
	}

	/**
	 * Returns false before the venue has loaded, and also on the top category level and in search
	 * mode, so those fall through to the default back.
	 */
	public boolean onBackButtonPressed() {
		boolean handled = false;
		if (!(data == null)) {

			switch (activityMode) {
			case MAP:
				if (viewingMapFromMenu) {
					viewingMapFromMenu = false;
					// Reopening from the map always asks for all sections, whatever the original
					// menu used.
					startMenuActivity(menuAmenity, menuLocation, false, true);
				} else {
					activityMode = lastListMode;
					setModeState();
				}
				handled = true;
				break;
			case CATEGORIES:
				switch (adapterCategories.getMode()) {
				case SUBCATEGORY:
					adapterCategories.setCategoryMode();
					listCategories.invalidateViews();
					handled = true;
					break;
				case AMENITIES:
					// Back from amenities returns to the subcategory list and restores the map to
					// that level's visible amenities.
					adapterCategories.setSubcategoryMode();
					map.setAmenities(adapterCategories.visibleAmenities());
					listCategories.invalidateViews();
					handled = true;
					break;
				default:

					break;
				}
				break;
			default:

				break;
			}
		}
		return handled;

	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_locator;
	}

	@Override
	public void onTilingMenuButtonTapped(Location l) {
		startMenuActivity(l.parentAmenity, l, true, false);

	}
}
