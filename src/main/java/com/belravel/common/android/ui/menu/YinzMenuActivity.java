/*
 * Base activity for every screen. onCreate inflates a shared frame layout through the base
 * setContentView and looks up its fixed views. It then lets the subclass fill the content frame
 * and titlebar through populateViews and populateTitlebar, and finally adds the titlebar radio and
 * an ad when those are enabled. Calls to setContentView from subclasses are redirected into the
 * content frame. Radio state is shared through static fields and RadioService: the static
 * radioStream is compared by reference with RadioService's stream to tell the titlebar radio apart
 * from other playback, and a screen listens to RadioService only from populateRadio until
 * onDestroy.
 */
package com.belravel.common.android.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdData;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;

import java.util.ArrayList;

/**
 * The frame of every screen: titlebar, content frame, ad frame, navigation menu, and the alert,
 * overlay, splash and spinner views above them. onCreate builds the frame, then calls
 * populateViews (which sets the screen's layout into the content frame with setContentView) and
 * populateTitlebar. On the screens listed in radioScreens the titlebar also gets the radio button.
 */
public abstract class YinzMenuActivity extends YinzActivity implements View.OnClickListener, RadioService.RadioServiceListener {

	/** Opens the screen of a navigation menu entry; null for a type the app has no screen for. */
	public interface NavigationMenuIntentResolver {
		Intent intentForEntry(Context context, NavigationMenuEntry entry);
	}

	/**
	 * Must be set before any menu entry is clicked, since NavigationMenu calls it on every entry
	 * click.
	 */
	public static NavigationMenuIntentResolver INTENT_RESOLVER;

	/**
	 * These static flags are read in onCreate, so changing them affects only screens created
	 * afterwards.
	 */
	public static boolean ADS_ENABLED = false;
	public static boolean USE_FRAME_ANIMATION_SPINNER = false;
	public static boolean MULTIPLE_THEMES = false;
	/** The Id of the navigation menu entry last opened ("0" is the home screen). */
	public static String currentId;

	/** Titlebar radio: on, and the class names (simple) of the screens that show it. */
	public static boolean has_titlebar_radio = false;
	/**
	 * Matched against getClass().getSimpleName(), so renaming a screen class drops its radio
	 * button until this list is updated.
	 */
	public static ArrayList<String> radioScreens = new ArrayList<String>();
	/** Shown when a screen without the radio button stops the titlebar radio. */
	public static String RADIO_MSG_LEAVING;
	/** Shown when the radio is played outside the home market. */
	public static String RADIO_MSG_UNAUTH;

	public static int RESOURCE_LAYOUT;
	public static int RESOURCE_ID_FRAME;
	public static int RESOURCE_ID_MENU;
	public static int RESOURCE_ID_TITLEBAR;
	public static int RESOURCE_ID_AD_FRAME;
	public static int RESOURCE_ID_AD_VIEW;
	public static int RESOURCE_ID_AD_BUTTON;
	public static int RESOURCE_ID_SPLASH;
	public static int RESOURCE_ID_ALERT;
	public static int RESOURCE_ID_OVERLAY;
	public static int RESOURCE_ID_OVERLAY_LABEL;
	/** Spinner over the whole screen. */
	public static int RESOURCE_ID_SPINNER_FRAME;
	public static int RESOURCE_ID_SPINNER;
	/** Spinner over the content frame only, used for loading when USE_FRAME_ANIMATION_SPINNER. */
	public static int RESOURCE_ID_FRAME_SPINNER_FRAME;
	public static int RESOURCE_ID_FRAME_SPINNER;
	public static int RESOURCE_LAYOUT_TITLEBAR_RADIO_BUTTON;
	public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY;
	public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP;
	public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER;
	public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LABEL;
	public static int RESOURCE_ID_RADIO_ICON_OFF;
	public static int RESOURCE_ID_RADIO_ICON_ON;
	public static int RESOURCE_ID_RADIO_ANIMATION;
	public static int RESOURCE_STRING_RESOURCE_MAJOR_RADIO;
	public static int RESOURCE_STRING_EVENT_MINOR_RADIO_START;
	public static int RESOURCE_STRING_EVENT_MINOR_RADIO_STOP;

