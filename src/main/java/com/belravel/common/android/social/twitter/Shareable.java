/*
 * One method per share channel, for each item the share popup can offer.
 */
package com.belravel.common.android.social.twitter;

/**
 * Something that can be shared through the share popup (see Popup.sharePopup).
 */
public interface Shareable {

	public void shareInEmail();

	public void shareInTextMessage();

	public void shareOnFacebook();

	public void shareOnTwitter();
}
