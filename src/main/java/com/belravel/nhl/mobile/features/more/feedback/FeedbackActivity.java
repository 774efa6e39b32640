/*
 * Collects a seat location, contact details and free-text comments, then posts them along with
 * device and app details to a configured feedback URL. Clicks are routed by onClick either to a
 * section-picker dialog that fills the section field, or to submit. submit checks that an email is
 * present, opens an analytics request, sets the submitting flag and starts a worker thread running
 * submitSync. submitSync builds the request body, posts it, closes the analytics request and hands
 * the result back to the UI thread as a popup. It then clears the flag and hides the spinner.
 */
package com.belravel.nhl.mobile.features.more.feedback;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.EditText;

import com.facebook.android.R;
import com.belravel.common.android.activity.landscape.LandscapeEligibleActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.util.config.Config;

public class FeedbackActivity extends LandscapeEligibleActivity implements View.OnClickListener
{
	private View buttonSection;
	private EditText inputSection;
	private String sectionType = null;
	private EditText inputRow;
	private EditText inputSeat;
	private EditText inputEmail;
	private EditText inputName;
	private EditText inputComments;
	private View buttonSubmit;
	
	/**
	 * Set before the worker thread starts and cleared at the end of submitSync, so repeated Submit
	 * taps during a request are ignored.
	 */
	private boolean submitting = false;
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.feedback_activity);
		buttonSection = findViewById(R.id.feedback_button_section);
		buttonSection.setOnClickListener(this);
		inputSection = (EditText) findViewById(R.id.feedback_input_section);
		inputRow = (EditText) findViewById(R.id.feedback_input_row);
		inputSeat = (EditText) findViewById(R.id.feedback_input_seat);
		inputEmail = (EditText) findViewById(R.id.feedback_input_email);
		inputName = (EditText) findViewById(R.id.feedback_input_name);
		inputComments = (EditText) findViewById(R.id.feedback_input_comments);
		
		inputRow.requestFocus();
	}

	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("Feedback");
		// The returned view is kept so onClick can tell the Submit button apart from the section
		// button.
		buttonSubmit = titlebar.setRightTextButton("Submit", this, R.drawable.titlebar_button_wide_state);
	}

	@Override
	protected boolean hideTitlebarInLandscape()
	{
		return false;
	}
	
	@Override
	public void onClick(View v)
	{
		if(v.equals(buttonSection)){
			selectSection();
		} else if(v.equals(buttonSubmit)){
			submit();
		}
		
		// The superclass still sees every click after the local dispatch, including clicks on
		// these two buttons.
		super.onClick(v);
	}

	private void selectSection()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// A new picker is built for each dialog and is final so the OK listener can read it;
		// Cancel leaves both the section text and sectionType unchanged.
		final SectionPicker picker = new SectionPicker(this);
		builder.setView( picker );
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						inputSection.setText( picker.getSection());
						sectionType = picker.getType();
					}
				});
		builder.setNegativeButton("Cancel", null);
		builder.create().show();
	}
	
	private void submit(){
		if(submitting){
			return;
		}
		
		if(checkInput()){

			String minortype = super.getResources().getString(R.string.analytics_event_minor_feedback_submit);
			// The key is stored in a field so that submitSync can close the same request with
			// endRequest or errorRequest once the response code is known.
			this.analyticsKeyRequest = AnalyticsManager.startRequest(super.getAnalyticsMajorString(), super.getAnalyticsMinorString(), minortype);

			submitting = true;
			super.showSpinner();
			// The network call runs off the UI thread, and submitSync posts its popups back
			// through runOnUiThread.
			new Thread(){
				public void run(){
					submitSync();
				}
			}.start();
		}
	}
	
	private void submitSync(){
		String section = this.inputSection.getText().toString();
		String row = this.inputRow.getText().toString();
		String seat = this.inputSeat.getText().toString();
		String name = this.inputName.getText().toString();
		String email = this.inputEmail.getText().toString();
		String comments = this.inputComments.getText().toString();
		
		String manuf = "";
		// Each Build read is wrapped on its own, so any exception leaves that one value as an
		// empty string and the rest of the body is still sent.
		try {
			manuf = Build.MANUFACTURER;
		} catch(Exception e) {}
		
		String model = "";
		try {
			model = Build.MODEL;
		} catch(Exception e) {}
		
		String version = "";
		try {
			version = Build.VERSION.RELEASE;
		} catch(Exception e) {}

		// The children are serialised in the order they are added, so this order sets the field
		// order of the posted body.
		Node node = new Node("Feedback");
		node.addChild(new Node("Name", name));
		node.addChild(new Node("Email", email));
		node.addChild(new Node("Section", section));
		node.addChild(new Node("Row", row));
		node.addChild(new Node("Seat", seat));
		node.addChild(new Node("Manufacturer", manuf));
		node.addChild(new Node("Model", model));
		node.addChild(new Node("OsVersion", version));
		node.addChild(new Node("Comment", comments));
		node.addChild(new Node("AppVersion", getResources().getString(R.string.analytics_app_version)));
		
		String url = Config.urlWithPath(this, R.string.LOADING_PATH_FEEDBACK_SUBMIT);
		byte[] postBytes = node.toNetworkString().getBytes();
		Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.POST, postBytes, null, null, false);
		
		// While the app runs canned, every submission is reported as a success
		boolean canned = Config.CANNED;
		final int code = conn.code;
		// For example, a 500 response when not canned logs errorRequest with 500 and shows the
		// message for 500; a 200 response, or any code while canned, takes the success path.
		if(code != 200 && !canned){
			AnalyticsManager.errorRequest(analyticsKeyRequest, code);
			runOnUiThread(new Runnable(){
				public void run(){
					submitFailure(code);
				}
			});
		} else {
			AnalyticsManager.endRequest(analyticsKeyRequest);
			runOnUiThread(new Runnable(){
				public void run(){
					submitSuccess();
				}
			});
		}
		
		// The flag is reset on both paths, from the worker thread, so a new submission is accepted
		// once this returns.
		submitting = false;
		super.postHideSpinner();
	}
	
	private void submitSuccess(){
		Popup.popup(this, "Comments sent", "Comments successfully sent. Thank you for your feedback.");
		// Only the comment text is cleared, so name, email and seat stay filled in for another
		// message.
		inputComments.setText("");
	}
	
	private void submitFailure(int code){
		Popup.popup(this, "Error sending comments", Connection.errorPopupMessage(code));
	}
	
	private boolean checkInput(){
		String email = inputEmail.getText().toString();
		// Email is the only required field, and only emptiness is checked, not its format.
		if(email == null || email.length() == 0){
			Popup.popup(this, "Email required", "Please enter your email address.");
			return false;
		}
		
		return true;
	}


	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_feedback;
	}

}
