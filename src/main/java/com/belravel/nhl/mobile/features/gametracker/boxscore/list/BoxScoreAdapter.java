/*
 * Turns a list of BoxScoreRow items into list row views for a game box score, with one layout per
 * kind of row. getView dispatches on the row's type to a private builder. Each builder reuses the
 * given convertView when it is non-null, otherwise inflates its own layout, then fills text
 * through the inherited format helper. The view type count and each row's view type both come from
 * the BoxScoreRow.Type enum, so every kind of row has its own type number. The score row also
 * hands its players and replays buttons back to the BoxScoreRow, which is their click listener.
 */
package com.belravel.nhl.mobile.features.gametracker.boxscore.list;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nhl.mobile.features.gametracker.boxscore.data.BoxScoreBoxPeriod;

import java.util.ArrayList;

public class BoxScoreAdapter extends ArrayListAdapter<BoxScoreRow>
{
    public BoxScoreAdapter(Context context,
            ArrayList<BoxScoreRow> data)
    {
        super(context, data);
    }

    /**
     * ret starts as convertView, so a row whose type matches no case comes back as the reused view
     * unchanged, which may be null. The case chosen here must agree with getItemViewType, because
     * each builder fills the view it is given as if it came from its own layout.
     */
    @Override
    protected View getView(View convertView, BoxScoreRow rowData, int position)
    {
        View ret = convertView;
        switch (rowData.type)
        {
            case Score:
                ret = getScoreRow(convertView, rowData);
                break;
            case StatsHeader:
                ret = getStatsHeaderRow(convertView, rowData);
                break;
            case Stats:
                ret = getStatRow(convertView, rowData);
                break;
            case Padding:
                ret = getPaddingRow(convertView);
                break;
            case PlayHeader:
                ret = getHeaderRow(convertView, rowData);
                break;
            case Play:
                ret = getPlayRow(convertView, rowData);
                break;
        }
        return ret;
    }

    /**
     * One view type per Type constant. Adding a constant to the enum grows this count with no
     * other change here, but getView then needs a matching case.
     */
    @Override
    public int getViewTypeCount()
    {
        return BoxScoreRow.Type.values().length;
    }

    /**
     * The ordinal lies in the range 0 to count minus 1, which matches getViewTypeCount; for
     * example, the third constant yields 2. Reordering the enum changes these numbers.
     */
    @Override
    public int getItemViewType(BoxScoreRow rowData)
    {
        return rowData.type.ordinal();
    }

    /**
     * Used only for Play rows, and relies on the row's play being set, since all three of its
     * fields are read.
     */
    private View getPlayRow(View convertView, BoxScoreRow boxScoreRow)
    {
        View ret = convertView;
        if (ret == null)
        {
            ret = inflate.inflate(R.layout.box_score_row_play, null);
        }
        format.formatTextView(ret, R.id.box_score_row_play_time, boxScoreRow.play.time);
        format.formatTextView(ret, R.id.box_score_row_play_team, boxScoreRow.play.team);
        format.formatTextView(ret, R.id.box_score_row_play_text, boxScoreRow.play.text);
        return ret;
    }

    /**
     * Writes the row's heading into the simple header layout and leaves that layout's right-hand
     * header slot untouched.
     */
    private View getHeaderRow(View convertView, BoxScoreRow boxScoreRow)
    {
        View ret = convertView;
        if (ret == null)
        {
            ret = inflate.inflate(R.layout.list_item_header_simple, null);
        }
        format.formatTextView(ret, R.id.list_item_header_simple_header, boxScoreRow.heading);
        return ret;
    }

    /**
     * Writes the away value, the home value and the stat name into the stat layout; the row's stat
     * must be set.
     */
    private View getStatRow(View convertView, BoxScoreRow boxScoreRow)
    {
        View ret = convertView;
        if (ret == null)
        {
            ret = inflate.inflate(R.layout.box_score_row_stat, null);
        }
        format.formatTextView(ret, R.id.box_score_row_stat_away, boxScoreRow.stat.away);
        format.formatTextView(ret, R.id.box_score_row_stat_home, boxScoreRow.stat.home);
        format.formatTextView(ret, R.id.box_score_row_stat_name, boxScoreRow.stat.name);
        return ret;
    }

    /**
     * Padding rows carry no data, so the view is only inflated or reused.
     */
    private View getPaddingRow(View convertView)
    {
        View ret = convertView;
        if (ret == null)
        {
            ret = inflate.inflate(R.layout.box_score_row_padding, null);
        }
        return ret;
    }

    /**
     * Inflates the same layout as play headers but fills both slots, away team on the left and
     * home team on the right. StatsHeader is still a view type of its own, separate from
     * PlayHeader.
     */
    private View getStatsHeaderRow(View convertView, BoxScoreRow boxScoreRow)
    {
        View ret = convertView;
        if (ret == null)
        {
            ret = inflate.inflate(R.layout.list_item_header_simple, null);
        }
        format.formatTextView(ret, R.id.list_item_header_simple_header, boxScoreRow.awayTeam);
        format.formatTextView(ret, R.id.list_item_header_simple_header_right, boxScoreRow.homeTeam);
        return ret;
    }

