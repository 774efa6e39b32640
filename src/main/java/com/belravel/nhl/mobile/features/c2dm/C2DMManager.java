/*
 * Keeps this app's push-notification state and turns incoming push messages into system
 * notifications. Settings screens call optIn or updateSetting. These save the choice to a private
 * preferences file and then either start a C2DM register or unregister request, or send the chosen
 * tags to the push server. C2DMReceiver reports the asynchronous result back through
 * onRegistrationComplete or onRegistrationError, and a successful registration is then posted to
 * the server too. All state is static and shared: registration key, device id, opt-in flag, four
 * tag settings, one listener and the context stored by init, which must run before any other
 * method. Server submissions run one at a time on a background thread and report to the listener
 * from there.
 */
package com.belravel.nhl.mobile.features.c2dm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.facebook.android.R;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nhl.mobile.features.gametracker.boxscore.BoxScoreActivity;
import com.belravel.nhl.mobile.features.home.HomeActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles all incoming messages from our push server
 */
public class C2DMManager {
    /**
     * Push registration key, loaded by init, set by C2DMReceiver and set to null on
     * unregistration; while it is null or empty every incoming message is dropped.
     */
    public static String REGISTRATION_KEY;
    /**
     * Device UUID string sent to the server as its id; restored by init and computed by
     * getDeviceId only while it is still null.
     */
    public static String REGISTRATION_DEVICE_ID;
    public static boolean HAS_ACKED = false;
    /**
     * Mirrors the saved opt-in choice; optIn sets it before sending the register or unregister
     * request, which is how onRegistrationError tells which of the two failed.
     */
    public static boolean HAS_OPTED_IN = false;
    /**
     * Next notification id, starting at 100; dispatchMessage posts with it and then increments it,
     * so each notification gets its own id and none replaces an earlier one.
     */
    private static int msg_id = 100;

    // preferences file
    private static SharedPreferences prefs;
    /**
     * C2DMReceiver writes the registration key into this file using the same literal file name and
     * key strings, so changing these constants means changing it there as well.
     */
    public static final String PREFERENCES_FILE_NAME = "C2DM Preferences File Name";
    public static final String PREF_REGISTRATION_KEY = "Pref Registration Key";
    public static final String PREF_REGISTRATION_DEVICE_ID = "Pref Registration Device Id";
    public static final String PREF_HAS_ACKED = "Pref Has Acked";
    public static final String PREF_HAS_OPTED_IN = "Pref Has Opted In";

    // Indexed for the boolean array
    public static final int START_GAME = 0;
    /**
     * Indices 0 to 3 into settings; hasSetting and updateSetting accept only these, as any other
     * index is outside the four-element array.
     */
    public static final int SCORING = 1;
    public static final int END_PERIOD = 2;
    public static final int END_GAME = 3;
    // Indexed for the settingsMap
    public static final String PREF_START_GAME = "Pref Game start";
    public static final String PREF_SCORING = "Pref scoring";
    public static final String PREF_END_PERIOD = "Pref period";
    public static final String PREF_END_GAME = "Pref Game end";

    // Server tags
    public static final String TAG_START_GAME = "START_GAME";
    /**
     * Tag names sent to the server by buildTagString and matched against the incoming tag extra by
     * handleIncomingMessage.
     */
    public static final String TAG_SCORING = "SCORING";
    public static final String TAG_END_PERIOD = "END_PERIOD";
    public static final String TAG_END_GAME = "END_GAME";
    // Extra fields of the incoming message intent
    public static final String FIELD_MESSAGE = "message";
    /**
     * The game id extra is passed on to BoxScoreActivity; the sound extra names a raw resource or
     * holds the value default.
     */
    public static final String FIELD_GAME_ID = "id";
    public static final String FIELD_SOUND = "sound";
    public static final String FIELD_TAG = "tag";
    public static final String VALUE_DEFAULT = "default";

    // Settings (start game, end period, etc)
    // Set true if we should listen to it, false if we should not
    private static boolean[] settings = new boolean[4];
    // Returns the key value (given an int)
    private static HashMap<Integer, String> settingsMap = new HashMap<Integer, String>();

    // Application context and notification appearance, set in init
    private static Context context;
    /**
     * Drawable name and ticker text read from the Icon and TickerText children of the
     * notifications_config raw XML in init; the name is resolved to a resource id for every
     * notification.
     */
    private static String icon;
    private static String ticker_text;

