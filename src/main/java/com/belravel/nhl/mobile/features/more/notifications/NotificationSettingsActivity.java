/*
 * Shows paired on/off checkboxes for the master push opt-in and for four alert types: game start,
 * scoring, end of period and final. A click updates the boxes right away and records which boxes
 * it changed in box_new and box_old. It then asks C2DMManager to change the server state, with
 * this activity as the listener. The RegistrationListener callbacks hide the spinner and either
 * confirm the change with a popup or roll the boxes back. Turning notifications off happens in two
 * steps: all four settings are switched off first, and only after that succeeds is the opt-out
 * requested. End-of-period and final alerts exclude each other, so turning one on sends the other
 * as off in the same update.
 */
package com.belravel.nhl.mobile.features.more.notifications;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.facebook.android.R;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nhl.mobile.features.c2dm.C2DMManager;

public class NotificationSettingsActivity extends YinzMenuActivity implements View.OnClickListener, C2DMManager.RegistrationListener{

	private CheckBox enabled;
	private CheckBox disabled;
	
	private CheckBox startOn;
	private CheckBox startOff;
	
	private CheckBox scoreOn;
	private CheckBox scoreOff;
	
	private CheckBox periodOn;
	private CheckBox periodOff;
	
	private CheckBox finalOn;
	private CheckBox finalOff;
	
	/**
	 * Boxes checked by the latest per-setting change; only the alert-type branches of onClick
	 * assign this and box_old, and onSettingsUpdateError uses both to undo that change.
	 */
	private CheckBox[] box_new;
	private CheckBox[] box_old;
	
	/**
	 * Read from the intent before super.onCreate; once super returns, enabled and disabled are
	 * dereferenced, so they must exist by then.
	 */
	private boolean enabledFromPopup = false;
	
	/**
	 * True from disableNotifications until the next settings callback, which then either goes on
	 * to opt out or reports an unregistration error instead of the generic settings error.
	 */
	private boolean disabling = false;
	
