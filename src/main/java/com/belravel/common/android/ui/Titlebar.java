/*
 * Inflates a three-slot layout into itself and lets screens fill the left, center and right slots;
 * each setter replaces whatever the slot held. The button helpers build an IconButton, an
 * ImageButton or an inflated text Button with the given click listener, place it and return it so
 * the caller can change or animate it later. All static resource fields must be assigned before
 * the first Titlebar is inflated.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The bar at the top of every screen: a left, a center and a right slot, each holding one view
 * (a button, a title label, an image or a screen's own view). Its background comes from the
 * ATTR_BACKGROUND attribute of the ATTRS styleable. The app's Config supplies the layouts, ids
 * and the title label widths for the display.
 */
public class Titlebar extends FrameLayout {

	public static int RESOURCE_LAYOUT;
	public static int RESOURCE_ID_VIEW_LEFT;
	public static int RESOURCE_ID_VIEW_CENTER;
	public static int RESOURCE_ID_VIEW_RIGHT;
	public static int RESOURCE_LAYOUT_TEXT_BUTTON;
	public static int RESOURCE_LAYOUT_TITLE_VIEW;
	public static int RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND;
	public static int[] ATTRS;
	public static int ATTR_BACKGROUND;

	/** Widest title label, in pixels, beside one button, two buttons and a wide (text) button. */
	public static int LABEL_WIDTH_ONE_BUTTON;
	public static int LABEL_WIDTH_TWO_BUTTONS;
	public static int LABEL_WIDTH_WIDE_BUTTON;

	private ViewGroup left, center, right;

	public Titlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ATTR_BACKGROUND is an index into ATTRS; the TypedArray is recycled once the drawable is
		// read.
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		setBackgroundDrawable(a.getDrawable(ATTR_BACKGROUND));
		a.recycle();
		inflate(context, RESOURCE_LAYOUT, this);
		left = (ViewGroup) findViewById(RESOURCE_ID_VIEW_LEFT);
		center = (ViewGroup) findViewById(RESOURCE_ID_VIEW_CENTER);
		right = (ViewGroup) findViewById(RESOURCE_ID_VIEW_RIGHT);
	}

	/** The label fits between buttons on both sides. */
	public void setCenterTitle(String title) {
		setCenterTitleAndWidth(title, LABEL_WIDTH_TWO_BUTTONS);
	}

	public void setCenterTitle(int title) {
		setCenterTitle(getContext().getString(title));
	}

	public void setCenterTitleAndWidth(String title, int width) {
		// Inflated with no parent, so addView in setSlot gives it the center slot's default layout
		// params.
		TextView label = (TextView) inflate(getContext(), RESOURCE_LAYOUT_TITLE_VIEW, null);
		label.setText(title);
		// width caps the label in pixels, e.g. LABEL_WIDTH_ONE_BUTTON when only one side holds a
		// button.
		label.setMaxWidth(width);
		setCenterView(label);
	}

	public void setCenterImage(int image) {
		ImageView v = new ImageView(getContext());
		v.setImageResource(image);
		setCenterView(v);
	}

	public void setCenterView(View v) {
		setSlot(center, v);
	}

	public void setLeftView(View v) {
		setSlot(left, v);
	}

	public void setRightView(View v) {
		setSlot(right, v);
	}

	public IconButton setLeftIconButton(int icon, View.OnClickListener listener) {
		// Left icon buttons always use resource version 0, so they always get the titlebar button
		// background.
		IconButton b = iconButton(icon, listener, 0);
		setLeftView(b);
		return b;
	}

	public IconButton setRightIconButton(int icon, View.OnClickListener listener) {
		return setRightIconButton(icon, listener, 0);
	}

	/** Resource version 0 draws the icon on the titlebar button background; later versions' icons carry their own. */
	public IconButton setRightIconButton(int icon, View.OnClickListener listener, int resourceVersion) {
		IconButton b = iconButton(icon, listener, resourceVersion);
		setRightView(b);
		return b;
	}

	public View setLeftImageButton(int image, View.OnClickListener listener) {
		View b = imageButton(image, listener);
		setLeftView(b);
		return b;
	}

	public View setRightImageButton(int image, View.OnClickListener listener) {
		View b = imageButton(image, listener);
		setRightView(b);
		return b;
	}

	public Button setRightTextButton(String text, View.OnClickListener listener, int background) {
		Button b = (Button) inflate(getContext(), RESOURCE_LAYOUT_TEXT_BUTTON, null);
		b.setText(text);
		// background is chosen by the caller; unlike the other helpers, this one does not use the
		// titlebar button background.
		b.setBackgroundResource(background);
		b.setOnClickListener(listener);
		setRightView(b);
		return b;
	}

	private IconButton iconButton(int icon, View.OnClickListener listener, int resourceVersion) {
		IconButton b = new IconButton(getContext());
		b.setImageResource(icon);
		// Any version other than 0 passes resource 0, which removes the background so only the
		// icon's own drawing shows.
		b.setBackgroundResource(resourceVersion == 0 ? RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND : 0);
		b.setOnClickListener(listener);
		return b;
	}

	private View imageButton(int image, View.OnClickListener listener) {
		ImageButton b = new ImageButton(getContext());
		b.setImageResource(image);
		// Replaces ImageButton's default background with the titlebar one, as version 0 icon
		// buttons get.
		b.setBackgroundResource(RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND);
		b.setOnClickListener(listener);
		return b;
	}

	private static void setSlot(ViewGroup slot, View v) {
		// A view passed in must not already have a parent, or addView throws.
		slot.removeAllViews();
		slot.addView(v);
	}
}