    // Network connection related vars
    private static final ExecutorService SUBMITTER = Executors.newSingleThreadExecutor();
    /**
     * Single listener shared by every callback; register, unregister and updateSetting each
     * replace it, so only the latest caller hears results.
     */
    private static RegistrationListener listener;

    /**
     * Initializes local variables. Should be called first thing in the app
     * load.
     */
    public static void init(Context c) {
        // init vars
        context = c;
        // init preferences
        SharedPreferences prefs = getPreferences(c);
        // put any saved values that are saved
        REGISTRATION_KEY = prefs.getString(PREF_REGISTRATION_KEY, null);
        REGISTRATION_DEVICE_ID = prefs.getString(PREF_REGISTRATION_DEVICE_ID, null);
        HAS_ACKED = prefs.getBoolean(PREF_HAS_ACKED, false);
        HAS_OPTED_IN = prefs.getBoolean(PREF_HAS_OPTED_IN, false);
        // Missing values default to false, so a fresh install starts opted out with no tags
        // chosen.
        settings[START_GAME] = prefs.getBoolean(PREF_START_GAME, false);
        settings[SCORING] = prefs.getBoolean(PREF_SCORING, false);
        settings[END_PERIOD] = prefs.getBoolean(PREF_END_PERIOD, false);
        settings[END_GAME] = prefs.getBoolean(PREF_END_GAME, false);
        // plug in keys to the map
        settingsMap.put(START_GAME, PREF_START_GAME);
        // settingsMap is filled only here, so updateSetting depends on init having run to find the
        // preference key for an index.
        settingsMap.put(SCORING, PREF_SCORING);
        settingsMap.put(END_PERIOD, PREF_END_PERIOD);
        settingsMap.put(END_GAME, PREF_END_GAME);

        // load icon txt
        Node n = NodeFactory.nodeFromRawXmlResource(context, R.raw.notifications_config);
        icon = n.getTextForChild("Icon");
        ticker_text = n.getTextForChild("TickerText");
    }

    /**
     * Opens the preferences file on first use and caches it; later calls ignore their argument and
     * return the cached instance.
     */
    private static SharedPreferences getPreferences(Context c) {
        if (prefs == null)
            prefs = c.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        return prefs;
    }

    /**
     * This is in efforts to get the "go" from the reciever, that the received
     * message is good. Should be called from C2DMReceiver
     * 
     * @param registered
     *            True if the registered receiver received REGISTRATION, false
     *            if it received UNREGISTRATION
     */
    public static void onRegistrationComplete(boolean registered) {
        // Reloads the key from preferences because C2DMReceiver saves it there before calling: the
        // new id after registration, or removes it after unregistration.
        REGISTRATION_KEY = getPreferences(context).getString(PREF_REGISTRATION_KEY, null);

        // If we're registered, then we still need a device id (if we're
        // registered, then we succeeded in registering, so it's only a question
        // of the device id)
        if (registered) {
            // Get the device id (a MD5 hash from the source for uniqueness
            if (REGISTRATION_DEVICE_ID == null) {
                // getDeviceId also saves the id, and when none is found it has already sent
                // REGISTRATION_ERROR_DEVICE_ID to the listener. Returning here sends nothing to
                // the server and leaves the opt-in flag set.
                REGISTRATION_DEVICE_ID = getDeviceId();
                if (REGISTRATION_DEVICE_ID == null)
                    return;
            }

            // There are two difference cases here: 1) user has just gotten back
            // REGISTRATION or 2) user has not succesfully opted
            // Have to submit to server in either case
            submitToPushServer(true);
        } else {
            // Only other success possibility is unregistering
            if (listener != null)
                listener.onRegistrationSuccess(C2DMCode.UNREGISTRATION_SUCCESS);
        }
    }

    /**
     * Called from C2DMReceiver if registration fails.
     */
    public static void onRegistrationError() {
        // Registering failed: revert the opt-in
        if (HAS_OPTED_IN) {
            setOptIn(false);
            if (listener != null)
                listener.onRegistrationError(C2DMCode.REGISTRATION_ERROR_GENERAL);
        }
        // Unregistering failed: restore the opt-in
        else {
            setOptIn(true);

            if (listener != null)
                listener.onRegistrationError(C2DMCode.UNREGISTRATION_ERROR_GENERAL);
        }

    }

