/*
 * Shows a message inbox loaded as XML through LoadingActivity: loadWithNode builds the
 * MessageData, then populate turns it into a reading list and a deleting list and records the
 * newest message time. Deleted ids and the first-run time live in private shared preferences, and
 * both row builders filter on them. The Edit button swaps the adapter between the two lists.
 * Tapping a removable row stores its id and rebuilds the edit rows, while tapping a normal row
 * opens the message URL in WebActivity.
 */
package com.belravel.nhl.mobile.features.messages;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nhl.mobile.features.web.WebActivity;

import java.util.ArrayList;
import java.util.Date;

public class MessageActivity extends LoadingActivity implements AdapterView.OnItemClickListener{
	
	public static final String EXTRA_SEARCH_STATS_DATA = "Fantays search activity extra search stats data";
	
	private static final int MAX_PLAYERS = 50;
	
	private View buttonSeason;
	private TextView buttonSeasonText;
	private View buttonWeek;
	private TextView buttonWeekText;
	
	/**
	 * Null until loadWithNode runs, which is why onClick checks it before toggling edit mode.
	 */
	private MessageData data;
	private ListView list;
	private Button editButton;
	/**
	 * Chooses which list populate gives the adapter, so a reload while editing keeps the removable
	 * rows.
	 */
	private boolean editing = false;
	

	private MessageAdapter listAdapter;
	
	private ArrayList<MessageRow> rowsMessages;
	private ArrayList<MessageRow> rowsEdit;
	
	/**
	 * Parsed from deleted_ids_string, the stored XML text; deleteId edits that string and reparses
	 * it so both stay in step.
	 */
	private ArrayList<String> deleted_ids;
	private String deleted_ids_string;
	
	public static final String PREFS_FILE_NAME = "message activity preferences";
	public static final String PREF_DELETED_IDS = "message activity preference deleted message ids";
	public static final String PREF_LAST_VIEWED_DATE = "message activity preference last viewed date";
	public static final String PREF_ORIGINAL_DATE = "message activity preference original date";
	
	/**
	 * Epoch milliseconds of the first run; only messages dated strictly later are listed, so
	 * anything sent before that moment never appears.
	 */
	private long install_date;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		// Runs before super.onCreate so deleted_ids and install_date are set before any superclass
		// setup step.
		loadDeletedIds();
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume(){
		super.onResume();
		
	}
	
	@Override
	protected boolean loadRequired() {
		return true;
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_MESSAGES;
	}

	@Override
	protected void loadWithNode(Node node) {
		data = new MessageData(node);
	}

	
	@Override
    protected boolean usesRefreshButton()
    {
        return true;
    }
	
	@Override
	public boolean shouldAutoupdate(){
		return false;
	}
	
	@Override
	protected void populateTitlebar() {
		
		titlebar.setCenterTitle("Message Inbox");
		super.populateTitlebar();    	
    	refreshButton = titlebar.setLeftIconButton(R.drawable.titlebar_button_icon_refresh, this);
	    editButton = titlebar.setRightTextButton("Edit", this, R.drawable.titlebar_toggle_button_wide_state);
	    
	}
	
	@Override
	protected void populateViews() {
		
		setContentView(R.layout.list_loading_activity);
		list = (ListView)findViewById(R.id.list);
		listAdapter = new MessageAdapter(this);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
		
	}
	
	@Override
	protected void populate() {
		
		
		rowsMessages = rowsForMessages(data);
		rowsEdit = rowsForEditing(data);
		listAdapter.setItems(editing ? rowsEdit : rowsMessages);
    	list.invalidateViews();
    	
    	// Records the newest date across all loaded messages, including deleted ones and ones
    	// older than the install time.
    	setLatestMessageTime(data);
		
	}
	
	/**
	 * Builds the rows of messages that are not deleted and arrived after the install date; one
	 * without a date is left out.
	 */
	private ArrayList<MessageRow> rowsForMessages(ArrayList<Message> data){
		
		ArrayList<MessageRow> rows = new ArrayList<MessageRow>();
		
		// With install_date 1000, a message dated 1000 is dropped and one dated 1001 is kept; a
		// deleted id is dropped whatever its date.
		for(Message m : data)
			if(!deleted_ids.contains(m.id)) 
				if(m.d != null && m.d.getTime() > install_date)
					rows.add(new MessageRow(m, MessageRow.Type.MESSAGE));
		
		// The NONE placeholder keeps the list from being empty and shows the no-messages row,
		// which the adapter marks disabled.
		if(rows.size() == 0){
			rows.add(new MessageRow(MessageRow.Type.NONE));
		}
		
		return rows;
	}
	
