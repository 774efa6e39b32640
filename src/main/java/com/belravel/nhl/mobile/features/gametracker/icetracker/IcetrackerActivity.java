/*
 * Shows where game events happened on a rink drawing, with filters for team, event type and
 * period, alongside an optional table and counter. Filter state lives in selectedTeams,
 * selectedType and selectedPeriods, which start as both teams, shots and every period.
 * populateState copies that state onto the buttons; after a click, updateSelections reads the
 * buttons back into it. Data arrives through loadWithNode. populate then fills the team labels,
 * rebuilds one rink icon per event, and hands data and filters to the table and counter.
 * restrictIcons applies the filters by switching each icon's visibility, so a filter change
 * redraws without rebuilding icons.
 */
package com.belravel.nhl.mobile.features.gametracker.icetracker;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.ui.AbsoluteIconView;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.gametracker.GametrackerActivity;
import com.belravel.nhl.mobile.features.gametracker.icetracker.data.IceTrackerEvent;
import com.belravel.nhl.mobile.features.gametracker.icetracker.data.IcetrackerData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IcetrackerActivity extends GametrackerActivity
{
    /**
     * Teams whose events are shown; an empty set hides every icon.
     */
    private Set<IceTrackerEvent.Team> selectedTeams;

    /**
     * Exactly one event type is active at a time. SHOT also admits GOAL events.
     */
    private IceTrackerEvent.Type selectedType;

    /**
     * Periods whose events are shown. OT is in the set from onCreate until a click makes
     * updateSelections reread the buttons.
     */
    private Set<IceTrackerEvent.Period> selectedPeriods;

    /**
     * May be null when the layout has no legend; populate checks it before writing the labels.
     */
    private View legendView;

    private TextView legendAway;

    private TextView legendHome;

    private AbsoluteIconView rink;

    /**
     * May be null when the layout has no table, and every use checks for that.
     */
    private IcetrackerTable table;

    private View buttonAway;

    /**
     * The ...Text fields are set only in portrait and stay null in landscape, where the buttons
     * carry their own text.
     */
    private TextView buttonAwayText;

    private View buttonHome;

    private TextView buttonHomeText;

    private View buttonShots;

    private TextView buttonShotsText;

    private View buttonHits;

    private TextView buttonHitsText;

    private View buttonPenalties;

    private TextView buttonPenaltiesText;

    private View buttonFirst;

    private TextView buttonFirstText;

    private View buttonSecond;

    private TextView buttonSecondText;

    private View buttonThird;

    private TextView buttonThirdText;

    private View buttonOT;

    private TextView buttonOTText;

    /**
     * May be null when the layout has no counter, and every use checks for that.
     */
    private IcetrackerCounter counter;

    /**
     * Maps each event to the icon drawn for it, so filters can change visibility without re-adding
     * icons. It stays null until populateIcons first runs.
     */
    private Map<IceTrackerEvent, AbsoluteIconView.Icon> icons;

    /**
     * The filter defaults are set before super.onCreate, so they exist before any of the base
     * activity's setup runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        selectedType = IceTrackerEvent.Type.SHOT;
        selectedTeams = new HashSet<IceTrackerEvent.Team>();
        selectedTeams.add(IceTrackerEvent.Team.CLIENT);
        selectedTeams.add(IceTrackerEvent.Team.OTHER);
        selectedPeriods = new HashSet<IceTrackerEvent.Period>();
        selectedPeriods.add(IceTrackerEvent.Period.ONE);
        selectedPeriods.add(IceTrackerEvent.Period.TWO);
        selectedPeriods.add(IceTrackerEvent.Period.THREE);
        selectedPeriods.add(IceTrackerEvent.Period.OT);
        super.onCreate(savedInstanceState);

    }

    /**
     * Binds the filter buttons, legend, rink, table and counter from the inflated layout. The
     * button set depends on orientation: plain buttons in landscape, compound views with an inner
     * label in portrait.
     */
    @Override
    protected void populateViews()
    {
        // layout
        setContentView(R.layout.icetracker_activity);

        // buttons
        if(super.isLandscapeOrientation())
        {
            // The buttonAway field takes the view with id icetracker_button_home, and buttonHome
            // takes icetracker_button_away. The rest of the class treats buttonAway as Team.OTHER
            // and buttonHome as Team.CLIENT.
            this.buttonAway = (Button)this.findViewById(R.id.icetracker_button_home);
            this.buttonAway.setOnClickListener(this);
    
            this.buttonHome = (Button)this.findViewById(R.id.icetracker_button_away);
            this.buttonHome.setOnClickListener(this);
    
            this.buttonShots = (Button)this.findViewById(R.id.icetracker_button_shots);
            this.buttonShots.setOnClickListener(this);
    
            this.buttonHits = (Button)this.findViewById(R.id.icetracker_button_hits);
            this.buttonHits.setOnClickListener(this);
    
            this.buttonPenalties = (Button)this.findViewById(R.id.icetracker_button_penalties);
            this.buttonPenalties.setOnClickListener(this);
    
            this.buttonFirst = (Button)this.findViewById(R.id.icetracker_button_first);
            this.buttonFirst.setOnClickListener(this);
    
            this.buttonSecond = (Button)this.findViewById(R.id.icetracker_button_second);
            this.buttonSecond.setOnClickListener(this);
    
            this.buttonThird = (Button)this.findViewById(R.id.icetracker_button_third);
            this.buttonThird.setOnClickListener(this);
    
            this.buttonOT = (Button)this.findViewById(R.id.icetracker_button_ot);
            this.buttonOT.setOnClickListener(this);
        }
        else
        {
            // In portrait the click goes to the outer view, and the label is a TextView inside it,
            // found by a segment id looked up relative to that outer view.
            this.buttonAway = this.findViewById(R.id.icetracker_button_home);
            this.buttonAwayText = (TextView)this.buttonAway.findViewById(R.id.button_page_seg2_r_text);
            this.buttonAway.setOnClickListener(this);
    
            this.buttonHome = this.findViewById(R.id.icetracker_button_away);
            this.buttonHomeText = (TextView)this.buttonHome.findViewById(R.id.button_page_seg2_l_text);
            this.buttonHome.setOnClickListener(this);
    
            this.buttonShots = this.findViewById(R.id.icetracker_button_shots);
            this.buttonShotsText = (TextView)this.buttonShots.findViewById(R.id.button_page_seg3_l_text);
            this.buttonShotsText.setText("SHOTS");
            this.buttonShots.setOnClickListener(this);
    
            this.buttonHits = this.findViewById(R.id.icetracker_button_hits);
            this.buttonHitsText = (TextView)this.buttonHits.findViewById(R.id.button_page_seg3_c_text);
            this.buttonHitsText.setText("HITS");
            this.buttonHits.setOnClickListener(this);
    
            this.buttonPenalties = this.findViewById(R.id.icetracker_button_penalties);
            this.buttonPenaltiesText = (TextView)this.buttonPenalties.findViewById(R.id.button_page_seg3_r_text);
            this.buttonPenaltiesText.setText("PENALTIES");
            this.buttonPenalties.setOnClickListener(this);
    
            this.buttonFirst = this.findViewById(R.id.icetracker_button_first);
            this.buttonFirstText = (TextView)this.buttonFirst.findViewById(R.id.button_page_seg4_l_text);
            this.buttonFirstText.setText("1ST");
            this.buttonFirst.setOnClickListener(this);
    
            this.buttonSecond = this.findViewById(R.id.icetracker_button_second);
            this.buttonSecondText = (TextView)this.buttonSecond.findViewById(R.id.button_page_seg4_c_text);
            this.buttonSecondText.setText("2ND");
            this.buttonSecond.setOnClickListener(this);
    
            this.buttonThird = this.findViewById(R.id.icetracker_button_third);
            this.buttonThirdText = (TextView)this.buttonThird.findViewById(R.id.button_page_seg4_c_text);
            this.buttonThirdText.setText("3RD");
            this.buttonThird.setOnClickListener(this);
    
            this.buttonOT = this.findViewById(R.id.icetracker_button_ot);
            this.buttonOTText = (TextView)this.buttonOT.findViewById(R.id.button_page_seg4_r_text);
            this.buttonOTText.setText("OT");
            this.buttonOT.setOnClickListener(this);
        }

        // find legend view
        this.legendView = this.findViewById(R.id.icetracker_legend);
        // The legend labels are bound the same crossed way: legendAway reads the view with id
        // icetracker_legend_home.
        this.legendAway = (TextView)this.findViewById(R.id.icetracker_legend_home);
        this.legendHome = (TextView)this.findViewById(R.id.icetracker_legend_away);

        // fish out rink view
        this.rink = (AbsoluteIconView)this.findViewById(R.id.icetracker_rink);

        // table view
        this.table = (IcetrackerTable)this.findViewById(R.id.icetracker_table);

        // counter view
        this.counter = (IcetrackerCounter)this.findViewById(R.id.icetracker_counter);
    }

    /*
     * DATA LOADING
     */

    @Override
    protected int getLoadingPath()
    {
        return R.string.LOADING_PATH_GAMETRACKER_ICETRACKER;
    }

    @Override
    protected void loadWithNode(Node node)
    {
        // Builds the event data from the parsed node and this game's id before the base class
        // continues, so the data is in place for whatever super.loadWithNode does next.
        dataIcetracker = new IcetrackerData(node, gameId);
        super.loadWithNode(node);
    }

    @Override
    protected boolean loadRequired()
    {
        // A load is needed only while no data has been built; once dataIcetracker is set, this
        // returns false.
        return dataIcetracker == null;
    }

    /*
     * POPULATION
     */

    @Override
    protected void populate()
    {
        // Nothing is filled until data exists. Portrait writes full team names into the inner
        // labels, while landscape writes tri-codes padded with one space.
        if (this.dataIcetracker != null)
        {
            // populate buttons
            if(super.isPortraitOrientation())
            {
                this.buttonAwayText.setText(this.dataIcetracker.otherTeam.name);
                this.buttonHomeText.setText(this.dataIcetracker.clientTeam.name);
            }
            else
            {
                ((FontButton)this.buttonAway).setText(this.dataIcetracker.otherTeam.triCode + " ");
                ((FontButton)this.buttonHome).setText(" " + this.dataIcetracker.clientTeam.triCode);
            }

            // populate legend
            if (this.legendView != null)
            {
                this.legendAway.setText(this.dataIcetracker.otherTeam.triCode);
                this.legendHome.setText(this.dataIcetracker.clientTeam.triCode);
            }

            // initialise states of buttons
            this.populateState();

            // add icons to rink
            this.populateIcons();

            // populate table
            if (this.table != null)
            {
                // The table gets only the data; the filters are not passed to it.
                this.table.setData(this.dataIcetracker);
            }

            // populate counter
            if (this.counter != null)
            {
                // The counter gets the period and type filters here and again on every change
                // through updateSelections. It is never given the team filter.
                this.counter.setData(this.dataIcetracker);
                this.counter.setSelectedPeriods(this.selectedPeriods);
                this.counter.setSelectedType(this.selectedType);
            }
        }
    }

    /**
     * Rebuilds the rink from scratch, clearing the old icons and replacing the map, so repeated
     * populate calls do not stack icons.
     */
    private void populateIcons()
    {
        // remove existing icons
        this.rink.clearIcons();
        this.icons = new HashMap<IceTrackerEvent, AbsoluteIconView.Icon>();

        // iterate through events and add icons
        for (IceTrackerEvent event : this.dataIcetracker.events)
        {
            // The icon depends on goal and team. A CLIENT goal uses team1_goal and an OTHER goal
            // uses team2_goal; any other event uses team1 or team2 by team. For example, an OTHER
            // team hit picks it_dot_team2.
            boolean goal = event.type == IceTrackerEvent.Type.GOAL;
            boolean client = event.team == IceTrackerEvent.Team.CLIENT;
            int id;
            if (goal && client)
            {
                id = R.drawable.it_dot_team1_goal;
            }
            else if (goal)
            {
                id = R.drawable.it_dot_team2_goal;
            }
            else if (client)
            {
                id = R.drawable.it_dot_team1;
            }
            else
            {
                id = R.drawable.it_dot_team2;
            }
            AbsoluteIconView.Icon icon = this.rink.addIcon(id, event.x, event.y);
            this.icons.put(event, icon);
        }

        // apply the current filters and redraw
        this.restrictIcons();
    }

    private void restrictIcons()
    {
        // Returns early when populateIcons has not yet run, since updateSelections can call this
        // before any data arrives.
        if (this.icons == null) { return; }

        for (IceTrackerEvent event : this.icons.keySet())
        {
            AbsoluteIconView.Icon icon = this.icons.get(event);
            // An icon shows only when its team and its period are both selected and its type
            // matches. For example, with both teams, type SHOT and periods ONE and TWO selected, a
            // CLIENT goal in TWO shows, but a CLIENT goal in THREE does not.
            icon.visible = this.selectedTeams.contains(event.team) && this.selectedPeriods.contains(event.period) && (this.selectedType == event.type || this.selectedType == IceTrackerEvent.Type.SHOT && event.type == IceTrackerEvent.Type.GOAL);
        }
        // postInvalidate asks the rink to redraw, and it may also be called off the UI thread.
        this.rink.postInvalidate();
    }

    /**
     * Copies the filter fields onto the buttons' selected states, the inverse of what
     * updateSelections does.
     */
    private void populateState()
    {
        this.buttonAway.setSelected(this.selectedTeams.contains(IceTrackerEvent.Team.OTHER));
        this.buttonHome.setSelected(this.selectedTeams.contains(IceTrackerEvent.Team.CLIENT));

        this.buttonShots.setSelected(this.selectedType == IceTrackerEvent.Type.SHOT);
        this.buttonHits.setSelected(this.selectedType == IceTrackerEvent.Type.HIT);
        this.buttonPenalties.setSelected(this.selectedType == IceTrackerEvent.Type.PENALTY);

        this.buttonFirst.setSelected(this.selectedPeriods.contains(IceTrackerEvent.Period.ONE));
        this.buttonSecond.setSelected(this.selectedPeriods.contains(IceTrackerEvent.Period.TWO));
        this.buttonThird.setSelected(this.selectedPeriods.contains(IceTrackerEvent.Period.THREE));
        // With overtime the OT button is enabled. In portrait the outer view and its inner label
        // are switched together, so the label matches the button.
        if (this.dataIcetracker.hasOT)
        {
            if(super.isLandscapeOrientation())
        	{
        		((FontButton)this.buttonOT).setEnabled(true);
        	}
        	else
        	{
	        	this.buttonOT.setEnabled(true);
        		this.buttonOTText.setEnabled(true);
        	}
            this.buttonOT.setSelected(this.selectedPeriods.contains(IceTrackerEvent.Period.OT));
        }
        else
        {
            // Without overtime the OT button is disabled and deselected, so OT drops out of
            // selectedPeriods the next time updateSelections runs.
            if(super.isLandscapeOrientation())
        	{
        		((FontButton)this.buttonOT).setEnabled(false);
        	}
        	else
        	{
	        	this.buttonOT.setEnabled(false);
        		this.buttonOTText.setEnabled(false);
        	}
            this.buttonOT.setSelected(false);
        }
    }

    /*
     * EVENT HANDLERS
     */

    private boolean isRestrictButton(View view)
    {
        // Recognises the nine filter buttons by comparing the clicked view with the stored views.
        return view.equals(this.buttonAway) || view.equals(this.buttonHome) || view.equals(this.buttonShots) || view.equals(this.buttonHits) || view.equals(this.buttonPenalties) ||
                view.equals(this.buttonFirst) || view.equals(this.buttonSecond) || view.equals(this.buttonThird) || view.equals(this.buttonOT);
    }

    private void toggleButtonClicked(View view)
    {
        // Team and period buttons toggle on their own, so any mix can be chosen, including none.
        if (view.equals(this.buttonHome) || view.equals(this.buttonAway))
        {
            view.setSelected(!view.isSelected());
        }
        else if (view.equals(this.buttonFirst) || view.equals(this.buttonSecond) || view.equals(this.buttonThird) || view.equals(this.buttonOT))
        {
            view.setSelected(!view.isSelected());
        }
        else if (view.equals(this.buttonHits))
        {
            // The type buttons work as one radio group: the clicked one is selected and the other
            // two are cleared.
            this.buttonHits.setSelected(true);
            this.buttonPenalties.setSelected(false);
            this.buttonShots.setSelected(false);
        }
        else if (view.equals(this.buttonPenalties))
        {
            this.buttonHits.setSelected(false);
            this.buttonPenalties.setSelected(true);
            this.buttonShots.setSelected(false);
        }
        else if (view.equals(this.buttonShots))
        {
            this.buttonHits.setSelected(false);
            this.buttonPenalties.setSelected(false);
            this.buttonShots.setSelected(true);
        }
        // The button states now decide the filters, and updateSelections reads them back into the
        // fields.
        this.updateSelections();
    }

    /**
     * Rebuilds both sets from scratch rather than editing them. If no type button is selected,
     * selectedType keeps its previous value.
     */
    private void updateSelections()
    {
        // update teams
        this.selectedTeams = new HashSet<IceTrackerEvent.Team>();
        if (this.buttonAway.isSelected()) { this.selectedTeams.add(IceTrackerEvent.Team.OTHER); }
        if (this.buttonHome.isSelected()) { this.selectedTeams.add(IceTrackerEvent.Team.CLIENT); }

        // update type
        if (this.buttonHits.isSelected())
        {
            this.selectedType = IceTrackerEvent.Type.HIT;
        }
        else if (this.buttonShots.isSelected())
        {
            this.selectedType = IceTrackerEvent.Type.SHOT;
        }
        else if (this.buttonPenalties.isSelected())
        {
            this.selectedType = IceTrackerEvent.Type.PENALTY;
        }

        // update periods
        this.selectedPeriods = new HashSet<IceTrackerEvent.Period>();
        if (this.buttonFirst.isSelected()) { this.selectedPeriods.add(IceTrackerEvent.Period.ONE); }
        if (this.buttonSecond.isSelected()) { this.selectedPeriods.add(IceTrackerEvent.Period.TWO); }
        if (this.buttonThird.isSelected()) { this.selectedPeriods.add(IceTrackerEvent.Period.THREE); }
        if (this.buttonOT.isSelected()) { this.selectedPeriods.add(IceTrackerEvent.Period.OT); }

        // pass new info to rink and counter
        this.restrictIcons();
        if (this.counter != null)
        {
            this.counter.setSelectedPeriods(this.selectedPeriods);
            this.counter.setSelectedType(this.selectedType);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Filter buttons are handled here first, and every click, filter or not, is then passed on
        // to the base activity.
        if (this.isRestrictButton(view))
        {
            this.toggleButtonClicked(view);
        }
        super.onClick(view);
    }

    @Override
    public boolean shouldAutoupdate()
    {
        // Opts this screen into the base activity's auto-update.
        return true;
    }


    /*
     * ANALYTICS
     */

    @Override
    protected GametrackerActivity.GametrackerActivityType getType()
    {
        // Identifies this screen to the base activity as the ice tracker.
        return GametrackerActivity.GametrackerActivityType.ICETRACKER;
    }

    @Override
    protected int getAnalyticsMajorResource() {
        // Analytics use this resource as the major key, with the game id as the minor string.
        return R.string.analytics_res_major_gt_ice;
    }
    
	@Override
	protected String getAnalyticsMinorString() {
		return gameId;
	}
}
