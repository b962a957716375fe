/*
 * Drives the running app under Robolectric to check the payment screens' input rules, the numeric
 * keypad and the form the payment activity posts. startApp points ROOT_URL at a local address
 * before every test, starts the app through AccountJobsTest.start and keeps the game that the
 * front AndroidLauncher runs. Each test opens a screen with open, fills its NumericFields with
 * submit or setText, taps by label, and then checks the error shown, the fields' text or the
 * recorded intents. ShadowPostingWebView replaces WebView.postUrl so the last test can read the
 * URL and bytes that were posted.
 */
package com.zendelia.ruletgaja.view;

import android.webkit.WebView;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.android.AndroidLauncher;
import com.zendelia.ruletgaja.android.PaymentActivity;
import com.zendelia.ruletgaja.android.R;
import com.zendelia.ruletgaja.console.Device;
import com.zendelia.ruletgaja.console.ShadowAndroidGraphics;
import com.zendelia.ruletgaja.json.PreparedPayment;
import com.zendelia.ruletgaja.model.NumericField;
import com.zendelia.ruletgaja.model.NumericKeyboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static com.zendelia.ruletgaja.view.AccountJobsTest.all;
import static com.zendelia.ruletgaja.view.AccountJobsTest.key;
import static com.zendelia.ruletgaja.view.AccountJobsTest.tap;
import static com.zendelia.ruletgaja.view.AccountJobsTest.text;
import static org.junit.Assert.*;

