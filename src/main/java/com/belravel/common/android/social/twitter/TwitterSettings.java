/*
 * Wraps one twitter4j Twitter client set up with the consumer key and secret from string
 * resources, and adds the access token once the account is authorized. State lives in memory and,
 * once authorized, also in private shared preferences, which the constructor reads back. The
 * listener must be set before either request starts, because the threads call it directly.
 */
package com.belravel.common.android.social.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * The linked Twitter account, authorized by PIN with OAuth: getAuthorizationUrl gives the page
 * where the user gets a PIN, authorizeTwitter trades it for an access token. The token and the
 * user name are kept in preferences. The two requests run on their own threads and answer
 * through the TwitterSettingsListener, on those threads.
 */
public class TwitterSettings {

	public static int RESOURCE_ID_TWITTER_KEY;
	public static int RESOURCE_ID_TWITTER_SECRET;

	/** REQUESTED: an authorization URL was handed out and the PIN is awaited. */
	public enum AuthState {
		UNAUTHORIZED, REQUESTED, AUTHORIZED;

		public static AuthState valueOf(int ordinal) {
			// States are saved as ordinals, so reordering the constants changes what saved values
			// mean; ordinal must be 0 to 2.
			return values()[ordinal];
		}
	}

	public interface TwitterSettingsListener {
		/** url is null when the request failed. */
		public void onAcquiredAuthUrl(String url, TwitterException exception);

		/** exception is null on success. */
		public void onAuthorized(TwitterException exception);
	}

	private static final String PREF_NAME = "twitter settings preferences";
	private static final String PREF_AUTH_STATE = "twitter settings pref auth state";
	private static final String PREF_AUTH_TOKEN = "twitter settings pref auth token";
	private static final String PREF_AUTH_SECRET = "twitter settings pref auth secret";
	private static final String PREF_USER_NAME = "twitter settings pref user name";

	private final SharedPreferences preferences;
	private final String consumerKey;
	private final String consumerSecret;
	private Twitter twitter;
	private RequestToken requestToken;
	private AuthState auth_state;
	private String username;
	private TwitterSettingsListener listener;

	public TwitterSettings(Context c) {
		preferences = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		consumerKey = c.getString(RESOURCE_ID_TWITTER_KEY);
		consumerSecret = c.getString(RESOURCE_ID_TWITTER_SECRET);
		// Only AUTHORIZED is ever written, so a fresh instance starts UNAUTHORIZED or AUTHORIZED;
		// REQUESTED and the request token never outlive the object.
		auth_state = AuthState.valueOf(preferences.getInt(PREF_AUTH_STATE, AuthState.UNAUTHORIZED.ordinal()));
		username = preferences.getString(PREF_USER_NAME, "");
		twitter = newTwitter();
		if (auth_state == AuthState.AUTHORIZED) {
			// Restores the saved token, so an authorized account works without asking for a PIN
			// again.
			twitter.setOAuthAccessToken(new AccessToken(preferences.getString(PREF_AUTH_TOKEN, null), preferences.getString(PREF_AUTH_SECRET, null)));
		}
	}

	public void setTwitterSettingsListener(TwitterSettingsListener listener) {
		this.listener = listener;
	}

	public AuthState getAuthState() {
		return auth_state;
	}

	public boolean isAuthorized() {
		return auth_state == AuthState.AUTHORIZED;
	}

	public String getUserName() {
		return username;
	}

	public void getAuthorizationUrl() {
		new Thread() {
			public void run() {
				try {
					// Kept for authorizeTwitter, which trades it in together with the PIN.
					requestToken = twitter.getOAuthRequestToken();
					auth_state = AuthState.REQUESTED;
					listener.onAcquiredAuthUrl(requestToken.getAuthorizationURL(), null);
				} catch (TwitterException e) {
					listener.onAcquiredAuthUrl(null, e);
				}
			}
		}.start();
	}

	public void authorizeTwitter(final String pin) {
		new Thread() {
			public void run() {
				try {
					AccessToken token = twitter.getOAuthAccessToken(requestToken, pin);
					auth_state = AuthState.AUTHORIZED;
					username = token.getScreenName();
					// commit writes before it returns, so the listener hears of success only once
					// the token and the name are saved.
					preferences.edit().putInt(PREF_AUTH_STATE, auth_state.ordinal()).putString(PREF_AUTH_TOKEN, token.getToken())
							.putString(PREF_AUTH_SECRET, token.getTokenSecret()).putString(PREF_USER_NAME, username).commit();
					listener.onAuthorized(null);
				} catch (TwitterException e) {
					listener.onAuthorized(e);
				} catch (IllegalStateException e) {
					// No request token: the authorization URL was never had.
					listener.onAuthorized(new TwitterException(e.getMessage()));
				}
			}
		}.start();
	}

	public void deauthorize() {
		auth_state = AuthState.UNAUTHORIZED;
		username = "";
		requestToken = null;
		// A fresh client without the access token, so later calls no longer use the account.
		twitter = newTwitter();
		// Clears every key in this preferences file, the saved state included.
		preferences.edit().clear().commit();
	}

	/** Posts a tweet on the linked account; blocks, so call it off the UI thread. */
	public void updateStatus(String status) throws TwitterException {
		twitter.updateStatus(status);
	}

	private Twitter newTwitter() {
		Twitter t = new TwitterFactory().getInstance();
		// Only the consumer is set here; the constructor adds an access token when one is saved.
		t.setOAuthConsumer(consumerKey, consumerSecret);
		return t;
	}
}