	/**
	 * In milliseconds.
	 */
	private static final long SPLASH_TIME = 2000;

	/**
	 * Shared by all screens, so one screen's setRadioStream changes the stream that every other
	 * screen's button plays and compares against.
	 */
	private static Stream radioStream;

	protected Titlebar titlebar;
	protected View childView;
	protected LayoutInflater inflate;
	protected ViewFormatter format;
	protected Handler mainHandler;
	protected View overlayView;
	protected TextView overlayLabel;
	protected View alert;
	protected View spinnerFrame;
	protected AnalyticsManager.Report analyticsKeyRequest;

	/**
	 * The content frame that subclass layouts go into.
	 */
	private ViewGroup frame;
	private NavigationMenu menu;
	private ProgressSpinner spinner;
	private View frameSpinnerFrame;
	private ProgressSpinner frameSpinner;
	private View splash;
	private View adFrame;
	private ImageView adView;
	private View adButton;
	private AdData ad;
	private View radioPlay, radioStop, radioBuffer;
	private TextView radioLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainHandler = new Handler();
		inflate = getLayoutInflater();
		format = new ViewFormatter();

		// This is the base call, not the override below: the override needs frame and inflate,
		// which exist only once this layout is set and the lookups below have run.
		super.setContentView(RESOURCE_LAYOUT);
		frame = (ViewGroup) findViewById(RESOURCE_ID_FRAME);
		titlebar = (Titlebar) findViewById(RESOURCE_ID_TITLEBAR);
		menu = (NavigationMenu) findViewById(RESOURCE_ID_MENU);
		overlayView = findViewById(RESOURCE_ID_OVERLAY);
		overlayLabel = (TextView) findViewById(RESOURCE_ID_OVERLAY_LABEL);
		alert = findViewById(RESOURCE_ID_ALERT);
		splash = findViewById(RESOURCE_ID_SPLASH);
		spinnerFrame = findViewById(RESOURCE_ID_SPINNER_FRAME);
		spinner = (ProgressSpinner) findViewById(RESOURCE_ID_SPINNER);
		frameSpinnerFrame = findViewById(RESOURCE_ID_FRAME_SPINNER_FRAME);
		frameSpinner = (ProgressSpinner) findViewById(RESOURCE_ID_FRAME_SPINNER);
		adFrame = findViewById(RESOURCE_ID_AD_FRAME);
		adView = (ImageView) findViewById(RESOURCE_ID_AD_VIEW);
		adButton = findViewById(RESOURCE_ID_AD_BUTTON);

		// populateViews runs only after frame and inflate are found, because it may call
		// setContentView, which uses both.
		populateViews();
		populateTitlebar();

