/*
 * Keeps an ordered list of icons, each a drawable with a percentage position, and on every draw
 * centres the visible ones at that share of the current width and height. addIcon loads the
 * drawable and returns the Icon, so the caller can toggle visible later. The list order is the
 * draw order, so later icons paint over earlier ones.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws icons over its background at given places: x and y are percentages (0 to 100) of the
 * view's width and height, and an icon is centred there. An icon whose visible flag is off is
 * not drawn; redraw (invalidate or postInvalidate) after changing icons.
 */
public class AbsoluteIconView extends View {

	public static class Icon {
		public boolean visible = true;
		private final Drawable drawable;
		private final int x;
		private final int y;

		private Icon(Drawable drawable, int x, int y) {
			this.drawable = drawable;
			this.x = x;
			this.y = y;
		}
	}

	private final ArrayList<Icon> icons = new ArrayList<Icon>();

	public AbsoluteIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void clearIcons() {
		icons.clear();
	}

	public Icon addIcon(int drawableId, int x, int y) {
		Icon icon = new Icon(getContext().getDrawable(drawableId), x, y);
		icons.add(icon);
		return icon;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Icon icon : icons) {
			if (icon.visible) {
				// For x = 25 on a 400-pixel-wide view, cx = 25 * 400 / 100 = 100; multiplying
				// before dividing keeps integer division from dropping the fraction.
				int cx = icon.x * getWidth() / 100;
				int cy = icon.y * getHeight() / 100;
				// Halves are rounded down, so a 31-pixel icon gets 15 on each side and is drawn 30
				// wide.
				int w = icon.drawable.getIntrinsicWidth() / 2;
				int h = icon.drawable.getIntrinsicHeight() / 2;
				icon.drawable.setBounds(cx - w, cy - h, cx + w, cy + h);
				icon.drawable.draw(canvas);
			}
		}
	}
}
