/*
 * Shows a team's line combinations under three tabs: forwards, defensemen and goalies.
 * loadWithNode parses the feed into LinesData, and populate reads it, so the data must be loaded
 * before populate runs. populate reveals the tab buttons, which populateViews created hidden, then
 * inflates the rows for all three groups at once and shows the selected group. Tapping a tab swaps
 * that group's prebuilt rows into linesFrame, and tapping a player opens PlayerActivity with the
 * player's id. Thumbnails come from ImageCache, and downloads that finish later are routed to the
 * right ImageView through the thumbs map.
 */
package com.belravel.nhl.mobile.features.team.lines;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.statistics.player.PlayerActivity;
import com.belravel.nhl.mobile.features.team.TeamActivity;
import com.belravel.nhl.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.HashMap;

public class LinesActivity extends TeamActivity implements View.OnClickListener, ImageCache.ImageCacheListener{

	/**
	 * Views.
	 */
	private LinearLayout linesFrame;
	
	private View buttonForwards;
	private TextView buttonForwardsText;
	
	private View buttonDmen;
	private TextView buttonDmenText;
	
	private View buttonGoalies;
	private TextView buttonGoaliesText;
	
	//Enum type
	public enum Type{
		FORWARD,
		DEFENSE,
		GOALIE
	}
	
	/**
	 * Data
	 */
	
	private LinesData dataLines;
	/**
	 * Maps a player id to the thumbnail view last bound for that id, so onImageRetreived can find
	 * the view when a download finishes; a repeated id replaces the earlier entry.
	 */
	private HashMap<String, ImageView> thumbs = new HashMap<String, ImageView>();
	private Type selectedGroup; 
		
	protected void onCreate(Bundle savedInstanceState) {
		// A null value makes populate choose FORWARD; a tab chosen later is kept whenever populate
		// runs again.
		selectedGroup = null;
		
		super.onCreate(savedInstanceState);
	}

	protected void populateTitlebar() {
		if (!STANDALONE_TEAM_FEATURES) {
			super.populateTitlebar();
		} else {
			titlebar.setCenterTitle("Line Combinations");
		}
	}
	
	@Override
	protected TeamActivityType getType() { return TeamActivityType.LINES; }

	
	 protected void populateViews(){
		 
		setContentView(R.layout.lines_activity);
	    
		buttonForwards = (View) findViewById( R.id.lines_button_forwards );
		buttonForwardsText = (TextView) buttonForwards.findViewById(R.id.button_page_seg3_l_text);
		buttonForwardsText.setText("Forwards");
		buttonForwards.setOnClickListener(this);
		// The tab buttons stay hidden until populate shows them once data exists.
		buttonForwards.setVisibility(View.GONE);
		
		buttonDmen = (View) findViewById( R.id.lines_button_defensemen );
		buttonDmenText = (TextView) buttonDmen.findViewById(R.id.button_page_seg3_c_text);
		// The spelling depends on Config.APP_ID: "NHL_EDM" gets "Defencemen" and every other id
		// gets "Defensemen".
		buttonDmenText.setText(Config.APP_ID.equals("NHL_EDM") ? "Defencemen" : "Defensemen");
		buttonDmen.setOnClickListener(this);
		buttonDmen.setVisibility(View.GONE);
		
		buttonGoalies = (View) findViewById( R.id.lines_button_goalies );
		buttonGoaliesText = (TextView) buttonGoalies.findViewById(R.id.button_page_seg3_r_text);
		buttonGoaliesText.setText("Goalies");
		buttonGoalies.setOnClickListener(this);
		buttonGoalies.setVisibility(View.GONE);
		
		linesFrame = (LinearLayout) findViewById( R.id.lines_activity_frame );
		
	}
	
	@Override
	protected int getLoadingPath(){ return R.string.LOADING_PATH_LINES;}
	
	@Override
	 protected void loadWithNode( Node node ){
		this.dataLines = new LinesData( node );
	 }
	 
	protected void populate(){
		
		buttonForwards.setVisibility(View.VISIBLE);
		buttonDmen.setVisibility(View.VISIBLE);
		buttonGoalies.setVisibility(View.VISIBLE);
		
		// All three groups are built here, so switching tabs only swaps views. Each call to
		// populate replaces these lists with freshly inflated rows.
		rowsForwards = getForwardRows( dataLines.getOffensiveLines() );
		rowsDmen = getDmenRows( dataLines.getDefensiveLines() );
		rowsGoalies = getGoalieRows( dataLines.getGoalies() );
		
		if( selectedGroup == null ) 
			selectGroup( Type.FORWARD );
		else
			selectGroup( selectedGroup );
		
	}
	 
