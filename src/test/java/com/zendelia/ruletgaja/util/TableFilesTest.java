/*
 * Loads the roulette table layout from the app's assets through FileUtil, builds one NumberField
 * per numeric cell, fills in their zones, then checks the bet ids against the numbers they cover.
 * setUp swaps the global Gdx.files and Gdx.graphics for an asset-backed file handle and a fixed
 * 1400 by 1000 screen, and tearDown puts the saved ones back. The helpers turn a bet id into the
 * set of numbers whose cells hold it, so every test compares bets as plain number sets.
 */
package com.zendelia.ruletgaja.util;

import android.app.Application;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.zendelia.ruletgaja.controller.RouletteController;
import com.zendelia.ruletgaja.model.FieldHitZone;
import com.zendelia.ruletgaja.model.GSerie;
import com.zendelia.ruletgaja.model.KSerie;
import com.zendelia.ruletgaja.model.NumberField;
import com.zendelia.ruletgaja.model.Orphanelle;
import com.zendelia.ruletgaja.model.StarField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;

/**
 * The table's data files (table_numbers.txt, 157.txt, IndexGroupMapping.txt) read through FileUtil
 * from the app's assets, with the NumberFields built as RouletteScreen builds them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TableFilesTest {

    /**
     * Refilled by setUp before each test, one entry per numeric table cell; numbersOf scans all of
     * it.
     */
    private final List<NumberField> fields = new ArrayList<>();
    private Files files;
    private Graphics graphics;

    @Before
    public void setUp() {
        // Kept so tearDown can hand the static Gdx globals back to whatever runs next.
        files = Gdx.files;
        graphics = Gdx.graphics;
        Application app = RuntimeEnvironment.getApplication();
        // Files resolve against the Robolectric application's assets, so FileUtil reads the app's
        // own table files.
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, false);
        // Only the screen size is read, by the fields and RouletteController.
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class[]{Graphics.class},
                (proxy, method, args) -> method.getName().equals("getWidth") ? 1400 : method.getName().equals("getHeight") ? 1000 : null);
        Map<Integer, List<String>> table = FileUtil.loadTableNumberFields();
        for (Integer line : table.keySet()) {
            for (int column = 0; column < table.get(line).size(); column++) {
                String text = table.get(line).get(column);
                // Only all-digit cells become NumberFields; other cell text is skipped, yet the
                // column index still counts the skipped cells.
                if (text.matches("\\d+")) {
                    fields.add(new NumberField(Integer.parseInt(text), line, column));
                }
            }
        }
        // Runs once every field exists; the zone lookups in the tests depend on what it fills in.
        FileUtil.populateAllNumberFieldFields(fields);
    }

    @After
    public void tearDown() {
        Gdx.files = files;
        Gdx.graphics = graphics;
    }

    /** The numbers whose cells hold a zone with this bet id, i.e. the numbers the bet covers. */
    private Set<Integer> numbersOf(int betId) {
        // A TreeSet keeps failure messages sorted; equality with the expected sets depends on
        // membership alone.
        Set<Integer> numbers = new TreeSet<>();
        for (NumberField field : fields) {
            if (field.hasZoneWithIndexNumber(betId) != null) {
                numbers.add(field.getId());
            }
        }
        return numbers;
    }

    private Set<Set<Integer>> betsOf(StarField starField) {
        // A set of sets, so two bet ids covering the same numbers collapse into one entry and
        // order is ignored.
        Set<Set<Integer>> bets = new HashSet<>();
        for (Integer betId : starField.getFields()) {
            bets.add(numbersOf(betId));
        }
        return bets;
    }

    private static Set<Set<Integer>> bets(Integer[]... bets) {
        Set<Set<Integer>> result = new HashSet<>();
        for (Integer[] bet : bets) {
            result.add(new TreeSet<>(Arrays.asList(bet)));
        }
        return result;
    }

    @Test
    public void tapOnRightEdgeOfFiveIsSplitFiveEight() {
        NumberField five = fields.stream().filter(field -> field.getId() == 5).findFirst().get();
        float size = RouletteController.getInstance().getFieldSize();
        // The tap is 90% across the cell at mid height; with a field size of 100 that is (90, 50),
        // near the right edge.
        five.getClickedPosition().set(size * 0.9f, size * 0.5f);
        FieldHitZone zone = RouletteController.getInstance().getField(five);
        assertEquals(new TreeSet<>(Arrays.asList(5, 8)), numbersOf(zone.getId()));
    }

    @Test
    public void seriesIdsAreTheBetsOfTheirSeries() {
        assertEquals(bets(new Integer[]{5, 8}, new Integer[]{10, 11}, new Integer[]{13, 16},
                new Integer[]{23, 24}, new Integer[]{27, 30}, new Integer[]{33, 36}), betsOf(new KSerie("ZVEZDA1", 5, 12f)));
        assertEquals(bets(new Integer[]{0, 2, 3}, new Integer[]{4, 7}, new Integer[]{12, 15}, new Integer[]{18, 21},
                new Integer[]{19, 22}, new Integer[]{25, 26, 28, 29}, new Integer[]{32, 35}), betsOf(new GSerie("ZVEZDA2", 5, 13f)));
        assertEquals(bets(new Integer[]{1}, new Integer[]{6, 9}, new Integer[]{14, 17}, new Integer[]{17, 20},
                new Integer[]{31, 34}), betsOf(new Orphanelle("ZVEZDA3", 6, 13f)));
    }

    @Test
    public void straightGroupHoldsExactlyEachNumbersStraightUpBet() {
        Map<Integer, Integer> groups = FileUtil.getIndexGroupMap();
        Set<Integer> straightUps = new TreeSet<>();
        for (NumberField field : fields) {
            // Each number's default zone must cover that number alone, and its id is collected for
            // the group check.
            straightUps.add(field.getDefaultFieldHitZone().getId());
            assertEquals(new TreeSet<>(Arrays.asList(field.getId())), numbersOf(field.getDefaultFieldHitZone().getId()));
        }
        Set<Integer> groupOne = new TreeSet<>();
        for (Map.Entry<Integer, Integer> entry : groups.entrySet()) {
            if (entry.getValue() == 1) {
                groupOne.add(entry.getKey());
            }
        }
        // 37 distinct ids means no two cells share a default zone id.
        assertEquals(37, straightUps.size());
        // Group 1 of the index group map must hold exactly those ids and nothing else.
        assertEquals(straightUps, groupOne);
    }
}
