/*
 * Shows a month calendar of games from a loaded events feed and a detail panel for the selected
 * game day. loadWithNode turns the parsed root into the game map, and getDay, selectDay, populate
 * and onClick all read it. CalendarView pulls each cell through getDay, reports the selected day
 * through selectDay and reports month changes through onMonthChanged. The detail buttons carry the
 * selected Game in their tags, so onClick can open the box score, the preview, the replays or the
 * ticket page without another lookup.
 */
package com.belravel.nhl.mobile.features.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.calendar.CalendarAdapter;
import com.belravel.common.android.ui.calendar.CalendarView;
import com.belravel.common.android.ui.calendar.OnCalendarChangeListener;
import com.belravel.common.android.ui.calendar.OnCalendarClickListener;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.calendar.data.Event.EventDate;
import com.belravel.nhl.mobile.features.calendar.data.Game;
import com.belravel.nhl.mobile.features.calendar.data.GameCalendarData;
import com.belravel.nhl.mobile.features.gametracker.boxscore.BoxScoreActivity;
import com.belravel.nhl.mobile.features.gametracker.preview.PreviewActivity;
import com.belravel.nhl.mobile.features.live.highlights.HighlightActivity;
import com.belravel.nhl.mobile.features.web.WebActivity;
import com.belravel.nhl.mobile.util.LogoFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Serves as its own calendar adapter and listener, so every cell and selection callback reads the
 * shared data field, which stays null until loading finishes.
 */
public class CalendarActivity extends LoadingActivity implements View.OnClickListener, CalendarAdapter, OnCalendarChangeListener, OnCalendarClickListener
{
    
    
    private CalendarView calendar;
    
    /**
     * selectDay stores the selected Game in both button tags, and onClick reads it back to choose
     * where to go.
     */
    private Button buttonDetailLeft, buttonDetailRight;
    private ImageView buttonDetailLeftIcon, buttonDetailRightIcon;
    /**
     * The title-bar month arrows start disabled and are enabled only in populate, because onClick
     * reads data to check event bounds.
     */
    private View buttonIncrementMonth, buttonDecrementMonth;
    
    /**
     * Game lookup keyed by EventDate; getDay and selectDay return early while it is null.
     */
    private GameCalendarData data;
    private View detailView;
    
