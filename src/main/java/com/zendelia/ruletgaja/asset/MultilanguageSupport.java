/*
 * Lazily created singleton holding one libGDX I18NBundle loaded from i18n/LanguageBundle. The
 * constructor picks Serbian when the stored language preference is RS, and English otherwise.
 * Either load method replaces the bundle, and getValue reads from whichever was loaded last.
 */
package com.zendelia.ruletgaja.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;
import com.zendelia.ruletgaja.util.PreferencesUtil;

import java.util.Locale;

public class MultilanguageSupport {

    private static MultilanguageSupport INSTANCE;
    private I18NBundle myBundle;
    public static final Locale RS = new Locale("rs");
    public static final Locale EN = new Locale("en");
    public static final String EN_LANG = "EN";
    public static final String RS_LANG = "RS";
    private FileHandle baseFileHandle = Gdx.files.internal("i18n/LanguageBundle");

    private MultilanguageSupport() {
        // Matching ignores case, so rs also selects Serbian; any other value falls back to
        // English.
        if (PreferencesUtil.getLanguage().equalsIgnoreCase(RS_LANG))
            loadSerbianLanguage();
        else
            loadEnglishLanguage();
    }

    public static MultilanguageSupport getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MultilanguageSupport();
        }
        return INSTANCE;
    }

    public void loadSerbianLanguage() {
        myBundle = I18NBundle.createBundle(baseFileHandle, RS);
    }

    public void loadEnglishLanguage() {
        myBundle = I18NBundle.createBundle(baseFileHandle, EN);
    }

    public String getValue(String key) {
        return myBundle.get(key);
    }

}
