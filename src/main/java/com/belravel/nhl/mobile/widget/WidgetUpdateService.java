/*
 * Drives widget refreshes while the service runs. onStartCommand schedules the update runnable on
 * a Handler. Each run broadcasts the update action to the widget class and reschedules itself.
 * onDestroy removes the pending run, which ends the loop.
 */
package com.belravel.nhl.mobile.widget;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Started by NHLAppWidget while a game is on and autoupdate is enabled: until stopped, it sends
 * the widget its update action every UPDATE_PERIOD milliseconds.
 */
public class WidgetUpdateService extends Service {

	/**
	 * 30000 ms, so a running service sends two updates a minute.
	 */
	private static final long UPDATE_PERIOD = 30000;

	/**
	 * Created along with the service, so it posts to the main looper that services are created on.
	 */
	private Handler handler = new Handler();

	private Runnable update = new Runnable() {
		public void run() {
			Intent intent = new Intent(WidgetUpdateService.this, NHLAppWidget.class);
			intent.setAction(NHLAppWidget.ACTION_UPDATE);
			sendBroadcast(intent);
			// The first broadcast comes one full period after start, and each run books the next
			// one.
			handler.postDelayed(this, UPDATE_PERIOD);
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each update restarts the service, so the pending run is replaced, never doubled.
		handler.removeCallbacks(update);
		handler.postDelayed(update, UPDATE_PERIOD);
		// START_STICKY asks the system to recreate the service after its process is killed, so the
		// loop resumes.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(update);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered; the service is only started and stopped.
		return null;
	}
}
