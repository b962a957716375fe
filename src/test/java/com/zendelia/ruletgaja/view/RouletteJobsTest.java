/*
 * Runs each roulette job through the app as a user would, on a fresh Device per test, against one
 * GameServer shared by the whole class. startServer starts the server, points ROOT_URL and the
 * rg.server property at its routed addresses, and clears WebSocketController's cached instance by
 * reflection. logIn registers and activates a new user over HTTP, starts the device, types the
 * credentials and waits for GameConfigScreen. leave closes the socket after each test. Tests move
 * through the game by tapping actors by name or label, and by tapping points given as fractions of
 * an actor. They wait on RouletteController phases with waitFor, which polls in 0.1 s steps. They
 * read the bets through table() and bets() and the money shown through panel().
 */
package com.zendelia.ruletgaja.view;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.google.android.exoplayer.demo.PlayerActivity;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.android.AndroidLauncher;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.console.Device;
import com.zendelia.ruletgaja.console.Network;
import com.zendelia.ruletgaja.console.ShadowAndroidGraphics;
import com.zendelia.ruletgaja.controller.RouletteController;
import com.zendelia.ruletgaja.controller.WebSocketController;
import com.zendelia.ruletgaja.model.NumberField;
import com.zendelia.ruletgaja.model.Phase;
import com.zendelia.ruletgaja.model.RouletteChipMode;
import com.zendelia.ruletgaja.model.RouletteProgressBar;
import com.zendelia.ruletgaja.model.popup.GajaLimitPopupWindow;
import com.zendelia.ruletgaja.server.GameServer;
import com.zendelia.ruletgaja.util.PreferencesUtil;

