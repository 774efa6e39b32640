/*
 * Shows team standings in three modes (division, conference and league) that are switched by three
 * segmented buttons. populateViews creates the list, an adapter holding an empty list, and the
 * buttons. After loadWithNode parses the node into dataStandings, populate builds all three row
 * lists up front, so switching modes only swaps the adapter's items and redraws. selectedType
 * survives repopulation, so the last chosen mode is restored and Division is the default;
 * populateViews must run before populate, which uses the buttons and adapter.
 */
package com.belravel.nhl.mobile.features.statistics.standings;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.StatsGroup;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.statistics.StatisticsActivity;
import com.belravel.nhl.mobile.features.statistics.standings.data.Conference;
import com.belravel.nhl.mobile.features.statistics.standings.data.Division;
import com.belravel.nhl.mobile.features.statistics.standings.data.Standing;
import com.belravel.nhl.mobile.features.statistics.standings.data.StandingsData;
import com.belravel.nhl.mobile.features.statistics.standings.list.StandingAdapter;
import com.belravel.nhl.mobile.features.statistics.standings.list.StandingRow;

import java.util.ArrayList;

public class StandingsActivity extends StatisticsActivity implements View.OnClickListener, StandingAdapter.StandingsHeaderButtonListener
{
	/**
	 * Rebuilt from dataStandings on each populate and swapped into the adapter by
	 * selectStandingsViewType.
	 */
	private ArrayList<StandingRow> rowsLeague;
	private ArrayList<StandingRow> rowsConf;
	private ArrayList<StandingRow> rowsDiv;
	
	private ListView list;
	private StandingAdapter listAdapter;
	private View buttonLeague;
	private View buttonConf;
	private View buttonDiv;
	private TextView buttonLeagueText;
	private TextView buttonConfText;
	private TextView buttonDivText;
	/**
	 * Null means no mode chosen yet; populate then picks Division.
	 */
	private StandingsViewType selectedType = null;
	
	public enum StandingsViewType
	{
		League,
		Conference,
		Division
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Cleared before super.onCreate so a new activity starts on Division rather than a stale
		// mode.
		selectedType = null;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateTitlebar()
	{
		// When stats and standings are not separate screens the shared titlebar is used; otherwise
		// a plain "Standings" title.
		if (!SEPARATE_STATS_STANDINGS)
		{
			super.populateTitlebar();
		}
		else
		{
			titlebar.setCenterTitle("Standings");
		}
	}
	
	@Override
	protected StatisticsActivityType getType()
	{
		return StatisticsActivityType.STANDINGS;
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.standings_activity);
		
		list = (ListView)findViewById(R.id.standings_activity_list);
		// Starts empty; rows are supplied later through setItems.
		listAdapter = new StandingAdapter(this, new ArrayList<StandingRow>(), 2, this);
		list.setAdapter(listAdapter);
		
		buttonDiv = findViewById(R.id.standings_activity_button_div);
		// Each segment looks up its own text view id (left, centre, right) before its label is
		// set.
		buttonDivText = (TextView)buttonDiv.findViewById(R.id.button_page_seg3_l_text);
		buttonDivText.setText("Division");
		buttonDiv.setOnClickListener(this);
		
		buttonConf = findViewById(R.id.standings_activity_button_conf);
		buttonConfText = (TextView)buttonConf.findViewById(R.id.button_page_seg3_c_text);
		buttonConfText.setText("Conference");
		buttonConf.setOnClickListener(this);
		
