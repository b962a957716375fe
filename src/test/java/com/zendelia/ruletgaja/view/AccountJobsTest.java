/*
 * Drives the Android app end to end through Device: each test starts it on LoginScreen, registers
 * and activates a fresh user over HTTP on a GameServer shared by the whole class, logs in, and
 * walks the account, password, pay-in, payout and message screens by tapping labels and actors.
 * The static helpers find actors on the stage, turn their centres into screen points, type on the
 * numeric keypad and wait frame by frame for a screen class. The static users counter names each
 * new user, and the tests expect it to equal the id the server gives that user. On-screen text is
 * looked up through MultilanguageSupport, so assertions follow the active language.
 */
package com.zendelia.ruletgaja.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.android.AndroidLauncher;
import com.zendelia.ruletgaja.android.PaymentActivity;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.console.Device;
import com.zendelia.ruletgaja.console.ShadowAndroidGraphics;
import com.zendelia.ruletgaja.controller.PaymentsController;
import com.zendelia.ruletgaja.controller.UserController;
import com.zendelia.ruletgaja.controller.WebSocketController;
import com.zendelia.ruletgaja.json.PreparedPayment;
import com.zendelia.ruletgaja.model.NumericField;
import com.zendelia.ruletgaja.model.NumericKeyboard;
import com.zendelia.ruletgaja.model.PasswordField;
import com.zendelia.ruletgaja.model.TransactionRow;
import com.zendelia.ruletgaja.model.notifications.NotificationMessageRow;
import com.zendelia.ruletgaja.model.notifications.NotificationsContainer;
import com.zendelia.ruletgaja.model.notifications.RGNotification;
import com.zendelia.ruletgaja.server.GameServer;
import com.zendelia.ruletgaja.util.NotificationsFIleUtil;
import com.zendelia.ruletgaja.util.PreferencesUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Issue 7: each account and payment job through the screens as the program joins them. The app
 * starts as the phone starts it, a new user logs in through LoginScreen against the server
 * stand-in, and the table's payments window and drop-down are the ways in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AccountJobsTest {

    /**
     * Shared by every test in the class, so users keeps counting across tests and each name stays
     * unique on it.
     */
    static GameServer server;
    static int users;
    Device device;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start(0, 0, 2, 1, 1);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Before
    public void startApp() throws Exception {
        // Set before the app starts so its HTTP calls go to this class's server.
        RuletGajaMain.ROOT_URL = server.rootUrl();
        // The socket address is a setting read once; the server of this class has its own port.
        Field socket = WebSocketController.class.getDeclaredField("SERVER");
        // The field is private; it is set on the singleton before start so the app's socket
        // connects to this server.
        socket.setAccessible(true);
        socket.set(WebSocketController.getInstance(), server.socketUrl());
        device = start();
    }

    /** The app as the phone starts it, on LoginScreen. */
    static Device start() {
        // Output goes to a null stream, discarding the device's log; any first screen other than
        // LoginScreen is left with one back press.
        Device device = new Device(new PrintStream(OutputStream.nullOutputStream())).start(Device.intent(null, null, null));
        if (!(device.screen() instanceof LoginScreen)) {
            device.back();
        }
        waitFor(device, LoginScreen.class);
        return device;
    }

    static String text(String key) {
        return MultilanguageSupport.getInstance().getValue(key);
    }

    static void waitFor(Device device, Class<? extends Screen> screen) {
        // Stops after 600 frames, so a screen that never appears fails the assertion below with
        // the class actually shown instead of hanging.
        for (int i = 0; i < 600 && !screen.isInstance(device.screen()); i++) {
            device.frames(1);
        }
        // Compares exact classes, not instanceof, so the caller must name the precise screen.
        assertEquals(screen, device.screen().getClass());
        device.waitSeconds(0.5);
    }

    static void tap(Device device, Actor actor) {
        // The centre in the actor's own coordinates goes to stage and then to screen coordinates,
        // the space device.tap expects.
        Vector2 centre = device.stage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        device.tap(centre.x, centre.y);
    }

    static void tap(Device device, String what) {
        // device.tap by text reports whether anything was hit; the text doubles as the failure
        // message.
        assertTrue(what, device.tap(what));
    }

    /** The visible actors of a type, in drawing order. */
    static <T extends Actor> List<T> all(Device device, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Actor actor : device.actors()) {
            if (type.isInstance(actor)) {
                found.add(type.cast(actor));
            }
        }
        return found;
    }

    /** Key i of the keypad shown: 1-9 the digits, 10 minus, 11 zero, 12 delete, 13 enter, 14 cancel. */
    static void key(Device device, int i) {
        // Uses the first keypad in drawing order; its children are indexed as in the key table
        // above.
        tap(device, ((Group) all(device, NumericKeyboard.class).get(0)).getChildren().get(i));
    }

    /** Types digits into a field on its keypad and closes the keypad with enter. */
    static void keyIn(Device device, NumericField field, String digits) {
        tap(device, field);
        for (char c : digits.toCharArray()) {
            // Digits 1 to 9 use their own index and 0 uses 11; for 1000 the taps are 1, 11, 11,
            // 11, then 13 for enter.
            key(device, c == '0' ? 11 : c - '0');
        }
        key(device, 13);
    }

    static int post(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.rootUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // Only the status code is returned; callers assert it themselves.
        return connection.getResponseCode();
    }

    /** Registers and activates a new user (password secret123) and returns the username. */
    static String newUser() throws Exception {
        // Pre-increment, so the first user is player1 with users at 1.
        String name = "player" + ++users;
        String pn = "0101990" + (71000 + users);
        // Check digit over twelve digits: weights 7 down to 2 on the digit pairs at i and i+6. For
        // users 1, pn is 010199071001 and s is 0+48+5+4+27+20 = 104.
        int s = 0;
        for (int i = 0; i < 6; i++) {
            s += (7 - i) * (pn.charAt(i) - '0' + pn.charAt(i + 6) - '0');
        }
        // 104 mod 11 is 5, and (11 - 5) mod 11 mod 10 is 6, giving 0101990710016; the mod 11 turns
        // 11 into 0 and the mod 10 turns 10 into 0.
        pn += (11 - s % 11) % 11 % 10;
        assertEquals(201, post("/api/users", "{\"username\":\"" + name + "\",\"password\":\"secret123\",\"email\":\""
                + name + "@mail.example\",\"birthdate\":\"5/3/1990\",\"firstname\":\"Ana\",\"lastname\":\"Test\","
                + "\"phone_number\":\"0601234567\",\"personal_number\":\"" + pn + "\",\"city\":\"Novi Sad\",\"address\":\"Main 1\"}"));
        // Activation with the token the server issued lets the later login succeed.
        assertEquals(200, post("/api/activation/" + server.activationToken(name), ""));
        return name;
    }

    private RuletGajaMain login(String username) {
        tap(device, "username");
        device.type(username);
        tap(device, "password");
        device.type("secret123");
        tap(device, "PRIJAVITE-SE");
        waitFor(device, GameConfigScreen.class);
        // The running game is reached through the front activity, for tests that call controllers
        // or resize directly.
        return (RuletGajaMain) ((AndroidLauncher) device.front()).getApplicationListener();
    }

    private void toTable() {
        PreferencesUtil.setCamera(false);
        tap(device, "Table 1");
        waitFor(device, RouletteScreen.class);
    }

    private void payments() {
        // The payments button opens a popup whose OK leads on to the payments screen.
        tap(device, text("paymentsBtn"));
        tap(device, text("OK_BTN"));
        waitFor(device, PayinPayoutScreen.class);
    }

    private void myAccount() {
        // My account sits in the menu drop-down and is also confirmed with OK.
        tap(device, "MENU");
        tap(device, text("preferences.my.acc"));
        tap(device, text("OK_BTN"));
        waitFor(device, UserDetailsScreen.class);
    }

    private void back(Class<? extends Screen> to) {
        device.back();
        waitFor(device, to);
    }

    /** The game's resize, as the phone calls it when it turns or gets its surface back. */
    private void turn(RuletGajaMain game) {
        game.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        device.waitSeconds(0.5);
    }

    @Test
    public void myAccountShowsTheUsersDetailsAndBackGoesToTheTables() throws Exception {
        String name = newUser();
        login(name);
        toTable();
        myAccount();
        device.waitSeconds(1);
        // The id line, username, names, phone, the personal number's leading digits and the email;
        // details[8], the email, is checked again after the resume.
        String[] details = {text("user.details.id") + ": " + users, name, "Ana", "Test", "Novi Sad", "Main 1", "0601234567", "0101990", name + "@mail.example"};
        for (String shown : details) {
            assertNotNull(shown, device.find(shown));
        }
        // Back from the background, the rebuilt screen shows them again.
        device.pause();
        device.resume();
        assertNotNull(device.find(details[8]));
        // Password tab, back to the details tab, then one back press leaves the account screens
        // for GameConfigScreen.
        tap(device, text("preferences.option.password"));
        waitFor(device, ResetPasswordScreen.class);
        tap(device, text("preferences.option.details"));
        waitFor(device, UserDetailsScreen.class);
        back(GameConfigScreen.class);
    }

    @Test
    public void transactionsPageFiveAtATimeWithinTheirBounds() throws Exception {
        RuletGajaMain game = login(newUser());
        // Six payouts of 11 to 16 go straight through the controller, not the screens.
        for (int i = 1; i <= 6; i++) {
            assertTrue(new PaymentsController(game).withdrawFunds("1" + i, "160000123"));
        }
        toTable();
        myAccount();
        tap(device, text("preferences.option.transactions"));
        waitFor(device, UserTransactionsScreen.class);
        // Newest first: page 0 holds five payouts, page 1 the first payout and the welcome pay-in.
        String[][] pages = {{"prev", "5"}, {"next", "2"}, {"next", "2"}, {"prev", "5"}};
        for (String[] page : pages) {
            // prev on page 0 and next on the last page leave the page unchanged, which the
            // repeated entries check.
            tap(device, text("transactions." + page[0]));
            // The welcome pay-in shows only on the two-row page.
            assertEquals(page[1].equals("2"), device.find("welcome") != null);
            // The header row and the page's rows.
            assertEquals(Integer.parseInt(page[1]) + 1, all(device, TransactionRow.class).size());
        }
        tap(device, text("preferences.option.bonustransactions"));
        waitFor(device, UserBonusTransactionsScreen.class);
        assertNotNull(device.find("100"));
    }

    @Test
    public void aResizedAccountScreenStillShowsTheDetailsAndTheTransactions() throws Exception {
        String name = newUser();
        RuletGajaMain game = login(name);
        toTable();
        myAccount();
        device.waitSeconds(1);
        // Resizing after the details have loaded must keep them on screen.
        turn(game);
        assertNotNull(device.find(name + "@mail.example"));
        String[] tabs = {"preferences.option.transactions", "preferences.option.bonustransactions"};
        for (String tab : tabs) {
            tap(device, text(tab));
            device.waitSeconds(1);
            turn(game);
            // The header row and the welcome pay-in.
            assertNotNull(tab, device.find("welcome"));
            assertEquals(tab, 2, all(device, TransactionRow.class).size());
        }
        // The last tab tapped stays in front through the resizes.
        assertEquals(UserBonusTransactionsScreen.class, device.screen().getClass());
    }

    @Test
    public void changePasswordChecksTheConfirmationThenTheServer() throws Exception {
        String name = newUser();
        login(name);
        toTable();
        myAccount();
        tap(device, text("preferences.option.password"));
        waitFor(device, ResetPasswordScreen.class);
        List<PasswordField> fields = all(device, PasswordField.class);
        // Each row is current, new, confirm and the expected message key: first new and confirm
        // differ, then the current password is wrong, then all is valid.
        String[][] tries = {{"secret123", "newpass12", "newpass123", "preferences.pass.reset.match.err"},
                {"wrongpass", "newpass123", "newpass123", "preferences.pass.reset.api.err"},
                {"secret123", "newpass123", "newpass123", "preferences.pass.reset.ok"}};
        for (String[] attempt : tries) {
            // Current, confirm and new, in drawing order.
            for (int i = 0; i < 3; i++) {
                // Cleared first because every try reuses the same three fields.
                fields.get(i).setText("");
                tap(device, fields.get(i));
                // i=0 types column 0 into the current field, i=1 column 2 into the confirm field,
                // i=2 column 1 into the new field.
                device.type(attempt[i == 0 ? 0 : 3 - i]);
            }
            tap(device, text("OK_BTN"));
            assertNotNull(attempt[3], device.find(text(attempt[3])));
            device.waitSeconds(0.5);
        }
        // After the change the old password gets a null login result and the new one does not.
        UserController controller = new UserController(null);
        assertNull(controller.login(name, "secret123"));
        assertNotNull(controller.login(name, "newpass123"));
    }

    @Test
    public void forgotPasswordShowsTheServersAnswerAndHandsOnTheMailApp() throws Exception {
        String name = newUser();
        tap(device, text("login.forgotPassword"));
        waitFor(device, ForgotPasswordScreen.class);
        // No user has this address, so the not-OK answer shows and no check-email button is
        // offered.
        device.type("nobody@mail.example");
        tap(device, text("support.send"));
        assertNotNull(device.find(text("forgot.pass.request.NOK")));
        assertNull(device.find(text("forgot.pass.check.email")));

        // The email box is the first PasswordField shown; its text is set directly instead of
        // typed.
        all(device, PasswordField.class).get(0).setText(name + "@mail.example");
        tap(device, text("support.send"));
        assertNotNull(device.find(text("forgot.pass.request.OK")));
        tap(device, text("forgot.pass.check.email"));
        // The last intent the device recorded must be a chooser limited to mail apps.
        String handedOn = device.intents().get(device.intents().size() - 1);
        assertTrue(handedOn, handedOn.startsWith("android.intent.action.CHOOSER"));
        assertTrue(handedOn, handedOn.contains("android.intent.category.APP_EMAIL"));
    }

    @Test
    public void cardPayInOpensPaymentActivityWithTheServersForm() throws Exception {
        login(newUser());
        toTable();
        payments();
        tap(device, text("payin.payButton"));
        tap(device, text("payin.method.card.text"));
        waitFor(device, PayinAmountScreen.class);
        tap(device, text("payin.terms"));
        waitFor(device, TermsAndConditionsPaymentsScreen.class);
        tap(device, text("OK_BTN"));
        waitFor(device, PayinAmountScreen.class);
        keyIn(device, all(device, NumericField.class).get(0), "1000");
        tap(device, text("payin.payButton"));
        device.waitSeconds(0.5);

        assertTrue(device.front() instanceof PaymentActivity);
        // The prepared payment travels as a Serializable inside a bundle extra of the activity's
        // intent.
        PreparedPayment pp = (PreparedPayment) device.front().getIntent()
                .getBundleExtra("PREPARED_PAYMENT_BUNDLE").getSerializable("PREPARED_PAYMENT");
        // The gateway URL comes from the server's answer, rooted at this class's server.
        assertEquals(server.rootUrl() + "/gateway", pp.getUrl());
        assertEquals("1000", pp.getPayload().getAmount());
        // Back from the payment page, the game goes on to the tables.
        back(GameConfigScreen.class);
    }

    @Test
    public void iPayPayInShowsTheServersAnswerAndPlayGoesToTheTables() throws Exception {
        login(newUser());
        toTable();
        payments();
        tap(device, text("payin.payButton"));
        tap(device, text("payin.method.ipay.text"));
        waitFor(device, PayIniPayAmountScreen.class);
        // Amount, last three digits and PIN, in drawing order.
        List<NumericField> fields = all(device, NumericField.class);
        // PIN 1234 first, then 567 as the last three digits, then 500 as the amount.
        keyIn(device, fields.get(2), "1234");
        keyIn(device, fields.get(1), "567");
        keyIn(device, fields.get(0), "500");
        tap(device, text("payin.payButton"));
        waitFor(device, PayIniPayResultScreen.class);
        assertNotNull(device.find("DECLINED: iPay payment not made"));
        assertNull(device.find("null")); // a refusal has no balance to show
        tap(device, text("play.label"));
        waitFor(device, GameConfigScreen.class);
    }

    @Test
    public void paySpotAndBankTransferShowTheUsersIdTheLinkAndTheSlip() throws Exception {
        login(newUser());
        toTable();
        payments();
        tap(device, text("payin.payButton"));
        tap(device, text("payin.method.payspot.text"));
        waitFor(device, PayInPaySpotScreen.class);
        // The id shown must equal users, the id expected for the newest user.
        assertNotNull(device.find(text("user.id.desc") + " " + users));
        tap(device, text("payin.payspot.link"));
        // The link must hand the system a VIEW intent for the fixed locations page.
        assertEquals("android.intent.action.VIEW http://www.payspot.rs/pretraga-payspot-lokacija/",
                device.intents().get(device.intents().size() - 1));
        back(PayinMethodScreen.class);

        tap(device, text("payin.method.bank.text"));
        waitFor(device, PayInBankTransferScreen.class);
        assertNotNull(device.find(text("user.id.desc") + " " + users));
        // A tap at a fixed screen point on the first bank-transfer screen must open the second
        // one.
        device.tap(1050, 270);
        waitFor(device, PayInBankTransfer2Screen.class);
        back(PayInBankTransferScreen.class);
    }

    @Test
    public void payoutWithdrawsThroughTheServerAndTheCreditFollows() throws Exception {
        login(newUser());
        toTable();
        payments();
        tap(device, text("payout.payButton"));
        tap(device, text("payout.method.text"));
        waitFor(device, PayOutAmountScreen.class);
        // Amount and account, in drawing order.
        List<NumericField> fields = all(device, NumericField.class);
        // 5000 must be refused and 300 accepted; both fields are retyped for each try.
        String[][] tries = {{"5000", "payout.err"}, {"300", "payout.ok"}};
        for (String[] attempt : tries) {
            keyIn(device, fields.get(0), attempt[0]);
            keyIn(device, fields.get(1), "160000123");
            tap(device, text("payout.payButton"));
            assertNotNull(attempt[1], device.find(text(attempt[1])));
        }
        // Three back presses retrace the payout path to GameConfigScreen.
        back(PayOutMethodScreen.class);
        back(PayinPayoutScreen.class);
        back(GameConfigScreen.class);
        toTable();
        device.waitSeconds(5);
        Group credit = (Group) device.find("CreditFieldkredit");
        // The credit group's second child holds the amount, 700 once the 300 payout has gone
        // through.
        assertEquals("700", ((Label) credit.getChildren().get(1)).getText().toString());
    }

    @Test
    public void sixStoredMessagesShowTheNewestFiveOnTheScreen() {
        List<RGNotification> stored = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            RGNotification n = new RGNotification();
            n.setTitle("Message " + i);
            n.setContent("Body " + i);
            // Received times 1000 to 6000, so Message 6 is the newest.
            n.setReceived(i * 1000L);
            stored.add(n);
        }
        // setRead writes the whole container to the notifications file.
        NotificationsFIleUtil.setRead(new NotificationsContainer(stored, 0));
        // The letter button on LoginScreen opens the stored messages.
        tap(device, "letter");
        waitFor(device, MessagesScreen.class);
        List<NotificationMessageRow> rows = all(device, NotificationMessageRow.class);
        // Only five rows show for six messages, newest first, and none starts below the stage's
        // bottom edge.
        assertEquals(5, rows.size());
        assertEquals("Message 6", Device.text(rows.get(0).getChildren().get(1)));
        for (NotificationMessageRow row : rows) {
            assertTrue(row.getY() >= 0);
        }
    }

    @Test
    public void demoHasNoPaymentsAndNoAccount() {
        tap(device, "DEMO-IGRA");
        waitFor(device, GameConfigScreen.class);
        toTable();
        tap(device, text("paymentsBtn"));
        // In demo the payments popup never appears, and the menu offers logout but not my account.
        assertNull(device.find(text("paymentsPop")));
        tap(device, "MENU");
        assertNotNull(device.find(text("logout")));
        assertNull(device.find(text("preferences.my.acc")));
    }
}
