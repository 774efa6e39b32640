/*
 * Shows the keepsakes from the launching intent as tappable thumbnails, two per row, and returns
 * the one tapped. populate inflates the rows, links each keepsake and its thumbnail in two maps,
 * and starts one image download per keepsake. onImageRetreived draws each finished preview through
 * thumbMap. onClick finds the tapped keepsake through buttonMap, sets it as the RESULT_OK result
 * and pops the activity.
 */
package com.belravel.nhl.mobile.features.fanzone.keepsake;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.ImageCache;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Displays a clickable list of keepsakes for the user to choose from.
 * An intent with the selected keepsake will be returned via public method setResult().
 */
public class KeepsakePickActivity extends YinzMenuActivity implements View.OnClickListener, ImageCache.ImageCacheListener
{
	public static final String EXTRA_KEEPSAKE_DATA = "Keepsake Pick Activity extra keepsake data";
	public static final String EXTRA_SELECTED_KEEPSAKE = "Keepsake Pick Activity extra selected keepsake";
	
	//input data
	private ArrayList<Keepsake> keepsakes;
	
	//Used to get button from Keepsake
	private HashMap<Keepsake, ImageView> thumbMap = new HashMap<Keepsake, ImageView>();
	
	//Used to get Keepsake from button
	private HashMap<View, Keepsake> buttonMap = new HashMap<View, Keepsake>();
	
	//UI elements
	private LinearLayout frame;
	
    private boolean resumed;
    private boolean paused;
	
	public @Override void onCreate(Bundle savedInstanceState)
	{
		// The cast is unchecked, and keepsakes must be set before populate() runs below, since
		// populate() indexes and iterates it.
		this.keepsakes = (ArrayList<Keepsake>) getIntent().getSerializableExtra(EXTRA_KEEPSAKE_DATA);
		super.onCreate(savedInstanceState);
		populate();						
	}
	
	public void onResume()
    {
        super.onResume();             
        resumed = true;
        paused = false;
    }
    
    public void onPause()
    {
        super.onPause();
        resumed = false;
        paused = true;
    }
	
	@Override
	protected void populateTitlebar() 
	{
		titlebar.setCenterTitle("Pick Your Keepsake");		
	}
	
	/**
	 * Populates the UI
	 */
	private void populate()
	{
		setContentView(R.layout.keepsake_pick_activity);		
		frame = (LinearLayout) findViewById(R.id.keepsake_pick_activity_frame);
		
		// Steps by two so each row holds a pair: with 5 keepsakes, i takes 0, 2 and 4, giving 3
		// rows, and the last row has only its left thumbnail wired.
		for(int i = 0; i < keepsakes.size(); i+=2)
		{
			View row = inflate.inflate(R.layout.keepsake_selection_row, null);
			frame.addView(row);
			
			Keepsake keepsake = keepsakes.get(i);			
			ImageView button = (ImageView) row.findViewById(R.id.keepsake_selection_row_thumb_left);
			thumbMap.put(keepsake, button);
			button.setOnClickListener(this);
			buttonMap.put(button, keepsake);
			
			// An unpaired right thumbnail gets no listener and no buttonMap entry, so taps on it
			// do nothing.
			if(i + 1 < keepsakes.size())
			{
				Keepsake nextKeepsake = keepsakes.get(i+1);
				ImageView nextButton = (ImageView) row.findViewById(R.id.keepsake_selection_row_thumb_right);
				thumbMap.put(nextKeepsake, nextButton);
				nextButton.setOnClickListener(this);
				buttonMap.put(nextButton, nextKeepsake);
			}
		}					
		
		//start image downloads.		
		for (Keepsake k : keepsakes)		
		{
			// The keepsake is passed as the callback object so onImageRetreived can map the
			// finished image back to its thumbnail.
			ImageCache.retreiveImage(mainHandler, k.preview_url, this, k);
		}
	}
	


	public void onImageRetreived(String url, Bitmap image, Object object)
	{
		Keepsake k = (Keepsake) object;
		
		if(thumbMap != null)
		{
			// Keepsake does not override equals or hashCode, so this lookup matches by identity; a
			// null image leaves the thumbnail unchanged.
			ImageView thumb = thumbMap.get(k);
			if (image!=null) {
				format.formatImageView(thumb, image);
			}
		}
	}

	/**
	 * onClick, we set the activity result to the selected Keepsake and pop the activity
	 */
	public void onClick(View v)
	{
		// Views not registered in populate() are ignored.
		if(buttonMap.containsKey(v))
		{
			Keepsake k = buttonMap.get(v);

			Intent i = new Intent();
			i.putExtra(EXTRA_SELECTED_KEEPSAKE, k);
			// The result is set before popping, so the selected keepsake is already attached when
			// this activity leaves the stack.
			super.setResult(Activity.RESULT_OK, i);
			
			NavigationManager.popActivity();
		}
	}

	@Override
	protected int getAnalyticsMajorResource() 
	{
		return R.string.analytics_res_major_keepsake_select;
	}
}
