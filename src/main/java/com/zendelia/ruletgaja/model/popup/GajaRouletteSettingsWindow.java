/*
 * A centred settings popup with four labelled on/off toggles (push, sound, vibrate, camera) and an
 * OK button that closes it. Each toggle starts from its stored preference and gets a key string
 * and the game. On OK, the listener reads the sound preference and mutes or unmutes the game's
 * player to match. It then only hides the window, so the same instance can be shown again with
 * setVisible(true). Labels and buttons are placed as fractions of the window's own width and
 * height.
 */
package com.zendelia.ruletgaja.model.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.model.OnOffButton;
import com.zendelia.ruletgaja.util.PreferencesUtil;

public class GajaRouletteSettingsWindow extends Group {


    /**
     * Passed to each toggle and used by the OK listener to mute or unmute the player.
     */
    private final RuletGajaMain game;
    private final Label soundButton;
    private final Label vibrateButton;
    private final Label camButton;

    private final Label pushButton;
    private final Group onOffButtonSound;
    private final Group onOffButtonVibration;
    private final Group onOffButtonPUSH;
    private final Group onOffButtonCam;
    private final Image background;
    private final TextButton okButton;


    public GajaRouletteSettingsWindow(float screenWidth, float screenHeight, RuletGajaMain game) {
        // The window covers the middle half of the screen width and the band from 20% to 80% of
        // its height. For a 1000x800 screen it sits at x 250, y 160 and is 500 wide and 480 high.
        this.setPosition(screenWidth * 0.25f, screenHeight * 0.2f);
        this.setWidth(screenWidth * 0.5f);
        this.setHeight(screenHeight * 0.6f);
        this.game = game;

        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = Asset.getFont();
        style.fontColor = Color.WHITE;

        // One label style is shared by all four labels.
        Label.LabelStyle stylePopUp = new Label.LabelStyle();
        stylePopUp.font = Asset.getFont();
        stylePopUp.fontColor = Color.WHITE;

        soundButton = new Label(MultilanguageSupport.getInstance().getValue("soundPop"), stylePopUp);
        // Labels run from top to bottom as push (0.8), sound (0.6), vibrate (0.41) and camera
        // (0.22) of the window height.
        soundButton.setPosition(getWidth() * 0.25f, getHeight() * 0.6f);

        soundButton.setHeight(getHeight() * 0.1f);

        vibrateButton = new Label(MultilanguageSupport.getInstance().getValue("vibratePop"), stylePopUp);
        vibrateButton.setPosition(getWidth() * 0.25f, getHeight() * 0.41f);
        vibrateButton.setHeight(getHeight() * 0.1f);

        camButton = new Label(MultilanguageSupport.getInstance().getValue("camPop"), stylePopUp);
        camButton.setPosition(getWidth() * 0.25f, getHeight() * 0.22f);
        camButton.setHeight(getHeight() * 0.1f);

        pushButton = new Label(MultilanguageSupport.getInstance().getValue("pushPop"), stylePopUp);
        pushButton.setPosition(getWidth() * 0.25f, getHeight() * 0.8f);
        pushButton.setHeight(getHeight() * 0.1f);

        // Each toggle is 20% of the window width and 12% of its height. The vertical order follows
        // the labels: PUSH highest, then SOUND, VIBRATE and CAM.
        onOffButtonSound = new OnOffButton(getX() + getWidth() * 0.1f, getY() + getHeight() * 0.27f, PreferencesUtil.getSound(), getWidth() * 0.2f, getHeight() * 0.12f, "SOUND", game);
        onOffButtonVibration = new OnOffButton(getX() + getWidth() * 0.1f, getY() + getHeight() * 0.08f, PreferencesUtil.getVibrate(), getWidth() * 0.2f, getHeight() * 0.12f, "VIBRATE", game);
        onOffButtonPUSH = new OnOffButton(getX() + getWidth() * 0.1f, getY() + getHeight() * 0.45f, PreferencesUtil.getPushNotifications(), getWidth() * 0.2f, getHeight() * 0.12f, "PUSH", game);
        onOffButtonCam = new OnOffButton(getX() + getWidth() * 0.1f, getY() - getHeight() * 0.1f, PreferencesUtil.startCamera(), getWidth() * 0.2f, getHeight() * 0.12f, "CAM", game);


        background = new Image(Asset.getTextureByName("grey"));

        background.setPosition(0, 0);
        background.setWidth(getWidth());
        background.setHeight(getHeight());


        TextButton.TextButtonStyle styleButton = new TextButton.TextButtonStyle();
        styleButton.up = new TextureRegionDrawable(Asset.getTextureByName("ok"));
        styleButton.down = new TextureRegionDrawable(Asset.getTextureByName("P_ok"));
        // The disabled state reuses the pressed texture.
        styleButton.disabled = new TextureRegionDrawable(Asset.getTextureByName("P_ok"));
        styleButton.font = Asset.getButtonsFont();
        styleButton.fontColor = Color.WHITE;

        okButton = new TextButton(MultilanguageSupport.getInstance().getValue("OK_BTN"), styleButton);
        // x is half the width minus half the button width, so the 0.4-wide button is centred. For
        // a window 500 wide it spans x 150 to 350.
        okButton.setPosition((getWidth() / 2) - (getWidth() * 0.2f), getHeight() * 0.05f);
        okButton.setWidth(getWidth() * 0.4f);
        okButton.setHeight(getHeight() * 0.12f);

        okButton.addListener(new OKButtonClickListener(this));

        // Children draw in the order they are added, so the grey background goes first to stay
        // behind everything else.
        addActor(background);
        addActor(soundButton);
        addActor(vibrateButton);
        addActor(camButton);

        addActor(onOffButtonSound);
        addActor(onOffButtonVibration);
        addActor(onOffButtonCam);
        addActor(onOffButtonPUSH);
        addActor(okButton);
        addActor(pushButton);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return super.hit(x, y, touchable);
    }

    private class OKButtonClickListener extends ClickListener {
        GajaRouletteSettingsWindow win;

        public OKButtonClickListener(GajaRouletteSettingsWindow win) {
            this.win = win;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // A press released off the button is cancelled.
            if (!isOver(event.getListenerActor(), x, y)) {
                return;
            }
            Asset.playClickSound();
            // The sound toggle presumably stores its state in preferences, so the player is synced
            // only when OK closes the window.
            if (PreferencesUtil.getSound()) {
                game.unmutePlayer();
            } else {
                game.mutePlayer();
            }
            // Only hides the window, so its actors and their state stay in place for the next time
            // it is shown.
            win.setVisible(false);
        }
    }
}
