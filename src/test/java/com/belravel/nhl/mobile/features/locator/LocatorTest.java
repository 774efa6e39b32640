/*
 * Exercises the venue locator: amenity search by keyword and by seat, the category drill-down, the
 * map toggle and an amenity's menu screen, then the Venue and Categories parsers on inline XML.
 * List checks go through rows, which prints one line per row: the name, then " / " and the
 * sections only when the sections view is visible. The seat is chosen through the section picker
 * dialog. After that the search list is re-sorted by nearness, and each row keeps only its nearest
 * section.
 */
package com.belravel.nhl.mobile.features.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.facebook.android.R;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.locator.data.Categories;
import com.belravel.nhl.mobile.features.locator.data.Venue;
import com.belravel.nhl.mobile.features.locator.menu.MenuActivity;

public class LocatorTest extends AppTest {

	/** One line a row: name, and sections where shown. */
	private static String rows(ListView list) {
		// Rows come from the adapter's getView, so all rows count whether on screen or not; an
		// empty list gives an empty string.
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			b.append(((TextView) row.findViewById(R.id.locator_list_item_name)).getText());
			TextView sections = (TextView) row.findViewById(R.id.locator_list_item_sections);
			if (sections.getVisibility() == View.VISIBLE)
				b.append(" / ").append(sections.getText());
			b.append('\n');
		}
		return b.toString();
	}

	private static void tap(ListView list, String name) {
		// When no row matches, nothing is clicked and no failure is raised, so a later assertion
		// is what catches a wrong name.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (find(list.getAdapter().getView(i, null, list), name) != null) {
				// The position is passed as the id too, and the row view argument is null.
				list.performItemClick(null, i, i);
				return;
			}
	}

	@Test
	public void locatorFindsAmenitiesByCategoryAndKeywordBySeatOnTheMapAndOpensTheirMenu() throws Exception {
		LocatorActivity locator = fromList(fromMenu(launchHome(), "Fan Zone"), "Locator");
		ListView search = (ListView) locator.findViewById(R.id.locator_activity_list_search);
		// The unfiltered search list shows every amenity with all of its sections.
		assertEquals("Red Wings Grill / Section 101, 203\nHockeytown Pizza / Section 104\nOlympia Brew Pub / Section 202\nRestrooms / Section 102, 201\n", rows(search));
		TextView query = (TextView) locator.findViewById(R.id.locator_activity_input_search_query);
		query.setText("Beer");
		// The query filters by keyword: two amenities carry Beer, none matches nachos, and
		// clearing the query shows all again.
		assertEquals("Hockeytown Pizza / Section 104\nOlympia Brew Pub / Section 202\n", rows(search));
		query.setText("nachos");
		assertEquals("", rows(search));
		query.setText("");

		// categories: Services keeps Restrooms (First Aid has no amenity); back steps up a level
		locator.findViewById(R.id.fanzone_locator_activity_titlebar_segmented_categories).performClick();
		ListView categories = (ListView) locator.findViewById(R.id.locator_activity_list_categories);
		assertEquals(View.VISIBLE, locator.findViewById(R.id.locator_activity_view_categories).getVisibility());
		assertEquals("Food\nDrinks\nServices\n", rows(categories));
		// Tapping a category shows its subcategories, and tapping a subcategory shows the
		// amenities under it.
		tap(categories, "Services");
		assertEquals("Restrooms\n", rows(categories));
		tap(categories, "Restrooms");
		assertEquals("Restrooms / Section 102, 201\n", rows(categories));
		// Each back press pops one level, from amenities to subcategories and then to categories,
		// where Drinks is tapped next.
		locator.onBackPressed();
		assertEquals("Restrooms\n", rows(categories));
		locator.onBackPressed();
		tap(categories, "Drinks");
		tap(categories, "Beer");
		assertEquals("Hockeytown Pizza / Section 104\nOlympia Brew Pub / Section 202\n", rows(categories));

		// the map toggle shows the map and goes back to the list
		View map = withText(locator.findViewById(R.id.titlebar_view_right), "Map");
		map.performClick();
		assertEquals(View.VISIBLE, locator.findViewById(R.id.locator_activity_view_map).getVisibility());
		map.performClick();
		assertEquals(View.GONE, locator.findViewById(R.id.locator_activity_view_map).getVisibility());

		// set my seat: section 203, nearest amenities first
		locator.findViewById(R.id.fanzone_locator_activity_titlebar_segmented_search).performClick();
		Button seat = (Button) locator.findViewById(R.id.locator_activity_input_search_section);
		seat.performClick();
		settle();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ListView numbers = (ListView) picker.findViewById(R.id.section_picker_view_list_number);
		// Position 7 of the picker's number list, confirmed with the positive button, sets the
		// seat shown as Section 203.
		numbers.performItemClick(null, 7, 7);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("Section 203", seat.getText().toString());
		// Sorted by nearness to 203 and cut to the nearest section each: Red Wings Grill keeps 203
		// of 101 and 203, Restrooms keeps 201 of 102 and 201, and the pizza place at 104 comes
		// last.
		assertEquals("Red Wings Grill / Section 203\nOlympia Brew Pub / Section 202\nRestrooms / Section 201\nHockeytown Pizza / Section 104\n", rows(search));

		// an amenity opens its menu; "map" there shows it on the locator's map
		tap(search, "Olympia Brew Pub");
		Intent open = shadowOf(locator).peekNextStartedActivity();
		// The menu screen gets the nearest section and the amenity's name as separate extras.
		assertEquals("202, Olympia Brew Pub", open.getStringExtra("menu activity extra section") + ", " + open.getStringExtra("menu activity extra text"));
		MenuActivity menu = follow(locator);
		String text = textOf(menu);
		assertTrue(text, text.contains("Olympia Brew Pub") && text.contains("Pretzel") && text.contains("Beer\nWine") && text.contains("Section 202"));
		menu.findViewById(R.id.menu_activity_button_map).performClick();
		// The map button finishes the menu and leaves the locator showing its map.
		assertTrue(menu.isFinishing());
		assertEquals(View.VISIBLE, locator.findViewById(R.id.locator_activity_view_map).getVisibility());
	}

	@Test
	public void venueSeatingKeywordAndCategoryRules() throws Exception {
		// Seating has section 110 and suite B, and the two amenities share hot dogs written in
		// different case.
		Venue venue = new Venue(NodeFactory.nodeFromBytes(("<Venue><Levels/><Seating><Section Name='110'/><Suite Name='B'/></Seating><Amenities>"
				+ "<Amenity Name='Grill'><Keyword>Hot Dogs</Keyword><Location Section='101'/></Amenity>"
				+ "<Amenity Name='Pub'><Keyword>beer</Keyword><Keyword>hot dogs</Keyword><Location Section='118'/></Amenity>"
				+ "</Amenities></Venue>").getBytes("UTF-8")));
		// a section carries its number, a suite none
		assertEquals(110, venue.seating.sections_map.get("110").int_name);
		assertTrue(venue.seating.suites_map.get("B").is_suite);
		assertEquals(0, venue.seating.suites_map.get("B").int_name);
		// keywords lower-cased and sorted, each with every amenity that carries it
		assertEquals("[beer, hot dogs]", venue.keywords.getAllKeywords().toString());
		assertEquals(2, venue.keywords.getList("hot dogs").size());

		// only subcategories that are keywords stay; a category may end up empty
		Categories categories = new Categories(NodeFactory.nodeFromBytes(("<Categories>"
				+ "<Category Name='Food'><Subcategory>Hot Dogs</Subcategory><Subcategory>Pizza</Subcategory></Category>"
				+ "<Category Name='Services'><Subcategory>First Aid</Subcategory></Category></Categories>").getBytes("UTF-8")), venue.keywords);
		// Pizza is dropped because no amenity carries it, and First Aid is dropped too, leaving
		// Services empty.
		assertEquals("[Hot Dogs]", categories.get("Food").toString());
		assertTrue(categories.get("Services").isEmpty());
	}
}