	/*
	 * Row Getters
	 */
	
	private ArrayList<View> rowsForwards;
	private ArrayList<View> rowsDmen;
	private ArrayList<View> rowsGoalies;
	
	/**
	 * Builds one row per line, reading index 0, 1 and 2 as left wing, center and right wing, the
	 * order LinesData.getOffensiveLine uses. A slot whose entry is null or missing stays empty and
	 * unclickable. LinesData always supplies four lines, so this returns four rows.
	 */
	private ArrayList<View> getForwardRows( ArrayList<ArrayList<LinePlayer>> lines ){
		ArrayList<View> rows = new ArrayList<View>();
	
		for( ArrayList<LinePlayer> line : lines ){
		
			View v = inflate.inflate( R.layout.lines_forward_row, null);
			
			View left =  v.findViewById( R.id.lines_player_left_wing_frame );
			View left_view = v.findViewById( R.id.lines_player_left_wing );
			LinePlayer left_player = null;
			if( line.size() > 0 ) left_player = line.get( 0 );
			if( left_player != null ){
				populatePlayer( left_view, left_player );
				// The LinePlayer stored as the frame's tag is how onClick knows which player was
				// tapped.
				left.setTag(left_player);
				left.setOnClickListener(this);
			}
			
			View center =  v.findViewById( R.id.lines_player_center_frame );
			View center_view = v.findViewById( R.id.lines_player_center );
			LinePlayer center_player = null;
			if( line.size() > 1 ) center_player = line.get( 1 );
			if( center_player != null ){
				populatePlayer( center_view, center_player );
				center.setTag(center_player);
				center.setOnClickListener(this);
			}
		
			View right =  v.findViewById( R.id.lines_player_right_wing_frame );
			View right_view = v.findViewById( R.id.lines_player_right_wing );
			LinePlayer right_player = null;
			if( line.size() > 2 ) right_player = line.get( 2 );
			if( right_player != null ){
				populatePlayer( right_view, right_player );
				right.setTag(right_player);
				right.setOnClickListener(this);
			}
			
			rows.add(v);
			
		}
				
		return rows;
		
	}
	
	/**
	 * Works like getForwardRows with two slots, index 0 for left defense and index 1 for right
	 * defense. LinesData supplies three pairs, so this returns three rows.
	 */
	private ArrayList<View> getDmenRows( ArrayList<ArrayList<LinePlayer>> lines  ){
		ArrayList<View> rows = new ArrayList<View>();
		for( ArrayList<LinePlayer> line : lines ){
		
			View v = inflate.inflate( R.layout.lines_defense_row, null);
		
			
			View left =  v.findViewById( R.id.lines_player_left_defense_frame );
			View left_view = v.findViewById( R.id.lines_player_left_defense );
			LinePlayer left_player = null;
			if( line.size() > 0 ) left_player = line.get( 0 );
			if( left_player != null ){
				populatePlayer( left_view, left_player );
				left.setTag(left_player);
				left.setOnClickListener(this);
			}
			
			View right =  v.findViewById( R.id.lines_player_right_defense_frame );
			View right_view = v.findViewById( R.id.lines_player_right_defense );
			LinePlayer right_player = null;
			if( line.size() > 1 ) right_player = line.get(1 );
			if( right_player != null ){
				populatePlayer( right_view, right_player );
				right.setTag(right_player);
				right.setOnClickListener(this);
			}
		
			
			rows.add(v);
			
		}
		
		return rows;
	}