import org.junit.After;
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
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Issue 6: each job of the game, run as a user runs it on the phone (the app started through
 * AndroidLauncher) against the server stand-in: rounds of 4 s of betting, 1 s of spinning, 1 s
 * of pause.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class RouletteJobsTest {

    /**
     * The server and the user counter are static, so every test in the class uses the same server
     * and gets a different user number.
     */
    private static GameServer server;
    private static int users;
    private Device device;
    private RouletteController rc;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started once for all tests; stopServer shuts it down after the last one.
        server = GameServer.start(0, 0, 4, 1, 1);
        RuletGajaMain.ROOT_URL = Network.route(server.rootUrl());
        System.setProperty("rg.server", Network.route(server.socketUrl()));
        // A WebSocketController made earlier in this JVM read the address before it was set.
        Field instance = WebSocketController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static instance field to null clears the cached controller.
        instance.set(null, null);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /** Registers and activates a new user with the server, then logs in on the phone. */
    @Before
    public void logIn() throws Exception {
        // users is incremented first, so the first user is number 1. The nanoTime digits keep
        // names apart from users left on the server by earlier tests.
        String user = "player" + (++users) + System.nanoTime() % 100000;
        // The nine fixed digits plus a three-digit counter make 12 digits, as long as users stays
        // at 999 or below.
        String pn = "010199071" + String.format("%03d", users);
        // Weights 7 down to 2 are applied to the sums of digit i and digit i+6. For
        // "010199071001", s = 0+48+5+4+27+20 = 104.
        int s = 0;
        for (int i = 0; i < 6; i++) {
            s += (7 - i) * (pn.charAt(i) - '0' + pn.charAt(i + 6) - '0');
        }
        // The check digit is 11 - s % 11, written as 0 when that gives 10 or 11. For s = 104 it is
        // 11 - 5 = 6, so the number becomes "0101990710016".
        pn += (11 - s % 11) > 9 ? 0 : 11 - s % 11;
        // Registration must answer 201, and activation with the server's token must answer 200,
        // before the phone can log in.
        assertEquals(201, post("/api/users", "{\"username\":\"" + user + "\",\"password\":\"secret123\",\"email\":\"" + user
                + "@mail.example\",\"personal_number\":\"" + pn + "\",\"birthdate\":\"1/1/1990\"}"));
        assertEquals(200, post("/api/activation/" + server.activationToken(user), ""));

        // The device's log goes to a null stream and is thrown away.
        device = new Device(new PrintStream(OutputStream.nullOutputStream())).start(Device.intent(null, null, null));
        if (!(device.screen() instanceof LoginScreen)) {
            // If the app did not open on LoginScreen, one back press is expected to reach it. If
            // it does not, the login taps below fail their assertions.
            device.back();
        }
        device.waitSeconds(1);
        rc = RouletteController.getInstance();
        tap("username");
        device.type(user);
        tap("password");
        device.type("secret123");
        tap("PRIJAVITE-SE");
        // Login goes over the network, so it gets up to 10 s; the 0.6 s after that lets the config
        // screen settle before it is tapped.
        waitFor(() -> device.screen() instanceof GameConfigScreen, 10);
        device.waitSeconds(0.6);
    }

    @After
    public void leave() {
        // The socket is closed after each test, so the next login does not find the previous table
        // still connected.
        WebSocketController.getInstance().close();
    }

    private static int post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.rootUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // Only the status code is returned; the response body is not read.
        return c.getResponseCode();
    }

    private static String text(String key) {
        // Labels are looked up in the current language, so a found actor's text or name matches
        // whatever language the app shows.
        return MultilanguageSupport.getInstance().getValue(key);
    }

    private void tap(String what) {
        // device.tap returns false when nothing matched, and the failure message names what was
        // tapped.
        assertTrue(what, device.tap(what));
    }

    /** Taps an actor at a point given as fractions of its width and height from its lower left corner. */
    private void tap(String what, float fx, float fy) {
        Actor a = device.find(what);
        // The point goes from the actor's local coordinates to stage coordinates, then to screen
        // coordinates, because device.tap takes screen coordinates. For example, fx 0.9 and fy 0.5
        // hit near the right edge, half way up.
        Vector2 p = device.stage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() * fx, a.getHeight() * fy)));
        device.tap(p.x, p.y);
    }

    private void waitFor(BooleanSupplier condition, double seconds) {
        // The loop makes at most seconds * 10 waits, for example 100 for 10 s, and stops early
        // once the condition holds. The final check reads the condition again, so one met on the
        // last step still passes.
        for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
            device.waitSeconds(0.1);
        }
        assertTrue("waited " + seconds + " s", condition.getAsBoolean());
    }

    /** Chooses the limits and a roulette with the camera preference off and waits until its table takes bets. */
    private void openTable(String limits, String roulette) {
        // With the camera preference off, entering a table opens no player activity.
        PreferencesUtil.setCamera(false);
        tap(text(limits));
        tap(roulette);
        waitFor(() -> device.screen() instanceof RouletteScreen, 5);
        // The 8 s wait covers more than one whole round. The extra 0.2 s lets the table open for
        // bets before it is tapped.
        waitFor(() -> rc.getCurrentPhase() == Phase.PLACE_BET, 8);
        device.waitSeconds(0.2);
    }

    private Map<Integer, Integer> table() {
        // Copying into a TreeMap sorts the bets by field id, so a failing assertion lists them in
        // order. The copy also stays the same if the controller's map changes later.
        return new TreeMap<>(rc.getFieldChipCounts());
    }

    private Map<Integer, Integer> bets(int... idAmount) {
        Map<Integer, Integer> bets = new TreeMap<>();
        // The arguments come in id and amount pairs; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < idAmount.length; i += 2) {
            bets.put(idAmount[i], idAmount[i + 1]);
        }
        return bets;
    }

    /** The value shown on the credit, stake or gain panel. */
    private String panel(String name) {
        // The value is read from the second child of the group named CreditField plus the panel's
        // name.
        return Device.text(((Group) device.find("CreditField" + name)).getChildren().get(1));
    }

    @Test
    public void tableChoiceConnectsWithTheChosenLimitsAndOnlyToActiveRoulettes() {
        assertTrue(((Button) device.find(text("gold"))).isDisabled()); // the server gives users no gold
        tap(text("gold"));
        assertFalse("gold".equals(PreferencesUtil.getLimit()));
        tap(text("silver"));
        assertEquals("silver", PreferencesUtil.getLimit());
        // Tapping an inactive table must leave the config screen in place.
        tap("Table 3"); // not active
        device.waitSeconds(1);
        assertTrue(device.screen() instanceof GameConfigScreen);

        openTable("silver", "Table 1");
        assertTrue(WebSocketController.getInstance().isConnected());
        // Field 60 is the one a tap in the middle of NUMBER_17 bets on, as the later tests show.
        assertEquals(5, rc.getMinLimit(60)); // betOn's constraints for silver
        assertNotNull(device.find(text("silver")));
        assertNotNull(device.find("Table 1,\nMain hall"));
    }

    @Test
    public void userDataWithFewerThanThreeRoulettesShowsTheCardsItHas() {
        openTable("bronze", "Table 1");
        ((RuletGajaMain) ((AndroidLauncher) device.front()).getApplicationListener()).getUserData().getRoulettes().remove(2);
        device.waitSeconds(0.5);
        device.back(); // leaving the table builds a new config screen from the user data
        tap(text("OK_BTN"));
        device.waitSeconds(0.6);
        assertTrue(device.screen() instanceof GameConfigScreen);
        assertNotNull(device.find("Table 1,\nMain hall"));
        assertNotNull(device.find("Table 2,\nMain hall"));
        assertNull(device.find("Table 3,\nMain hall"));
        assertEquals(2, device.actors().stream().filter(a -> text("ACTIVE").equals(Device.text(a))).count());
        assertNull(device.find(text("NOT_ACTIVE")));
    }

    @Test
    public void aTableTappedWithTheCameraOffIsWaitedForWhileFramesGoOn() {
        PreferencesUtil.setCamera(false);
        device.network(false); // the table cannot be reached: the app waits its 10 s in vain
        long start = System.nanoTime();
        tap("Table 1");
        // The tap's frames must finish within 1.5 s even though the connection keeps waiting, so
        // that frames are shown to keep running.
        assertTrue("the tap's frames took " + (System.nanoTime() - start) / 1e9 + " s", System.nanoTime() - start < 1.5e9);
        assertTrue(device.describe().endsWith("GajaLimitPopupWindow(INFO_LOGIN)"));
        waitFor(() -> device.find(text("errConPop")) != null, 12);
    }

    @Test
    public void betsOfEachKindGoOnTheirFieldsThroughTheCellsHitZones() {
        openTable("bronze", "Table 1");
        tap("COIN_UI_zeton1");
        tap("NUMBER_17", 0.5f, 0.5f); // straight 17
        tap("NUMBER_17", 0.9f, 0.5f); // split 17/20
        tap("COIN_UI_zeton2");
        tap("NUMBER_1", 0.5f, 0.1f); // street 1-3
        tap("NUMBER_1", 0.9f, 0.9f); // corner 1/2/4/5
        tap("COIN_UI_zeton5");
        tap("NUMBER_1", 0.9f, 0.1f); // six-line 1-6
        tap("TwoToOne_146"); // column 2
        tap("COIN_UI_zeton10");
        tap("2nd");
        tap("ROMB_R");
        tap("ROMB_R");
        // The stakes add up to 1+1+2+2+5+5+10+20 = 46. The two taps on ROMB_R with the 10 chip
        // give 20 on field 154, and the credit goes from 1000 to 954.
        assertEquals(bets(60, 1, 61, 1, 75, 2, 122, 2, 123, 5, 146, 5, 150, 10, 154, 20), table());
        assertEquals("46", panel("ulog"));
        assertEquals("954", panel("kredit"));
        for (int id : table().keySet()) {
            assertNotNull("chip " + id, device.find("CHIP_" + id));
        }
    }

    @Test
    public void xRemovesABetThenRefundsAllAndRecycleRepeatsThenDoubles() {
        openTable("bronze", "Table 1");
        tap("COIN_UI_zeton5");
        tap("NUMBER_17", 0.5f, 0.5f);
        tap("LOW");
        // The first tap on X switches to remove mode, so the next tap on 17 takes back only that
        // bet.
        tap("BUTTON_X");
        assertEquals(RouletteChipMode.REMOVE_CHIP, rc.getRouletteChipMode());
        tap("NUMBER_17", 0.5f, 0.5f);
        assertEquals(bets(152, 5), table());
        assertNull(device.find("CHIP_60"));
        // A second tap on X gives back every bet left, so the credit returns to 1000.
        tap("BUTTON_X");
        assertEquals(bets(), table());
        assertEquals("1000", panel("kredit"));

        tap("NUMBER_17", 0.5f, 0.5f);
        tap("LOW");
        // The test waits for the round to leave betting and come back. The new round starts with
        // an empty table.
        waitFor(() -> rc.getCurrentPhase() != Phase.PLACE_BET, 6);
        waitFor(() -> rc.getCurrentPhase() == Phase.PLACE_BET, 8);
        device.waitSeconds(0.2);
        assertEquals(bets(), table());
        // The first recycle repeats the last round's bets. The second doubles them, from 5 to 10
        // on each field.
        tap("BUTTON_RECYCLE");
        assertEquals(bets(60, 5, 152, 5), table());
        tap("BUTTON_RECYCLE");
        assertEquals(bets(60, 10, 152, 10), table());
    }

    @Test
    public void seriesStarsBetEachFieldOfTheirSeries() {
        openTable("bronze", "Table 1");
        tap("KSerie_ZVEZDA1");
        tap("GSerie_ZVEZDA2");
        tap("Orphanelle_ZVEZDA3");
        // Each of the three series stars puts one chip on each of its 18 fields.
        assertEquals(bets(5, 1, 9, 1, 13, 1, 19, 1, 23, 1, 25, 1, 40, 1, 53, 1, 59, 1, 61, 1, 71, 1, 80, 1, 91, 1, 98, 1,
                101, 1, 107, 1, 111, 1, 119, 1), table());
        assertNotNull(device.find("CHIP_25")); // the zero's 0/2/3 zone
    }

    @Test
    public void roundsShowTheNumberGainAndBalanceTheServerComputed() {
        PreferencesUtil.setCamera(false);
        tap(text("bronze"));
        tap("Table 1");
        waitFor(() -> device.screen() instanceof RouletteScreen, 5);
        // A table entered while the wheel is between rounds must show the game-in-progress popup.
        if (rc.getCurrentPhase() == Phase.NEXT_SPIN) {
            assertNotNull(device.find(text("gameInProgressPop")));
        }
        waitFor(() -> rc.getCurrentPhase() == Phase.PLACE_BET, 8);
        device.waitSeconds(1);
        assertNull(device.find(text("gameInProgressPop")));
        RouletteProgressBar timer = (RouletteProgressBar) device.find("RouletteProgressBar");
        // After a second of betting, the timer bar must already be shorter than nine field widths.
        assertTrue(timer.getWidth() < rc.getFieldSize() * 9);
        // The bar is checked again after a pause and resume, because that rebuilds the table.
        device.pause(); // a table rebuilt while betting shows the time that is left
        device.resume();
        timer = (RouletteProgressBar) device.find("RouletteProgressBar");
        assertTrue(timer.getWidth() < rc.getFieldSize() * 9);
        tap("NUMBER_17", 0.5f, 0.5f);
        tap("COIN_UI_zeton5");
        tap("LOW");

        waitFor(() -> rc.getCurrentPhase() == Phase.RESULTS, 6);
        int n = rc.getCurrentNumber();
        device.waitSeconds(0.5);
        // One chip on 17 pays 36 and five on LOW pay 10 when the number is 1 to 18. For n = 17 the
        // gain is 46 and the credit is 1000 - 6 + 46 = 1040. For n = 0 the credit is 994.
        int win = (n == 17 ? 36 : 0) + (n >= 1 && n <= 18 ? 10 : 0);
        assertEquals(String.valueOf(win), panel("dobitak"));
        assertTrue(((NumberField) device.find("NUMBER_" + n)).isBlinking());
        assertEquals(String.valueOf(1000 - 6 + win), panel("kredit"));

        waitFor(() -> rc.getCurrentPhase() == Phase.PLACE_BET, 4);
        device.waitSeconds(0.2);
        assertEquals(bets(), table());
        assertNull(device.find("CHIP_60"));
        // The first history field must carry the number that just came up.
        assertEquals("HistoryNumberField_" + n, device.actors().stream()
                .filter(a -> a.getName() != null && a.getName().startsWith("HistoryNumberField")).findFirst().get().getName());
    }

    @Test
    public void cameraViewOpensFirstAtEachGiveBetAndFromItsButtonAndClosesAtTheResults() {
        PreferencesUtil.setCamera(true);
        tap(text("bronze"));
        tap("Table 2");
        waitFor(() -> device.front() instanceof PlayerActivity, 3);
        // The first recorded intent is the player started on entering Table 2; it must carry that
        // table's stream path and its address.
        String player = device.intents().get(0);
        assertTrue(player, player.contains("/hls/2.m3u8 com.google.android.exoplayer.demo.PlayerActivity"));
        assertTrue(player, player.contains("address=Table 2, Main hall"));
        waitFor(() -> device.screen() instanceof RouletteScreen && !(device.front() instanceof PlayerActivity), 12);

        // giveBet opens it again (on top of the first one when the table was entered while betting),
        // and the results close it
        waitFor(() -> device.intents().size() == 2 && !(device.front() instanceof PlayerActivity), 16);
        assertTrue(device.screen() instanceof RouletteScreen);

        waitFor(() -> rc.getCurrentPhase() == Phase.PLACE_BET, 4);
        tap(text("goToCamera"));
        assertTrue(device.front() instanceof PlayerActivity);
        // Tapping the camera button opens the player at once as a third intent.
        assertEquals(3, device.intents().size());
        waitFor(() -> !(device.front() instanceof PlayerActivity), 8);
        assertTrue(device.screen() instanceof RouletteScreen);
        assertTrue(WebSocketController.getInstance().isConnected());
        // Connections are counted by the player's token. There must be exactly one, so the camera
        // views did not open a socket of their own.
        assertEquals(1, connections()); // the camera views use the table's one socket
    }

    @Test
    public void menusAndWindowsDoWhatTheirButtonsSay() {
        openTable("bronze", "Table 1");
        tap("camera_button");
        boolean sound = PreferencesUtil.getSound();
        // The toggles are found in actor order among the names starting with "onoff". Index 0
        // flips sound and index 2 switches the camera.
        tap(findToggle(0));
        assertEquals(!sound, PreferencesUtil.getSound());
        tap(findToggle(2)); // camera
        assertTrue(PreferencesUtil.startCamera());
        tap(text("OK_BTN"));
        assertNull(device.find(text("soundPop")));

        tap("sound_button");
        assertTrue(device.actors().stream().anyMatch(a -> a.getClass().getSimpleName().equals("GajaRouletteSeriesWindow")));
        // This stage point, just right of the centre near the top, must fall on the series
        // picture, and tapping it closes the window.
        tap(device.stage().getWidth() / 2 + 10, device.stage().getHeight() - 20); // the series picture
        assertFalse(device.actors().stream().anyMatch(a -> a.getClass().getSimpleName().equals("GajaRouletteSeriesWindow")));

        tap(text("paymentsBtn"));
        assertNotNull(device.find(text("paymentsPop")));
        // Pressing OK and lifting off it must leave the popup open, so the Cancel tap that follows
        // is what closes it.
        pressAndReleaseAway(text("OK_BTN")); // a press taken back does nothing, here and below
        tap(text("CANCEL_BTN"));
        assertNull(device.find(text("paymentsPop")));
        for (String item : new String[]{"support.menu", "legal.terms", "preferences.my.acc", "logout"}) {
            tap("MENU");
            tap(text(item));
            pressAndReleaseAway(text("OK_BTN"));
            tap(text("CANCEL_BTN"));
            tap("MENU");
            // Tapping MENU a second time closes the menu. Every item, once cancelled, must leave
            // the table on screen.
            assertTrue(device.screen() instanceof RouletteScreen);
        }
        tap("MENU");
        tap(text("legal.about"));
        tap(text("OK_BTN"));
        device.waitSeconds(0.6);
        assertTrue(device.screen() instanceof AboutUsScreen);
        device.back();
        device.waitSeconds(1);
        assertTrue(device.screen() instanceof GameConfigScreen);

        openTable("bronze", "Table 1");
        device.waitSeconds(0.5); // the table takes back only after its first 0.35 s
        device.back();
        // Cancelling the back dialog keeps the table. Only a real OK tap returns to the config
        // screen.
        tap(text("CANCEL_BTN"));
        assertTrue(device.screen() instanceof RouletteScreen);
        device.back();
        pressAndReleaseAway(text("OK_BTN"));
        device.waitSeconds(0.6);
        assertTrue(device.screen() instanceof RouletteScreen);
        tap(text("OK_BTN"));
        device.waitSeconds(0.6);
        assertTrue(device.screen() instanceof GameConfigScreen);
    }

    /** Presses a control and lifts the finger at the screen's corner, off it. */
    private void pressAndReleaseAway(String what) {
        Actor a = device.find(what);
        Vector2 p = device.stage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
        // The press starts at the control's centre and ends at screen point (5, 5).
        device.tap(p.x, p.y, 5, 5);
    }

    private void tap(float stageX, float stageY) {
        Vector2 p = device.stage().stageToScreenCoordinates(new Vector2(stageX, stageY));
        device.tap(p.x, p.y);
    }

    /** The server's open connections of the logged-in player. */
    private long connections() {
        // The token of the game on the front activity matches this player's connections on the
        // server.
        String token = ((RuletGajaMain) ((AndroidLauncher) device.front()).getApplicationListener()).getToken();
        return server.getConnections().stream().filter(conn -> token.equals(conn.getAttachment())).count();
    }

    private String findToggle(int index) {
        return device.actors().stream().filter(a -> a.getName() != null && a.getName().startsWith("onoff"))
                .skip(index).findFirst().get().getName();
    }

    @Test
    public void aConnectionLostOnlyUntilTheRoundMovesOnEndsOnTheConfigScreenWithTheError() {
        openTable("bronze", "Table 1");
        // A drop that ends within the same betting phase must leave the socket connected and let
        // bets go on.
        device.network(false); // back at once, while the round still takes bets
        device.network(true);
        device.waitSeconds(1);
        assertTrue(WebSocketController.getInstance().isConnected());
        tap("NUMBER_17", 0.5f, 0.5f);
        waitFor(() -> rc.getCurrentPhase() == Phase.RESULTS, 6);
        waitFor(() -> rc.getCurrentPhase() == Phase.PLACE_BET, 4);

        // A drop that lasts past the close of bets must end on the config screen with the
        // connection error popup.
        device.network(false); // back only once the bets have closed: the app tries again every 1.5 s
        device.waitSeconds(3.5);
        device.network(true);
        waitFor(() -> device.screen() instanceof GameConfigScreen, 10);
        device.waitSeconds(0.6);
        assertTrue(device.actors().stream().anyMatch(a -> a instanceof GajaLimitPopupWindow));
        assertNotNull(device.find(text("errConPop")));
    }

    @Test
    public void aNetworkLostForGoodEndsOnTheConfigScreenWithTheErrorAndTheTableTakesBetsAgainOnceItIsBack() {
        openTable("bronze", "Table 1");
        // After the error, the network comes back, and a new table entry must take bets and pay
        // normally.
        device.network(false); // the app waits 9 s for the network, then its one reconnect fails
        waitFor(() -> device.screen() instanceof GameConfigScreen, 20);
        device.waitSeconds(0.6);
        assertNotNull(device.find(text("errConPop")));
        device.network(true);
        tap(text("OK_BTN"));
        openTable("bronze", "Table 1");
        tap("LOW");
        assertEquals(bets(152, 1), table());
        waitFor(() -> rc.getCurrentPhase() == Phase.RESULTS, 6);
        int n = rc.getCurrentNumber();
        device.waitSeconds(0.5);
        // A one-chip LOW bet pays 2 when the number is 1 to 18.
        assertEquals(n >= 1 && n <= 18 ? "2" : "0", panel("dobitak"));
    }

    @Test
    public void logoutClosesTheTablesConnection() {
        openTable("bronze", "Table 1");
        tap("MENU");
        tap(text("logout"));
        tap(text("OK_BTN"));
        device.waitSeconds(0.6);
        assertTrue(device.screen() instanceof LoginScreen);
        // Logging out from the table must return to LoginScreen with the socket closed.
        assertFalse(WebSocketController.getInstance().isConnected());
    }
}
