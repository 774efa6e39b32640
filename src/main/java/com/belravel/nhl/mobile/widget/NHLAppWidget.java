/*
 * Runs a home-screen widget that fetches a feed, parses it into WidgetData, and draws one of four
 * layouts across the given widget ids, chosen by the data's state. Updates enter through onUpdate,
 * either from the system or from the refresh button, the one-shot alarm and the auto-update
 * toggles, which all broadcast back to this receiver and reach onUpdate through dispatchUpdate.
 * Each update runs WidgetUpdateTask, which loads the feed off the main thread and hands the result
 * to populate on the main thread. populate then starts or stops WidgetUpdateService and re-arms
 * the alarm. The static autoupdating flag, mirrored in shared preferences, decides both whether
 * the service runs and which toggle button is shown.
 */
package com.belravel.nhl.mobile.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RemoteViews;

import com.facebook.android.R;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nhl.mobile.features.home.HomeActivity;
import com.belravel.nhl.mobile.util.config.Config;
import com.belravel.nhl.mobile.widget.data.WidgetData;

/**
 * Receives every broadcast for the widget; the button and alarm intents name this class
 * explicitly, so they arrive in onReceive alongside the standard widget actions.
 */
public class NHLAppWidget extends AppWidgetProvider {
	
	/**
	 * Actions that the widget's buttons and the update alarm broadcast back to this receiver;
	 * onReceive matches them exactly with equals.
	 */
	public static final String ACTION_AUTOUPDATE_ON = "belravel nhl app widget action autoupdate on";
	public static final String ACTION_AUTOUPDATE_OFF = "belravel nhl app widget action autoupdate off";
	public static final String ACTION_UPDATE = "belravel nhl app widget action update";
	
	/**
	 * Preference file and key holding the auto-update choice so it outlives the process; every
	 * reader defaults to true when the key was never written.
	 */
	private static final String PREFS_FILE_NAME = "belravel nhl app widget preferences file name";
	private static final String PREF_AUTOUPDATE_ENABLED = "belravel nhl app widget preference autoupdate enabled";
	
	/**
	 * This is read from preferences in onEnabled and on every update, and set by the two toggle
	 * actions. Every view built afterwards uses it to pick which toggle button is visible.
	 */
	private static boolean autoupdating;
	    	
    /**
     * Runs when the first instance is added and loads the saved choice, so views built before any
     * toggle tap already reflect it.
     */
    @Override
	public void onEnabled(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		autoupdating = prefs.getBoolean(PREF_AUTOUPDATE_ENABLED, true);
    }

