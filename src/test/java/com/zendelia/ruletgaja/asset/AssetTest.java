/*
 * Scans the main Java sources with regular expressions to gather every texture name the code can
 * draw. It then adds the number cells 0 to 36 with their P_ forms and the non-number cells of
 * table_numbers.txt. Next it removes each region name that libGDX's atlas parser reads from
 * game.atlas, and expects nothing to be left. A second test looks for a .wav file under sounds for
 * each fixed sound name and for each number 0 to 36. Every path is relative, so both tests must
 * run with the module directory as the working directory.
 */
package com.zendelia.ruletgaja.asset;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every texture name the code draws, literal or built, is a region of the atlas Asset loads, read
 * by libGDX's own atlas parser; every sound Asset plays has its file.
 */
public class AssetTest {

    private static final File ASSETS = new File("src/main/assets");

    /** Names set as fields of the fixed buttons and screens, not passed as literals. */
    private static final String[] BUILT = {"X", "P_X", "RECYCLE", "P_RECYCLE", "RG_series_small", "settings",
            "go_to_roulette", "whatsnew"};

    /**
     * Matches only a quoted literal as the sole argument, so a name built from a variable or by
     * concatenation never matches and must reach the set through BUILT, WITH_P or PLAIN.
     */
    private static final Pattern LITERAL = Pattern.compile("Asset\\.get(?:TextureByName|ByName)\\(\\s*\"([^\"]+)\"\\s*\\)");
    /** Fields built from a constructor's name: the name itself, and its P_ form where drawn. */
    private static final Pattern WITH_P = Pattern.compile("new (?:QuadSpecialField|DoubleSpecialField|ChipMultiplier)\\(\"([^\"]+)\"");
    /**
     * For these only the bare name is added, with no P_ form.
     */
    private static final Pattern PLAIN = Pattern.compile("new (?:KSerie|GSerie|Orphanelle)\\(\"([^\"]+)\"");

    @Test
    public void everyUsedTextureNameHasARegion() throws IOException {
        Set<String> names = new TreeSet<>(Arrays.asList(BUILT));
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            // The cast lets the stream feed a for-each loop through its iterator, and the try
            // block closes the stream afterwards.
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                add(names, LITERAL, text, "");
                add(names, WITH_P, text, "");
                // The same WITH_P matches run a second time to add the P_ form, so new
                // QuadSpecialField("1st" yields both 1st and P_1st.
                add(names, WITH_P, text, "P_");
                add(names, PLAIN, text, "");
            }
        }
        for (int i = 0; i <= 36; i++) {
            names.add(String.valueOf(i));
            names.add("P_" + i);
        }
        // The table's non-number cells: 2TO1 draws 2TO1 and P_2TO1, any other text is a name.
        for (String line : new String(Files.readAllBytes(new File(ASSETS, "table_numbers.txt").toPath()),
                StandardCharsets.UTF_8).split("\\r?\\n")) {
            for (String cell : line.split(",")) {
                // Digit cells are already covered by the 0 to 36 loop above.
                if (!cell.matches("\\d+") && !cell.equalsIgnoreCase("2TO1")) {
                    names.add(cell);
                }
            }
        }
        // Guards against patterns that silently match nothing. An empty scan would still leave the
        // 8 BUILT names plus the 74 number names, 82 in all, so the final check could pass without
        // having read any source.
        assertTrue("too few names found: " + names.size(), names.size() > 170);

        // Page image files resolve against the images directory, and false reads the regions
        // unflipped.
        TextureAtlasData atlas = new TextureAtlasData(new FileHandle(new File(ASSETS, "images/game.atlas")),
                new FileHandle(new File(ASSETS, "images")), false);
        for (TextureAtlasData.Page page : atlas.getPages()) {
            assertTrue(page.textureFile.exists());
        }
        for (TextureAtlasData.Region region : atlas.getRegions()) {
            // Removing names instead of asserting each one leaves exactly the names no region
            // covers, so a failure lists all of them at once.
            names.remove(region.name);
        }
        assertEquals("names with no region", new TreeSet<String>(), names);
    }

    @Test
    public void everyPlayedSoundHasAFile() {
        // Missing names are collected rather than failing at the first one, so one run reports
        // every absent sound.
        Set<String> missing = new TreeSet<>();
        for (String name : new String[]{"click", "coin", "PlaceBets", "NoMoreBets"}) {
            checkSound(missing, name);
        }
        for (int i = 0; i <= 36; i++) {
            checkSound(missing, String.valueOf(i));
        }
        assertEquals(new TreeSet<String>(), missing);
    }

    private static void add(Set<String> names, Pattern pattern, String text, String prefix) {
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            names.add(prefix + m.group(1));
        }
    }

    /**
     * A sound is found as sounds/<name>.wav; for example, number 17 needs sounds/17.wav.
     */
    private static void checkSound(Set<String> missing, String name) {
        if (!new File(ASSETS, "sounds/" + name + ".wav").isFile()) {
            missing.add(name);
        }
    }
}
