/*
 * Shows a team roster as sortable stat tables, one per section, with an optional Coaches tab
 * switched on by an IncludeCoaches flag in a bundled config. Roster XML arrives through
 * loadWithNode, and populate turns it into rows in the chosen sort order. A separate load fills
 * dataCoaches, and populateCoaches builds the coach rows from it. Both row lists live in
 * rosterRows, keyed by ListSelection name, and selectList swaps which one the adapter shows.
 * Header taps call onSortableStatsGroupHeaderCellClicked, which updates sortColumn and descending
 * and rebuilds the player rows.
 */
package com.belravel.nhl.mobile.features.team.sortroster;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.SortableStatGroupHeaderCell;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nhl.mobile.features.statistics.player.PlayerActivity;
import com.belravel.nhl.mobile.features.statistics.roster.data.RosterPlayer;
import com.belravel.nhl.mobile.features.team.TeamActivity;
import com.belravel.nhl.mobile.features.team.sortroster.data.Coach;
import com.belravel.nhl.mobile.features.team.sortroster.data.CoachRosterData;
import com.belravel.nhl.mobile.features.team.sortroster.data.SortRosterData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Stack;

public class SortableRosterActivity extends TeamActivity 
	implements  AdapterView.OnItemClickListener, SortableStatGroupHeaderCell.SortableStatsGroupHeaderCellListener, ImageCache.ImageCacheListener {
	
	public enum ListSelection {
		PLAYERS,
		COACHES;
		
		public static ListSelection fromString(String s) {
			// Matches "players" without regard to case; any other string yields COACHES, and null
			// throws.
			return (s.toUpperCase().equals("PLAYERS"))?(PLAYERS):(COACHES);
		}
	}
	
	public final static String SAVE_DATA_SORT_ROSTER = "sort roster save sort roster data";
	
	private int sortColumn;	
	private boolean descending;
	/**
	 * Counts repeat taps on the current sort column; its parity decides the direction on the next
	 * tap.
	 */
	private int count;
	
	private ListSelection selectedList;
	private SortRosterData dataRoster;	
	private CoachRosterData dataCoaches;
	/**
	 * Keyed by ListSelection.toString(), so the keys are "PLAYERS" and "COACHES".
	 */
	private HashMap<String, ArrayList<SortRosterRow>> rosterRows;
	/**
	 * The same map instance is handed to the adapter, so headshots added here are seen on the
	 * adapter's next bind.
	 */
	private HashMap<String, Bitmap> headshots;
	
	private SortRosterAdapter listAdapter;
	private ListView list;
	private View leftTab;
	private View rightTab;
	private View titlebarButtonLeft;
	private View titlebarButtonRight;
	private View titlebarButtonCenter;
	
	private boolean includeCoaches;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		getIntent();
		// Restores the roster saved by onSaveInstanceState. Both this and includeCoaches are set
		// before super.onCreate, so any work it triggers already sees them.
		if (savedInstanceState != null && savedInstanceState.containsKey(SortableRosterActivity.SAVE_DATA_SORT_ROSTER)) {
			this.dataRoster = (SortRosterData)savedInstanceState.get(SortableRosterActivity.SAVE_DATA_SORT_ROSTER);
		}
		
		Node node = NodeFactory.nodeFromRawXmlResource(this, R.raw.sort_roster_config);
		this.includeCoaches = node.getBooleanChildWithName("IncludeCoaches");
		
		super.onCreate(savedInstanceState);
		
		if (includeCoaches)
		{
			this.dispatchCoachRequest();
		}
	}
	
	@Override
	protected TeamActivity.TeamActivityType getType() {
		return TeamActivity.TeamActivityType.SORT_ROSTER;
	}
	
	private void dispatchCoachRequest()
	{
		// Coach data loads on its own path: loadCallback parses it, and populateCallback builds
		// the coach rows.
		super.loadWithPath(R.string.LOADING_PATH_ROSTER_COACHES, new LoadingActivity.LoadFunctionWrapper() {
			
			@Override
			public void populateCallback() {
				SortableRosterActivity.this.populateCoaches();
			}
			
			@Override
			public void loadCallback(Node n) {
				SortableRosterActivity.this.loadCoachesWithNode(n);
			}
		}, false, false, false);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the roster is saved; coaches are fetched again, which loadRequired reflects when
		// includeCoaches is on.
		if (dataRoster != null) {
			outState.putSerializable(SortableRosterActivity.SAVE_DATA_SORT_ROSTER, this.dataRoster);
		}
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected boolean usesRefreshButton() {
		return false;
	}
	
	@Override
	protected void populateTitlebar() {
		if(!TeamActivity.STANDALONE_TEAM_FEATURES)
				super.populateTitlebar();	  
		else
			titlebar.setCenterTitle("Roster");
	}
	
	@Override
	protected void populateViews() {
		
		this.setContentView(R.layout.sort_roster_activity);
		
		if (this.includeCoaches)
		{
			View v = this.findViewById(R.id.sort_roster_activity_tabs);
			if (v != null)
			{
				v.setVisibility(View.VISIBLE);
			}
			
			this.leftTab = this.findViewById(R.id.sort_roster_activity_left);
			if (leftTab != null)
			{
				((TextView)this.leftTab.findViewById(R.id.button_page_seg2_l_text)).setText("Players");
			}
			
			this.rightTab = this.findViewById(R.id.sort_roster_activity_right);
			if (rightTab != null)
			{
				((TextView)this.rightTab.findViewById(R.id.button_page_seg2_r_text)).setText("Coaches");
			}
		}
		else
		{
			// Without coaches the tab strip is hidden and leftTab and rightTab stay null, which is
			// why populate wires them only in its coach branch.
			this.findViewById(R.id.sort_roster_activity_tabs).setVisibility(View.GONE);
		}
		
		this.listAdapter = new SortRosterAdapter(this, this, this.rowsAreClickable());
		
		this.list = (ListView)this.findViewById(R.id.list);
		this.list.setAdapter(listAdapter);
		this.list.setOnItemClickListener(this);
		
		this.rosterRows = new HashMap<String, ArrayList<SortRosterRow>>();
		this.headshots = new HashMap<String, Bitmap>();
		
		// Column 7 falls outside the stat case (0 to 5) and the number case (6) in
		// sortPlayersAscending, so the first view is sorted by name, ascending.
		this.sortColumn = 7;
		this.descending = false;
		this.listAdapter.setCurrentColumn(sortColumn);
		this.listAdapter.setAscending(!descending);
		this.listAdapter.setHeadshots(headshots);
	}
	
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_SORT_ROSTER;
	}
	
	@Override
	protected int getCannedLoadingId() {
		return R.raw.sort_roster;
	}
	
	@Override
	protected void loadWithNode(Node node) {
		this.dataRoster = new SortRosterData(node);
	}
	
	private void loadCoachesWithNode(Node node) {
		this.dataCoaches = new CoachRosterData(node);
	}
	
	@Override
	protected boolean loadRequired() {
		// A load is needed if the roster is missing, or if coaches are on and not yet loaded;
		// after a restore only the roster comes back, so with coaches on this stays true.
		return dataRoster == null || (includeCoaches && dataCoaches == null);
	}
	
	@Override
	protected void refresh(boolean popupError) {
		super.refresh(popupError);
		// Coaches are re-requested alongside the roster so that both lists refresh.
		if (this.includeCoaches)
		{
			this.dispatchCoachRequest();
		}
	}
	
	private boolean rowsAreClickable() {
		return true;
	}
	
	@Override
	protected void populate() {
		ArrayList<SortRosterRow> rows = new ArrayList<SortRosterRow>();
		
		// Each section adds a heading row, a sort header row and then its players, all appended to
		// one list.
		for (SortRosterSection section : dataRoster.sections) {
			rows.add(new SortRosterRow(section.major_heading));
			rows.add(new SortRosterRow(section, sortColumn));
			
			// Sorting a shallow copy leaves the section's own player order untouched for later
			// re-sorts.
			ArrayList<RosterPlayer> a = (ArrayList<RosterPlayer>)section.players.clone();
			sortPlayersAscending(a, sortColumn);
			// Descending order comes from reversing the ascending result rather than from a second
			// comparator.
			if(descending)
				orderDescending(a);
			
			for(RosterPlayer player : a){
				rows.add(new SortRosterRow(player, sortColumn));
			}
			
			//this list should hold all data in order of mode: players vs coaches
			this.rosterRows.put(ListSelection.PLAYERS.toString(), rows);
		}
		// With coaches on, the previous tab choice survives a re-sort; otherwise the players list
		// is always shown.
		if (includeCoaches)
		{
			if (selectedList == null)
			{
				this.selectList(ListSelection.PLAYERS);
			}
			else 
			{
				this.selectList(selectedList);
			}
			
			leftTab.setOnClickListener(this);
			rightTab.setOnClickListener(this);
		}
		else
		{
			this.selectedList = ListSelection.PLAYERS;
			this.listAdapter.setItems(this.rosterRows.get(this.selectedList.toString()));
			this.list.invalidateViews();
		}
	}
	
	private void populateCoaches()
	{
		final ArrayList<SortRosterRow> rows = new ArrayList<SortRosterRow>();
		
		for (Coach coach : dataCoaches) {
			rows.add(new SortRosterRow(coach));
			// Each coach is passed as the callback data so that onImageRetreived can key its
			// headshot by coach id.
			ImageCache.retreiveImage(mainHandler, coach.imageUrl, this, coach);
		}
		
		this.rosterRows.put(ListSelection.COACHES.toString(), rows);
		
		// Rows are stored either way, but they go to the adapter now only if the coaches tab is
		// showing; otherwise selectList picks them up later.
		if (this.selectedList == ListSelection.COACHES)
		{
			this.listAdapter.setItems(rows);
			this.list.invalidateViews();
		}
	}
	
	private void sortPlayersAscending(ArrayList<RosterPlayer> array, final int column){
		Comparator<RosterPlayer> c = new Comparator<RosterPlayer>() {
			@Override
			public int compare(RosterPlayer p1, RosterPlayer p2) {
				// Columns 0 to 5 compare the rank of that stat column and 6 compares number_rank.
				// Every other value, including the default 7 and negatives, compares name_rank.
				if(column>=0 && column<6)
					return p1.currentColumn().columns.get(column).rank.compareTo(p2.currentColumn().columns.get(column).rank);
				else if(column==6)//number
					return p1.number_rank.compareTo(p2.number_rank);
				else//name
					return p1.name_rank.compareTo(p2.name_rank);
			}
		};
		Collections.sort(array, c);
	}
	
	/**
	 * Reverses in place through a stack: for [a, b, c] it pushes a, b, c, clears the list, then
	 * pops c, b, a. Because i ends equal to the size, the second loop pops once per element.
	 */
	private void orderDescending(ArrayList<RosterPlayer> array){
		Stack<RosterPlayer> stack = new Stack<RosterPlayer>();
		int i;
		for(i=0;i<array.size();i++){
			stack.push(array.get(i));
		}
		array.clear();
		for(;i>0;i--){
			array.add(stack.pop());
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Only player rows open a screen; coach rows are enabled in the adapter, but taps on them
		// do nothing here.
		SortRosterRow row = listAdapter.itemAtIndex(position);
		
		switch(row.type) {
			case Player:
			{
				Intent intent = new Intent(this, PlayerActivity.class);
				intent.putExtra("Player activity extra player id", row.player.id);
				super.startActivity(intent);
			}
			break;
			
			default:
			break;
		}
	}
	
	private void selectList(ListSelection type)
	{
		this.selectedList = type;
		
		switch (this.selectedList)
		{
		case PLAYERS:
			this.rightTab.setSelected(false);
			this.leftTab.setSelected(true);
			break;
			
		case COACHES:
			this.rightTab.setSelected(true);
			this.leftTab.setSelected(false);
			break;
			
		default:
			break;
		}
		
		// If the chosen list has not been built yet, such as coaches still loading, this lookup
		// gives null.
		this.listAdapter.setItems(this.rosterRows.get(this.selectedList.toString()));
		this.list.invalidateViews();
	}
	
	
	@Override
	public void onClick(View v)
	{
		// Tapping the tab that is already shown changes nothing, and the click always goes on to
		// super.onClick.
		if (v.equals(leftTab) && this.selectedList != ListSelection.PLAYERS)
		{
			this.selectList(ListSelection.PLAYERS);
		}
		else if (v.equals(rightTab) && this.selectedList != ListSelection.COACHES)
		{
			this.selectList(ListSelection.COACHES);
		}
		
		super.onClick(v);
	}
	
	@Override
	public void onImageRetreived(String url, Bitmap image, Object data) {
		Coach coach = (Coach)data;
		// A null image is stored too, and the adapter treats it like a missing headshot.
		this.headshots.put(coach.id, image);
		
		// Only a row now on screen is found by its coach-id tag and updated at once; other rows
		// read the map when they are bound.
		View row = this.list.findViewWithTag(coach.id);
		if (row != null)
		{
			if (image != null)
			{
				ImageView iv = (ImageView)row.findViewById(R.id.coach_list_item_thumb);
				iv.setImageBitmap(image);
			}
		}
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_sort_roster;
	}

	@Override
	public void onSortableStatsGroupHeaderCellClicked(
			SortableStatGroupHeaderCell cell, Object tag) {
		View v = (View)tag;
		// The tag is a view whose own tag holds the Integer column index.
		int i = (Integer)v.getTag();
		//Set up for next sort
		if(sortColumn==i){
			descending = (count%2 == 0);
			count++;
		}
		else{
			sortColumn = i;
			descending = false;
			count = 0;
		}
		this.listAdapter.setCurrentColumn(sortColumn);
		this.listAdapter.setAscending(!descending);
		// Rebuilds every row from dataRoster in the new order.
		this.populate();
		
	}
	
	
}
