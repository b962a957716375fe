/*
 * Root libGDX Game: create() loads shared assets and two lenient JSON readers, resolves the server
 * URL from static flags, and opens the first screen. Platform work such as the video activity,
 * orientation, mute, notifications, payments, support contacts and network checks goes to a
 * CameraCallback that the launcher supplies through setCameraCallback. That call has to happen
 * before create() runs, because outside TEST mode create() calls setReceiveNotifications on the
 * callback. The static flags and appPaused are process-wide state shared with screens, the
 * launcher and the lifecycle methods, and the logged-in UserData and user details are kept here
 * for screens to read.
 */
package com.zendelia.ruletgaja;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.camera.CameraCallback;
import com.zendelia.ruletgaja.controller.RouletteController;
import com.zendelia.ruletgaja.json.PreparedPayment;
import com.zendelia.ruletgaja.json.UserData;
import com.zendelia.ruletgaja.json.UserDetailsDTO;
import com.zendelia.ruletgaja.util.CustomerSupport;
import com.zendelia.ruletgaja.util.PreferencesUtil;
import com.zendelia.ruletgaja.view.LoginScreen;
import com.zendelia.ruletgaja.view.PayOutMethodScreen;
import com.zendelia.ruletgaja.view.RouletteScreen;
import com.zendelia.ruletgaja.view.WhatsNewScreen;

public class RuletGajaMain extends Game {

    public static final String VERSION = "v1.5.0";

    /**
     * Takes the rg.rootUrl system property when it is set; create() overwrites it with the staging
     * URL if useNTserver or TEST is already true, so those flags must be set before create().
     */
    public static String ROOT_URL = System.getProperty("rg.rootUrl", "https://game.example");
    public static boolean DEMO = false;
    public static boolean TEST = false;
    public static boolean useNTserver = false;

    /**
     * While false, pause() treats the pause as the hand-off to the video activity rather than the
     * app leaving, and leaves appPaused unchanged; startCameraView sets it false.
     */
    public static boolean realAppExit = true;

    // Pause/Resume and prod/test URL related section
    public static boolean appPaused = false;

    // This version ships its what's-new texts (assets/whatsnew), so create() shows them once.
    private boolean whatsNewCreated = true;

    // Login page entry data section
    private UserData userData;
    private UserDetailsDTO userDetailsDTO;

    private Json json;
    /**
     * Jackson mapper that create() sets to ignore unknown JSON properties; it and json are both
     * null until create() runs.
     */
    public ObjectMapper objectMapper;

    private String registerUrl;

    private CameraCallback cameraCallback;

    @Override
    public void create() {
        // At LOG_ERROR, info messages from Gdx.app.log are not printed, including those in this
        // class and the Android classes.
        Gdx.app.setLogLevel(Application.LOG_ERROR);
        Asset.clear();
        Asset.init();
        json = new Json();
        json.setIgnoreUnknownFields(true);
        objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        RouletteController.getInstance().loadIndexGroupMap();

        // useNTserver and TEST both select the same staging URL; TEST also seeds a test roulette,
        // forces English and opens the payout-method screen directly, skipping login and the
        // notification preference.
        if(useNTserver) {
            ROOT_URL = "https://staging.example";
        }

        if(TEST) {
            ROOT_URL = "https://staging.example";
            RouletteController.getInstance().initRouletteForTest(this);
            PreferencesUtil.setLanguage("EN");
            setScreen(new PayOutMethodScreen(this));
        }else {
            // The what's-new screen shows once per VERSION: the stored readme version is set to
            // VERSION before the screen opens, so the next launch finds them equal and goes to
            // LoginScreen. Both paths re-apply the saved push preference to the topic
            // subscriptions.
            if (!PreferencesUtil.getVersionReadmeDisplayed().equals(VERSION) && whatsNewCreated) {
                if (!PreferencesUtil.getVersionReadmeDisplayed().equals(VERSION) && whatsNewCreated) {
                    PreferencesUtil.setVersionReadmeDisplayed(VERSION);
                    this.setReceiveNotifications(PreferencesUtil.getPushNotifications());
                    setScreen(new WhatsNewScreen(this));
                }
            } else {
                setScreen(new LoginScreen(this));
                this.setReceiveNotifications(PreferencesUtil.getPushNotifications());
            }
        }
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    /**
     * Returns null until setUserData has been given a non-null UserData.
     */
    public String getToken() {
        if(userData != null) {
            return userData.getToken();
        }
        return null;
    }

    // called from AndroidLauncher when creating from Main - specific for Android
    public void setCameraCallback(CameraCallback cameraCallback) {
        this.cameraCallback = cameraCallback;
    }

    // called from various Screens - specific for Android
    public void startCameraView() {
        realAppExit = false;
        if(cameraCallback != null) {
            cameraCallback.startCameraView();
        }
    }

    /**
     * With no callback set, the null-checked methods here do nothing or return false. The
     * orientation, mute, visibility, payment, support, notification and internet methods below
     * call the callback directly and need it set.
     */
    public boolean isWiFiConnected() {
        if(cameraCallback != null) {
            return cameraCallback.isWiFiConnected();
        }
        return false;
    }

    public void initMediaPlayer() {
        if(cameraCallback != null) {
            cameraCallback.initMediaPlayer();
        }
    }

    public void stopMediaPlayer() {
        if(cameraCallback != null) {
            cameraCallback.stopMediaPlayer();
        }
    }

    public void setLandscapeRequestedOrientation() {
        cameraCallback.setLandscapeRequestedOrientation();
    }

    public void setPortraitRequestedOrientation() {
        cameraCallback.setPortraitRequestedOrientation();
    }

    public void mutePlayer() {
        cameraCallback.mutePlayer();
    }

    public void unmutePlayer() {
        cameraCallback.unmutePlayer();
    }

    // Generic app lifecycle methods
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        appPaused = false;
    }

    @Override
    public void resume() {
        super.resume();
        Gdx.app.log("RuletGaja", "Game resumed.");
        appPaused = false;
    }

    @Override
    public void pause() {
        super.pause();
        // Every pause sets RouletteScreen.visible to false, but only a pause with realAppExit true
        // sets appPaused, so opening the video activity does not count as the app being paused.
        stopMediaPlayer();
        // Added this workaround to track when overlay camera is shown and when pause is cameraPause
        RouletteScreen.visible = false;

        if(realAppExit) {
            Gdx.app.log("RuletGaja", "Game paused.");
            appPaused = true;
        }
    }

    // Generic app lifecycle methods end

    public Json getJson() {
        return json;
    }

    public boolean usingSamsungKeyboard() {
        return true;
    }

    public boolean isPlayerVisible() {
        return cameraCallback.isPlayerVisible();
    }

    public void openPaymentsScreen(PreparedPayment pp) {
        cameraCallback.openPayments(pp);
    }

    public String getRegisterUrl() {
        return registerUrl;
    }

    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }

    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    public UserDetailsDTO getUserDetailsDTO() {
        return userDetailsDTO;
    }

    public void setUserDetailsDTO(UserDetailsDTO userDetailsDTO) {
        this.userDetailsDTO = userDetailsDTO;
    }

    public void customerSupportAction(CustomerSupport action, String message) {
        cameraCallback.customerSupportAction(action, message);
    }

    public void setReceiveNotifications(boolean enable) {
        cameraCallback.setReceiveNotifications(enable);
    }

    /**
     * On Android this resolves a host name over DNS, so the call can block for as long as that
     * lookup takes.
     */
    public boolean isInternetAvailable() {
        return cameraCallback.netAvailable();
    }
}
