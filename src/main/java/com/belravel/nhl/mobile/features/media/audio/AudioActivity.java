/*
 * Plays one streamed audio item passed in the launching intent, with a play/pause button, a
 * scrubber and elapsed/remaining time labels. onCreate builds a MediaPlayer and prepares it
 * asynchronously. The prepared, seek-complete and seek-bar callbacks coordinate through the flags
 * prepared, canSeek and userSeeking. While audio plays, a background ProgressUpdateThread polls
 * the position every 500 ms and posts scrubber updates to the UI thread, and each scrubber change
 * recomputes the time labels. The Shareable methods log an analytics event, then hand the item's
 * share text to email, SMS, Facebook or a Twitter post screen.
 */
package com.belravel.nhl.mobile.features.media.audio;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nhl.mobile.features.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nhl.mobile.features.media.data.SerializableMediaItem;
import com.belravel.nhl.mobile.features.media.data.SocialShareData;
import com.belravel.nhl.mobile.features.more.social.facebook.FacebookManager;

import java.io.IOException;
import java.util.Formatter;

public class AudioActivity extends YinzMenuActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, Shareable{

	public static final String EXTRA_ITEM = "Audio activity extra item";
	public static final String EXTRA_SOCIAL_DATA = "Audio activity extra social share data";
	/**
	 * Scrubber resolution: a position is stored as its fraction of the duration times 10000, so
	 * one scrubber step is 1/10000 of the track.
	 */
	private static final double PROGRESS_MAX = 10000.0;
	
	private SerializableMediaItem item;
	private SocialShareData social;	
	
	private MediaPlayer player;	
	
	/**
	 * True only between onStartTrackingTouch and onStopTrackingTouch; while set, the polling
	 * thread leaves the scrubber alone so it doesn't fight the user's finger.
	 */
	private boolean userSeeking = false;
	/**
	 * False until onPrepared and again from a seekTo call until onSeekComplete; user drags made
	 * while it is false are snapped back.
	 */
	private boolean canSeek = false;
	private boolean prepared = false;
	/**
	 * Last scrubber value the user dragged to, applied as a seek only when the touch ends.
	 */
	private int targetProgress;
	
	private ProgressUpdateThread updateThread;
	
	private TextView timeElapsed;
	private TextView timeRemaining;
	
	private SeekBar scrubber;
	private View buttonPlay;
	private View buttonShare;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		// Everything here runs before super.onCreate. If setting the source or preparing throws,
		// the error is only logged and prepared stays false, so the play button never starts
		// playback.
		Intent intent = this.getIntent();
		item = (SerializableMediaItem) intent.getSerializableExtra(EXTRA_ITEM);
		social = (SocialShareData) intent.getSerializableExtra(EXTRA_SOCIAL_DATA);
		
		player = new MediaPlayer();
		player.setOnErrorListener(this);
		player.setOnPreparedListener(this);
		player.setOnSeekCompleteListener(this);
		
		try {
			player.setDataSource(item.url);
			player.prepareAsync();
		} catch (IllegalArgumentException e) {
			DLog.e("Error setting data source", e);
		} catch (IllegalStateException e) {
			DLog.e("Error setting data source", e);
		} catch (IOException e) {
			DLog.e("Error setting data source", e);
		}
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Stop then release frees the player's native resources; the player must not be touched
		// after this.
		player.stop();
		player.release();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// onPause stops only the polling thread, not the player, so audio can keep playing in the
		// background; polling is restarted here only if it did.
		if(prepared && player.isPlaying()){
			startUpdateThread();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		stopUpdateThread();
		super.onPause();
	}

	@Override
	protected void populateViews() {
		this.setContentView(R.layout.audio_activity);
		
		// Placeholder labels until the first scrubber change supplies real times.
		timeElapsed = format.formatTextView(this, R.id.audio_time_elapsed, "00:00");
		timeRemaining = format.formatTextView(this, R.id.audio_time_remaining, "-00:00");
		
		scrubber = (SeekBar) this.findViewById(R.id.audio_scrubber);
		scrubber.setOnSeekBarChangeListener(this);
		scrubber.setMax((int) PROGRESS_MAX);
		
		buttonPlay = this.findViewById(R.id.audio_button_play);
		buttonPlay.setOnClickListener(this);
	}
	
	@Override
	protected void populateTitlebar() {
		titlebar.setCenterTitle(item.title);
		buttonShare = titlebar.setLeftImageButton(R.drawable.titlebar_button_icon_share2, this);
	}
	