	/**
	 * Unlike the other groups, each goalie gets a row of its own. A null entry, meaning no player
	 * at that depth, produces no row, so two goalies give two rows and none give an empty list.
	 */
	private ArrayList<View> getGoalieRows( ArrayList<LinePlayer> lines  ){
		
		ArrayList<View> rows = new ArrayList<View>();
	
		for( int i = 0; i < lines.size(); i++ ){
			LinePlayer goalie_player = lines.get(i);
			if( goalie_player == null ) continue;
			View v = inflate.inflate( R.layout.lines_goalie_row, null);
			TextView tv = (TextView) v.findViewById( R.id.lines_goalie_description );
			if( goalie_player.depth == LinePlayer.Depth.FIRST )
				
				tv.setText( "");
			else
				tv.setText("");
			View goalie =  v.findViewById( R.id.lines_player_goalie_frame );
			View goalie_view = v.findViewById( R.id.lines_player_goalie );
			populatePlayer( goalie_view, goalie_player );
			goalie.setTag(goalie_player);
			goalie.setOnClickListener(this);
			rows.add(v);
			
		}
		return rows;
		
	}
	
	
	/**
	 * Populates a view with player data
	 */
	private void populatePlayer( View v, LinePlayer p ){
		// Stats are read by fixed index and shown in the order 0, 2, 1, 3. The player therefore
		// needs at least four Stat entries, or get throws IndexOutOfBoundsException.
		if( p == null ) return;
		((TextView) v.findViewById( R.id.line_player_name)).setText( p.name );
		((TextView) v.findViewById( R.id.line_player_stat1_label)).setText( p.stats.get(0).name +":");
		((TextView) v.findViewById( R.id.line_player_stat1_value)).setText( p.stats.get(0).value );
		((TextView) v.findViewById( R.id.line_player_stat2_label)).setText( p.stats.get(2).name +":" );
		((TextView) v.findViewById( R.id.line_player_stat2_value)).setText( p.stats.get(2).value );
		((TextView) v.findViewById( R.id.line_player_stat3_label)).setText( p.stats.get(1).name +":" );
		((TextView) v.findViewById( R.id.line_player_stat3_value)).setText( p.stats.get(1).value );
		((TextView) v.findViewById( R.id.line_player_stat4_label)).setText( p.stats.get(3).name +":" );
		((TextView) v.findViewById( R.id.line_player_stat4_value)).setText( p.stats.get(3).value );
		// The view is registered under the player id before the cache lookup so that a later
		// download can find it. A cached bitmap is set at once; otherwise retrieval is requested,
		// with the player as the callback object.
		ImageView thumbView = ((ImageView) v.findViewById( R.id.line_player_thumb ));
			thumbs.put( p.id, thumbView );
			
			if (ImageCache.containsImageForUrl(p.imageUrl))
				thumbView.setImageBitmap(ImageCache.cachedImageForUrl(p.imageUrl));
			else
				ImageCache.retreiveImage(mainHandler, p.imageUrl, this, p);
		
	}
	
	/**
	 * Tab buttons are matched first. Any other view with a non-null tag is cast to LinePlayer and
	 * opens that player's page. The superclass handler also receives every click.
	 */
	public void onClick(View v) {
		if (v.equals(buttonForwards)) {
			selectGroup(Type.FORWARD);		
		} else if (v.equals(buttonDmen)) {
			selectGroup(Type.DEFENSE);
			
		} else if (v.equals(buttonGoalies)) {
			selectGroup(Type.GOALIE);	
			
		} else {
			
			if (v.getTag() != null) {
				LinePlayer p = (LinePlayer) v.getTag();
				Intent i = new Intent(this, PlayerActivity.class);
				i.putExtra("Player activity extra player id", p.id);
				startActivity(i);
			}
		}
		super.onClick(v);
	}
	
	/**
	 * Marks exactly one tab as selected and shows its rows. The row lists must already have been
	 * built by populate, because a null list makes setViews throw NullPointerException.
	 */
	private void selectGroup(Type t) {
		
		this.selectedGroup = t;
		
		switch (selectedGroup) {
		case FORWARD:
			buttonForwards.setSelected(true);
			buttonDmen.setSelected(false);
			buttonGoalies.setSelected(false);
			setViews(rowsForwards);
			break;
		case DEFENSE:
			buttonForwards.setSelected(false);
			buttonDmen.setSelected(true);
			buttonGoalies.setSelected(false);
			setViews(rowsDmen);
			
			break;
		case GOALIE:
			buttonForwards.setSelected(false);
			buttonDmen.setSelected(false);
			buttonGoalies.setSelected(true);
			setViews(rowsGoalies);
			break;
			
		default: break;
		}
		
	}
	
	private void setViews(ArrayList<View> rows) {
		// The same row views are reused on every switch. They must be detached here before they
		// are added again, because a view that already has a parent cannot be added to another.
		linesFrame.removeAllViews();
		
		for (View row : rows) {
			linesFrame.addView(row);
		}
	}

	
	public boolean shouldAutoupdate(){ return false; }
	
	 @Override
	 protected boolean usesRefreshButton(){  return true; }

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_lines;
	}
	
	@Override
	public void onImageRetreived(String url, Bitmap bitmap, Object object) {
		// The object is the LinePlayer that populatePlayer passed to retreiveImage, and its id
		// looks up the current ImageView. A null bitmap, or an id with no registered view, is
		// ignored. postInvalidate requests a redraw and can be called from any thread.
		LinePlayer p = (LinePlayer) object;
		DLog.v( "On image retrieved.");
		ImageView iv = thumbs.get( p.id);
		if( iv != null && bitmap != null ){
			DLog.v( "Found image view and setting image");
			iv.setImageBitmap( bitmap );
			iv.postInvalidate();
		}
	}
}