    /**
     * Called from your receiver class when a message is received. Determines
     * based on tag which message to create
     * 
     * @param context
     *            Passed in Context object
     * @param intent
     *            Intent from C2DM delivered to BroadcastReceiver for receiver
     *            class
     */
    public static void handleIncomingMessage(Context context, Intent intent) {
        // A missing tag means a generic message that opens the home screen. The four known tags
        // all build the same box-score notification, and any other tag produces no notification.
        String tag = intent.getStringExtra(C2DMManager.FIELD_TAG);

        //Ignore messages if the registration key is null (can be null from sign out)
        if (REGISTRATION_KEY == null || REGISTRATION_KEY.length() == 0) {
            DLog.v("Received message, but registration key is null, so do not display message.");
            return;
        }

        // If tag is null, then it is a generic message
        if (tag == null)
            prepareGenericMessage(context, intent);
        else if (tag.equals(TAG_START_GAME))
            prepareScoringMessage(context, intent);
        else if (tag.equals(TAG_SCORING))
            prepareScoringMessage(context, intent);
        else if (tag.equals(TAG_END_PERIOD))
            prepareScoringMessage(context, intent);
        else if (tag.equals(TAG_END_GAME))
            prepareScoringMessage(context, intent);
    }

    /**
     * Called from settings to trigger settings change.
     * 
     * @param opt_in
     *            Whether or not to opt in the device.
     * @param list
     *            RegistrationListener to callback for feedback
     */
    public static void optIn(boolean opt_in, RegistrationListener list) {
        // The flag is saved before the request goes out and the outcome arrives later through
        // C2DMReceiver, so until then HAS_OPTED_IN holds the requested state, not a confirmed one.
        setOptIn(opt_in);

        // If opting in, run the C2DM registration workflow
        if (opt_in) {
            DLog.v("Registering with C2DM server");
            register(context, list);
        }
        // Otherwise unregister from C2DM
        else {
            DLog.v("UNregistering with C2DM server");
            unregister(context, list);
        }
    }

    /**
     * Index must be 0 to 3, START_GAME to END_GAME; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean hasSetting(int index) {
        return settings[index];
    }

    /**
     * Called from settings to update a single setting
     * 
     * @param index
     *            Static int referring to a certain setting
     * @param newVal
     *            If the user wants that setting, false if they no longer want it
     * @param list
     *            Listener object, as used from other methods
     */
    public static void updateSetting(int index, boolean newVal, RegistrationListener list) {
        // Set in client array
        settings[index] = newVal;
        // Set the listener (if not null, call back on exit)
        listener = list;
        // Store in preferences
        SharedPreferences.Editor edit = getPreferences(context).edit();
        // Memory and preferences are both updated before the server is told, so a failed
        // submission keeps the local choice and only reports onSettingsUpdateError.
        edit.putBoolean(settingsMap.get(index), newVal);
        edit.commit();

        // Sync to push server
        submitToPushServer(false);
    }

    /**
     * Called from settings to update a set of settings
     * 
     * @param index
     *            Group of static int referring to settings to be updated
     * @param newVal
     *            New values for the setting with key "index"
     * @param list
     *            Listener object, as used from other methods
     */
    public static void updateSetting(int[] index, boolean[] newVal, RegistrationListener list) {
        // Set in client array
        for (int x = 0; x < index.length; x++) {
            // newVal must be at least as long as index, with newVal[x] applied to index[x]. For
            // example, index {0, 3} with {true, false} turns START_GAME on and END_GAME off, saved
            // in one commit and sent in one submission.
            settings[index[x]] = newVal[x];
        }

        // Set the listener (if not null, call back on exit)
        listener = list;
        // Store in preferences
        SharedPreferences.Editor edit = getPreferences(context).edit();
        for (int x = 0; x < index.length; x++)
            edit.putBoolean(settingsMap.get(index[x]), newVal[x]);
        edit.commit();

        // Sync to push server
        submitToPushServer(false);
    }

    /**
     * Private: initiate a C2DM registration sequence for this app. Once
     * registration is complete (this occurs asynch), C2DMReceiver.java will be
     * notified with a REGISTRATION action. Once this occurs, if REGISTRATION KEY
     * exists, it will attempt to store the key on the server
     * 
     * @param context
     *            Context object
     * @param listener
     *            RegistrationListener object
     */
    private static void register(Context context, RegistrationListener listener) {
        DLog.v("Initilaizing intent for c2dm service");
        // Let the listener know
        C2DMManager.listener = listener;

        // The request returns at once; the registration id or error arrives later as a
        // REGISTRATION broadcast handled by C2DMReceiver, which then calls onRegistrationComplete
        // or onRegistrationError.
        final Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
        // Asks C2DM to route received messages through this receiver only.
        registrationIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
        // Asks C2DM to send to the developer's account
        registrationIntent.putExtra("sender", "c2dm.sender@mail.example");
        // setPackage limits the intent to that one service package, so the request resolves only
        // there.
        registrationIntent.setPackage("com.google.android.gsf");

        context.startService(registrationIntent);
    }

