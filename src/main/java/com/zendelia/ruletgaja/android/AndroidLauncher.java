/*
 * Android activity that launches the libGDX game and acts as its CameraCallback, turning the
 * game's platform requests into intents, Firebase topic changes and system-service queries.
 * onCreate links the callback to the game before handing it to initialize(), takes an activation
 * token from a deep link, registers the notification channel, and stores a title and body from the
 * launch extras as an unread notification. Support actions reach UserData's support phone and
 * email through the dialer, messaging, mail or another app; payments and live video each run in
 * their own activity. stopMediaPlayer, mutePlayer and unmutePlayer have empty bodies, and player
 * visibility comes from PlayerActivity's static flag.
 */
package com.zendelia.ruletgaja.android;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.exoplayer.demo.PlayerActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.camera.CameraCallback;
import com.zendelia.ruletgaja.json.PreparedPayment;
import com.zendelia.ruletgaja.json.UserData;
import com.zendelia.ruletgaja.model.notifications.RGNotification;
import com.zendelia.ruletgaja.util.CustomerSupport;
import com.zendelia.ruletgaja.util.NotificationsFIleUtil;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class AndroidLauncher extends AndroidApplication implements CameraCallback {

    private final String TAG = this.getClass().getSimpleName();

	private RuletGajaMain game;
	private final boolean TEST = false;
	private final boolean TEST_NOTIFICATION = true;
	private ConnectivityManager connectivityManager;
	/**
	 * Id of the channel created in createNotificationChannel; on Android O and later a
	 * notification is only shown if it names an existing channel.
	 */
	public static final String CHANNEL_ID = "R_G_N_001";


	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useWakelock = true;
		game = new RuletGajaMain();
        // Set before initialize() hands the game to libGDX, because the game's create() calls back
        // into this activity for the notification setting.
        game.setCameraCallback(this);

        // For a data URI containing the activation prefix, the prefix's length in characters is
        // cut from the front and the rest is kept as the register token, e.g. the prefix followed
        // by abc123 yields abc123; any other launch stores null.
        if (getIntent().getDataString() != null && getIntent().getDataString().contains("https://game.example/activation/")) {
            String activationToken = getIntent().getDataString().substring("https://game.example/activation/".length(), getIntent().getDataString().length());
            game.setRegisterUrl(activationToken);
        } else {
            game.setRegisterUrl(null);
        }

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        initialize(game, config);

        createNotificationChannel();

        // If the launch intent carries both title and body extras, they are saved through
        // NotificationsFIleUtil as an unread notification stamped with the current time in epoch
        // milliseconds; if either one is missing, nothing is saved.
        if(getIntent().getExtras() != null){
            String title = getIntent().getExtras().getString("title");
            String body = getIntent().getExtras().getString("body");
            if(body != null && title != null) {
                RGNotification newNoti = new RGNotification();
                newNoti.setContent(body);
                newNoti.setRead(false);
                newNoti.setReceived(new Date().getTime());
                newNoti.setTitle(title);
                NotificationsFIleUtil.saveData(newNoti);
            }
        }
	}

    private void createNotificationChannel() {
        // NotificationChannel exists only from API 26, so older versions skip channel setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void startCameraView() {
        // Opens PlayerActivity on the selected roulette's HLS URL, with its location as the
        // address extra. game.getUserData() and its selected roulette must be non-null, or this
        // throws before the activity starts.
        stopMediaPlayer();

        startActivity(new Intent(this, PlayerActivity.class)
                .setData(Uri.parse(game.getUserData().getSelectedRoulette().getHls_video()))
                .putExtra("content_id", "gajarulet")
                .putExtra("content_type", 2)
                .putExtra("provider", "")
                .putExtra("address", game.getUserData().getSelectedRoulette().getLocation()));
    }

    @Override
    public void initMediaPlayer() {
        isWiFiConnected();
    }

    @Override
    public void stopMediaPlayer() {
	}

    @Override
    public void setLandscapeRequestedOrientation() {
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void setPortraitRequestedOrientation() {
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void mutePlayer() {
    }

    @Override
    public void unmutePlayer() {
    }

    @Override
    public boolean isPlayerVisible() {
	    return PlayerActivity.visible;
    }

    @Override
    public void openPayments(PreparedPayment pp) {
        // The payment travels as a Serializable inside a nested bundle, under two keys that
        // PaymentActivity reads back. PreparedPayment and everything it holds must therefore
        // serialize when the intent is parcelled.
        Intent intent = new Intent(this, PaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PREPARED_PAYMENT", pp);
        intent.putExtra("PREPARED_PAYMENT_BUNDLE", bundle);
        startActivity(intent);
    }

    @Override
    public void customerSupportAction(CustomerSupport action, String message) {
        // Each action is tested on its own; a null action matches none of them, so nothing
        // happens.
        if(CustomerSupport.CALL.equals(action)){
            startCall();
        }
        if(CustomerSupport.SMS.equals(action)){
            sendSMS(message);
        }
        if(CustomerSupport.VIBER.equals(action)){
            openViber();
        }
        if(CustomerSupport.EMAIL.equals(action)){
            sendEmail(message);
        }
        if(CustomerSupport.OPEN_EMAIL_CLIENT.equals(action)){
            openEmailClient();
        }
    }

    @Override
    public void setReceiveNotifications(boolean enable) {
        // The promo topic follows enable; the test topic does too, in test builds only.
        if(enable) {
            FirebaseMessaging.getInstance().subscribeToTopic("RG_PROMO_MAIN");
        }else{
            FirebaseMessaging.getInstance().unsubscribeFromTopic("RG_PROMO_MAIN");
        }
        // Example: enable true with TEST false subscribes to RG_PROMO_MAIN and unsubscribes from
        // RG_PROMO_MAIN_TEST; enable false unsubscribes from both, whatever TEST is.
        if (enable && RuletGajaMain.TEST) {
            FirebaseMessaging.getInstance().subscribeToTopic("RG_PROMO_MAIN_TEST");
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("RG_PROMO_MAIN_TEST");
        }
    }

    @Override
    public boolean netAvailable() {
        // Both checks must pass. The first is cheap and short-circuits, so the DNS lookup in
        // isInternetAvailable runs only when a connected active network exists.
        return isNetworkAvailable() && isInternetAvailable();
    }

    private void openEmailClient() {
        // Opens the mail app's main screen rather than a new message; NEW_TASK starts it in its
        // own task.
        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, ""));
    }

    public void startCall(){
        // Without CALL_PHONE, this invocation only asks for the permission under its request code
        // and starts no call. Once the permission is granted, a later CALL action dials the
        // support number directly, without the dialer asking the user to confirm.
        if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
            // Permission is not granted; request it
            ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.CALL_PHONE},1232811130);
        }else{
            // Permission has already been granted
            Intent intent = new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + UserData.supportPhone));
            startActivity(intent);
        }
    }

    public void sendSMS(String message) {
        // The sms: URI addresses the support number and sms_body pre-fills the text; the user
        // still sends it from the messaging app.
        Uri uri = Uri.parse("sms:" + UserData.supportPhone);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        intent.putExtra("sms_body", message);
        startActivity(intent);
    }

    public void openViber(){
        // Targets one messaging app's activity by package and class name, passing the support
        // number as a tel: URI. If that app is absent, startActivity throws
        // ActivityNotFoundException, which this method does not catch.
        Uri uri = Uri.parse("tel:" + UserData.supportPhone);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName("com.viber.voip", "com.viber.voip.WelcomeActivity");
        intent.setData(uri);
        startActivity(intent);
    }

    public void sendEmail(String message) {
        // A null or empty message sends nothing. The subject gets the username appended only when
        // not in TEST mode and a user is logged in; if no app can take the chooser intent, a toast
        // reports it instead of throwing.
        if (!StringUtils.isEmpty(message)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            if(RuletGajaMain.TEST || game.getUserData() == null) {
                intent.setData(Uri.parse("mailto:" + UserData.supportEmail)); // only email apps should handle this
                intent.putExtra(Intent.EXTRA_SUBJECT, MultilanguageSupport.getInstance().getValue("support.subject"));

            }else{
                intent.setData(Uri.parse("mailto:" + UserData.supportEmail)); // only email apps should handle this
                intent.putExtra(Intent.EXTRA_SUBJECT, MultilanguageSupport.getInstance().getValue("support.subject") + game.getUserData().getUsername());
            }
            intent.putExtra(Intent.EXTRA_TEXT, message);
            try {
                startActivity(Intent.createChooser(intent, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public boolean isNetworkAvailable() {
        try {
            // The manager is fetched again if it is null; any exception during the check counts as
            // no network.
            if(connectivityManager == null) {
                connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            NetworkInfo active = connectivityManager.getActiveNetworkInfo();
            return active != null && active.isConnected();
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean isInternetAvailable() {
        try {
            // Resolves a well-known public host name, blocking the calling thread until the lookup
            // resolves or fails. Only an UnknownHostException, such as when DNS is unreachable,
            // yields false.
            InetAddress ipAddr = InetAddress.getByName("www.google.com");
            if (ipAddr.equals("")) {
                return false;
            } else {

                return true;
            }

        } catch (UnknownHostException ex) {
            Gdx.app.log(TAG, "Internet not reachable.");
            return false;
        }
    }

    @Override
    public boolean usingSamsungKeyboard() {
        // Passes one keyboard's input method component id; returns true only while that input
        // method is the current one.
        return usingKeyboard(getContext(), "com.sec.android.inputmethod/.SamsungKeypad");
    }

    public boolean usingKeyboard(Context context, String keyboardid) {
        InputMethodManager mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean inUse = false;

        try {
            // Reads InputMethodManager's hidden mCurId field by reflection to get the current
            // input method id; if the field is missing or inaccessible, the empty catches leave
            // inUse false.
            Field field = mInputMethodManager.getClass().getDeclaredField("mCurId");
            field.setAccessible(true);
            Object currentKeyboard = field.get(mInputMethodManager);

            // example : com.nuance.xt9.input/.xt9ImeQwerty
            // example : com.google.android.inputmethod.korean/.MainService
            // example : com.google.android.inputmethod.latin/com.android.inputmethod.latin.LatinIME
            // example : com.sec.android.inputmethod/.SamsungKeypad

            if (currentKeyboard.equals(keyboardid)) {
                inUse = true;
            } else {
                inUse = false;
            }
        } catch (IllegalAccessException e) {

        } catch (NoSuchFieldException e) {
        }

        return inUse;
    }

    @Override
    public boolean isWiFiConnected() {
        return true;
    }
}
