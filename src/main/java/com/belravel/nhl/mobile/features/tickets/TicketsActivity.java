/*
 * Shows a ticket purchase screen built from a raw XML config: onCreate parses the background URI
 * and each Button element into TicketButton objects, and populateViews inflates one button per
 * entry, records it in buttonsMap and sets the background. The background is decoded right away
 * from the config URI or, when DOWNLOAD_IMAGE is set, fetched through ImageCache, whose callback
 * onImageRetreived sets the image and reveals the buttons. onClick looks the pressed view up in
 * buttonsMap and either opens the dialer or launches WebActivity with the button's URL and
 * analytics strings.
 */
package com.belravel.nhl.mobile.features.tickets;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nhl.mobile.features.web.WebActivity;
import com.belravel.nhl.mobile.util.config.Config;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class TicketsActivity extends YinzMenuActivity implements View.OnClickListener, ImageCache.ImageCacheListener
{
	//Child views
	private ImageView background;
	
	/**
	 * Static, so every onCreate overwrites it for all instances; it takes the mdpi image URL when
	 * Config.isMDPI is true.
	 */
	public static String IMAGE_URL;
	
	private ArrayList<TicketButton> buttons = new ArrayList<TicketButton>();
	/**
	 * Maps each inflated Button view back to the TicketButton it was made from, so onClick can
	 * tell ticket buttons apart from other clicks.
	 */
	private HashMap<View, TicketButton> buttonsMap = new HashMap<View, TicketButton>();
	private LinearLayout button_frame;
	
	private Bitmap background_bitmap;
	
	private String bg_uri;
	private String text;
	
	/**
	 * When false, populateViews decodes the config's Background URI instead of downloading
	 * IMAGE_URL.
	 */
	public static boolean DOWNLOAD_IMAGE = false;  // update this to enable downloading image at runtime
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		IMAGE_URL = this.getResources().getString(Config.isMDPI ? R.string.url_tickets_feature_image_mdpi : R.string.url_tickets_feature_image);
		
		//Get feature configuration data
		Node n = NodeFactory.nodeFromRawXmlResource(this, R.raw.tickets_config);
		
		//get background image
		bg_uri = n.getTextForChild("Background");
		
		//get button information 
		for (Node b_xml : n.getChildrenWithName("Button"))
		{
			buttons.add(new TicketButton(b_xml));
		}
		
		// The config is parsed before super.onCreate, so buttons and bg_uri are already filled
		// when the base class's onCreate runs.
		super.onCreate(savedInstanceState);

	}
	
	@Override
	protected void populateTitlebar()
	{
		super.titlebar.setCenterTitle("Purchase Tickets");

	}

	public void populateViews()
	{
		//Set activity content view
		setContentView(R.layout.tickets_activity);
		
		//Populate children
		new ViewFormatter();
	
		background = (ImageView)childView.findViewById(R.id.tickets_activity_image);
		button_frame = (LinearLayout)findViewById(R.id.tickets_activity_button_frame);
		
		// init the buttons
		for (TicketButton n : buttons)
		{
			Button b = (Button) inflate.inflate(R.layout.view_button_full, null);
			b.setText(n.label);
			b.setOnClickListener(this);
			
			buttonsMap.put(b, n);
			button_frame.addView(b);
			
			// spacer text view between the buttons
			TextView tv = new TextView(this);
			tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,10));
			tv.setText(".");
			button_frame.addView(tv);
		}
		
		//populate background
		if (DOWNLOAD_IMAGE) {
			showLoadingSpinner();
			// The buttons stay hidden until onImageRetreived makes them visible again.
			button_frame.setVisibility(View.INVISIBLE);
			DLog.v("Retrieving image...");
			ImageCache.retreiveImage(mainHandler, IMAGE_URL, this, null);
		}
		else {
			
			try{
				InputStream backgroundStream = getContentResolver().openInputStream(Uri.parse(bg_uri));
				background_bitmap = BitmapFactory.decodeStream(backgroundStream);
				backgroundStream.close();
			}
			catch(IOException e)
			{
				// If the stream cannot be opened or closed, the method returns here and the
				// ImageView keeps whatever the layout gives it.
				return;
			}

			// decodeStream returns null for data it cannot decode, so the image is set only on
			// success.
			if(background_bitmap != null)
			{
				//set image to background
				background.setImageBitmap(background_bitmap);
			}
		}
		
	}

	/**
	 * This method handles all button clicks in the view.
	 */
	public void onClick(View v)
	{
		// if the button clicked was a ticket button, open the webview or phone app
		if (buttonsMap.containsKey(v))
		{
			TicketButton b = buttonsMap.get(v);
			if (b.is_call_button)
			{
				try
				{
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
			    	// ACTION_DIAL opens the dialer with the number filled in rather than placing
			    	// the call; for example, unformatted_phone 4125551234 gives tel:4125551234.
			    	callIntent.setData(Uri.parse("tel:"+b.unformatted_phone));
			    	startActivity(callIntent);
				}
				catch (ActivityNotFoundException e)
				{
					DLog.v("Caught error invoking the phone app");
					// The fallback message shows formatted_phone so the user can dial it by hand.
					Popup.popup(this, "Error Invoking Phone", "There was a problem initiating this phone call. Please call " + b.formatted_phone + " to purchase tickets now.");
				}
			}
			else
			{
				// alt_name is passed as the title, which WebActivity shows in its title bar.
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra(WebActivity.EXTRA_TITLE, b.alt_name);
				intent.putExtra(WebActivity.EXTRA_URL, b.url);
				intent.putExtra(WebActivity.EXTRA_ANALYTICS_MAJOR_RES, b.analyticsMajor);
				intent.putExtra(WebActivity.EXTRA_ANALYTICS_MINOR_RES, b.analyticsMinor);

				startActivity(intent);
			}
		}
		else super.onClick(v);
	}

	@Override
	public void onImageRetreived(String url, Bitmap image, Object token) {
		background_bitmap = image;		
		if(background_bitmap != null)
		{
			background.setImageBitmap(background_bitmap);
		}
		// The buttons are shown again even when image is null, so a failed download still leaves
		// the screen usable.
		button_frame.setVisibility(View.VISIBLE);
		postHideSpinner();		
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_tickets_feature;
	}

}