	@Override
	public void onClick(View v) {
		// Start is refused until onPrepared has run, and the button drawable always swaps together
		// with the player state and the polling thread.
		if(v.equals(buttonPlay)){
			if(player.isPlaying()){
				buttonPlay.setBackgroundResource(R.drawable.audio_play_state);
				player.pause();
				stopUpdateThread();
			} else if(prepared) {
				buttonPlay.setBackgroundResource(R.drawable.audio_pause_state);
				player.start();
				startUpdateThread();
			}
		} else if(v.equals(buttonShare))
        {
			if(item != null)
            {
				Popup.sharePopup(this, this);
            }
        }
        // Runs for every click so the base class can still handle its own titlebar and menu
        // buttons.
        super.onClick(v);
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
		if(fromUser){
			if(canSeek){
				targetProgress = progress;
			} else {
				// a seek is still pending, so snap the scrubber back to the current position
				double fraction = (double)player.getCurrentPosition()/player.getDuration();
				double mapped_progress = fraction * PROGRESS_MAX ;
				scrubber.setProgress((int)mapped_progress);
			}
		}
		// Labels are derived from the scrubber value, not the player. Example: progress 2500 on a
		// 200000 ms track gives fraction 0.25, elapsed 50000 ms, 50 of 200 seconds, remaining
		// 150000 ms, shown as "00:50" and "-02:30".
		double fraction = (double)progress/PROGRESS_MAX;
		int elapsed = (int) (fraction * player.getDuration());
		int elapsedSeconds = elapsed/1000;
		int totalSeconds = player.getDuration()/1000;
		int remaining = (totalSeconds - elapsedSeconds)*1000;
		int elapsedCoarse = elapsedSeconds * 1000;
		
		// Posted through runOnUiThread because the TextViews may only be changed on the UI thread.
		this.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				timeElapsed.setText(timeText(elapsedCoarse));
				timeRemaining.setText("-" + timeText(remaining));	
				
			}});
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		userSeeking = true;

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		userSeeking = false;
		// Example: targetProgress 5000 on a 240000 ms track seeks to 120000 ms; canSeek is cleared
		// first so drags and polling updates are ignored until onSeekComplete.
		double fraction = (double)targetProgress/PROGRESS_MAX;
		double milliseconds = player.getDuration() * fraction;
		canSeek = false;
		player.seekTo((int)milliseconds);
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false tells MediaPlayer the error was not handled here.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		canSeek = true;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		canSeek = true;
	}

	/**
	 * Example: 150000 ms gives minutes 2 and seconds (150000 - 120000) / 1000 = 30, formatted as
	 * "02:30".
	 */
	private static String timeText(int milliseconds){
		StringBuilder builder = new StringBuilder();
		Formatter formatter = new Formatter(builder);
		int minutes = milliseconds/60000;
		int seconds = (milliseconds - (minutes * 60000))/1000;
		formatter.format("%02d:%02d", minutes, seconds);
		return builder.toString();
	}
	
	/**
	 * Polls the player twice a second until interrupted; an interrupt that lands during sleep ends
	 * run at once.
	 */
	private class ProgressUpdateThread extends Thread{
		static final long updatePeriodMillis = 500;
		@Override
		public void run() {
			while(true){
				try {
					sleep(updatePeriodMillis);
				} catch (InterruptedException e) {
					return;
				}
				// Read on this background thread, then only the computed value is handed to the UI
				// thread.
				double frac = (double)player.getCurrentPosition()/player.getDuration();
				final int progress = (int)(frac * PROGRESS_MAX);
				AudioActivity.this.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// Skips the update while the user drags or a seek is pending, so the
						// scrubber doesn't jump back before the new position takes effect.
						if(!userSeeking && canSeek){
							scrubber.setProgress(progress);
						}
					}});
				
			}
		}
	}
	
	private void startUpdateThread(){
		// Any running poller is stopped first, so at most one thread updates the scrubber.
		if(updateThread != null) stopUpdateThread();
		updateThread = new ProgressUpdateThread();
		updateThread.start();
	}
	
	private void stopUpdateThread(){
		if(updateThread != null){
			// Interrupting ends the thread at its next sleep; dropping the reference lets
			// startUpdateThread create a fresh one.
			updateThread.interrupt();
			updateThread = null;
		}
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_audio;
	}

	@Override
	protected String getAnalyticsMinorString() {
		return item.id;
	}

	@Override
	public void shareInEmail() {
		
		// Each share method logs the audio major string and the item id with a channel-specific
		// event name before opening its target.
		String minorType = getResources().getString(R.string.analytics_event_minor_email_share);
		AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), getAnalyticsMinorString(), minorType);
		
		Intent emailIntent = new Intent(Intent.ACTION_SEND);  
		emailIntent.setType("plain/text");  
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.audio_email_share_subject));
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, item.social.text); 
		this.startActivity(Intent.createChooser(emailIntent, "Send email via"));
	}

	@Override
	public void shareInTextMessage() {
		
		String minorType = this.getResources().getString(R.string.analytics_event_minor_sms_share);
		AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), getAnalyticsMinorString(), minorType);
		
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		// An empty address leaves the recipient for the user to choose in the messaging app.
		smsIntent.putExtra("address", "");
		smsIntent.putExtra("sms_body", item.social.text);  
		smsIntent.setType("vnd.android-dir/mms-sms");  
		this.startActivity(smsIntent);
	}

	@Override
	public void shareOnFacebook() {
		// Nothing is logged or posted unless FacebookManager reports an authorized session.
		if (FacebookManager.checkAuthorization(this))
        {
			String minorType = this.getResources().getString(R.string.analytics_event_minor_facebook_submit);
	        AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), getAnalyticsMinorString(), minorType);
	        
	        String picture = this.getResources().getString(R.string.facebook_url_default_image);
	        Bundle params = new Bundle();             
	        params.putString("description", item.social.facebook);
	        params.putString("picture", picture);
	        params.putString("link", item.socialUrl);
	        params.putString("title", item.title);
	            
	        FacebookManager.getFacebook().dialog(this, "feed", params, new FacebookManager.DefaultDialogListener());
        }
	
	}

	@Override
	public void shareOnTwitter() {
		// Passes the Twitter text and analytics names as extras, with hashtag appending turned
		// off.
		Intent twitterIntent = new Intent(this, TwitterPostActivity.class);
		twitterIntent.putExtra("Twitter post activity prefix", item.social.twitter);
		twitterIntent.putExtra("Twitter post activity extra append hashtag", false);
		twitterIntent.putExtra("Twitter post activity extra share major", this.getAnalyticsMajorString());
		twitterIntent.putExtra("Twitter post activity extra share minor", this.getAnalyticsMinorString());
		super.startActivity(twitterIntent);
	}

}
