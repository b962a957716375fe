package com.zendelia.ruletgaja.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ObjectMap;
import com.zendelia.ruletgaja.util.PreferencesUtil;

/**
 * The game's art, fonts and sounds, loaded once by init and shared by every screen.
 * Art is the texture atlas images/game.atlas, looked up by region name (a name with no region
 * gives null, and drawing it throws). Table numbers are the regions "0" to "36" and their
 * passive forms "P_0" to "P_36". Fonts are libGDX's bundled default font, scaled to each size.
 * Sounds are sounds/&lt;name&gt;.wav, the numbers' sounds named by the number.
 */
public class Asset {

    public static final Color RG_FONT_COLOR = new Color(243 / 255f, 205 / 255f, 108 / 255f, 1f);

    private static final String[] SOUNDS = {"click", "coin", "PlaceBets", "NoMoreBets"};

    private static TextureAtlas atlas;
    private static final ObjectMap<String, Sprite> sprites = new ObjectMap<String, Sprite>();
    private static final ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();
    private static BitmapFont font, font18, buttonsFont, rouletteLabelsFont, chipFont, smallChipFont;

    /**
     * Loads everything. Must run on the render thread, after clear if anything was loaded before.
     */
    public static void init() {
        atlas = new TextureAtlas(Gdx.files.internal("images/game.atlas"));
        for (TextureAtlas.AtlasRegion region : atlas.getRegions()) {
            sprites.put(region.name, new Sprite(region));
        }
        font = newFont(22);
        font18 = newFont(18);
        buttonsFont = newFont(20);
        rouletteLabelsFont = newFont(16);
        chipFont = newFont(15);
        smallChipFont = newFont(11);
        for (String name : SOUNDS) {
            loadSound(name);
        }
        for (int i = 0; i <= 36; i++) {
            loadSound(String.valueOf(i));
        }
    }

    /**
     * Disposes whatever init loaded; does nothing when nothing is loaded.
     */
    public static void clear() {
        if (atlas != null) {
            atlas.dispose();
            atlas = null;
            font.dispose();
            font18.dispose();
            buttonsFont.dispose();
            rouletteLabelsFont.dispose();
            chipFont.dispose();
            smallChipFont.dispose();
        }
        sprites.clear();
        for (Sound sound : sounds.values()) {
            sound.dispose();
        }
        sounds.clear();
    }

    private static BitmapFont newFont(int size) {
        BitmapFont bitmapFont = new BitmapFont();
        bitmapFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        bitmapFont.getData().setScale(size / 15f);
        return bitmapFont;
    }

    private static void loadSound(String name) {
        sounds.put(name, Gdx.audio.newSound(Gdx.files.internal("sounds/" + name + ".wav")));
    }

    public static TextureRegion getTextureByName(String name) {
        return atlas.findRegion(name);
    }

    public static Sprite getByName(String name) {
        return sprites.get(name);
    }

    public static TextureRegion getNumber(Integer number) {
        return getTextureByName(String.valueOf(number));
    }

    public static TextureRegion getPassiveNumber(Integer number) {
        return getTextureByName("P_" + number);
    }

    public static BitmapFont getFont() {
        return font;
    }

    public static BitmapFont getFont18() {
        return font18;
    }

    public static BitmapFont getButtonsFont() {
        return buttonsFont;
    }

    public static BitmapFont getRouletteLabelsFont() {
        return rouletteLabelsFont;
    }

    /**
     * Counts of four digits or more get the smaller font, so they fit on the chip.
     */
    public static BitmapFont getChipFont(Integer chipCount) {
        return chipCount < 1000 ? chipFont : smallChipFont;
    }

    public static void playClickSound() {
        playSound("click");
    }

    public static void playCoinSound() {
        playSound("coin");
    }

    public static void playNumberSound(Integer number) {
        playSound(String.valueOf(number));
    }

    /**
     * Plays the named sound while the sound preference is on. Sound.play may be called from any
     * thread, so the socket thread's handlers call this directly.
     */
    public static void playSound(String name) {
        if (PreferencesUtil.getSound()) {
            sounds.get(name).play();
        }
    }
}