	public static final String EXTRA_FROM_POPUP = "Notifications enabled from popup";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.enabledFromPopup = this.getIntent().getBooleanExtra(EXTRA_FROM_POPUP, false);
		super.onCreate(savedInstanceState);
		// When opened from the popup with the extra set, opt-in starts immediately and the master
		// pair shows enabled before any callback arrives.
		if(this.enabledFromPopup) {
			this.enabledFromPopup = false;
			this.enableNotifications();
			enabled.setChecked(true);
			disabled.setChecked(false);
		}
	}
	
	@Override
	protected void populateTitlebar() {
		this.titlebar.setCenterTitle("Notification Settings");
	}

	@Override
	protected void populateViews() {
		
		this.setContentView(R.layout.notification_settings_activity);
		
		enabled = (CheckBox) findViewById(R.id.notification_enabled_checkbox);
		disabled = (CheckBox) findViewById(R.id.notification_disabled_checkbox);
		enabled.setOnClickListener(this);
		disabled.setOnClickListener(this);
		
		// Initial states come from the manager's static state, and each pair starts with exactly
		// one box checked.
		enabled.setChecked(C2DMManager.HAS_OPTED_IN);
		disabled.setChecked(!C2DMManager.HAS_OPTED_IN);
		
		startOn = (CheckBox) findViewById(R.id.start_on_checkbox);
		startOff = (CheckBox) findViewById(R.id.start_off_checkbox);
		startOn.setOnClickListener(this);
		startOff.setOnClickListener(this);
		
		startOn.setChecked(C2DMManager.hasSetting(C2DMManager.START_GAME));
		startOff.setChecked(!C2DMManager.hasSetting(C2DMManager.START_GAME));
		
		scoreOn = (CheckBox) findViewById(R.id.score_on_checkbox);
		scoreOff = (CheckBox) findViewById(R.id.score_off_checkbox);
		scoreOn.setOnClickListener(this);
		scoreOff.setOnClickListener(this);
		
		scoreOn.setChecked(C2DMManager.hasSetting(C2DMManager.SCORING));
		scoreOff.setChecked(!C2DMManager.hasSetting(C2DMManager.SCORING));
		
		periodOn = (CheckBox) findViewById(R.id.end_period_on_checkbox);
		periodOff = (CheckBox) findViewById(R.id.end_period_off_checkbox);
		periodOn.setOnClickListener(this);
		periodOff.setOnClickListener(this);
		
		periodOn.setChecked(C2DMManager.hasSetting(C2DMManager.END_PERIOD));
		periodOff.setChecked(!C2DMManager.hasSetting(C2DMManager.END_PERIOD));
		
		finalOn = (CheckBox) findViewById(R.id.final_on_checkbox);
		finalOff = (CheckBox) findViewById(R.id.final_off_checkbox);
		finalOn.setOnClickListener(this);
		finalOff.setOnClickListener(this);
		
		finalOn.setChecked(C2DMManager.hasSetting(C2DMManager.END_GAME));
		finalOff.setChecked(!C2DMManager.hasSetting(C2DMManager.END_GAME));
	}
	
	@Override
	public void onClick(View v) {		
		// A CheckBox toggles itself before its click listener runs, so isChecked() true means the
		// box was just turned on. False means an already-checked box was tapped, so it is
		// rechecked and nothing is sent. For example, with startOff checked, tapping startOn
		// leaves startOn checked, clears startOff and sends START_GAME as true.
		if(v.equals(enabled)) {
			disabled.setChecked(false);
			if(enabled.isChecked()) {
				DLog.v("enabling");
				enabled.setChecked(true);
				this.enableNotifications();
			} else {
				enabled.setChecked(true);
				DLog.v("enabled was already checked do nothing");
			}
		}
		else if(v.equals(disabled)){
			enabled.setChecked(false);
			if(disabled.isChecked()) {
				DLog.v("disabling");
				disabled.setChecked(true);
				this.disableNotifications();
			} else {
				disabled.setChecked(true);
				DLog.v("disabled is already checked do nothing");
			}
		}
		else if(v.equals(this.startOn)) {
			startOff.setChecked(false);
			if(startOn.isChecked()) {
				startOn.setChecked(true);
				this.changeSettingStatus(C2DMManager.START_GAME, true);
				this.box_new = new CheckBox[]{startOn};
				this.box_old = new CheckBox[]{startOff};
				DLog.v("turning on game start");
			} else {
				DLog.v("game start already on, do nothing");
				startOn.setChecked(true);
			}
		}
		else if(v.equals(this.startOff)) {
			startOn.setChecked(false);
			if(startOff.isChecked()) {
				startOff.setChecked(true);
				this.box_new = new CheckBox[]{startOff};
				this.box_old = new CheckBox[]{startOn};
				this.changeSettingStatus(C2DMManager.START_GAME, false);
				DLog.v("turning off game start");
			} else {
				DLog.v("game start already off, do nothing");
				startOff.setChecked(true);
			}
		}
		else if(v.equals(this.scoreOn)) {
			scoreOff.setChecked(false);
			if(scoreOn.isChecked()) {
				scoreOn.setChecked(true);
				this.box_new = new CheckBox[]{scoreOn};
				this.box_old = new CheckBox[]{scoreOff};
				this.changeSettingStatus(C2DMManager.SCORING, true);
				DLog.v("turning on scoring");
			} else {
				DLog.v("scoring already on, do nothing");
				scoreOn.setChecked(true);
			}
		}
		else if(v.equals(this.scoreOff)) {
			scoreOn.setChecked(false);
			if(scoreOff.isChecked()) {
				scoreOff.setChecked(true);
				this.box_new = new CheckBox[]{scoreOff};
				this.box_old = new CheckBox[]{scoreOn};
				this.changeSettingStatus(C2DMManager.SCORING, false);
				DLog.v("turning off scoring");
			} else {
				DLog.v("scoring already off, do nothing");
				scoreOff.setChecked(true);
			}
		}
		else if(v.equals(this.periodOn)) {
			// Turning end-of-period on also forces final off on screen and sends both settings in
			// one update as {END_PERIOD true, END_GAME false}.
			this.periodOff.setChecked(false);
			this.finalOn.setChecked(false);
			if(this.periodOn.isChecked()) {
				this.periodOn.setChecked(true);
				this.finalOff.setChecked(true);
				this.box_new = new CheckBox[]{this.periodOn, this.finalOff};
				this.box_old = new CheckBox[]{this.periodOff, this.finalOn};
				this.changeSettingStatus(new int[]{C2DMManager.END_PERIOD, C2DMManager.END_GAME}, new boolean[]{true, false});
				DLog.v("turning on period");
			} else {
				DLog.v("period already on, do nothing");
				this.periodOn.setChecked(true);
				this.finalOff.setChecked(true);
			}
		}
		else if(v.equals(this.periodOff)) {
			this.periodOn.setChecked(false);
			if(this.periodOff.isChecked()) {
				this.periodOff.setChecked(true);
				this.box_new = new CheckBox[]{this.periodOff, this.finalOn};
				this.box_old = new CheckBox[]{this.periodOn, this.finalOff};
				// Turning end-of-period off sends only END_PERIOD; the final setting is not sent.
				this.changeSettingStatus(C2DMManager.END_PERIOD, false);
				DLog.v("turning off period");
			} else {
				DLog.v("period already off, do nothing");
				this.periodOff.setChecked(true);
			}
		}
		else if(v.equals(this.finalOn)) {
			// This mirrors the end-of-period branch: final on forces end-of-period off and sends
			// {END_GAME true, END_PERIOD false}.
			this.finalOff.setChecked(false);
			this.periodOn.setChecked(false);
			if(this.finalOn.isChecked()) {
				this.finalOn.setChecked(true);
				this.periodOff.setChecked(true);
				this.box_new = new CheckBox[]{this.finalOn, this.periodOff};
				this.box_old = new CheckBox[]{this.finalOff, this.periodOn};
				this.changeSettingStatus(new int[]{C2DMManager.END_GAME, C2DMManager.END_PERIOD}, new boolean[]{true, false});
				DLog.v("turning on final");
			} else {
				DLog.v("final already on, do nothing");
				this.finalOn.setChecked(true);
				this.periodOff.setChecked(true);
			}
		}
		else if(v.equals(this.finalOff)) {
			this.finalOn.setChecked(false);
			if(this.finalOff.isChecked()) {
				this.finalOff.setChecked(true);
				this.box_new = new CheckBox[]{this.finalOff, this.periodOn};
				this.box_old = new CheckBox[]{this.finalOn, this.periodOff};
				this.changeSettingStatus(C2DMManager.END_GAME, false);
				DLog.v("turning off final");
			} else {
				DLog.v("final already off, do nothing");
				this.finalOff.setChecked(true);
			}
		}
	}
	
	/**
	 * Puts every alert pair into its off state; it is called after the clear-all step of disabling
	 * succeeds.
	 */
	private void resetSettingsButtons() {
		this.finalOff.setChecked(true);
		this.periodOff.setChecked(true);
		this.scoreOff.setChecked(true);
		this.startOff.setChecked(true);
		
		this.finalOn.setChecked(false);
		this.periodOn.setChecked(false);
		this.scoreOn.setChecked(false);
		this.startOn.setChecked(false);
	}
	
	private void enableNotifications() {
		this.changeNotificationStatus(true);
	}
	
	private void disableNotifications() {
		this.disabling = true;
		// A fresh boolean[4] is all false, so this sends every alert type as off in one update,
		// with the spinner shown.
		this.changeSettingStatus(new int[]{C2DMManager.START_GAME, C2DMManager.SCORING, C2DMManager.END_GAME, C2DMManager.END_PERIOD}, new boolean[4], true);
	}
	
	private void changeNotificationStatus(boolean enable, boolean show_spinner) {
		if(show_spinner) {
			this.postShowSpinner();
		}
		C2DMManager.optIn(enable, this);
	}
	
	private void changeNotificationStatus(boolean enable) {
		this.changeNotificationStatus(enable, true);
	}
	
	private void changeSettingStatus(int which, boolean enable, boolean show_spinner) {
		this.postShowSpinner();
		C2DMManager.updateSetting(which, enable, this);
	}
	
	private void changeSettingStatus(int which, boolean enable) {
		this.changeSettingStatus(which, enable, true);
	}
	
	private void changeSettingStatus(int[] which, boolean[] enable, boolean show_spinner) {
		if(show_spinner) {
			this.postShowSpinner();
		}
		C2DMManager.updateSetting(which, enable, this);
	}
	
	private void changeSettingStatus(int[] which, boolean[] enable) {
		this.changeSettingStatus(which, enable, true);
	}

	@Override
	public void onRegistrationSuccess(C2DMManager.C2DMCode code) {
		this.postHideSpinner();
		switch(code) {
		case REGISTRATION_SUCCESS:
			Popup.popup(this, "Registration Successful", "You are now registered to receive push notifications!");
			break;
		case UNREGISTRATION_SUCCESS:
			Popup.popup(this, "Unregistered Device", "You are no longer registered to receive push notifications.");
			break;
		default:
			break;
		}
	}

	@Override
	public void onRegistrationError(C2DMManager.C2DMCode code) {
		this.postHideSpinner();
		switch(code) {
		case REGISTRATION_ERROR_GENERAL:
			Popup.popup(this, "Registration Error", "There was a problem registering your device.  Please check your network connection and try again.");
			break;
		case UNREGISTRATION_ERROR_GENERAL:
			Popup.popup(this, "Unregistration Error", "There was a problem unregistering your device.  Please check your network connection and try again.");
			break;
		case REGISTRATION_ERROR_DEVICE_ID:
			Popup.popup(this, "Registration Error", "Your device is not currently supported for push notifications.  So that we can attempt to support your device in the future, please contact support@helpdesk.example and specify your device model and OS version.");
			break;
		default:
			break;
		}
		// After any registration error the master pair is reset from HAS_OPTED_IN, which undoes
		// the optimistic check made in onClick or onCreate. The update is posted to the UI thread.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				enabled.setChecked(C2DMManager.HAS_OPTED_IN);
				disabled.setChecked(!C2DMManager.HAS_OPTED_IN);
			}
		});
	}

	@Override
	public void onSettingsUpdateSuccess() {
		this.postHideSpinner();
		// The first step of disabling has succeeded, so the boxes are reset and the opt-out is
		// requested. Its result arrives through onRegistrationSuccess or onRegistrationError.
		if(this.disabling) {
			this.disabling = false;
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					NotificationSettingsActivity.this.resetSettingsButtons();
				}
			});
			this.changeNotificationStatus(false);
		}
	}

	@Override
	public void onSettingsUpdateError() {
		this.postHideSpinner();
		if(this.disabling) {
			this.disabling = false;
			// A failure while clearing the settings is reported as an unregistration failure,
			// which also resets the master pair from HAS_OPTED_IN.
			this.onRegistrationError(C2DMManager.C2DMCode.UNREGISTRATION_ERROR_GENERAL);
		} else {
			Popup.popup(this, "Problem Updating Settings", "There was a problem updating your push settings.  Please check your network connection and try again.");
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Rollback: the boxes cleared by the last change are rechecked and the ones it
					// checked are cleared. For example, a failed scoreOn click ends with scoreOff
					// checked and scoreOn cleared.
					for(int i=0;i<NotificationSettingsActivity.this.box_old.length;i++) {
						NotificationSettingsActivity.this.box_old[i].setChecked(true);
					}
					for(int i=0;i<NotificationSettingsActivity.this.box_new.length;i++) {
						NotificationSettingsActivity.this.box_new[i].setChecked(false);
					}
				}
			});
			
		}
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_settings_not;
	}

}
