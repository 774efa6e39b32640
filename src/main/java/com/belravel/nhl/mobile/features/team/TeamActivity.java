/*
 * Base screen for team features. It puts a roster/lines segmented control in the title bar and
 * switches between the two by replacing the top activity. Subclasses report which screen they are
 * through getType, which drives both the selected segment and whether a tap navigates. onCreate
 * first loads a static flag from the team_config raw XML, then hands off to the loading base
 * class.
 */
package com.belravel.nhl.mobile.features.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nhl.mobile.features.team.lines.LinesActivity;
import com.belravel.nhl.mobile.features.team.sortroster.SortableRosterActivity;
import com.belravel.nhl.mobile.features.web.WebActivity;

public abstract class TeamActivity extends LoadingActivity implements View.OnClickListener
{
	/**
	 * Shared by all instances and rewritten on each onCreate from the StandaloneFeatures element.
	 */
	public static boolean STANDALONE_TEAM_FEATURES = false;
	
    private View buttonRoster;
    private View buttonLines;
	
	protected enum TeamActivityType {SORT_ROSTER, LINES};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		super.getIntent();
		
		// Read before super.onCreate, so the flag is already set while the base class's creation
		// runs.
		STANDALONE_TEAM_FEATURES = (NodeFactory.nodeFromRawXmlResource(this, R.raw.team_config)).getBooleanChildWithName("StandaloneFeatures");
		
		super.onCreate(savedInstanceState);
    }
    

    @Override
    protected void populateTitlebar() 
    {
        View v = inflate.inflate(R.layout.team_activity_titlebar_segmented, null);
        titlebar.setCenterView(v);
        
        buttonRoster = v.findViewById(R.id.team_activity_titlebar_segmented_roster);
        buttonRoster.setOnClickListener(this);
        
        buttonLines = v.findViewById(R.id.team_activity_titlebar_segmented_lines);
        buttonLines.setOnClickListener(this);
        
        // Marks as selected the segment that matches getType.
        setButtonSelection();
        
    }

	
	private void setButtonSelection()
	{
		TeamActivityType type = getType();
		
	    buttonRoster.setSelected(type == TeamActivityType.SORT_ROSTER);
	    buttonLines.setSelected(type == TeamActivityType.LINES);		
	}
	
	
    @Override
    public void onClick(View v) 
    {
    	TeamActivityType type = getType();
    	
    	// A tap on the segment already shown does nothing here. A tap on the other segment swaps
    	// this activity for its counterpart.
    	if ((v.equals(buttonLines)) && (type != TeamActivityType.LINES)) 
    	{
	        Intent i = new Intent(this, LinesActivity.class);
	        NavigationManager.replaceTopActivity(this, i);
        }
    	
    	else if ((v.equals(buttonRoster)) && (type != TeamActivityType.SORT_ROSTER)) 
    	{
    		Intent i = new Intent(this, SortableRosterActivity.class);
            NavigationManager.replaceTopActivity(this, i);
        }
    	
		// Every click, whether matched above or not, is also passed on to the base class.
		super.onClick(v);
	}
	

	protected abstract TeamActivityType getType();
	
	
	@Override
	protected Intent getIntentForWebActivity()
	{
		return new Intent(this, WebActivity.class);
	}
	
	@Override
	protected String getIntentExtraTitleKeyForWebActivity()
	{
		// These methods return fixed strings used as the intent extra keys for the web activity.
		// Any code that reads those extras must use the same strings.
		return "Web activity extra title";
	}
	
	@Override
	protected String getIntentExtraUrlKeyForWebActivity()
	{
		return "Web activity extra url";
	}
	
	@Override
	protected String getIntentExtraResourceMajorKeyForWebActivity()
	{
		return "Web activity extra analytics major res";
	}
	
	@Override
	protected String getIntentExtraResourceMinorKeyForWebActivity()
	{
		return "Web activity extra analytics minor res";
	}
}
