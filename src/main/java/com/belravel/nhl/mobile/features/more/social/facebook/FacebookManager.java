/*
 * Keeps one process-wide Facebook object, plus the user's name and Places choice, in static fields
 * mirrored in a private preferences file. initializeFacebook must run before any other method,
 * since the others dereference the static Facebook object; it restores a stored token and expiry.
 * setAuthInfo, setUserName and setPlacesSelected update memory and preferences together, and
 * logoutSync clears both. checkAuthorization guards features that need a linked account and offers
 * Social Settings when none is linked.
 */
package com.belravel.nhl.mobile.features.more.social.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.R;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nhl.mobile.features.more.social.SocialSettingsActivity;

import java.io.IOException;

/**
 * Holds the app's one Facebook object. Its session (token and expiry), the user's name and the
 * Places choice are kept in private preferences, so they survive restarts.
 */
public class FacebookManager
{
	/**
	 * The private preferences file holding every value below; logoutSync clears all of it.
	 */
	private static final String PREFS_FILE_NAME = "Facebook manager preferences";
	private static final String PREF_ACCESS_TOKEN = "Facebook manager preference access token";
	private static final String PREF_ACCESS_EXPIRES = "Facebook manager preference access expires";
	private static final String PREF_USER_NAME = "Facebook manager preference user name";
	private static final String PREF_PLACES_SELECTED = "Facebook manager preference places selected";
	
	/**
	 * Null until initializeFacebook runs.
	 */
	private static Facebook facebook;
	private static String userName;
	private static boolean placesSelected;
	
	/**
	 * Creates the Facebook object once and restores the stored session into it. Later calls keep
	 * the same object, since other classes hold on to it.
	 */
	public static void initializeFacebook(Context c)
	{
		if(facebook != null)
			return;
		
		facebook = new Facebook(c.getResources().getString(R.string.facebook_app_id));
		
		SharedPreferences pref = preferences(c);
		// A null token means no session was stored, so the new object is left without a token or
		// expiry.
		String token = pref.getString(PREF_ACCESS_TOKEN, null);
		if(token != null)
		{
			facebook.setAccessToken(token);
			// Restores the absolute expiry saved by setAuthInfo; it is 0 if only the token was
			// found.
			facebook.setAccessExpires(pref.getLong(PREF_ACCESS_EXPIRES, 0));
		}
		// The name and Places choice are restored even when no token was stored.
		userName = pref.getString(PREF_USER_NAME, null);
		placesSelected = pref.getBoolean(PREF_PLACES_SELECTED, false);
	}
	
	public static Facebook getFacebook()
	{
		return facebook;
	}
	
	public static boolean isAuthorized()
	{
		// Decided by the Facebook object from its token and expiry, so a restored but expired
		// token reads as not authorized.
		return facebook.isSessionValid();
	}
	
	public static String getAccessToken()
	{
		return facebook.getAccessToken();
	}
	
	/**
	 * Stores the token and expiry returned by a successful authorize dialog.
	 */
	public static void setAuthInfo(Context c, String token, String expiresIn)
	{
		facebook.setAccessToken(token);
		// expiresIn is relative to now; the object turns it into an absolute time, which
		// getAccessExpires then returns for storage.
		facebook.setAccessExpiresIn(expiresIn);
		
		SharedPreferences.Editor edit = preferences(c).edit();
		edit.putString(PREF_ACCESS_TOKEN, token);
		edit.putLong(PREF_ACCESS_EXPIRES, facebook.getAccessExpires());
		// commit writes synchronously, so the values are on disk when this returns.
		edit.commit();
	}
	
	public static String getUserName()
	{
		return userName;
	}
	
	public static void setUserName(Context c, String name)
	{
		userName = name;
		preferences(c).edit().putString(PREF_USER_NAME, name).commit();
	}
	
	public static boolean isPlacesAuthorized()
	{
		// Places needs both the stored choice and a valid session, so a lapsed session turns
		// Places off without changing the stored choice.
		return placesSelected && isAuthorized();
	}
	
	public static void setPlacesSelected(Context c, boolean selected)
	{
		placesSelected = selected;
		preferences(c).edit().putBoolean(PREF_PLACES_SELECTED, selected).commit();
	}
	
	public static void deauthorizePlaces(Context c)
	{
		// Only the Places choice is cleared; the Facebook session stays linked.
		setPlacesSelected(c, false);
	}
	
	/**
	 * Blocking: tells Facebook to end the session, then forgets the stored session, name and
	 * Places choice even when Facebook could not be reached.
	 */
	public static void logoutSync(Context c)
	{
		try
		{
			facebook.logout(c);
		}
		catch(IOException e)
		{
			// Facebook kept the session and its token, so both are dropped here.
			DLog.e("Error logging out of Facebook", e);
			Session session = facebook.getSession();
			if(session != null)
				session.close();
			facebook.setAccessToken(null);
		}
		// Reached whether or not the logout call succeeded.
		userName = null;
		placesSelected = false;
		// clear removes the token, expiry, name and Places choice, so a later initializeFacebook
		// restores nothing.
		preferences(c).edit().clear().commit();
	}
	
	/**
	 * Returns true when a Facebook account is linked. Otherwise it asks whether to open Social
	 * Settings, where the account can be linked, and returns false.
	 */
	public static boolean checkAuthorization(final Activity a)
	{
		if(isAuthorized())
			return true;
		
		// The prompt does not wait, so false is returned before the user answers; linking, if
		// chosen, happens in Social Settings.
		Popup.actionPopup(a, "Not authorized", "You have not yet linked a Facebook account.  Would you like to do so now?", new Runnable() {
			public void run() {
				a.startActivity(new Intent(a, SocialSettingsActivity.class));
			}
		}, "Authorize", new Runnable() {
			// Cancel runs nothing.
			public void run() {
			}
		}, "Cancel");
		return false;
	}
	
	private static SharedPreferences preferences(Context c)
	{
		return c.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * For dialogs whose result is not needed.
	 */
	public static class DefaultDialogListener implements Facebook.DialogListener
	{
		public void onComplete(Bundle values) {}
		public void onFacebookError(FacebookError e) {}
		public void onError(DialogError e) {}
		public void onCancel() {}
	}
}
