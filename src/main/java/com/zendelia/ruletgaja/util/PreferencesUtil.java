/*
 * Persists the app's settings and remembered login in one libGDX Preferences store named
 * rulet_gaja, through static getters and setters keyed by the string constants below. Each setter
 * writes its key and flushes at once, so a change survives even if the app stops right after. When
 * a key was never written, getters fall back to a default: true for camera, sound, vibration and
 * push notifications, false for remember-me and setup, and RS for language. Remember-me must be
 * stored before setUserData is called, because credentials are written only while it is true.
 */
package com.zendelia.ruletgaja.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.json.UserData;

import org.apache.commons.lang3.StringUtils;

public class PreferencesUtil {

	private static final String TOKEN = "token";
	private static final String USER = "user";
	private static final String PASS = "pass";
	private static final String CYLINDER = "cylinder";
	private static final String CAM = "cam";
	private static final String SOUND = "sound";
	private static final String VIBRATE = "vibrate";
	private static final String LIMIT = "limit";
	private static final String VERSION_README_DISPLAYED = "versionReadme";
    private static final String SETUP = "setup";
    private static final String LANGUAGE = "lang";
    private static final String REMEMBER = "remember";
    private static final String PUSH_NOTIFICATIONS = "pushNotifications";
    private static final String FIREBASE_ID = "firebaeId";

	/**
	 * This is filled when the class is first loaded, so Gdx.app must exist by then; every method
	 * shares this one store.
	 */
	private static final Preferences prefs = Gdx.app.getPreferences("rulet_gaja");

	public static void setCamera(boolean value) {
        prefs.putBoolean(CAM, value);
		prefs.flush();
	}
	
	public static boolean startCamera() {
		return prefs.getBoolean(CAM, true);
	}
	
	public static void setSound(boolean value) {
		prefs.putBoolean(SOUND, value);
        prefs.flush();
	}
	
	public static boolean getSound() {
		return prefs.getBoolean(SOUND, true);
	}

	/**
	 * Nothing is written unless remember-me is already stored as true. The password is kept
	 * Base64-encoded, and getPassword decodes it on read.
	 */
	public static void setUserData(UserData userData) {
        if (getRememberMe()) {
            prefs.putString(USER, userData.getUsername());
            prefs.putString(PASS, Base64Coder.encodeString(userData.getPassword()));
            prefs.flush();
        }
	}
	
	public static String getUsername() {
		return (prefs.getString(USER) != null ? prefs.getString(USER) : "") ;
	}
	
	public static String getPassword() {
		return (prefs.getString(PASS) != null ? Base64Coder.decodeString(prefs.getString(PASS)) : "");
	}
	
	public static void setCylinder(Integer i) {
		prefs.putInteger(CYLINDER, i);
		prefs.flush();
	}
	
	public static void setLimit(String s) {
		prefs.putString(LIMIT, s);
		prefs.flush();
	}
	
	/**
	 * libGDX getInteger returns 0 for a missing key, so this gives a boxed 0 until setCylinder has
	 * run.
	 */
	public static Integer getCylinder() {
		return prefs.getInteger(CYLINDER);
	}
	
	/**
	 * In demo builds the stored limit is ignored and every caller sees "guest".
	 */
	public static String getLimit() {
		return RuletGajaMain.DEMO ? "guest" : prefs.getString(LIMIT);
	}
	
	public static boolean getVibrate() {
		return prefs.getBoolean(VIBRATE, true);
	}
	
	public static void setVibrate(boolean value) {
		prefs.putBoolean(VIBRATE, value);
		prefs.flush();
	}
	
	public static String getVersionReadmeDisplayed() {
		return (prefs.getString(VERSION_README_DISPLAYED) != null ? prefs.getString(VERSION_README_DISPLAYED) : "") ;
	}
	
	public static void setVersionReadmeDisplayed(String version) {
		prefs.putString(VERSION_README_DISPLAYED, version);
		prefs.flush();
	}
	
	public void setSetup(boolean s) {
		prefs.putBoolean(SETUP, s);
		prefs.flush();
	}
	
	public static boolean getSetup() {
		return prefs.getBoolean(SETUP);
	}

	/**
	 * clears stored user credentials, cylinder and limit preferences
	 */
	public static void clearPreferences() {
		// Camera, sound, vibration, language, remember-me, push, setup, readme version and
		// firebaeId keys all stay; the removals only reach storage with the flush.
		prefs.remove(PASS);
		prefs.remove(USER);
		prefs.remove(CYLINDER);
		prefs.remove(LIMIT);
		prefs.flush();
	}

	public static String getLanguage() {
		return prefs.getString(LANGUAGE, "RS");
	}

	public static void setLanguage(String lang) {
		prefs.putString(LANGUAGE, lang);
		prefs.flush();
	}

    public static void setRememberMe(boolean value) {
        prefs.putBoolean(REMEMBER, value);
        prefs.flush();
    }
    /**
     * Returns false until setRememberMe has stored a value, so credentials are not saved by
     * default.
     */
    public static boolean getRememberMe() { return prefs.getBoolean(REMEMBER); }

    public static boolean getPushNotifications() { return prefs.getBoolean(PUSH_NOTIFICATIONS, true); }

    public static void setPushNotifications(boolean value) { prefs.putBoolean(PUSH_NOTIFICATIONS, value);
        prefs.flush();
    }

    public static String getFirebaseId() {
        return prefs.getString(FIREBASE_ID);
    }

    public static void setFirebaseid(String id) {
        // StringUtils.isEmpty is true for both null and "", so such an id leaves any previously
        // stored id in place.
        if (StringUtils.isEmpty(id)) {
            return;
        }
        prefs.putString(FIREBASE_ID, id);
        prefs.flush();
    }
}
