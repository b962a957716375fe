/*
 * Launches the app through Device as the phone would, takes its RuletGajaMain, and drives the
 * RouletteController singleton directly. Each test first feeds a betOn message, parsed with libGDX
 * Json from a string built around LIMITS. It then taps fields by hit-zone id and compares the bet
 * map, stake and credit. RouletteController.getInstance returns shared state, so startApp rebinds
 * it to the new game before every test. The last test sets RouletteScreen and advances frames, so
 * it can check the blinking of fields and chips by actor name.
 */
package com.zendelia.ruletgaja.controller;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Json;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.android.AndroidLauncher;
import com.zendelia.ruletgaja.console.Device;
import com.zendelia.ruletgaja.console.ShadowAndroidGraphics;
import com.zendelia.ruletgaja.json.BetOn;
import com.zendelia.ruletgaja.json.PlayerCredit;
import com.zendelia.ruletgaja.json.PlayerWin;
import com.zendelia.ruletgaja.json.UserData;
import com.zendelia.ruletgaja.model.Chip;
import com.zendelia.ruletgaja.model.DoubleSpecialField;
import com.zendelia.ruletgaja.model.FieldHitZone;
import com.zendelia.ruletgaja.model.KSerie;
import com.zendelia.ruletgaja.model.NumberField;
import com.zendelia.ruletgaja.model.Orphanelle;
import com.zendelia.ruletgaja.model.Phase;
import com.zendelia.ruletgaja.model.QuadSpecialField;
import com.zendelia.ruletgaja.model.RouletteChipMode;
import com.zendelia.ruletgaja.model.SystemTime;
import com.zendelia.ruletgaja.model.TwoToOne;
import com.zendelia.ruletgaja.view.RouletteScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Issue 6: the rules RouletteController applies to the table and to the server's messages, read
 * as WebSocketController reads them, in the app started as the phone starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class RouletteRulesTest {

    /** Min and max of each bet group of IndexGroupMapping.txt: 1 straight, 2 split ... 8 even chances. */
    private static final String LIMITS = "{\"groupLimits\":[{\"id\":1,\"min\":1,\"max\":10},{\"id\":2,\"min\":2,\"max\":20},"
            + "{\"id\":3,\"min\":3,\"max\":30},{\"id\":4,\"min\":4,\"max\":40},{\"id\":5,\"min\":6,\"max\":60},"
            + "{\"id\":6,\"min\":5,\"max\":50},{\"id\":7,\"min\":5,\"max\":50},{\"id\":8,\"min\":5,\"max\":40}]}";
    /**
     * Hit-zone ids; they are also the keys of the bet map and the place values of winStructure,
     * for example 60 and 152 in the win messages below.
     */
    private static final int STRAIGHT_17 = 60, SPLIT_17_20 = 61, COLUMN_2 = 146, DOZEN_1 = 149, LOW = 152, HIGH = 157;

    private final Json json = new Json();
    private Device device;
    private RuletGajaMain game;
    private RouletteController rc;

    @Before
    public void startApp() {
        // Server messages carry fields the classes lack, so unknown fields are skipped rather than
        // rejected.
        json.setIgnoreUnknownFields(true);
        // Output goes to a null stream to keep the test log quiet.
        device = new Device(new PrintStream(OutputStream.nullOutputStream())).start(Device.intent(null, null, null));
        game = (RuletGajaMain) ((AndroidLauncher) device.front()).getApplicationListener();
        game.setUserData(new UserData());
        // The singleton outlives each test, so initRoulette binds it to this test's game.
        rc = RouletteController.getInstance();
        rc.initRoulette(game);
    }

    /**
     * Each call opens a fresh round: spin 7, last numbers 3, 17, 0, a bet time of 20, the given
     * credit and LIMITS. The more text is spliced in before the closing brace, so it must begin
     * with a comma.
     */
    private void betOn(int credit, String more) {
        rc.handleBetOn(json.fromJson(BetOn.class, "{\"command\":\"betOn\",\"idspin\":\"7\",\"lastNumbers\":[3,17,0],"
                + "\"betDuration\":20,\"credit\":" + credit + ",\"constraints\":" + LIMITS + more + "}"));
    }

    private boolean place(int id) {
        return rc.increaseFieldChipCount(new FieldHitZone(id));
    }

    /**
     * Reads pairs of id then amount; for example, bets(60, 10, 152, 25) maps 60 to 10 and 152 to
     * 25.
     */
    private Map<Integer, Integer> bets(int... idAmount) {
        Map<Integer, Integer> bets = new TreeMap<>();
        for (int i = 0; i < idAmount.length; i += 2) {
            bets.put(idAmount[i], idAmount[i + 1]);
        }
        return bets;
    }

    private void assertTable(int stake, int credit, Map<Integer, Integer> bets) {
        // The controller's map is copied into a TreeMap so that a failure prints the ids in order.
        assertEquals(bets, new TreeMap<>(rc.getFieldChipCounts()));
        assertEquals(stake, rc.getStake());
        assertEquals(credit, rc.getCredit());
    }

    @Test
    public void firstChipIsMultiplierTimesGroupMinimumThenStepsOfTheMultiplierUpToTheMaximum() {
        betOn(1000, "");
        rc.setChipMultiplier(2);
        // Straight is group 1 with min 1 and max 10, so multiplier 2 makes the first chip 2 x 1 =
        // 2, and each later tap adds 2.
        for (int tap = 0; tap < 6; tap++) {
            assertTrue(place(STRAIGHT_17)); // 2, 4 ... 10; a sixth step would pass the maximum 10
        }
        rc.setChipMultiplier(5);
        // With multiplier 5, LOW (group 8, min 5) starts at 25 and the split 17/20 (group 2, min
        // 2) starts at 10.
        place(LOW);
        place(SPLIT_17_20);
        rc.setChipMultiplier(10);
        place(HIGH); // a first chip of 10 x 5 is above the maximum 40
        // The stake is 10 + 10 + 25 = 45 and the credit is 1000 - 45 = 955, with nothing on HIGH.
        assertTable(45, 955, bets(STRAIGHT_17, 10, SPLIT_17_20, 10, LOW, 25));
    }

    @Test
    public void theClockShowsTheServersTimeFromTheFrameItArrives() throws Exception {
        // setDate is SystemTime's private static field; clearing it gives a clock that has never
        // received the server's time.
        Field synced = SystemTime.class.getDeclaredField("setDate");
        synced.setAccessible(true);
        synced.set(null, null); // no server time yet, as on the app's first table
        SystemTime clock = new SystemTime();
        // Real sleeps run beside act so that wall-clock time also passes before the server's time
        // arrives.
        for (int frame = 0; frame < 30; frame++) { // 1.5 s of frames before the server's time
            clock.act(0.05f);
            Thread.sleep(50);
        }
        // After this message, the clock's very next act must show the timestamp's time of day, not
        // a time carried on from the earlier frames.
        betOn(1000, ",\"timestamp\":\"2026-12-18T10:00:00\"");
        clock.act(0.016f);
        // Child 2 of the clock's group is read as the time Label.
        assertEquals("10:00:00", ((Label) clock.getChildren().get(2)).getText().toString());
    }

    @Test
    public void shortCreditPlacesNothing() {
        betOn(12, "");
        rc.setChipMultiplier(5);
        assertTrue(place(LOW)); // 5 x 5 is more than the credit
        assertTable(0, 12, bets());
        rc.setChipMultiplier(2);
        // With multiplier 2, LOW's first chip is 2 x 5 = 10 of the 12, leaving 2, and the next
        // step of 2 takes the rest.
        place(LOW);
        place(LOW);
        assertFalse(place(LOW)); // credit 0 is less than the multiplier
        assertTable(12, 0, bets(LOW, 12));
    }

    @Test
    public void xFirstEntersRemoveModeThenRefundsTheWholeStake() {
        betOn(1000, "");
        rc.setChipMultiplier(2);
        // Straight 17 takes 2 x 1 = 2 and LOW takes 2 x 5 = 10, so the stake is 12.
        place(STRAIGHT_17);
        place(LOW);
        rc.handleXClick();
        assertEquals(RouletteChipMode.REMOVE_CHIP, rc.getRouletteChipMode());
        assertFalse(place(HIGH));
        // Removing the straight's chip returns its 2, so LOW's 10 stays and the credit is 990.
        rc.decreaseFieldChipCount(new FieldHitZone(STRAIGHT_17));
        assertTable(10, 990, bets(LOW, 10));

        // The second X refunds the whole stake and returns to placing, while the multiplier of 2
        // is kept.
        rc.handleXClick();
        assertTable(0, 1000, bets());
        assertEquals(RouletteChipMode.PLACE_CHIP, rc.getRouletteChipMode());
        assertEquals(Integer.valueOf(2), rc.getChipMultiplier());
    }

    @Test
    public void recycleRepeatsTheLastRoundThenDoublesUpToTheMaximum() {
        betOn(1000, "");
        rc.setChipMultiplier(1);
        place(STRAIGHT_17);
        rc.setChipMultiplier(5);
        place(LOW);
        // The new round clears the bets, but recycle still has the previous round's 1 on the
        // straight and 25 on LOW.
        betOn(1000, "");
        rc.handleRecycleClick();
        // The replay costs 1 + 25 = 26, leaving 974.
        assertTable(26, 974, bets(STRAIGHT_17, 1, LOW, 25));
        rc.handleRecycleClick();
        // Doubling gives 2 and 50, and 50 is capped at LOW's 40, so the stake is 42.
        assertTable(42, 958, bets(STRAIGHT_17, 2, LOW, 40)); // 50 would pass LOW's maximum 40

        betOn(30, ""); // too little for the whole last round: LOW takes what is left
        rc.handleRecycleClick();
        // The straight's 2 is placed first, and LOW gets the remaining 30 - 2 = 28.
        assertTable(30, 0, bets(STRAIGHT_17, 2, LOW, 28));
    }

    @Test
    public void aSeriesStarBetsEachOfItsFields() {
        betOn(1000, "");
        rc.setChipMultiplier(2);
        rc.setChipsOnStarFields(new Orphanelle("ZVEZDA3", 6, 13f)); // straight 98 and four splits
        // With multiplier 2, the straight's first chip is 2 x 1 = 2 and each split gets 2 x 2 = 4,
        // so 2 + 4 x 4 = 18 and 982 remains.
        assertTable(18, 982, bets(5, 4, 59, 4, 61, 4, 98, 2, 119, 4));
        rc.setChipsOnStarFields(new KSerie("ZVEZDA1", 5, 12f)); // the six Tiers splits
        rc.setChipsOnStarFields(new KSerie("ZVEZDA1", 5, 12f));
        // The first star call puts 4 on each split, and the second adds one step of 2, giving 6 on
        // each.
        assertEquals(Arrays.asList(6, 6, 6, 6, 6, 6), Arrays.asList(rc.getFieldChipCounts().get(19), rc.getFieldChipCounts().get(23),
                rc.getFieldChipCounts().get(40), rc.getFieldChipCounts().get(53), rc.getFieldChipCounts().get(80), rc.getFieldChipCounts().get(107)));

        betOn(15, ""); // a first chip of 5 x 2 on each split: the credit covers one, never goes below zero
        rc.setChipMultiplier(5);
        rc.setChipsOnStarFields(new KSerie("ZVEZDA1", 5, 12f));
        // One split takes 10, and the 5 left is less than the next 10.
        assertEquals(1, rc.getFieldChipCounts().size());
        assertEquals(10, rc.getStake());
        assertEquals(5, rc.getCredit());
    }

    @Test
    public void betOnResetsTheRoundAndTheBonusDecidesTheCredit() {
        betOn(1000, "");
        rc.setChipMultiplier(2);
        place(STRAIGHT_17);
        rc.handleXClick();
        // A totalWin of 70 becomes the gain until the next betOn.
        rc.handlePlayerWin(json.fromJson(PlayerWin.class, "{\"command\":\"playerWin\",\"winNumber\":17,\"totalWin\":70,"
                + "\"winStructure\":[{\"place\":60},{\"place\":152}]}"));
        assertEquals(70, rc.getGain());

        // With bonus "1", the credit shown is bonus_credit 300 rather than credit 800. The stake,
        // gain, current number and win fields are cleared, last numbers come from the message, and
        // the multiplier stays 2.
        betOn(800, ",\"bonus\":\"1\",\"bonus_credit\":300");
        assertEquals(Phase.PLACE_BET, rc.getCurrentPhase());
        assertTable(0, 300, bets());
        assertEquals(0, rc.getGain());
        assertNull(rc.getCurrentNumber());
        assertTrue(rc.getWinFields().isEmpty());
        assertEquals(Arrays.asList(3, 17, 0), rc.getLastTenNumbers());
        assertEquals(RouletteChipMode.PLACE_CHIP, rc.getRouletteChipMode());
        assertEquals(Integer.valueOf(2), rc.getChipMultiplier());
        assertTrue(game.getUserData().isBonus());

        // The playerCredit message carries credit as the string "950" and bonus_credit as a
        // separate number, and both are read into the controller.
        rc.handlePlayerCredit(json.fromJson(PlayerCredit.class, "{\"command\":\"playerCredit\",\"credit\":\"950\",\"bonus_credit\":280,\"bonus\":\"0\"}"));
        assertEquals(950, rc.getCredit());
        assertEquals(280, rc.getBonusCredit());
    }

    @Test
    public void playerWinBlinksTheNumberTheWinningFieldsAndTheirChips() {
        // The screen is set before betOn so the table's actors exist for device.find, and the
        // frames let it process the round.
        game.setScreen(new RouletteScreen(game));
        betOn(1000, "");
        device.frames(2);
        rc.setChipMultiplier(1);
        for (int id : new int[]{STRAIGHT_17, DOZEN_1, LOW, HIGH}) {
            place(id);
        }
        rc.setUpdateChipValuesOnUI(true);
        device.frames(2);
        // The win lists straight 17, split 17/20, column 2, the first dozen and LOW. Fields in the
        // list blink, and HIGH is absent from it.
        rc.handlePlayerWin(json.fromJson(PlayerWin.class, "{\"command\":\"playerWin\",\"winNumber\":17,\"totalWin\":54,"
                + "\"winStructure\":[{\"place\":60},{\"place\":61},{\"place\":146},{\"place\":149},{\"place\":152}]}"));
        device.frames(12);

        assertTrue(((NumberField) device.find("NUMBER_17")).isBlinking());
        assertFalse(((NumberField) device.find("NUMBER_20")).isBlinking());
        assertTrue(((TwoToOne) device.find("TwoToOne_" + COLUMN_2)).isBlinking());
        assertTrue(((QuadSpecialField) device.find("1st")).isBlinking());
        assertTrue(((DoubleSpecialField) device.find("LOW")).isBlinking());
        assertFalse(((DoubleSpecialField) device.find("HIGH")).isBlinking());
        for (int id : new int[]{STRAIGHT_17, DOZEN_1, LOW, HIGH}) {
            Actor chip = device.find("CHIP_" + id);
            // Each placed chip blinks exactly when its field is in winStructure, so only HIGH's
            // chip stays still.
            assertEquals("chip " + id, id != HIGH, ((Chip) chip).isBlinking());
        }
    }
}
