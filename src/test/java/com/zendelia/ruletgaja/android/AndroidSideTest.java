/*
 * Robolectric tests that drive the Android launcher through a scripted Device, which launches the
 * app from an Intent, taps actors by name or label, advances time and records each intent the app
 * hands on. Every test begins with start, which replaces the field-held device, so all the helpers
 * act on the device launched last. Tests that need the backend start a local GameServer, point
 * RuletGajaMain.ROOT_URL at it and shut it down in a finally block. Each check is made on what the
 * app leaves behind: shown notifications, the saved messages file, screens, actors, push topics,
 * preferences, logs and handed-on intents.
 */
package com.zendelia.ruletgaja.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.console.Device;
import com.zendelia.ruletgaja.console.ShadowAndroidGraphics;
import com.zendelia.ruletgaja.android.messaging.RGFirebaseInstanceIdService;
import com.zendelia.ruletgaja.model.OnOffButton;
import com.zendelia.ruletgaja.model.notifications.NewMessageIcon;
import com.zendelia.ruletgaja.model.notifications.NotificationMessageRow;
import com.zendelia.ruletgaja.model.notifications.RGNotification;
import com.zendelia.ruletgaja.model.popup.GajaRouletteSettingsWindow;
import com.zendelia.ruletgaja.server.GameServer;
import com.zendelia.ruletgaja.util.NotificationsFIleUtil;
import com.zendelia.ruletgaja.util.PreferencesUtil;
import com.zendelia.ruletgaja.view.AboutUsScreen;
import com.zendelia.ruletgaja.view.ContactUsScreen;
import com.zendelia.ruletgaja.view.ForgotPasswordScreen;
import com.zendelia.ruletgaja.view.LoginScreen;
import com.zendelia.ruletgaja.view.MessagesScreen;
import com.zendelia.ruletgaja.view.TermsAndConditionsScreen;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Issue 8: push messages, the messages list, push topics, support contacts and the legal screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidSideTest {

    /**
     * The device under test. start swaps it out, so a second start in the same test relaunches the
     * app while saved data stays, as the five-message test relies on.
     */
    private Device device;

    /** Starts the app as the phone does and goes on to LoginScreen. */
    private Device start(Intent intent) {
        // The old device is closed before a new one starts, so two launches within one test never
        // run side by side.
        if (device != null) {
            device.close();
        }
        // The device's printed output goes to a null stream and is discarded.
        device = new Device(new PrintStream(OutputStream.nullOutputStream())).start(intent);
        // When the launch lands on another screen, one back press and a second of waiting are
        // expected to reach LoginScreen. Nothing here asserts that it did.
        if (!(device.screen() instanceof LoginScreen)) {
            device.back();
            device.waitSeconds(1);
        }
        // The half second lets the first frames run before the test taps anything.
        device.waitSeconds(0.5);
        return device;
    }

    private static GameServer server() throws Exception {
        GameServer server = GameServer.start(0, 0, 20, 5, 5);
        // ROOT_URL is static, so every later request from the app goes to this server, and it
        // keeps pointing there until the next call replaces it.
        RuletGajaMain.ROOT_URL = server.rootUrl();
        return server;
    }

    private static String text(String key) {
        // Labels are looked up through MultilanguageSupport, so taps match the text the app
        // actually shows.
        return MultilanguageSupport.getInstance().getValue(key);
    }

    private void tap(String what, double seconds) {
        // The label doubles as the assertion message, so a failed tap names what could not be
        // found.
        assertTrue(what, device.tap(what));
        device.waitSeconds(seconds);
    }

    private void back() {
        device.back();
        device.waitSeconds(1);
    }

    private void openContactUs() {
        start(Device.intent(null, null, null));
        tap(text("login.forgotPassword"), 0.5);
        tap(text("support.menu"), 1);
    }

    private String lastIntent() {
        List<String> intents = device.intents();
        // Returns an empty string when nothing was handed on, so the equality checks fail with a
        // readable message instead of throwing.
        return intents.isEmpty() ? "" : intents.get(intents.size() - 1);
    }

    @Test
    public void pushShowsTheNotificationOnTheLauncherChannelAndSavesIt() {
        start(Device.intent(null, null, null)).push("Bonus", "Double credit tonight");
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel(AndroidLauncher.CHANNEL_ID));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(AndroidLauncher.CHANNEL_ID, shown.getChannelId());
        assertEquals("Bonus", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Double credit tonight", shown.extras.getString(Notification.EXTRA_TEXT));
        // The pushed message is written to the notifications file and starts out unread.
        RGNotification saved = NotificationsFIleUtil.getData().getNotifications().get(0);
        assertEquals("Double credit tonight", saved.getContent());
        assertFalse(saved.isRead());
        // After a second push, get(0) is read again, and its tap intent must carry "Tonight" in
        // the "title" extra.
        device.push("Tonight", "Free spins");
        shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Tonight", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("title"));
    }

    @Test
    public void launchFromANotificationSavesItAndLightsTheNewMessageIcon() {
        // The second and third arguments carry a notification's title and body, as when the app is
        // launched by tapping one.
        start(Device.intent(null, "Bonus", "Double credit tonight"));
        assertEquals("Bonus", NotificationsFIleUtil.getData().getNotifications().get(0).getTitle());
        Image letter = (Image) ((NewMessageIcon) device.find("letter")).getChildren().first();
        // The letter2 texture on the icon's first child is the new-message state. assertSame
        // compares it with the shared texture by identity.
        assertSame(Asset.getTextureByName("letter2"), ((TextureRegionDrawable) letter.getDrawable()).getRegion());
    }

    @Test
    public void launchFromANotificationAlreadySavedKeepsAllFive() {
        start(Device.intent(null, null, null));
        for (int i = 1; i <= 5; i++) {
            device.push("Message " + i, "Body " + i);
        }
        // Relaunching with Message 5's title and body must not save it a second time, so the count
        // stays at five.
        start(Device.intent(null, "Message 5", "Body 5"));
        assertEquals(5, NotificationsFIleUtil.getData().getNotifications().size());
    }

    @Test
    public void messagesScreenListsTheNewestFiveAndMarksThemRead() {
        start(Device.intent(null, null, null));
        for (int i = 1; i <= 6; i++) {
            device.push("Message " + i, "Body " + i);
        }
        tap("letter", 0.5);
        assertTrue(device.screen() instanceof MessagesScreen);
        List<String> titles = device.actors().stream().filter(a -> a instanceof NotificationMessageRow)
                .map(a -> Device.text(((NotificationMessageRow) a).getChildren().get(1))).collect(Collectors.toList());
        // Six pushes but five rows, newest first: Message 1, the oldest, is left out.
        assertEquals(List.of("Message 6", "Message 5", "Message 4", "Message 3", "Message 2"), titles);
        // Opening the screen marks every saved message read, which clears the new-message flag.
        assertFalse(NotificationsFIleUtil.hasNewMessages());
    }

    @Test
    public void messagesScreenSaysNoMessagesWhenThereAreNone() {
        start(Device.intent(null, null, null));
        tap("letter", 0.5);
        assertNotNull(device.find(text("noMessages")));
    }

    @Test
    public void tokenRefreshStoresTheTokenAndSendsItToTheServer() throws Exception {
        GameServer server = server();
        try {
            start(Device.intent(null, null, null));
            // The log level is raised to INFO so the "sent to Server" message reaches ShadowLog
            // under the RuletGaja tag.
            Gdx.app.setLogLevel(Application.LOG_INFO);
            // Robolectric builds and creates the service, and onTokenRefresh is called directly
            // instead of waiting for Firebase.
            Robolectric.buildService(RGFirebaseInstanceIdService.class).create().get().onTokenRefresh();
            assertEquals(FirebaseInstanceId.getInstance().getToken(), PreferencesUtil.getFirebaseId());
            assertTrue(ShadowLog.getLogsForTag("RuletGaja").stream().anyMatch(l -> l.msg.contains("sent to Server")));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void activationLinkActivatesTheAccount() throws Exception {
        GameServer server = server();
        try {
            // The account is registered straight against the server's REST endpoint, and 201 is
            // expected, so the test has a pending activation token to use.
            HttpURLConnection register = (HttpURLConnection) new URL(server.rootUrl() + "/api/users").openConnection();
            register.setDoOutput(true);
            register.getOutputStream().write(("{\"username\":\"linkuser\",\"password\":\"secret123\",\"email\":\"link@mail.example\","
                    + "\"personal_number\":\"0101990710008\",\"birthdate\":\"1/1/1990\"}").getBytes(StandardCharsets.UTF_8));
            assertEquals(201, register.getResponseCode());
            start(Device.intent("https://game.example/activation/" + server.activationToken("linkuser"), null, null));
            device.waitSeconds(0.5);
            // A null token after the launch shows the server consumed it when the link was opened.
            assertNull(server.activationToken("linkuser"));
            assertTrue(device.describe().contains("GajaPopupWindow(INFO_ACTIVATED)"));
        } finally {
            server.shutdown();
        }
    }

    /** Opens the settings window on the current screen and taps its push toggle. */
    private void tapPushToggle() {
        tap(pushToggle().getName(), 0.1);
    }

    /** Opens the settings window on the current screen: its push toggle. */
    private Actor pushToggle() {
        RuletGajaMain game = (RuletGajaMain) ((AndroidLauncher) device.front()).getApplicationListener();
        // Each call builds a new settings window sized to the stage and adds it on top, so
        // tapPushToggle opens one more window every time.
        GajaRouletteSettingsWindow window = new GajaRouletteSettingsWindow(device.stage().getWidth(), device.stage().getHeight(), game);
        device.stage().addActor(window);
        Actor push = null;
        for (Actor a : window.getChildren()) {
            push = a instanceof OnOffButton ? a : push; // the last toggle is PUSH
        }
        // One frame runs before the toggle is returned, so its name and position are settled when
        // a test taps it.
        device.frames(1);
        return push;
    }

    /** Presses an actor and lifts the finger off it, at the screen's corner, as one who changes their mind. */
    private void pressAndReleaseAway(Actor actor) {
        // The actor's centre is converted from local to stage to screen coordinates, because
        // Device.tap takes screen points.
        Vector2 at = device.stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        device.tap(at.x, at.y, 5, 5);
    }

    @Test
    public void pushToggleUnsubscribesAndSubscribesThePromoTopicAndTheStartKeepsIt() {
        start(Device.intent(null, null, null));
        // The test reads the current preference and checks each step against it, so it holds
        // whether push starts on or off.
        boolean on = PreferencesUtil.getPushNotifications();
        Set<String> topics = FirebaseMessaging.getInstance().topics;
        assertEquals(on, topics.contains("RG_PROMO_MAIN"));
        // The test topic must not be subscribed in either state.
        assertFalse(topics.contains("RG_PROMO_MAIN_TEST"));
        // A press whose finger lifts off the toggle must leave the subscription unchanged.
        pressAndReleaseAway(pushToggle());
        assertEquals(on, topics.contains("RG_PROMO_MAIN"));
        tapPushToggle();
        assertEquals(!on, topics.contains("RG_PROMO_MAIN"));
        assertEquals(!on, PreferencesUtil.getPushNotifications());
        // After a relaunch, the toggled state read from preferences still decides the
        // subscription.
        start(Device.intent(null, null, null));
        assertEquals(!on, topics.contains("RG_PROMO_MAIN"));
        tapPushToggle();
        assertEquals(on, topics.contains("RG_PROMO_MAIN"));
    }

    @Test
    public void supportCallAsksForThePermissionFirstThenCalls() {
        openContactUs();
        tap(text("support.call"), 0.1);
        // The first tap only asks for CALL_PHONE, which the device reports as allowed. Only the
        // second tap places the call.
        assertEquals("permission asked [" + Manifest.permission.CALL_PHONE + "]: allowed", lastIntent());
        tap(text("support.call"), 0.1);
        assertEquals("android.intent.action.CALL tel:+15550100000", lastIntent());
    }

    @Test
    public void supportViberSmsAndEmailHandOnTheirIntents() {
        openContactUs();
        tap(text("support.viber"), 0.1);
        // Viber is reached with a VIEW intent on the tel URI, aimed at its WelcomeActivity.
        assertEquals("android.intent.action.VIEW tel:+15550100000 com.viber.voip.WelcomeActivity", lastIntent());

        tap(text("support.sms"), 0.5);
        // The message is typed after a tap at a fixed screen point. Send then hands it on as the
        // sms_body extra.
        device.tap(300, 200);
        device.type("Call me back");
        tap(text("support.send"), 0.1);
        assertEquals("android.intent.action.VIEW sms:+15550100000 sms_body=Call me back", lastIntent());

        // Back returns from the SMS form to the contact screen, where the email option is tapped.
        back();
        tap(text("support.email"), 0.5);
        int handedOn = device.intents().size();
        tap(text("support.send"), 0.1);
        // Sending an email with an empty body hands on no intent, so the count stays the same.
        assertEquals(handedOn, device.intents().size());
        device.tap(300, 200);
        device.type("Login fails");
        tap(text("support.send"), 0.1);
        // contains is used because the recorded intent string also lists its extras.
        assertTrue(lastIntent(), lastIntent().contains("SENDTO mailto:techsupport@support.example"));
        assertTrue(lastIntent(), lastIntent().contains("android.intent.extra.TEXT=Login fails"));
    }

    @Test
    public void forgotPasswordLinksToTermsAboutAndContactAndBack() {
        start(Device.intent(null, null, null));
        tap(text("login.forgotPassword"), 0.5);
        tap(text("termsAndConditionLbl"), 0.5);
        assertTrue(device.screen() instanceof TermsAndConditionsScreen);
        back();
        // Terms and About both go back to LoginScreen, not to the forgot-password screen they were
        // opened from.
        assertTrue(device.screen() instanceof LoginScreen);
        tap(text("login.forgotPassword"), 0.5);
        tap(text("needHelpLbl"), 0.5);
        assertTrue(device.screen() instanceof AboutUsScreen);
        back();
        assertTrue(device.screen() instanceof LoginScreen);
        tap(text("login.forgotPassword"), 0.5);
        tap(text("support.menu"), 1);
        assertTrue(device.screen() instanceof ContactUsScreen);
        back();
        // Only the contact screen goes back to ForgotPasswordScreen, its caller.
        assertTrue(device.screen() instanceof ForgotPasswordScreen);
    }
}