		buttonLeague = findViewById(R.id.standings_activity_button_league);
		buttonLeagueText = (TextView)buttonLeague.findViewById(R.id.button_page_seg3_r_text);
		buttonLeagueText.setText("League");
		buttonLeague.setOnClickListener(this);
	}
	
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_STANDINGS;
	}
	
	@Override
	protected void loadWithNode(Node node)
	{
		// Only parses and stores the data; rows are built later in populate.
		dataStandings = new StandingsData(node);

		DLog.v("Standings node: " + node.toNetworkString());
	}
	
	@Override
	protected void populate()
	{
		// All three lists are built together so a later button press needs no rebuilding.
		rowsDiv = rowsForDivisionStandings(dataStandings);
		rowsConf = rowsForConferenceStandings(dataStandings);
		rowsLeague = rowsForLeagueStandings(dataStandings);
		
		if(selectedType == null)
		{
			selectStandingsViewType(StandingsViewType.Division);
		}
		else
		{
			selectStandingsViewType(selectedType);
		}
	}
	
	/**
	 * For each division of each conference, adds a header row with its own label groups, then one
	 * row per team ranked by div_rank.
	 */
	private ArrayList<StandingRow> rowsForDivisionStandings(StandingsData data)
	{
		ArrayList<StandingRow> rows = new ArrayList<StandingRow>();
		
		for(Conference conf : data)
		{
			for(Division d : conf)
			{
				ArrayList<StatsGroup> labels = new ArrayList<StatsGroup>();
				// Two label groups: GP, W, L, OTL, PTS and GF, GA, L10, STRK, each padded with
				// empty strings to six labels.
				labels.add(new StatsGroup(1, 5, "GP","W","L","OTL","PTS",""));
				labels.add(new StatsGroup(2, 4, "GF","GA","L10","STRK","",""));
				
				rows.add(new StandingRow(d.name + " DIVISION", labels));
				
				for(Standing s : d)
				{
					rows.add(new StandingRow(s, s.div_rank));
				}
			}
		}
		
		return rows;
	}
	
	private ArrayList<StandingRow> rowsForConferenceStandings(StandingsData data)
	{
		ArrayList<StandingRow> rows = new ArrayList<StandingRow>();
		
		for(Conference conf : data)
		{
			ArrayList<StatsGroup> labels = new ArrayList<StatsGroup>();
			labels.add(new StatsGroup(1, 5, "GP","W","L","OTL","PTS",""));
			labels.add(new StatsGroup(2, 4, "GF","GA","L10","STRK","",""));
			
			rows.add(new StandingRow(conf.name + " CONFERENCE", labels));
			
			// Indexed loop so a separator can follow the eighth team: a conference of 16 teams
			// yields a header, 8 rows, the blank row and 8 more, 18 rows in all; conferences of
			// eight or fewer teams get no separator row, since it comes after the eighth team.
			for(int i=0; i<conf.conf_teams.size(); i++)
			{
				Standing s = conf.conf_teams.get(i);
				rows.add(new StandingRow(s, s.conf_rank));
				
				if(i == 7)
				{
					rows.add(new StandingRow());
				}
			}
		}
		
		return rows;
	}
	
	/**
	 * One header for the whole league, followed by every team in league_teams ranked by
	 * league_rank.
	 */
	private ArrayList<StandingRow> rowsForLeagueStandings(StandingsData data)
	{
		ArrayList<StandingRow> rows = new ArrayList<StandingRow>();
		
		ArrayList<StatsGroup> labels = new ArrayList<StatsGroup>();
		labels.add(new StatsGroup(1, 5, "GP","W","L","OTL","PTS",""));
		labels.add(new StatsGroup(2, 4, "GF","GA","L10","STRK","",""));
		
		rows.add(new StandingRow("LEAGUE", labels));
		
		for(Standing s : data.league_teams)
		{
			rows.add(new StandingRow(s, s.league_rank));
		}
		
		return rows;
	}

	/**
	 * Views other than the three segment buttons change no mode, and super.onClick runs for every
	 * click.
	 */
	@Override
	public void onClick(View v)
	{
		if(v.equals(buttonDiv))
		{
			selectStandingsViewType(StandingsViewType.Division);
		}
		else if(v.equals(buttonConf))
		{
			selectStandingsViewType(StandingsViewType.Conference);
		}
		else if(v.equals(buttonLeague))
		{
			selectStandingsViewType(StandingsViewType.League);
		}
		
		super.onClick(v);
	}
	
	/**
	 * Stores the mode so the next populate restores it, marks exactly one button selected and
	 * shows that mode's rows.
	 */
	private void selectStandingsViewType(StandingsViewType type)
	{
		selectedType = type;
		
		switch(selectedType)
		{
			case Division:
				buttonDiv.setSelected(true);
				buttonConf.setSelected(false);
				buttonLeague.setSelected(false);
				listAdapter.setItems(rowsDiv);
				break;
			case Conference:
				buttonDiv.setSelected(false);
				buttonConf.setSelected(true);
				buttonLeague.setSelected(false);
				listAdapter.setItems(rowsConf);
				break;
			case League:
				buttonDiv.setSelected(false);
				buttonConf.setSelected(false);
				buttonLeague.setSelected(true);
				listAdapter.setItems(rowsLeague);
				break;
		}
		
		// Redraws the visible rows so the swapped items appear at once.
		list.invalidateViews();
	}

	@Override
	public void onStandingsHeaderButtonClicked()
	{
		list.invalidateViews();
	}
	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_standings;
	}
}