    /**
     * Private! Unregisters app from C2DM, so we don't get unwanted messages
     * 
     * @param context
     *            Context object
     * @param list
     *            RegistrationListener object
     */
    private static void unregister(Context context, RegistrationListener list) {
        // Let the listener know
        listener = list;

        // Uses the same app extra and service as register; the reply carries an unregistered
        // extra, and C2DMReceiver then clears the saved key.
        Intent regIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
        regIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
        regIntent.setPackage("com.google.android.gsf");

        context.startService(regIntent);
    }

    /**
     * Returns unique id of device as an MD5 hash. Used as a unique identifier
     * to our push server.
     * 
     * @return the device id, or null if none could be determined
     */
    private static String getDeviceId() {
        // Prefers ANDROID_ID and falls back to the telephony device id. Either value is hashed by
        // UUID.nameUUIDFromBytes into a name-based UUID, so the same input always yields the same
        // id.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID deviceUuid = null;
        try {
            // 9774d56d682e549c is an ANDROID_ID shared by many devices, so it
            // is not unique; some devices have none
            if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
            } else {
                // Fall back to the phone's device id
                final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                // No usable id at all: the listener gets REGISTRATION_ERROR_DEVICE_ID, and the
                // null return stops onRegistrationComplete before any submission.
                if (deviceId == null) {
                    notifyUserBadId();
                    return null;
                }
                // Ensure same format (UUID)
                deviceUuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
            }
            if (deviceUuid == null)
                return null;

        } catch (UnsupportedEncodingException e) {
            // Reached only if the charset name is not supported; treated the same as a missing id.
            notifyUserBadId();
            return null;
        }

        // Save device id in preferences
        getPreferences(context).edit().putString(PREF_REGISTRATION_DEVICE_ID, deviceUuid.toString()).commit();

