/*
 * Reads the name and message on the UI thread, shows a spinner and sends from a new thread in
 * sendSync. sendSync wraps both texts in a JumbotronMessage Node and posts its XML to the submit
 * path under BASE_URL. It then switches back to the UI thread to hide the spinner and report the
 * outcome in a popup.
 */
package com.belravel.nhl.mobile.features.fanzone.jumbotron;

import android.view.View;
import android.widget.EditText;

import com.facebook.android.R;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.util.config.Config;

/**
 * Sends a fan's message to the team's server for the arena's jumbotron.
 */
public class JumbotronActivity extends YinzMenuActivity implements View.OnClickListener
{
	private EditText inputName;
	private EditText inputMessage;
	private View buttonSend;
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.jumbotron_activity);
		inputName = (EditText) findViewById(R.id.jumbotron_activity_input_name);
		inputMessage = (EditText) findViewById(R.id.jumbotron_activity_input_message);
	}
	
	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("Jumbotron");
		buttonSend = titlebar.setRightTextButton("Send", this, R.drawable.titlebar_button_wide_state);
	}
	
	public void onClick(View v)
	{
		if(v.equals(buttonSend))
		{
			final String name = inputName.getText().toString();
			final String message = inputMessage.getText().toString();
			super.showSpinner();
			new Thread()
			{
				public void run()
				{
					sendSync(name, message);
				}
			}.start();
		}
		super.onClick(v);
	}
	
	/**
	 * Runs on the worker thread started by onClick.
	 */
	private void sendSync(String name, String message)
	{
		Node node = new Node("JumbotronMessage");
		node.addChild(new Node("Name", name));
		node.addChild(new Node("Message", message));
		
		String url = Config.urlWithPath(this, R.string.LOADING_PATH_JUMBOTRON_SUBMIT);
		// Example body for name "Al & Bo" and message "Go!": <JumbotronMessage><Name>Al &amp;
		// Bo</Name><Message>Go!</Message></JumbotronMessage>. getBytes uses the platform default
		// charset.
		Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.POST, node.toNetworkString().getBytes(), null, null, false);
		// Copied to a final local so the Runnable can read it.
		final int code = conn.code;
		
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				hideSpinner();
				// Only 200 counts as sent; any other code is turned into text by
				// Connection.errorPopupMessage.
				if(code == 200)
				{
					Popup.popup(JumbotronActivity.this, "Message sent", "Watch for your message on the jumbotron!");
					// Only the message is cleared, so the name stays for the next send.
					inputMessage.setText("");
				}
				else
				{
					Popup.popup(JumbotronActivity.this, "Error sending message", Connection.errorPopupMessage(code));
				}
			}
		});
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_jumbotron;
	}
}