    /**
     * No row is selectable or clickable as a list item; the buttons inside the score row keep
     * their own click listeners.
     */
    @Override
    public boolean isEnabled(int rowNo)
    {
        return false;
    }

    /**
     * Needs boxData.periods to hold entries for ONE, TWO, THREE and TOTAL, and for OT as well when
     * hasOT is true. A missing entry yields null, and reading its name then throws a
     * NullPointerException.
     */
    private View getScoreRow(View convertView, BoxScoreRow boxScoreRow)
    {
        View ret = convertView;
        if (ret == null)
        {
            ret = inflate.inflate(R.layout.box_score_row_score, null);
        }
        format.formatTextView(ret, R.id.box_score_row_score_state, boxScoreRow.boxData.state);
        BoxScoreBoxPeriod periodOne = boxScoreRow.boxData.periods.get(BoxScoreBoxPeriod.Column.ONE);
        BoxScoreBoxPeriod periodTwo = boxScoreRow.boxData.periods.get(BoxScoreBoxPeriod.Column.TWO);
        BoxScoreBoxPeriod periodThree = boxScoreRow.boxData.periods.get(BoxScoreBoxPeriod.Column.THREE);
        BoxScoreBoxPeriod periodTotal = boxScoreRow.boxData.periods.get(BoxScoreBoxPeriod.Column.TOTAL);
        format.formatTextView(ret, R.id.box_score_row_score_label_one, periodOne.name);
        format.formatTextView(ret, R.id.box_score_row_score_label_two, periodTwo.name);
        format.formatTextView(ret, R.id.box_score_row_score_label_three, periodThree.name);
        format.formatTextView(ret, R.id.box_score_row_score_label_total, periodTotal.name);
        format.formatTextView(ret, R.id.box_score_row_score_away_team, boxScoreRow.boxData.awayTeam);
        format.formatTextView(ret, R.id.box_score_row_score_period_one_away, periodOne.away);
        format.formatTextView(ret, R.id.box_score_row_score_period_two_away, periodTwo.away);
        format.formatTextView(ret, R.id.box_score_row_score_period_three_away, periodThree.away);
        format.formatTextView(ret, R.id.box_score_row_score_period_total_away, periodTotal.away);
        format.formatTextView(ret, R.id.box_score_row_score_home_team, boxScoreRow.boxData.homeTeam);
        format.formatTextView(ret, R.id.box_score_row_score_period_one_home, periodOne.home);
        format.formatTextView(ret, R.id.box_score_row_score_period_two_home, periodTwo.home);
        format.formatTextView(ret, R.id.box_score_row_score_period_three_home, periodThree.home);
        format.formatTextView(ret, R.id.box_score_row_score_period_total_home, periodTotal.home);
        // Both branches set the OT frames, because a reused view may still show OT cells from a
        // row that had overtime.
        if (boxScoreRow.boxData.hasOT)
        {
            BoxScoreBoxPeriod periodOT = boxScoreRow.boxData.periods.get(BoxScoreBoxPeriod.Column.OT);
            format.formatTextView(ret, R.id.box_score_row_score_label_ot, periodOT.name);
            format.formatTextView(ret, R.id.box_score_row_score_period_ot_away, periodOT.away);
            format.formatTextView(ret, R.id.box_score_row_score_period_ot_home, periodOT.home);
            format.setViewVisibility(ret, R.id.box_score_row_score_label_ot_frame, View.VISIBLE);
            format.setViewVisibility(ret, R.id.box_score_row_score_period_ot_away_frame, View.VISIBLE);
            format.setViewVisibility(ret, R.id.box_score_row_score_period_ot_home_frame, View.VISIBLE);
        }
        else
        {
            // GONE, unlike INVISIBLE, also frees the space the OT column took up.
            format.setViewVisibility(ret, R.id.box_score_row_score_label_ot_frame, View.GONE);
            format.setViewVisibility(ret, R.id.box_score_row_score_period_ot_away_frame, View.GONE);
            format.setViewVisibility(ret, R.id.box_score_row_score_period_ot_home_frame, View.GONE);
        }

        // set up players button
        Button playersButton = (Button)ret.findViewById(R.id.box_score_row_score_button_players);
        // The row itself is the listener. On a reused view the buttons are rebound to the current
        // row each time this runs.
        playersButton.setOnClickListener(boxScoreRow);
        boxScoreRow.addPlayerButton(playersButton);
        // set up replays button
        Button replaysButton = format.formatButton(ret, R.id.box_score_row_score_button_video, "Replays (" + boxScoreRow.boxData.numReplays + ")");
        replaysButton.setOnClickListener(boxScoreRow);
        boxScoreRow.addReplaysButton(replaysButton);
        // hide replays button if needed
        format.setViewVisibility(ret, R.id.box_score_row_score_button_video, boxScoreRow.boxData.hasReplays ? View.VISIBLE : View.INVISIBLE);
        format.setViewVisibility(ret, R.id.box_score_row_score_button_video_icon, boxScoreRow.boxData.hasReplays ? View.VISIBLE : View.INVISIBLE);

        return ret;
    }

}