	/**
	 * Same as {@link #rowsForMessages(ArrayList)}, but with removable rows.
	 */
	private ArrayList<MessageRow> rowsForEditing(ArrayList<Message> data){
		
		ArrayList<MessageRow> rows = new ArrayList<MessageRow>();
		
		for(Message m : data)
			if(!deleted_ids.contains(m.id)) 
				if(m.d != null && m.d.getTime() > install_date)
					rows.add(new MessageRow(m, MessageRow.Type.REMOVE));
		
		if(rows.size() == 0){
			rows.add(new MessageRow(MessageRow.Type.NONE));
		}
		
		return rows;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		MessageRow row = listAdapter.itemAtIndex(position);
		
		// NONE rows have no case here, so tapping the placeholder does nothing.
		switch(row.type){
			case MESSAGE:
				Intent i = new Intent(this, WebActivity.class);
				i.putExtra("Web activity extra title", row.message.title);
				i.putExtra("Web activity extra url", row.message.url);
				i.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_message_web));
				i.putExtra("Web activity extra analytics minor res", row.message.id);
				startActivity(i);
				break;
			case REMOVE:
				// Only the edit rows are rebuilt here; the reading list picks up the deletion when
				// edit mode is left in onClick.
				deleteId(row.message.id);
				rowsEdit = rowsForEditing(data);
				listAdapter.setItems(rowsEdit);
				list.invalidateViews();
				break;
		}

	}
	
	@Override
	public void onClick(View v) {
		
		if(v.equals(editButton)){
			// Edit does nothing until at least one message has loaded.
			if(data == null || data.size() == 0)
				return;
			if(!editing){
				editing = true;
				editButton.setSelected(true);
				// rowsEdit is null before the first populate, so the switch then waits for
				// populate to supply the rows.
				if(rowsEdit != null){
					listAdapter.setItems(rowsEdit);
					list.invalidateViews();
				}
			}
			else{
				editing = false;
				editButton.setSelected(false);
				// Rebuilt on leaving edit mode so that messages deleted while editing disappear
				// from the reading list.
				if(rowsMessages != null){
					rowsMessages = rowsForMessages(data);
					listAdapter.setItems(rowsMessages);
					list.invalidateViews();
				}
			}
		}
		
		// Every click, Edit included, is also passed to the superclass handler.
		super.onClick(v);
		
	}
	
	/**
	 * Reads the deleted message ids (stored as XML) and the install date, storing the current time if none is set yet.
	 */
	private void loadDeletedIds(){
		SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
		deleted_ids_string = pref.getString(PREF_DELETED_IDS, "");
		
		// An empty stored value becomes an empty Deleted root, so the parse yields no ids.
		if(deleted_ids_string.length() == 0){
			deleted_ids_string = "<Deleted></Deleted>";
		}
		deleted_ids = new ArrayList<String>();
		for(Node nn : NodeFactory.nodeFromBytes(deleted_ids_string.getBytes()).getChildrenWithName("MessageId")){
			deleted_ids.add(nn.text);
		}
		
		String installed = pref.getString(PREF_ORIGINAL_DATE, "");
		// On the first run the current time is stored as text; later runs reuse it, so the cutoff
		// stays fixed from then on.
		if(installed.length() == 0){
			long now = (new Date()).getTime();
			installed = String.valueOf(now);
			SharedPreferences.Editor edit = pref.edit();
			edit.putString(PREF_ORIGINAL_DATE, installed);
			edit.commit();
		}
		install_date = Long.parseLong(installed);
	}
	
	private void deleteId(String id){
		
		SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		
		// Inserts the new element right after the opening tag:
		// "<Deleted><MessageId>a</MessageId></Deleted>" with id b becomes
		// "<Deleted><MessageId>b</MessageId><MessageId>a</MessageId></Deleted>". Repeats are not
		// checked; a duplicate only adds an element that contains() treats the same.
		deleted_ids_string = deleted_ids_string.replace("<Deleted>", "<Deleted><MessageId>" + id + "</MessageId>");
		edit.putString(PREF_DELETED_IDS, deleted_ids_string);
		edit.commit();
		
		// Reparses the updated string into deleted_ids and rereads the install date.
		loadDeletedIds();
		
	}
	
	private void setLatestMessageTime(ArrayList<Message> data){
		// Stays 0 when no message has a parsed date, so "0" is stored.
		long latest = 0;
		for(Message m : data){
			if(m.d != null && m.d.getTime() > latest) 
				latest = m.d.getTime();
		}
		
		SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		
		edit.putString(PREF_LAST_VIEWED_DATE, String.valueOf(latest));
		edit.commit();
	
	}
	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_messages;
	}
	
}
