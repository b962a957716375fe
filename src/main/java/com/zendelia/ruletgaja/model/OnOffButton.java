/*
 * Draws a two-state switch, a full-size background image with a square knob on top, and toggles it
 * when a press is released over it. The constructor picks the on or off background and the knob
 * position from isOn. The click listener swaps the background, moves the knob, flips isOn and then
 * inverts the stored preference chosen by actionCode. The preference is inverted rather than set
 * from isOn, so the switch and the stored value agree only while the isOn passed in matched the
 * stored value.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.util.PreferencesUtil;

public class OnOffButton extends Group {

    /**
     * Action codes are matched case-insensitively in the listener; any other code only changes the
     * switch's look.
     */
    public final static String SOUND = "SOUND";
    public final static String VIBRATE = "VIBRATE";
    public final static String CAM = "CAM";
    public final static String PUSH = "PUSH";

    private Image background;
    private Image flipSwitch;
    private String actionCode;

    private boolean isOn;

    private RuletGajaMain game;

    public OnOffButton(float x, float y, boolean isOn, float width, float height, String actionCode, RuletGajaMain game) {
        setWidth(width);
        setHeight(height);
        setPosition(x, y);
        // The name joins the floats and the flag directly: x 10, y 20 and on give "onoff10.020.0
        // true".
        setName("onoff" + x + y + " " + isOn);
        this.game = game;
        this.isOn = isOn;
        this.actionCode = actionCode;
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = Asset.getFont();

        if (isOn) {
            background = new Image(Asset.getTextureByName("on"));
            background.setPosition(0, 0);
            background.setWidth(this.getWidth());
            background.setHeight(this.getHeight());

            flipSwitch = new Image(Asset.getTextureByName("prekidac"));
            // The knob is a square 80% of the height, placed 10% up from the bottom so it sits
            // centred vertically. On puts it at 58% of the width, off at 5%.
            flipSwitch.setPosition(this.getWidth() * 0.58f, this.getHeight() * 0.1f);
            flipSwitch.setWidth(this.getHeight() * 0.8F);
            flipSwitch.setHeight(this.getHeight() * 0.8F);
        } else {
            background = new Image(Asset.getTextureByName("off"));
            background.setPosition(0, 0);
            background.setWidth(this.getWidth());
            background.setHeight(this.getHeight());

            flipSwitch = new Image(Asset.getTextureByName("prekidac"));
            flipSwitch.setPosition(this.getWidth() * 0.05f, this.getHeight() * 0.1f);
            flipSwitch.setWidth(this.getHeight() * 0.8F);
            flipSwitch.setHeight(this.getHeight() * 0.8F);
        }

        // Background first so the knob draws over it.
        this.addActor(background);
        this.addActor(flipSwitch);

        this.addListener(new OnOffButtonClickListener());
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return super.hit(x, y, touchable);
    }

    /**
     * Toggles when a press on the switch is released over it.
     */
    private class OnOffButtonClickListener extends ClickListener {
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // ClickListener's own touchUp runs first so its press tracking is updated before the
            // release check.
            super.touchUp(event, x, y, pointer, button);
            // A press released off the button is cancelled.
            if (!isOver(event.getListenerActor(), x, y)) {
                return;
            }
            Asset.playClickSound();

            if (isOn) {
                // Adding the new background puts it after the knob in the child order, which would
                // hide the knob until toFront below moves it back on top.
                background.remove();
                background = new Image(Asset.getTextureByName("off"));
                background.setPosition(0, 0);
                background.setWidth(getWidth());
                background.setHeight(getHeight());
                addActor(background);
                flipSwitch.setPosition(getWidth() * 0.05f, getHeight() * 0.1f);
                flipSwitch.setWidth(getHeight() * 0.8F);
                flipSwitch.setHeight(getHeight() * 0.8F);
                isOn = false;
            } else {
                background.remove();
                background = new Image(Asset.getTextureByName("on"));
                background.setPosition(0, 0);
                background.setWidth(getWidth());
                background.setHeight(getHeight());
                addActor(background);
                flipSwitch.setPosition(getWidth() * 0.58f, getHeight() * 0.1f);
                flipSwitch.setWidth(getHeight() * 0.8F);
                flipSwitch.setHeight(getHeight() * 0.8F);
                isOn = true;
            }

            flipSwitch.toFront();

            if (actionCode.equalsIgnoreCase(SOUND)) {
                // Each branch reads the stored value and writes its inverse. For push
                // notifications, the game is then told the value read back after the write.
                PreferencesUtil.setSound(!PreferencesUtil.getSound());
            } else if (actionCode.equalsIgnoreCase(VIBRATE)) {
                PreferencesUtil.setVibrate(!PreferencesUtil.getVibrate());
            } else if (actionCode.equalsIgnoreCase(CAM)) {
                PreferencesUtil.setCamera(!PreferencesUtil.startCamera());
            } else if (actionCode.equalsIgnoreCase(PUSH)) {
                PreferencesUtil.setPushNotifications(!PreferencesUtil.getPushNotifications());
                game.setReceiveNotifications(PreferencesUtil.getPushNotifications());
            }
        }
    }
}