        // The id was saved to preferences just above, so init restores the same value on later
        // launches and it is not recomputed.
        return deviceUuid.toString();
    }

    /**
     * Updates whether or not the device is registered: in app and preferences
     * as well
     * 
     * @param opt_in
     *            Whether the device is opted in
     */
    private static void setOptIn(boolean opt_in) {
        // Memory and disk are written together, so after any call HAS_OPTED_IN matches the saved
        // flag.
        HAS_OPTED_IN = opt_in;
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putBoolean(PREF_HAS_OPTED_IN, opt_in);
        edit.commit();
    }

    /**
     * With no listener set, a missing id is visible only through the null that getDeviceId
     * returns.
     */
    private static void notifyUserBadId() {
        if (listener != null)
            listener.onRegistrationError(C2DMCode.REGISTRATION_ERROR_DEVICE_ID);
    }

    /**
     * Submits the device id, registration key and tags to the push server on
     * a background thread
     */
    private static void submitToPushServer(final boolean ackingServer) {
        // Deploy the submitting on the background thread, one submission after
        // another, so a later one is never dropped and sends the newest tags:
        SUBMITTER.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the single SUBMITTER thread. submitSync reads the key, device id and
                // settings when it runs, not when it was queued, and every listener callback it
                // makes happens on this thread rather than the caller's.
                submitSync(ackingServer);
            }
        });
    }

    private static void submitSync(boolean ackingServer) {
        int responseCode;
        // Shared fields are copied once at the start, so the request body is built from one set of
        // values.
        String deviceIdString = REGISTRATION_DEVICE_ID;
        String packageName = context.getResources().getString(R.string.app_id);
        String c2dmRegistrationId = REGISTRATION_KEY;
        // A comma-separated list of enabled tags, for example START_GAME,END_GAME when only those
        // two settings are on.
        String tags = buildTagString();

        // Create the string to send to server
        final JSONObject regJson = new JSONObject();
        // The body has the keys id, platform, app_id, token and tags. Each put is wrapped
        // separately, so a failure on one key does not stop the others from being added.
        try {
            regJson.put("id", deviceIdString);
        } catch (JSONException e1) {
        }
        try {
            regJson.put("platform", "ANDROID");
        } catch (JSONException e) {
        }
        try {
            regJson.put("app_id", packageName);
        } catch (JSONException e) {
        }
        try {
            DLog.v("token being added: " + c2dmRegistrationId);
            regJson.put("token", c2dmRegistrationId);
        } catch (JSONException e) {
            DLog.v("Caught exception putting token: " + e.getMessage());
        }
        try {
            regJson.put("tags", tags);
        } catch (JSONException e) {
        }
        DLog.v("JSON object: " + regJson.toString());

        // Send request
        String url = context.getResources().getString(R.string.url_push_register);
        // Posts the JSON bytes to the url_push_register resource and waits on this background
        // thread for the response code.
        Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.POST,
                regJson.toString().getBytes(), null, null, false);
        responseCode = conn.code;

        // Check status code and trigger callbacks
        DLog.v("Sent to server, returned code: [ " + responseCode + " ]");
        // Only an exact 200 counts as success. ackingServer says whether this submission finishes
        // a registration or a settings change, which decides the callback.
        if (responseCode == 200) {
            if (ackingServer) {
                if (listener != null)
                    listener.onRegistrationSuccess(C2DMCode.REGISTRATION_SUCCESS);
            } else {
                if (listener != null)
                    listener.onSettingsUpdateSuccess();
            }
        } else {
            DLog.v("Error submitting to server: code: [ " + responseCode + " ]");
            if (ackingServer) {
                // A failed registration submission turns the opt-in off again, although the C2DM
                // key stays saved.
                setOptIn(false);
                if (listener != null)
                    listener.onRegistrationError(C2DMCode.REGISTRATION_ERROR_GENERAL);
            } else {
                if (listener != null)
                    listener.onSettingsUpdateError();
            }
        }
    }

    /**
     * Builds the tags the user chose as a formatted string.
     * 
     * @return Tags as a comma-delineated string
     */
    private static String buildTagString() {
        // Appends each enabled tag in fixed order, adding a comma only after one has been added.
        // With SCORING and END_PERIOD on the result is SCORING,END_PERIOD; with none on it is an
        // empty string.
        StringBuffer s = new StringBuffer();
        int numAdded = 0;

        if (settings[START_GAME]) {
            s.append(TAG_START_GAME);
            numAdded++;
        }
        if (settings[SCORING]) {
            if (numAdded > 0)
                s.append(",");
            s.append(TAG_SCORING);
            numAdded++;
        }
        if (settings[END_PERIOD]) {
            if (numAdded > 0)
                s.append(",");
            s.append(TAG_END_PERIOD);
            numAdded++;
        }
        if (settings[END_GAME]) {
            if (numAdded > 0)
                s.append(",");
            s.append(TAG_END_GAME);
        }

        return s.toString();
    }

    private static void prepareScoringMessage(Context context2, Intent intent) {
        // The message holds a title and body separated by a backslash-n marker; game id and sound
        // may be absent.
        String message = intent.getStringExtra(FIELD_MESSAGE);
        String gameId = intent.getStringExtra(FIELD_GAME_ID);
        String sound = intent.getStringExtra(FIELD_SOUND);

        // "meta-data"
        int icon_id = ResourceCache.retrieveDrawableResourceId(context2, icon);
        CharSequence tickerText = ticker_text;
        long when = System.currentTimeMillis();

        // Content text ("lines" run through the '\n' delimiter)
        String[] text = getLines(message);
        // getLines always returns two entries, so these checks only guard the array length.
        CharSequence contentTitle = text.length > 0 ? text[0] : "";
        CharSequence contentText = text.length > 1 ? text[1] : "";

        // Open the box score of the game
        Intent notificationIntent;
        notificationIntent = new Intent(context, BoxScoreActivity.class);
        // Without a game id, BoxScoreActivity opens with no game extra.
        if (gameId != null) {
            notificationIntent.putExtra("Gametracker activity extra game id", gameId);
        }

        // The notification's own id as request code, so each game's notification opens its own box score
        PendingIntent contentIntent = PendingIntent.getActivity(context, msg_id, notificationIntent, 0);

        // the next line initializes the Notification, using the
        // configurations above
        Notification notification = new Notification.Builder(context).setSmallIcon(icon_id).setTicker(tickerText).setWhen(when).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();
        
        // A sound name with a dot is lowercased and cut at its last dot to form the raw resource
        // name, so GOAL.MP3 becomes goal. No dot, no sound, or the value default uses the system
        // default sound.
        int extPos = sound == null ? -1 : sound.lastIndexOf(".");
        if (extPos == -1 || sound.equals(VALUE_DEFAULT))
        	notification.defaults |= Notification.DEFAULT_SOUND;
        else
        {
        	//Strip off the extension from sound and make lowercase
        	sound = sound.toLowerCase();
        	notification.sound = Uri.parse("android.resource://com.belravel.nhl.redwings/raw/"+sound.substring(0, extPos));
        }

        C2DMManager.dispatchMessage(notification);
    }

    /**
     * Builds the same kind of notification as prepareScoringMessage but opens HomeActivity, and
     * uses the sound value unchanged as the resource name, with no lowercasing or extension
     * stripping.
     */
    private static void prepareGenericMessage(Context context2, Intent intent) {
        String message = intent.getStringExtra(FIELD_MESSAGE);
        intent.getStringExtra(FIELD_GAME_ID);
        String sound = intent.getStringExtra(FIELD_SOUND);

        // "meta-data"
        int icon_id = ResourceCache.retrieveDrawableResourceId(context2, icon);
        CharSequence tickerText = ticker_text;
        long when = System.currentTimeMillis();

        // Content text ("lines" run through the '\n' delimiter)
        String[] text = getLines(message);
        CharSequence contentTitle = text.length > 0 ? text[0] : "";
        CharSequence contentText = text.length > 1 ? text[1] : "";

        // Open the home screen
        Intent notificationIntent;
        notificationIntent = new Intent(context, HomeActivity.class);
        // Request code 0 is shared by every generic notification, so they all use the same pending
        // intent to the home screen.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        // the next line initializes the Notification, using the
        // configurations above
        Notification notification = new Notification.Builder(context).setSmallIcon(icon_id).setTicker(tickerText).setWhen(when).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();
        if (sound == null || sound.equals(VALUE_DEFAULT))
            notification.defaults |= Notification.DEFAULT_SOUND;
        else
            notification.sound = Uri.parse("android.resource://com.belravel.nhl.redwings/raw/" + sound);

        C2DMManager.dispatchMessage(notification);
    }

    /**
     * Adds the flags common to both kinds: DEFAULT_LIGHTS is ORed onto any sound default, and
     * FLAG_AUTO_CANCEL removes the notification once tapped.
     */
    private static void dispatchMessage(Notification notification) {
        // No persistant flagging, flags when new message comes in
        notification.number = 0;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        // Cancel when the user taps it
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Dispatch
        final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts with the current msg_id, the same value prepareScoringMessage used as its request
        // code, then advances it for the next message.
        mNotificationManager.notify(C2DMManager.msg_id++, notification);

    }

    /**
     * Splits at the first two-character sequence backslash then n, not at a real newline.
     * "Goal!\n2-1 lead" gives Goal! and 2-1 lead; any later markers stay in the second line, and
     * with no marker the second line is empty.
     */
    private static String[] getLines(String message) {
        int index = message.indexOf("\\n");
        String line1, line2;
        if (index == -1) {
            line1 = message;
            line2 = "";
        } else {
            line1 = message.substring(0, index);
            line2 = message.substring(index + 2);
        }

        return new String[] { line1, line2 };
    }

    /**
     * Result codes passed to the listener; REGISTRATION_ERROR_DEVICE_ID comes only from
     * notifyUserBadId.
     */
    public static enum C2DMCode {
        REGISTRATION_SUCCESS, UNREGISTRATION_SUCCESS, REGISTRATION_ERROR_GENERAL, UNREGISTRATION_ERROR_GENERAL, REGISTRATION_ERROR_DEVICE_ID
    }

    // This should be registered before any push stuff is done.
    public static interface RegistrationListener {

        /**
         * Gets REGISTRATION_SUCCESS after the server accepts a registration, or
         * UNREGISTRATION_SUCCESS once C2DM confirms unregistration.
         */
        public void onRegistrationSuccess(C2DMCode result);

        /**
         * Gets REGISTRATION_ERROR_GENERAL, UNREGISTRATION_ERROR_GENERAL or
         * REGISTRATION_ERROR_DEVICE_ID.
         */
        public void onRegistrationError(C2DMCode result);

        /**
         * Settings callbacks follow submissions started by updateSetting and run on the background
         * submission thread.
         */
        public void onSettingsUpdateSuccess();

        public void onSettingsUpdateError();
    }

}