    /**
     * Both formats use the default locale; the title format gives text like "March 2012" and the
     * detail format gives "March 05, 2012".
     */
    private SimpleDateFormat monthNameFormat;
    private SimpleDateFormat detailDateFormat;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The formatters are set before super.onCreate runs the base class's creation work.
        monthNameFormat = new SimpleDateFormat("MMMM yyyy");
        detailDateFormat = new SimpleDateFormat("MMMM dd, yyyy");
        super.onCreate(savedInstanceState);
    }
    
        
    @Override protected void populateViews()
    {
        setContentView(R.layout.calendar_activity);
        
        detailView = findViewById(R.id.calendar_detail);
            
        buttonDetailLeft = (Button)findViewById(R.id.calendar_activity_button_left);
        buttonDetailLeft.setOnClickListener(this);
        buttonDetailLeftIcon = (ImageView)findViewById(R.id.calendar_activity_button_left_icon);
        
        buttonDetailRight = (Button)findViewById(R.id.calendar_activity_button_right);
        buttonDetailRight.setOnClickListener(this);
        buttonDetailRightIcon = (ImageView)findViewById(R.id.calendar_activity_button_right_icon);
        
        // From here the view asks getDay for each cell and reports selection and month changes
        // back to this activity.
        calendar = (CalendarView)findViewById(R.id.calendar_calendar);
        calendar.setOnCalendarChangeListener(this);
        calendar.setOnCalendarClickListener(this);
        calendar.setCalendarAdapter(this);
        
    }
    
    @Override protected void populateTitlebar()
    {
        // The arrows are inflated with no parent and handed to the title bar; both are disabled
        // until populate runs, since onClick would otherwise read data before it is loaded.
        View arrows = inflate.inflate(R.layout.calendar_titlebar_arrows, null);
        titlebar.setRightView(arrows);
        buttonDecrementMonth = arrows.findViewById(R.id.calendar_titlebar_arrows_left);
        buttonDecrementMonth.setOnClickListener(this); 
        buttonDecrementMonth.setEnabled(false);
        
        buttonIncrementMonth = arrows.findViewById(R.id.calendar_titlebar_arrows_right);
        buttonIncrementMonth.setOnClickListener(this); 
        buttonIncrementMonth.setEnabled(false);
    }
    

    /* loading methods */
        
    @Override protected int getLoadingPath()
    {
        return R.string.LOADING_PATH_EVENTS;
    }
	
    @Override protected void loadWithNode(Node root) 
    {
        // getDay, selectDay and the arrow checks in onClick all depend on this field.
        data = new GameCalendarData(root);
    }

	@Override protected void populate()
	{
	    // If the current month has no game but a later event exists, the calendar first jumps to
	    // that event's month.
	    boolean changed_month = selectNextMonthWithGame();
	    calendar.invalidateDays();
	    buttonIncrementMonth.setEnabled(true);
	    buttonDecrementMonth.setEnabled(true);
	    // The calendar is asked to select its day only when no jump happened, so the detail panel
	    // matches the existing selection.
	    if(!changed_month) calendar.selectDay();
	}
	
	
	
	/* 
	 * 
	 * CalendarAdapter
	 * 
	 */
	
	@Override public View getDay(GregorianCalendar date, boolean in_month, boolean selected, boolean today)
    {
        View row = null;
        // Before loading, the calendar gets a null view for every cell.
        if(data == null) return row;
        row = inflate.inflate(R.layout.calendar_day, null);
        
        // The key holds only the year, the zero-based month and the day, so a cell and an event on
        // the same day match whatever their time of day.
        EventDate event_date = new EventDate(date);
        boolean is_game = data.containsKey(event_date);
        Game game = data.get(event_date);
        
            
        // In-month and out-of-month day numbers use separate text views, and exactly one of them
        // is visible.
        if(in_month) 
        {
            format.formatTextView(row, R.id.calendar_day_date_in, ""+ date.get(Calendar.DAY_OF_MONTH));
            format.setViewVisibility(row, R.id.calendar_day_date_in, View.VISIBLE);
            format.setViewVisibility(row, R.id.calendar_day_date_out, View.GONE);
        } else {
            format.formatTextView(row, R.id.calendar_day_date_out, ""+ date.get(Calendar.DAY_OF_MONTH));
            format.setViewVisibility(row, R.id.calendar_day_date_in, View.GONE);
            format.setViewVisibility(row, R.id.calendar_day_date_out, View.VISIBLE);
        }
        
        
        
        format.setViewVisibility(row, R.id.calendar_day_selected, (selected) ? View.VISIBLE: View.GONE);
        format.setViewVisibility(row, R.id.calendar_day_today, (today) ? View.VISIBLE: View.GONE);
        
        
        // Checks run in order: an out-of-month cell gets the out style even on a game day, then a
        // day without a game gets the plain style, then is_home picks the home or away style.
        if(!in_month) row.setBackgroundResource(R.drawable.cal_cell_out);
        else if(!is_game) row.setBackgroundResource(R.drawable.cal_cell_in);
        else if(game.is_home) row.setBackgroundResource(R.drawable.cal_cell_home);
        else row.setBackgroundResource(R.drawable.cal_cell_away);
        
        
        if(is_game)
        {
            // Away games prefix the opponent code with '@', so code ABC reads "ABC" at home and
            // "@ABC" away.
            if(game.is_home) format.formatTextView(row, R.id.calendar_day_opponent, game.opponent.tricode);
            else format.formatTextView(row, R.id.calendar_day_opponent, '@' + game.opponent.tricode);
            
            // Only final games show a result in the cell; for other types that view keeps its
            // inflated state.
            if(game.type == Game.Type.FINAL)
            {
                format.formatTextView(row, R.id.calendar_day_result, game.result);
            }
            
        }
        
        return row;
    }
	
	
	
    @Override public void selectDay(GregorianCalendar date)
    {
        // Before loading, the detail panel is left as it is.
        if(this.data == null) return;
        
        EventDate event_date = new EventDate(date);
        boolean is_game = this.data.containsKey(event_date);
        Game game = this.data.get(event_date);
        
        // A day without a game hides the whole panel, and the button tags keep the last game
        // shown.
        if(!is_game) detailView.setVisibility(View.GONE);
        else
        {
            detailView.setVisibility(View.VISIBLE);
            format.formatTextView(detailView, R.id.calendar_detail_date, detailDateFormat.format(date.getTime()));
            format.formatTextView(detailView, R.id.calendar_detail_opponent, game.opponent.name);
            format.formatTextView(detailView, R.id.calendar_detail_vs, (game.is_home)? "vs.": "@");
            format.formatImageView(detailView, R.id.calendar_detail_logo, LogoFactory.logoForTriCode(game.opponent.tricode, LogoFactory.Size.MEDIUM));
         
            buttonDetailLeft.setTag(game);
            buttonDetailRight.setTag(game);
            
            // Final games show the result and hide network and time; other games do the reverse,
            // so all three views are set on every path.
            if(game.type == Game.Type.FINAL)
            {
                format.formatTextView(detailView, R.id.calendar_detail_result, game.result);
                format.setViewVisibility(detailView, R.id.calendar_detail_network, View.GONE);
                format.setViewVisibility(detailView, R.id.calendar_detail_time, View.GONE);
                format.setViewVisibility(detailView, R.id.calendar_detail_result, View.VISIBLE);
                
                buttonDetailLeft.setText("GameTracker");
                buttonDetailLeftIcon.setImageResource(R.drawable.button_icon_game);
                
                // With replays, the right button is enabled and shows the count, for example
                // "Replays (3)".
                if(game.has_replays) 
                {
                    buttonDetailRight.setVisibility(View.VISIBLE);
                    buttonDetailRightIcon.setVisibility(View.VISIBLE);
                    buttonDetailRight.setText("Replays ("+ game.replay_count +")");
                    buttonDetailRightIcon.setImageResource(R.drawable.button_icon_replays);
                    buttonDetailRight.setEnabled(true);
                    buttonDetailRightIcon.setAlpha(255);
                } else {
                    buttonDetailRight.setVisibility(View.VISIBLE);
                    buttonDetailRightIcon.setVisibility(View.VISIBLE);
                    buttonDetailRight.setText("Buy tickets");
                    buttonDetailRightIcon.setImageResource(R.drawable.button_icon_buy);
                    // Without replays, the right button stays visible but disabled, with its icon
                    // at alpha 64 of 255.
                    buttonDetailRight.setEnabled(false);
                    buttonDetailRightIcon.setAlpha(64);
                    
                }
                
            } else {
                format.formatTextView(detailView, R.id.calendar_detail_network, game.network);
                format.formatTextView(detailView, R.id.calendar_detail_time, game.time);
                format.setViewVisibility(detailView, R.id.calendar_detail_network, View.VISIBLE);
                format.setViewVisibility(detailView, R.id.calendar_detail_time, View.VISIBLE);
                format.setViewVisibility(detailView, R.id.calendar_detail_result, View.GONE);
                
                // Non-final games get a preview on the left and an enabled ticket button on the
                // right.
                buttonDetailLeft.setText("Game Preview");
                buttonDetailLeftIcon.setImageResource(R.drawable.button_icon_news);
                    
                buttonDetailRight.setVisibility(View.VISIBLE);
                buttonDetailRightIcon.setVisibility(View.VISIBLE);
                buttonDetailRight.setText("Buy tickets");
                buttonDetailRightIcon.setImageResource(R.drawable.button_icon_buy);
                buttonDetailRight.setEnabled(true);
                buttonDetailRightIcon.setAlpha(255);
                
            }
        }
    }
	
	
	
    @Override public void onMonthChanged(CalendarView view, GregorianCalendar month) 
    {
        // Puts the newly shown month, such as "March 2012", in the title bar center.
        String monthName = monthNameFormat.format(month.getTime());
        titlebar.setCenterTitle(monthName);
    }

	@Override public void onCalendarClick(CalendarView view, GregorianCalendar date)
	{
	    
	}
	
		
    
    @Override public void onClick(View v)
    {
        // An arrow moves the month only while data reports an event before or after the current
        // month. Otherwise no branch here acts, and only super.onClick runs.
        if(v.equals(buttonDecrementMonth) && this.data.hasEventBeforeMonth(calendar.getCurrentMonth())) 
        {
            calendar.decrementMonth();
        } else if(v.equals(buttonIncrementMonth) && this.data.hasEventAfterMonth(calendar.getCurrentMonth())) {
            calendar.incrementMonth();
            
        } else if(v.equals(buttonDetailLeft)) {
            // Final games open the box score and all other types open the preview, both passing
            // game.id under the same extra key.
            Game game = (Game)buttonDetailLeft.getTag();
            if(game.type == Game.Type.FINAL)
            {
                Intent intent = new Intent(CalendarActivity.this, BoxScoreActivity.class);
                intent.putExtra("Gametracker activity extra game id", game.id);
                super.startActivity(intent);
            } else {
                Intent intent = new Intent(CalendarActivity.this, PreviewActivity.class);
                intent.putExtra("Gametracker activity extra game id", game.id);
                super.startActivity(intent);
            }
            
        } else if(v.equals(buttonDetailRight)) {
            Game game = (Game)buttonDetailRight.getTag();
            if(game.type == Game.Type.FINAL)
            {
                // Final games without replays do nothing here, in step with the disabled button
                // that selectDay sets up.
                if(game.has_replays) {
                    Intent intent = new Intent(CalendarActivity.this, HighlightActivity.class);
                    intent.putExtra("Live video activity extra game id", game.id);
                    super.startActivity(intent);
                }
                
            } else {
                // The ticket URL comes from a string resource and opens in the in-app web activity
                // under a fixed title.
                Intent intent = new Intent(CalendarActivity.this, WebActivity.class);
                intent.putExtra("Web activity extra url", getResources().getString(R.string.url_buy_tickets));
                intent.putExtra("Web activity extra title", "Buy Tickets");
                super.startActivity(intent);
            }
        }
        // The base class receives every click, whether or not a branch above handled it.
        super.onClick(v);
    }
        
        
    /**
     * These keys must match the extras that onClick puts for WebActivity, such as "Web activity
     * extra url" and "Web activity extra title".
     */
    @Override
    protected Intent getIntentForWebActivity()
    {
        return new Intent(this, WebActivity.class);
    }

	@Override
	protected String getIntentExtraTitleKeyForWebActivity()
	{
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
  	
    @Override protected int getAnalyticsMajorResource() { return R.string.analytics_res_major_calendar; }
    
       
	/*
	 * 
	 * Helpers
	 *  
	 */
	
	// Jumps to the month of the next upcoming event when the current month has none
	private boolean selectNextMonthWithGame()
	{
	    boolean changed = false;
        // Returns false and leaves the calendar in place when the current month already has a game
        // or there is no next future event.
        if(!this.data.hasEventInCurrentMonth() && this.data.getNextFutureEvent() != null)
        {
            this.calendar.setMonth(this.data.getNextFutureEvent().date_cal);
            changed = true;
            
        }
        return changed;
	}
    
}
