/*
 * Wraps findViewById lookups on a root view or an Activity and sets text or images. Every form
 * returns the view it found, or null, so callers can go on configuring it. Lookup forms delegate
 * to the view-taking forms, which alone do the null check; the boolean forms then set visibility
 * from the value shown.
 */
package com.belravel.common.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Binds text and images to the views of a row or screen by id. A view that is not there is
 * skipped, so one binding serves layouts that leave some views out. The forms with a boolean hide
 * the view when there is nothing to show and show it otherwise; the others leave visibility alone.
 */
public class ViewFormatter {

	public TextView formatTextView(TextView view, String text) {
		if (view != null) {
			view.setText(text);
		}
		return view;
	}

	/**
	 * The cast assumes the id names a TextView or a subclass; a missing id gives null, which the
	 * overload above skips.
	 */
	public TextView formatTextView(View root, int id, String text) {
		return formatTextView((TextView) root.findViewById(id), text);
	}

	public TextView formatTextView(Activity activity, int id, String text) {
		return formatTextView((TextView) activity.findViewById(id), text);
	}

	public TextView formatTextView(View root, int id, String text, boolean hideIfEmpty) {
		TextView view = formatTextView(root, id, text);
		if (view != null && hideIfEmpty) {
			// Null and "" both hide: with hideIfEmpty true, text "" is set and the view goes GONE;
			// with false, visibility is left as it was.
			view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
		}
		return view;
	}

	public Button formatButton(View root, int id, String text) {
		// Button extends TextView, so the shared path sets its text; a missing view returns null.
		return (Button) formatTextView(root, id, text);
	}

	public ImageView formatImageView(ImageView view, Bitmap image) {
		if (view != null) {
			view.setImageBitmap(image);
		}
		return view;
	}

	public ImageView formatImageView(View root, int id, Bitmap image) {
		return formatImageView((ImageView) root.findViewById(id), image);
	}

	public ImageView formatImageView(Activity activity, int id, Bitmap image) {
		return formatImageView((ImageView) activity.findViewById(id), image);
	}

	public ImageView formatImageView(View root, int id, Bitmap image, boolean hideIfNull) {
		return hideIfNull(formatImageView(root, id, image), image, hideIfNull);
	}

	public ImageView formatImageView(Activity activity, int id, Bitmap image, boolean hideIfNull) {
		return hideIfNull(formatImageView(activity, id, image), image, hideIfNull);
	}

	/**
	 * Visibility is left as it was, whatever drawableId holds.
	 */
	public ImageView formatImageView(View root, int id, int drawableId) {
		ImageView view = (ImageView) root.findViewById(id);
		if (view != null) {
			view.setImageResource(drawableId);
		}
		return view;
	}

	public void setViewVisibility(View root, int id, int visibility) {
		setVisibility(root.findViewById(id), visibility);
	}

	public void setViewVisibility(Activity activity, int id, int visibility) {
		setVisibility(activity.findViewById(id), visibility);
	}

	private static ImageView hideIfNull(ImageView view, Bitmap image, boolean hideIfNull) {
		if (view != null && hideIfNull) {
			// Same rule as hideIfEmpty, but on a null bitmap; the bitmap is set before visibility
			// changes.
			view.setVisibility(image == null ? View.GONE : View.VISIBLE);
		}
		return view;
	}

	private static void setVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}
}
