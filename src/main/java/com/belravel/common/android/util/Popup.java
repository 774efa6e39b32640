/*
 * Builds AlertDialogs for plain messages, two- and three-button choices and a share menu, and
 * hands every builder to show, which posts builder.show() to the main looper. Button actions are
 * Runnables wrapped by listener, so callers never deal with DialogInterface, and the dialog closes
 * itself after any button click. Because show always posts, even a call made on the UI thread
 * displays the dialog only after the current work returns.
 */
package com.belravel.common.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.belravel.common.android.social.twitter.Shareable;

/**
 * Alert dialogs. Each one is shown on the UI thread, so they may be called from any thread.
 */
public class Popup {

	private static final String[] SHARE_ITEMS = { "Email", "Text Message", "Facebook", "Twitter" };

	public static void popup(Context context, String title, String message) {
		// A null listener makes OK only dismiss the dialog.
		show(new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null));
	}

	/**
	 * A popup that finishes the activity when it is dismissed.
	 */
	public static void popupAndPop(final Activity activity, String title, String message) {
		show(new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("OK", null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						activity.finish();
					}
				}));
	}

	public static void actionPopup(Context context, String title, String message, Runnable action, String actionLabel,
			Runnable cancel, String cancelLabel) {
		show(new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(actionLabel, listener(action))
				.setNegativeButton(cancelLabel, listener(cancel)));
	}

	public static void actionPopup(Context context, String title, String message, Runnable action1, String label1,
			Runnable action2, String label2, Runnable cancel, String cancelLabel) {
		show(new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(label1, listener(action1))
				.setNeutralButton(label2, listener(action2))
				.setNegativeButton(cancelLabel, listener(cancel)));
	}

	/**
	 * Offers email, text message, Facebook and Twitter, and hands the choice to the Shareable.
	 */
	public static void sharePopup(Activity activity, final Shareable shareable) {
		show(new AlertDialog.Builder(activity).setTitle("Share").setItems(SHARE_ITEMS, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which is the index into SHARE_ITEMS, so that array and these cases must stay in
				// the same order; index 3 falls to default.
				switch (which) {
				case 0: shareable.shareInEmail(); break;
				case 1: shareable.shareInTextMessage(); break;
				case 2: shareable.shareOnFacebook(); break;
				default: shareable.shareOnTwitter(); break;
				}
			}
		}));
	}

	private static DialogInterface.OnClickListener listener(final Runnable action) {
		return new DialogInterface.OnClickListener() {
			// The button index is ignored because each button gets its own listener.
			public void onClick(DialogInterface dialog, int which) {
				action.run();
			}
		};
	}

	private static void show(final AlertDialog.Builder builder) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				builder.show();
			}
		});
	}
}
