/*
 * Bottom menu view that reads its entries once from a raw XML config and rebuilds its whole child
 * layout each time it opens or closes. setShowing is the single place that swaps the bar and open
 * layouts, rewires the home and toggle buttons, and fills the entry buttons from the entries list.
 * show and hide wrap it with animations, and onClick routes toggle, home and entry clicks. The
 * selected entry is read from the static YinzMenuActivity.currentId, which a click updates before
 * the next screen opens, so the next screen's menu marks that entry.
 */
package com.belravel.common.android.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;

/**
 * The navigation menu at the foot of every screen. Hidden, it is a bar with the home and toggle
 * buttons; the toggle opens it to up to 12 buttons, one per Item of the RESOURCE_ID_CONFIG_FILE
 * config, two to a row. A button opens its entry's screen, as resolved by
 * YinzMenuActivity.INTENT_RESOLVER, as the only screen above the home screen. The button of the
 * entry whose Id is YinzMenuActivity.currentId shows selected.
 */
public class NavigationMenu extends FrameLayout implements View.OnClickListener {

	/**
	 * When set, opening the menu swaps the toggle's image to RESOURCE_ID_TOGGLE_DOWN rather than
	 * animating it; closing needs no reset because the bar layout is reinflated with its own icon.
	 */
	public static boolean TOGGLE_MODIFIED = false;

	/**
	 * All resource ids are static and must be assigned before the first menu is inflated; both
	 * layouts must hold the home, toggle and sponsor logo views, since setShowing looks them up in
	 * either state.
	 */
	public static int RESOURCE_LAYOUT_HIDING;
	public static int RESOURCE_LAYOUT_SHOWING;
	public static int RESOURCE_ID_BUTTON_HOME;
	public static int RESOURCE_ID_BUTTON_TOGGLE;
	public static int RESOURCE_ID_BUTTON_1, RESOURCE_ID_BUTTON_2, RESOURCE_ID_BUTTON_3, RESOURCE_ID_BUTTON_4, RESOURCE_ID_BUTTON_5, RESOURCE_ID_BUTTON_6;
	public static int RESOURCE_ID_BUTTON_7, RESOURCE_ID_BUTTON_8, RESOURCE_ID_BUTTON_9, RESOURCE_ID_BUTTON_10, RESOURCE_ID_BUTTON_11, RESOURCE_ID_BUTTON_12;
	public static int RESOURCE_ID_ICON_1, RESOURCE_ID_ICON_2, RESOURCE_ID_ICON_3, RESOURCE_ID_ICON_4, RESOURCE_ID_ICON_5, RESOURCE_ID_ICON_6;
	public static int RESOURCE_ID_ICON_7, RESOURCE_ID_ICON_8, RESOURCE_ID_ICON_9, RESOURCE_ID_ICON_10, RESOURCE_ID_ICON_11, RESOURCE_ID_ICON_12;
	/** Frames of buttons 7 to 12, which fold away when there are fewer entries; buttons 1 to 6 are always laid out. */
	public static int RESOURCE_ID_FRAME_7, RESOURCE_ID_FRAME_8, RESOURCE_ID_FRAME_9, RESOURCE_ID_FRAME_10, RESOURCE_ID_FRAME_11, RESOURCE_ID_FRAME_12;
	/** Show and hide animations for menus of 3 to 6 rows. */
	public static int RESOURCE_ID_ANIMATION_SHOW_3, RESOURCE_ID_ANIMATION_SHOW_4, RESOURCE_ID_ANIMATION_SHOW_5, RESOURCE_ID_ANIMATION_SHOW_6;
	public static int RESOURCE_ID_ANIMATION_HIDE_3, RESOURCE_ID_ANIMATION_HIDE_4, RESOURCE_ID_ANIMATION_HIDE_5, RESOURCE_ID_ANIMATION_HIDE_6;
	public static int RESOURCE_ID_ANIMATION_ARROW_SHOW;
	public static int RESOURCE_ID_ANIMATION_ARROW_HIDE;
	/** Toggle icon of the open menu when TOGGLE_MODIFIED; otherwise the toggle's arrow turns. */
	public static int RESOURCE_ID_TOGGLE_DOWN;
	public static int RESOURCE_ID_SPONSOR_LOGO_VIEW;
	public static int RESOURCE_ID_SPONSOR_LOGO_IMAGE;
	public static int RESOURCE_ID_CONFIG_FILE;
	/** Backgrounds of the open menu for up to 3, 6, 10 and 12 entries. */
	public static int RESOURCE_ID_NAV_OPEN;
	public static int RESOURCE_ID_NAV_OPEN_6;
	public static int RESOURCE_ID_NAV_OPEN_10;
	public static int RESOURCE_ID_NAV_OPEN_12;