	@Override
	public void onDisabled(Context context) {
		// The last instance is gone: stop the update service and cancel the scheduled refresh.
		stopAutoupdating(context);
		// For cancel to find the alarm, this PendingIntent must match the one scheduleUpdate
		// registered: same target class, same action and request code 0.
		Intent updateIntent = new Intent(context, NHLAppWidget.class).setAction(ACTION_UPDATE);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT));
	}
	    
	/**
	 * The preference is re-read on every update because the static flag starts out false in a
	 * fresh process where onEnabled has not run. The fetch and drawing then happen asynchronously
	 * in WidgetUpdateTask.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		autoupdating = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getBoolean(PREF_AUTOUPDATE_ENABLED, true);
		WidgetUpdateTask widgetUpdateTask = new WidgetUpdateTask(context, appWidgetManager, appWidgetIds);
		// The cast passes a null varargs array rather than an array holding one null;
		// doInBackground ignores its parameters either way.
		widgetUpdateTask.execute((Void[])null);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast with no action skips the custom handling but still reaches super.onReceive.
		String action = intent.getAction();
		if (action != null) {
			if (action.equals(ACTION_UPDATE)) {
				dispatchUpdate(context);
			}
			else if (action.equals(ACTION_AUTOUPDATE_ON)) {
				// The preference is committed synchronously before dispatchUpdate because onUpdate
				// re-reads it. Writing it afterwards would redraw the widget with the old toggle
				// showing.
				SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(PREF_AUTOUPDATE_ENABLED, true);
				editor.commit();
				
				autoupdating = true;
				
				// The redraw shows the flipped toggle at once. The service is started directly
				// here, but populate may stop it again once the fetch completes if the state is
				// not GAME.
				dispatchUpdate(context);
				startAutoupdating(context);
			}
			else if (action.equals(ACTION_AUTOUPDATE_OFF)) {
				SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(PREF_AUTOUPDATE_ENABLED, false);
				editor.commit();
				
				autoupdating = false;
				
				dispatchUpdate(context);
				// The service stops at once. The populate that follows also takes its stop branch
				// for any fetched data, since autoupdating is now false.
				stopAutoupdating(context);
			}
		}
		// super dispatches the standard widget broadcasts (update, enabled, disabled, deleted) to
		// their callbacks. The custom actions match none of those and pass through it without
		// effect.
		super.onReceive(context, intent);
	}
	
	/**
	 * Refreshes every instance of this provider, not just the one tapped, by asking the manager
	 * for all ids registered to this component.
	 */
	private void dispatchUpdate(Context context) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, NHLAppWidget.class)));
	}
	
    /**
     * Game-in-progress layout, which is also the fallback for a failed fetch. Texts are set only
     * when data and gameData are present; otherwise the layout's own text stays, but the buttons
     * are still wired. Both toggles are wired and only one is visible: with autoupdating true,
     * widget_button_auto_on shows and sends ACTION_AUTOUPDATE_OFF, and the reverse when false.
     */
    private void setGameView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, WidgetData data) {
    	for (int i = 0; i < appWidgetIds.length; i++) {
        	int appWidgetId = appWidgetIds[i];
        	RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_game);
        	
        	if (data != null && data.gameData != null) {
            	remoteViews.setTextViewText(R.id.widget_game_time, data.gameData.state1);
            	remoteViews.setTextViewText(R.id.widget_game_period, data.gameData.state2);
            	remoteViews.setTextViewText(R.id.widget_game_away_score, data.gameData.awayTeam.score);
            	remoteViews.setTextViewText(R.id.widget_game_away_stat, data.gameData.awayTeam.stat);
            	remoteViews.setTextViewText(R.id.widget_game_away_tricode, data.gameData.awayTeam.triCode);
        		remoteViews.setTextViewText(R.id.widget_game_home_score, data.gameData.homeTeam.score);
            	remoteViews.setTextViewText(R.id.widget_game_home_stat, data.gameData.homeTeam.stat);
        		remoteViews.setTextViewText(R.id.widget_game_home_tricode, data.gameData.homeTeam.triCode);
        	}
        	
           	Intent refreshIntent = new Intent(context, NHLAppWidget.class);
           	refreshIntent.setAction(ACTION_UPDATE);
        	// Every broadcast PendingIntent uses request code 0 and stays distinct through its
        	// action. FLAG_UPDATE_CURRENT makes the refresh button share the same PendingIntent as
        	// the alarm, since both carry ACTION_UPDATE.
        	PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);   		
        	remoteViews.setOnClickPendingIntent(R.id.widget_button_refresh, refreshPendingIntent);
	
        	Intent autoupdateOffIntent = new Intent(context, NHLAppWidget.class);
        	autoupdateOffIntent.setAction(ACTION_AUTOUPDATE_OFF);
            PendingIntent autoupdateOffPendingIntent = PendingIntent.getBroadcast(context, 0, autoupdateOffIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.widget_button_auto_on, autoupdateOffPendingIntent);
        	remoteViews.setViewVisibility(R.id.widget_button_auto_on, autoupdating ? View.VISIBLE : View.GONE);

        	Intent autoupdateOnIntent = new Intent(context, NHLAppWidget.class);
			autoupdateOnIntent.setAction(ACTION_AUTOUPDATE_ON);
	        PendingIntent autoupdateOnPendingIntent = PendingIntent.getBroadcast(context, 0, autoupdateOnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        remoteViews.setOnClickPendingIntent(R.id.widget_button_auto_off, autoupdateOnPendingIntent);
        	remoteViews.setViewVisibility(R.id.widget_button_auto_off, autoupdating ? View.GONE : View.VISIBLE);
	        
	        Intent appIntent = new Intent(context, HomeActivity.class);
	        PendingIntent appPendingIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);   		
	        remoteViews.setOnClickPendingIntent(R.id.widget_button_app, appPendingIntent); 
	        
	        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
    
    /**
     * Final-score layout, with the same texts as the game view but no auto-update toggles;
     * populate reaches it only with non-null data in state FINAL.
     */
    private void setFinalView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, WidgetData data) {
    	for (int i = 0; i < appWidgetIds.length; i++) {
        	int appWidgetId = appWidgetIds[i];
        	RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_final);
        	
        	if (data != null) {
            	remoteViews.setTextViewText(R.id.widget_game_time, data.gameData.state1);
            	remoteViews.setTextViewText(R.id.widget_game_period, data.gameData.state2);
            	remoteViews.setTextViewText(R.id.widget_game_away_score, data.gameData.awayTeam.score);
            	remoteViews.setTextViewText(R.id.widget_game_away_stat, data.gameData.awayTeam.stat);
            	remoteViews.setTextViewText(R.id.widget_game_away_tricode, data.gameData.awayTeam.triCode);
        		remoteViews.setTextViewText(R.id.widget_game_home_score, data.gameData.homeTeam.score);
            	remoteViews.setTextViewText(R.id.widget_game_home_stat, data.gameData.homeTeam.stat);
        		remoteViews.setTextViewText(R.id.widget_game_home_tricode, data.gameData.homeTeam.triCode);
        	}
        	
           	Intent refreshIntent = new Intent(context, NHLAppWidget.class);
           	refreshIntent.setAction(ACTION_UPDATE);
        	PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);   		
        	remoteViews.setOnClickPendingIntent(R.id.widget_button_refresh, refreshPendingIntent);
	        
	        Intent appIntent = new Intent(context, HomeActivity.class);
	        PendingIntent appPendingIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);   		
	        remoteViews.setOnClickPendingIntent(R.id.widget_button_app, appPendingIntent); 
	        
	        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
    
    /**
     * Offseason layout filled from mediaData; populate reaches it only with non-null data, so data
     * is not checked here.
     */
    private void setMediaView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, WidgetData data) {
    	for (int i = 0; i < appWidgetIds.length; i++) {
        	int appWidgetId = appWidgetIds[i];
        	RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_media);
        	
        	remoteViews.setTextViewText(R.id.widget_media_description, data.mediaData.description);
        	remoteViews.setTextViewText(R.id.widget_media_headline, data.mediaData.headline);
        	remoteViews.setTextViewText(R.id.widget_media_team, data.mediaData.team);
        	
           	Intent refreshIntent = new Intent(context, NHLAppWidget.class);
           	refreshIntent.setAction(ACTION_UPDATE);
        	PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);   		
        	remoteViews.setOnClickPendingIntent(R.id.widget_button_refresh, refreshPendingIntent);
	        
	        Intent appIntent = new Intent(context, HomeActivity.class);
	        PendingIntent appPendingIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);   		
	        remoteViews.setOnClickPendingIntent(R.id.widget_button_app, appPendingIntent); 
	        
	        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
    
    /**
     * Preview layout showing stat and team plus two lines of three segments each from previewData;
     * like the media view, it is reached only with non-null data.
     */
    private void setPreviewView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, WidgetData data) {
    	for (int i = 0; i < appWidgetIds.length; i++) {
        	int appWidgetId = appWidgetIds[i];
        	RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_preview);
        	
        	remoteViews.setTextViewText(R.id.widget_preview_stat, data.previewData.stat);
        	remoteViews.setTextViewText(R.id.widget_preview_team, data.previewData.team);    	
        	remoteViews.setTextViewText(R.id.widget_preview_line_1_seg_1, data.previewData.line1.segment1);
        	remoteViews.setTextViewText(R.id.widget_preview_line_1_seg_2, data.previewData.line1.segment2);
        	remoteViews.setTextViewText(R.id.widget_preview_line_1_seg_3, data.previewData.line1.segment3);
        	remoteViews.setTextViewText(R.id.widget_preview_line_2_seg_1, data.previewData.line2.segment1);
        	remoteViews.setTextViewText(R.id.widget_preview_line_2_seg_2, data.previewData.line2.segment2);
        	remoteViews.setTextViewText(R.id.widget_preview_line_2_seg_3, data.previewData.line2.segment3);
        	
           	Intent refreshIntent = new Intent(context, NHLAppWidget.class);
           	refreshIntent.setAction(ACTION_UPDATE);
        	PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);   		
        	remoteViews.setOnClickPendingIntent(R.id.widget_button_refresh, refreshPendingIntent);
	        
	        Intent appIntent = new Intent(context, HomeActivity.class);
	        PendingIntent appPendingIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);   		
	        remoteViews.setOnClickPendingIntent(R.id.widget_button_app, appPendingIntent); 
	        
	        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
    
    /**
     * Null data from a failed fetch shows the bare game layout and leaves the service and the
     * alarm as they were. Otherwise the state picks the layout, and GAME or any state not listed
     * falls to the game view.
     */
    private void populate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, WidgetData data) {
    	if (data == null) {
    		setGameView(context, appWidgetManager, appWidgetIds, data);
    	}
    	else {
    		switch (data.state) {
    		case OFFSEASON:
    			setMediaView(context, appWidgetManager, appWidgetIds, data);
    			break;
    		case PREVIEW:
    			setPreviewView(context, appWidgetManager, appWidgetIds, data);
    			break;
    		case FINAL:
    			setFinalView(context, appWidgetManager, appWidgetIds, data);
    			break;
    		default:
    			setGameView(context, appWidgetManager, appWidgetIds, data);
    			break;
    		}
    		
    		// The service runs only during a live game with auto-update enabled. Any other state,
    		// including PREVIEW or FINAL, stops it even when the user left auto-update on.
    		if (data.state == WidgetData.State.GAME && autoupdating) {
    			startAutoupdating(context);
    		}
    		else {
    			stopAutoupdating(context);
    		}
    		
    		// updatePeriod is a delay in milliseconds added to the current time, so 60000 sets the
    		// alarm one minute ahead. Each resulting ACTION_UPDATE fetches again and re-arms the
    		// alarm if the new period is still positive, giving a chain of one-shot alarms. Zero
    		// or less schedules nothing new.
    		if (data.updatePeriod > 0) {
    			scheduleUpdate(context, data.updatePeriod);
    		}
    	}
    }
    
    /**
     * Starting a service that is already running only delivers another start request to it, so
     * repeated calls from populate do not create a second service.
     */
    private void startAutoupdating(Context context) {
    	Intent intent = new Intent(context, WidgetUpdateService.class);
    	context.startService(intent);
    }
    
    private void stopAutoupdating(Context context) {
    	Intent intent = new Intent(context, WidgetUpdateService.class);
    	context.stopService(intent);
    }
    
    /**
     * The PendingIntent matches any existing one, so set replaces a pending alarm instead of
     * adding another. RTC uses wall-clock time and does not wake a sleeping device; the alarm is
     * delivered once the device is next awake.
     */
    private void scheduleUpdate(Context context, long updateDelay) {
    	Intent updateIntent = new Intent(context, NHLAppWidget.class);
    	updateIntent.setAction(ACTION_UPDATE);
    	PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    	AlarmManager manager  = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    	manager.set(AlarmManager.RTC, System.currentTimeMillis() + updateDelay, pendingIntent);
    } 

    /**
     * Carries one update from fetch to views. It must be created inside onReceive, because goAsync
     * in the field initializer only works during that call.
     */
    private class WidgetUpdateTask extends AsyncTask<Void, Void, WidgetData> {
		
		private Context context;
		private AppWidgetManager manager;
		private int[] ids;
		// Keeps the broadcast, and so the process, alive until the views are applied
		private PendingResult pendingResult = goAsync();
		
		public WidgetUpdateTask(Context context, AppWidgetManager manager, int[] ids) {
			this.context = context;
			this.manager = manager;
			this.ids = ids;
		}
		
		/**
		 * Runs off the main thread. With Config.CANNED set, the feed comes from the bundled raw
		 * resource; otherwise it comes from a GET to the configured widget path. An invalid
		 * response leaves data null, which populate treats as a failed fetch.
		 */
		@Override
		protected WidgetData doInBackground(Void... params) {
			Connection conn;
			if (Config.CANNED) {
				conn = ConnectionFactory.openResource(context, R.raw.widget);
			}
			else {
				String url = Config.urlWithPath(context, R.string.LOADING_PATH_WIDGET);
				conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true);
			}
			
			WidgetData data = null;
			if (conn.dataValid) {
				Node root = NodeFactory.nodeFromBytes(conn.data);
				data = new WidgetData(root);
			}
			
			return data;
		}
		
		/**
		 * Runs on the main thread, where populate updates views and services. The pending result
		 * is finished last so the broadcast stays active until every widget has been redrawn.
		 */
		@Override
		protected void onPostExecute(WidgetData data) {
			populate(context, manager, ids, data);
			if (pendingResult != null)
				pendingResult.finish();
		}
	}
}
