/*
 * Draws the venue map as a plain View. Every location of the current amenities becomes a dot,
 * scaled from map pixels to the view's size; the location passed to snapTo is drawn red and the
 * rest blue. Lifting a finger within twice the dot radius of a dot reports that location to the
 * listener. setTilingData must be called before the first draw or tap, since both scale by its
 * size; the level, seating and parent setters only store their values.
 */
package com.belravel.nhl.mobile.features.locator.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belravel.nhl.mobile.features.locator.LocatorActivity;
import com.belravel.nhl.mobile.features.locator.data.Amenity;
import com.belravel.nhl.mobile.features.locator.data.Location;
import com.belravel.nhl.mobile.features.locator.data.SeatingLocation;
import com.belravel.nhl.mobile.features.locator.map.data.TilingMapData;
import com.belravel.nhl.mobile.features.locator.map.gl.icon.IconGroup;

import java.util.ArrayList;

/**
 * STAND-IN for the venue map, which is a GL tile renderer. This plain View keeps what it is given,
 * draws a dot for each location of the amenities it shows (the snapped-to one in another colour),
 * and hands a tap on a dot to the tiling menu button listener.
 */
public class LocatorMapView extends View
{
	private static final float DOT_RADIUS = 12f;
	
	/**
	 * Starts empty, so drawing before setAmenities is called draws nothing.
	 */
	private ArrayList<Amenity> amenities = new ArrayList<Amenity>();
	private IconGroup.TilingMenuButtonTappedListener listener;
	private TilingMapData tilingData;
	private LocatorActivity parent;
	private ArrayList<String> levels;
	private SeatingLocation seatingLocation;
	private Location snapped;
	
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public LocatorMapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * Nothing to pause: the stand-in has no GL surface.
	 */
	public void pauseSurfaceView()
	{
	}
	
	public void setAmenities(ArrayList<Amenity> amenities)
	{
		this.amenities = amenities;
		invalidate();
	}
	
	public void setTilingMenuButtonListener(IconGroup.TilingMenuButtonTappedListener listener)
	{
		this.listener = listener;
	}
	
	public void setTilingData(TilingMapData tilingData)
	{
		this.tilingData = tilingData;
	}
	
	public void setParentActivity(LocatorActivity parent)
	{
		this.parent = parent;
	}
	
	public void setLevelData(ArrayList<String> levels)
	{
		this.levels = levels;
	}
	
	public void setSeatingLocation(SeatingLocation seatingLocation)
	{
		this.seatingLocation = seatingLocation;
	}
	
	public void snapTo(Amenity amenity, Location location)
	{
		// Only the location is stored; the amenity argument is not used here.
		this.snapped = location;
		invalidate();
	}
	
	private float screenX(Location l)
	{
		// Scales map pixels to view pixels. For example, x 500 on a 2000-wide map in a 400-wide
		// view gives 100.
		return l.x * getWidth() / (float) tilingData.width;
	}
	
	private float screenY(Location l)
	{
		return l.y * getHeight() / (float) tilingData.height;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		for( Amenity a : amenities )
		{
			for( Location l : a )
			{
				// The comparison is by identity, so only the exact Location object passed to
				// snapTo is drawn red.
				paint.setColor(l == snapped ? Color.RED : Color.BLUE);
				canvas.drawCircle(screenX(l), screenY(l), DOT_RADIUS, paint);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only ACTION_UP is tested, so a drag that ends on a dot also counts as a tap.
		if( event.getAction() == MotionEvent.ACTION_UP )
		{
			for( Amenity a : amenities )
			{
				for( Location l : a )
				{
					// The hit area is a circle of radius 24 pixels around each dot, twice the
					// drawn radius. The first matching dot in amenity and location order wins.
					if( Math.hypot(event.getX() - screenX(l), event.getY() - screenY(l)) <= 2 * DOT_RADIUS )
					{
						listener.onTilingMenuButtonTapped(l);
						return true;
					}
				}
			}
		}
		// Every event is consumed, which keeps the view receiving the gesture through to
		// ACTION_UP.
		return true;
	}
}
