package com.zendelia.ruletgaja.asset;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every key the code hands to MultilanguageSupport.getValue is in both language bundles, read by
 * I18NBundle as MultilanguageSupport reads them (get throws on a missing key).
 */
public class LanguageBundleTest {

    /** Keys that reach getValue only through a list (RegisterScreen to GajaRegisterWindow). */
    private static final String[] LIST_KEYS = {"register.err.failed", "register.err.cancelled"};

    private static final Pattern GET_VALUE = Pattern.compile("getValue\\(\\s*\"([^\"]+)\"\\s*\\)");

    @Test
    public void everyUsedKeyIsInBothBundles() throws IOException {
        Set<String> keys = new TreeSet<>(Arrays.asList(LIST_KEYS));
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                Matcher m = GET_VALUE.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                while (m.find()) {
                    keys.add(m.group(1));
                }
            }
        }
        assertTrue("too few keys found: " + keys.size(), keys.size() > 150);

        FileHandle base = new FileHandle(new File("src/main/assets/i18n/LanguageBundle"));
        for (Locale locale : new Locale[]{MultilanguageSupport.EN, MultilanguageSupport.RS}) {
            I18NBundle bundle = I18NBundle.createBundle(base, locale);
            // A missing file would fall back to another locale's bundle.
            assertEquals(locale, bundle.getLocale());
            for (String key : keys) {
                bundle.get(key);
            }
        }
    }
}