		if (has_titlebar_radio)
			populateRadio();
		if (ADS_ENABLED)
			populateAd();
	}

	@Override
	protected void onDestroy() {
		// Pairs with addListener in populateRadio so that a destroyed screen gets no radio
		// callbacks.
		RadioService.removeListener(this);
		super.onDestroy();
	}

	/** Puts the screen's layout into the content frame, below the frame's overlay and spinner. */
	@Override
	public void setContentView(int layoutResID) {
		// Only one subclass layout is held at a time: the previous one is removed before the new
		// one is added.
		frame.removeView(childView);
		// Inflated against frame to get its layout params but not attached, so that addView can
		// place it at index 0.
		childView = inflate.inflate(layoutResID, frame, false);
		frame.addView(childView, 0);
	}

	/** Sets the screen's layout (setContentView) and finds its views. */
	protected void populateViews() {
	}

	/** Fills the titlebar; runs after populateViews. */
	protected void populateTitlebar() {
	}

	/** Shows the splash view for SPLASH_TIME. */
	protected void showSplash() {
		splash.setVisibility(View.VISIBLE);
		// Posted on mainHandler, which was created in onCreate on the UI thread, so hiding the
		// splash touches the view on that thread.
		mainHandler.postDelayed(new Runnable() {
			public void run() {
				splash.setVisibility(View.GONE);
			}
		}, SPLASH_TIME);
	}

	protected void updateNavSponsorLogo() {
		menu.updateSponsorLogo();
	}

	/** The stream of the titlebar radio; without one it plays the app's default stream. */
	protected void setRadioStream(Stream stream) {
		radioStream = stream;
	}

	/** SPINNERS **/

	protected void showSpinner() {
		spinnerFrame.setVisibility(View.VISIBLE);
		spinner.startAnimation();
	}

	/** The spinner of a load: over the content frame only with USE_FRAME_ANIMATION_SPINNER, else over the screen. */
	protected void showLoadingSpinner() {
		if (USE_FRAME_ANIMATION_SPINNER) {
			frameSpinnerFrame.setVisibility(View.VISIBLE);
			frameSpinner.startAnimation();
		} else {
			showSpinner();
		}
	}

	/**
	 * Hides both spinners whichever one showLoadingSpinner picked, so callers need not track which
	 * was shown.
	 */
	protected void hideSpinner() {
		spinnerFrame.setVisibility(View.GONE);
		spinner.stopAnimation();
		frameSpinnerFrame.setVisibility(View.GONE);
		frameSpinner.stopAnimation();
	}

	/**
	 * For callers off the UI thread, such as a background load.
	 */
	protected void postShowSpinner() {
		runOnUiThread(new Runnable() {
			public void run() {
				showSpinner();
			}
		});
	}

	protected void postHideSpinner() {
		runOnUiThread(new Runnable() {
			public void run() {
				hideSpinner();
			}
		});
	}

	/** LOCATION **/

	/** A new location fix has been stored. */
	protected void onLocationFixUpdate() {
	}

	/** WEB LINKS: screens that can open web pages in the app give the activity and its extra keys. **/

	/** The intent of the app's web screen, or null to open web links in the browser. */
	protected Intent getIntentForWebActivity() {
		return null;
	}

	protected String getIntentExtraTitleKeyForWebActivity() {
		return null;
	}

	protected String getIntentExtraUrlKeyForWebActivity() {
		return null;
	}

	protected String getIntentExtraResourceMajorKeyForWebActivity() {
		return null;
	}

	protected String getIntentExtraResourceMinorKeyForWebActivity() {
		return null;
	}

	/** ADS **/

	private void populateAd() {
		// One ad is fetched per screen creation; with no ad, the frame is left as the layout has
		// it and no listeners are set.
		ad = AdService.nextAd();
		if (ad == null)
			return;
		adView.setImageURI(Uri.parse(ad.image_uri));
		adView.setOnClickListener(this);
		adButton.setOnClickListener(this);
		adFrame.setVisibility(View.VISIBLE);
	}

	private void openAd() {
		// Fetched first so that a WEB ad can fall through to the browser when the app has no web
		// screen.
		Intent web = getIntentForWebActivity();
		// A RADIO ad plays the titlebar stream, subject to the market check in playRadio.
		if (ad.type == AdData.Type.RADIO) {
			playRadio();
		} else if (ad.type == AdData.Type.SMS) {
			// An smsto: URI with the number, plus the message in sms_body, opens a composer
			// already filled in.
			Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + ad.sms_number));
			sms.putExtra("sms_body", ad.sms_message);
			startActivity(sms);
		} else if (ad.type == AdData.Type.WEB && web != null) {
			web.putExtra(getIntentExtraTitleKeyForWebActivity(), ad.title);
			web.putExtra(getIntentExtraUrlKeyForWebActivity(), ad.url);
			web.putExtra(getIntentExtraResourceMajorKeyForWebActivity(), ad.analyticsMajor);
			web.putExtra(getIntentExtraResourceMinorKeyForWebActivity(), ad.analyticsMinor);
			startActivity(web);
		} else {
			// Any other type, or a WEB ad when there is no web screen, opens ad.url with
			// ACTION_VIEW.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.url)));
		}
	}

	/** TITLEBAR RADIO **/

	private void populateRadio() {
		// Screens not in the list get no radio views, so radioPlay and the other radio views stay
		// null; onRadioStateChanged never runs for such screens because the listener is only added
		// below.
		if (!radioScreens.contains(getClass().getSimpleName())) {
			// The radio button is not on this screen, so the titlebar radio stops here.
			if (RadioService.getState() != RadioService.State.STOPPED && RadioService.getStream() == radioStream) {
				RadioService.stop();
				Toast.makeText(this, RADIO_MSG_LEAVING, Toast.LENGTH_LONG).show();
			}
			return;
		}
		// Inflated without a parent and handed to the titlebar as its left view.
		View v = inflate.inflate(RESOURCE_LAYOUT_TITLEBAR_RADIO_BUTTON, null);
		radioPlay = v.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY);
		radioStop = v.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP);
		radioBuffer = v.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER);
		radioLabel = (TextView) v.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LABEL);
		((ImageView) radioPlay).setImageResource(RESOURCE_ID_RADIO_ICON_OFF);
		((ImageView) radioStop).setImageResource(RESOURCE_ID_RADIO_ICON_ON);
		radioPlay.setOnClickListener(this);
		radioStop.setOnClickListener(this);
		titlebar.setLeftView(v);
		RadioService.addListener(this);
		// Brings the buttons in line with the current state at once, instead of waiting for the
		// next change.
		onRadioStateChanged(RadioService.getState());
	}

	private void playRadio() {
		// Outside the market the user sees a popup, nothing plays, and no start event is recorded.
		if (!BaseConfig.inMarket()) {
			Popup.popup(this, "Radio", RADIO_MSG_UNAUTH);
			return;
		}
		RadioService.play(this, radioStream);
		radioEvent(RESOURCE_STRING_EVENT_MINOR_RADIO_START);
	}

	private void radioEvent(int minorType) {
		// The stream name is null when no stream was set.
		AnalyticsManager.registerEvent(getString(RESOURCE_STRING_RESOURCE_MAJOR_RADIO), radioStream == null ? null : radioStream.name, getString(minorType));
	}

	/**
	 * Play shows when the radio is stopped or another stream is active; buffer and stop show only
	 * for the titlebar stream in those states. For example, PLAYING another stream shows play
	 * alone, so the user can start the titlebar stream.
	 */
	public void onRadioStateChanged(RadioService.State state) {
		boolean titlebarRadio = RadioService.getStream() == radioStream;
		radioPlay.setVisibility(state == RadioService.State.STOPPED || !titlebarRadio ? View.VISIBLE : View.GONE);
		radioBuffer.setVisibility(state == RadioService.State.BUFFERING && titlebarRadio ? View.VISIBLE : View.GONE);
		radioStop.setVisibility(state == RadioService.State.PLAYING && titlebarRadio ? View.VISIBLE : View.GONE);
		// The stop button animates while shown, and clearAnimation stops the animation when it is
		// hidden.
		if (radioStop.getVisibility() == View.VISIBLE)
			radioStop.startAnimation(AnimationUtils.loadAnimation(this, RESOURCE_ID_RADIO_ANIMATION));
		else
			radioStop.clearAnimation();
		if (radioStream != null)
			radioLabel.setText(radioStream.name);
	}

	public void onClick(View v) {
		if (v == adView) {
			openAd();
		} else if (v == adButton) {
			// The close button hides the ad for this screen only; a new screen asks AdService
			// again.
			adFrame.setVisibility(View.GONE);
		} else if (v == radioPlay) {
			playRadio();
		} else if (v == radioStop) {
			RadioService.stop();
			radioEvent(RESOURCE_STRING_EVENT_MINOR_RADIO_STOP);
		}
	}
}