	private static final String NODE_ITEM = "Item";

	/**
	 * Built once in the constructor in config order; an entry's index is the button it fills, so
	 * entries past the twelfth get no button.
	 */
	private ArrayList<NavigationMenuEntry> entries = new ArrayList<NavigationMenuEntry>();
	/**
	 * True while the open layout is inflated; a toggle click uses it to choose between show and
	 * hide.
	 */
	private boolean showing;
	/**
	 * Refetched on every setShowing because removeAllViews discards the previous toggle view.
	 */
	private ImageView toggle;

	public NavigationMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Every Item child becomes an entry; a Type attribute that names no constant throws here,
		// and the menu fails to inflate.
		for (Node n : NodeFactory.nodeFromRawXmlResource(context, RESOURCE_ID_CONFIG_FILE).getChildrenWithName(NODE_ITEM)) {
			entries.add(new NavigationMenuEntry(n));
		}
		setShowing(false);
	}

	public void updateSponsorLogo() {
		((ImageView) findViewById(RESOURCE_ID_SPONSOR_LOGO_VIEW)).setImageResource(RESOURCE_ID_SPONSOR_LOGO_IMAGE);
	}

	private void setShowing(boolean show) {
		showing = show;
		// Drop the previous layout so that only one of the bar and the open layout is ever a
		// child.
		removeAllViews();
		inflate(getContext(), show ? RESOURCE_LAYOUT_SHOWING : RESOURCE_LAYOUT_HIDING, this);
		findViewById(RESOURCE_ID_BUTTON_HOME).setOnClickListener(this);
		toggle = (ImageView) findViewById(RESOURCE_ID_BUTTON_TOGGLE);
		toggle.setOnClickListener(this);
		updateSponsorLogo();
		// The closed bar has no entry buttons to fill.
		if (!show)
			return;

		int count = entries.size();
		// The background is chosen by entry count: for example, 7 entries is over 6 but not over
		// 10, so RESOURCE_ID_NAV_OPEN_10 is used; 3 or fewer entries use RESOURCE_ID_NAV_OPEN.
		getChildAt(0).setBackgroundResource(count > 10 ? RESOURCE_ID_NAV_OPEN_12 : count > 6 ? RESOURCE_ID_NAV_OPEN_10 : count > 3 ? RESOURCE_ID_NAV_OPEN_6 : RESOURCE_ID_NAV_OPEN);
		int[] buttons = { RESOURCE_ID_BUTTON_1, RESOURCE_ID_BUTTON_2, RESOURCE_ID_BUTTON_3, RESOURCE_ID_BUTTON_4, RESOURCE_ID_BUTTON_5, RESOURCE_ID_BUTTON_6,
				RESOURCE_ID_BUTTON_7, RESOURCE_ID_BUTTON_8, RESOURCE_ID_BUTTON_9, RESOURCE_ID_BUTTON_10, RESOURCE_ID_BUTTON_11, RESOURCE_ID_BUTTON_12 };
		int[] icons = { RESOURCE_ID_ICON_1, RESOURCE_ID_ICON_2, RESOURCE_ID_ICON_3, RESOURCE_ID_ICON_4, RESOURCE_ID_ICON_5, RESOURCE_ID_ICON_6,
				RESOURCE_ID_ICON_7, RESOURCE_ID_ICON_8, RESOURCE_ID_ICON_9, RESOURCE_ID_ICON_10, RESOURCE_ID_ICON_11, RESOURCE_ID_ICON_12 };
		int[] frames = { RESOURCE_ID_FRAME_7, RESOURCE_ID_FRAME_8, RESOURCE_ID_FRAME_9, RESOURCE_ID_FRAME_10, RESOURCE_ID_FRAME_11, RESOURCE_ID_FRAME_12 };
		// Button i and icon i belong to entry i, so the buttons and icons arrays must stay in the
		// same slot order.
		for (int i = 0; i < buttons.length; i++) {
			Button button = (Button) findViewById(buttons[i]);
			ImageView icon = (ImageView) findViewById(icons[i]);
			if (i < count) {
				NavigationMenuEntry entry = entries.get(i);
				button.setText(entry.title);
				// The tag carries the entry to onClick, which is how an entry click is told apart
				// from the toggle and home buttons.
				button.setTag(entry);
				button.setOnClickListener(this);
				// Selection is fixed at inflation; changing currentId later has no effect until
				// the menu is rebuilt.
				button.setSelected(entry.id.equals(YinzMenuActivity.currentId));
				icon.setImageURI(Uri.parse(entry.icon_uri));
			} else if (i < 6) {
				button.setVisibility(View.INVISIBLE);
				icon.setVisibility(View.INVISIBLE);
			} else {
				// frames[0] is the frame of slot 7, hence i - 6.
				findViewById(frames[i - 6]).setVisibility(View.GONE);
			}
		}
	}

	/** Index 0 to 3 of the animations for the open menu's rows (3 to 6). */
	private int rowsIndex() {
		// Rows are the entry count divided by two and rounded up, clamped to 3..6. For example, 1
		// entry gives 3 rows (index 0), 7 entries give 4 rows (index 1), and 12 entries give 6
		// rows (index 3).
		return Math.min(6, Math.max(3, (entries.size() + 1) / 2)) - 3;
	}

	private void show() {
		// Inflate the open layout first so that the animation and the toggle change act on the new
		// views.
		setShowing(true);
		startAnimation(AnimationUtils.loadAnimation(getContext(), new int[] { RESOURCE_ID_ANIMATION_SHOW_3, RESOURCE_ID_ANIMATION_SHOW_4, RESOURCE_ID_ANIMATION_SHOW_5, RESOURCE_ID_ANIMATION_SHOW_6 }[rowsIndex()]));
		if (TOGGLE_MODIFIED)
			toggle.setImageResource(RESOURCE_ID_TOGGLE_DOWN);
		else
			toggle.startAnimation(AnimationUtils.loadAnimation(getContext(), RESOURCE_ID_ANIMATION_ARROW_SHOW));
	}

	/** Plays the hide animation, then folds the menu back to its bar. */
	private void hide() {
		Animation a = AnimationUtils.loadAnimation(getContext(), new int[] { RESOURCE_ID_ANIMATION_HIDE_3, RESOURCE_ID_ANIMATION_HIDE_4, RESOURCE_ID_ANIMATION_HIDE_5, RESOURCE_ID_ANIMATION_HIDE_6 }[rowsIndex()]);
		startAnimation(a);
		if (!TOGGLE_MODIFIED)
			toggle.startAnimation(AnimationUtils.loadAnimation(getContext(), RESOURCE_ID_ANIMATION_ARROW_HIDE));
		// The bar layout replaces the open one only after the hide animation's duration, so the
		// open layout stays visible while it plays; showing stays true until then.
		postDelayed(new Runnable() {
			public void run() {
				setShowing(false);
			}
		}, a.getDuration());
	}

	public void onClick(View v) {
		if (v.getId() == RESOURCE_ID_BUTTON_TOGGLE) {
			if (showing)
				hide();
			else
				show();
		} else if (v.getId() == RESOURCE_ID_BUTTON_HOME) {
			// Close the menu before leaving so it shows as the bar if this screen comes back.
			setShowing(false);
			NavigationManager.popToRoot();
		} else {
			NavigationMenuEntry entry = (NavigationMenuEntry) v.getTag();
			// The resolver gives no intent for a type the app has no screen for.
			Intent intent = YinzMenuActivity.INTENT_RESOLVER.intentForEntry(getContext(), entry);
			// When there is no screen for the entry, the menu stays open and currentId is
			// unchanged.
			if (intent == null)
				return;
			setShowing(false);
			// Set before launching so that the new screen's menu, built from currentId, marks this
			// entry.
			YinzMenuActivity.currentId = entry.id;
			// A screen of the same kind already open (the home screen, say) is replaced, not stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The cast assumes the menu lives in an Activity's layout.
			NavigationManager.setSecondIntent((Activity) getContext(), intent);
		}
	}
}