/**
 * Issue 7: the rules the payment jobs rest on, on the running app: each pay-in and payout
 * screen's amount limit and digit checks, the keypad's keys on a NumericField, and the form
 * PaymentActivity posts from a PreparedPayment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAndroidGraphics.class, PaymentRulesTest.ShadowPostingWebView.class},
        instrumentedPackages = "com.badlogic.gdx.backends.android")
public class PaymentRulesTest {

    /** Keeps what the WebView was asked to post, which Robolectric's WebView shadow does not. */
    @Implements(WebView.class)
    public static class ShadowPostingWebView extends ShadowWebView {
        /**
         * Each postUrl call overwrites both fields, so only the last post is kept; both stay null
         * if nothing was posted.
         */
        String postedUrl;
        byte[] postedData;

        /**
         * Replaces the real postUrl for every WebView in these tests, so no page is loaded.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    // A new device and game are made before each test, so nothing typed in one test carries into
    // the next.
    Device device;
    RuletGajaMain game;

    @Before
    public void startApp() {
        // Nothing here may reach a server: a request that gets through goes to a closed port.
        RuletGajaMain.ROOT_URL = "http://127.0.0.1:9";
        device = AccountJobsTest.start();
        // The cast assumes the app's front activity is its AndroidLauncher right after start; any
        // other activity would throw ClassCastException here.
        game = (RuletGajaMain) ((AndroidLauncher) device.front()).getApplicationListener();
    }

    private List<NumericField> open(Screen screen) {
        game.setScreen(screen);
        // Half a second of frames lets the new screen build its stage before its fields are
        // collected.
        device.waitSeconds(0.5);
        // The list's order is the order in which the fields are given back, and submit's texts are
        // matched to it by index.
        return all(device, NumericField.class);
    }

    /** Puts text in the fields (null leaves one as it is) and taps the button. */
    private void submit(List<NumericField> fields, String button, String... texts) {
        // Text i goes into field i. More texts than fields throws IndexOutOfBoundsException, and
        // fields past the last text are left as they are.
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                fields.get(i).setText(texts[i]);
            }
        }
        tap(device, text(button));
    }

    @Test
    public void cardPayInNeedsAWholeAmountOfAtLeast800AndTheTerms() {
        List<NumericField> amount = open(new PayinAmountScreen(game));
        // The cases are a negative amount, one below the minimum and a number larger than
        // Integer.MAX_VALUE. Each one must give the card amount error.
        for (String refused : new String[]{"-800", "799", "99999999999"}) {
            submit(amount, "payin.payButton", refused);
            assertNotNull(refused, device.find(text("payin.err.amount.cc")));
        }
        // The terms check box starts ticked.
        tap(device, all(device, ImageButton.class).get(0));
        // 800 is the smallest accepted amount, so the only error left is the unticked terms, and
        // no intent may have been sent.
        submit(amount, "payin.payButton", "800");
        assertNotNull(device.find(text("payin.err.terms")));
        assertTrue(device.intents().isEmpty());
    }

    @Test
    public void iPayNeedsAWholeAmountOfAtLeast200AndThePin() {
        // Amount, last three digits and PIN, in drawing order.
        List<NumericField> fields = open(new PayIniPayAmountScreen(game));
        // "2-0" has a non-digit in the middle. The other two fields are valid, so the amount is
        // the only fault.
        for (String refused : new String[]{"2-0", "199", "99999999999"}) {
            submit(fields, "payin.payButton", refused, "567", "1234");
            assertNotNull(refused, device.find(text("ipay.err.amount")));
        }
        // With an empty PIN and a valid amount, the error key expected is payout.err.acc, and the
        // screen stays open.
        submit(fields, "payin.payButton", "200", "567", "");
        assertNotNull(device.find(text("payout.err.acc")));
        assertTrue(device.screen() instanceof PayIniPayAmountScreen);
    }

    @Test
    public void payoutNeedsAWholeAmountOfAtLeast200AndAnAccount() {
        // Amount and account, in drawing order. A refused try keeps both as typed.
        List<NumericField> fields = open(new PayOutAmountScreen(game));
        for (String refused : new String[]{"-300", "199", "99999999999"}) {
            submit(fields, "payout.payButton", refused, "160000123");
            assertNotNull(refused, device.find(text("payin.err.amount")));
            // The field must still hold exactly what was typed after the refusal.
            assertEquals(refused, fields.get(0).getText());
        }
        submit(fields, "payout.payButton", "200", "");
        assertNotNull(device.find(text("payout.err.acc")));
        assertEquals("200", fields.get(0).getText());
    }

    @Test
    public void paySpotPayoutPressDraggedOffTheButtonSendsNothing() {
        List<NumericField> amount = open(new PayOutAmountPaySpotScreen(game));
        amount.get(0).setText("1000");
        Actor pay = device.find(text("payout.payButton"));
        Vector2 on = device.stage().stageToScreenCoordinates(
                pay.localToStageCoordinates(new Vector2(pay.getWidth() / 2, pay.getHeight() / 2)));
        // The press starts on the button's centre and is lifted 300 pixels to the left, off the
        // button, so no click may fire.
        device.tap(on.x, on.y, on.x - 300, on.y);
        // A sent withdrawal fails on the closed port, shows its error and clears the field.
        assertNull(device.find(text("payout.err")));
        assertEquals("1000", amount.get(0).getText());

        // A real tap on the same button sends the request. Its error and the emptied field are
        // what tell the two presses apart.
        tap(device, text("payout.payButton"));
        assertNotNull(device.find(text("payout.err")));
        assertEquals("", amount.get(0).getText());
    }

    @Test
    public void keypadWritesDeletesEntersAndCancelsOnItsField() {
        List<NumericField> fields = open(new PayOutAmountScreen(game));
        NumericField amount = fields.get(0);
        tap(device, amount);
        // The key codes are sent in this order. The result must be "1203" with the cursor after
        // the fourth character.
        for (int k : new int[]{1, 2, 11, 10, 12, 3}) {
            key(device, k);
        }
        assertEquals("1203", amount.getText());
        assertEquals(4, amount.getCursorPosition());
        // Key 13 must close the keypad and keep the text.
        key(device, 13);
        assertTrue(all(device, NumericKeyboard.class).isEmpty());
        assertEquals("1203", amount.getText());

        // Each field has its own keypad; focusing the account field hides the amount's.
        tap(device, amount);
        // Tapping the amount field reopens its keypad. Tapping the account field next must leave
        // only one keypad on the stage, and the digit goes to the account field.
        tap(device, fields.get(1));
        key(device, 9);
        assertEquals(1, all(device, NumericKeyboard.class).size());
        assertEquals("9", fields.get(1).getText());
        assertEquals("1203", amount.getText());
        // Key 14 must close the keypad and empty the field it belonged to.
        key(device, 14);
        assertTrue(all(device, NumericKeyboard.class).isEmpty());
        assertEquals("", fields.get(1).getText());
    }

    @Test
    public void paymentActivityPostsThePreparedFormToTheGateway() {
        // Every payload field is set, so the expected body below shows each name and its order.
        PreparedPayment pp = new PreparedPayment();
        pp.setUrl("http://127.0.0.1:9/gateway");
        PreparedPayment.Payload form = new PreparedPayment.Payload();
        form.setAmount("1000");
        form.setClientid("shop");
        form.setCurrency("941");
        form.setFailurl("http://127.0.0.1:9/fail");
        form.setHash("aGFzaA==");
        form.setHashAlgorithm("ver2");
        form.setLang("en");
        form.setOid("CP1");
        form.setOkurl("http://127.0.0.1:9/ok");
        form.setRnd("r1");
        form.setStoretype("3d_pay_hosting");
        form.setTrantype("Auth");
        form.setUsername("ana");
        form.setToken("t1");
        pp.setPayload(form);

        ((AndroidLauncher) device.front()).openPayments(pp);
        // Two frames give the new activity time to start and post.
        device.frames(2);

        assertTrue(device.front() instanceof PaymentActivity);
        // Shadow.extract gets this test's shadow for the activity's WebView, so the recorded post
        // can be read.
        ShadowPostingWebView webView = Shadow.extract(device.front().findViewById(R.id.webView));
        assertEquals("http://127.0.0.1:9/gateway", webView.postedUrl);
        // The expected body keeps a fixed field order: encoding=utf-8 sits between currency and
        // failurl, token comes last, and the values appear exactly as they were set.
        assertEquals("amount=1000&clientid=shop&currency=941&encoding=utf-8&failurl=http://127.0.0.1:9/fail"
                + "&hash=aGFzaA==&hashAlgorithm=ver2&lang=en&oid=CP1&okurl=http://127.0.0.1:9/ok&rnd=r1"
                + "&storetype=3d_pay_hosting&trantype=Auth&username=ana&token=t1",
                new String(webView.postedData, StandardCharsets.UTF_8));
    }
}
