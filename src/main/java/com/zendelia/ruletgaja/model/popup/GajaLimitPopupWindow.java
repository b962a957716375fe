/*
 * Shows a centred dialog for a connection error or a login notice, half the screen wide and 60%
 * tall. The constructor takes the title and body text for the type from MultilanguageSupport. It
 * then stacks the background, logo, body, an optional OK button and the title, in that order. Only
 * the connection-error type gets an OK button, and its listener plays a click sound, hides the
 * window and detaches it from its parent.
 */
package com.zendelia.ruletgaja.model.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;

public class GajaLimitPopupWindow extends Group {

    private final TextButton okButton;
    private final Image background;
    private final Image icon;

    private final GajaLimitPopupType type;

    private TextButton titleButton;
    private TextButton textButton;

    public GajaLimitPopupWindow(GajaLimitPopupType type, float screenW, float screenH) {
        // Assigned first because getLabel, called below, reads it.
        this.type = type;

        // A left edge at 25% and a width of 50% of screen width centre the window horizontally; a
        // bottom at 20% and a height of 60% centre it vertically.
        setPosition(0.25f * screenW, screenH * 0.2f);
        setWidth(screenW * 0.5f);
        setHeight(screenH * 0.6f);

        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = Asset.getFont();
        textButtonStyle.fontColor = Color.WHITE;

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.up = new TextureRegionDrawable(Asset.getTextureByName("ok"));
        buttonStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_ok"));
        buttonStyle.disabled = new TextureRegionDrawable(Asset.getTextureByName("P_ok"));
        buttonStyle.font = Asset.getButtonsFont();
        buttonStyle.fontColor = Color.WHITE;

        okButton = new TextButton(MultilanguageSupport.getInstance().getValue("OK_BTN"), buttonStyle);
        // x = w/2 - 0.2w = 0.3w with width 0.4w, so the button spans 0.3w to 0.7w; in a 500-wide
        // window that is 150 to 350.
        okButton.setPosition(getWidth() / 2 - getWidth() * 0.2f, getHeight() * 0.1f);
        okButton.setWidth(getWidth() * 0.4f);
        okButton.setHeight(getHeight() * 0.12f);
        okButton.addListener(new GajaLimitPopupWindow.OKButtonClickListener(this));
        okButton.setName("OK");

        textButton = new TextButton(getLabel(), textButtonStyle);
        textButton.setPosition(0, getHeight() * 0.35f);
        textButton.setWidth(this.getWidth());

        background = new Image(Asset.getTextureByName("grey"));
        background.setPosition(0, 0);
        background.setWidth(this.getWidth());
        background.setHeight(this.getHeight());

        if (type.equals(GajaLimitPopupType.ERR_CONN)) {
            titleButton = new TextButton(MultilanguageSupport.getInstance().getValue("popErr"), textButtonStyle);
        } else {
            titleButton = new TextButton(MultilanguageSupport.getInstance().getValue("popInfo"), textButtonStyle);
        }
        titleButton.setPosition(0, getHeight() * 0.6f);
        titleButton.setWidth(this.getWidth());

        icon = new Image(Asset.getTextureByName("LOGO"));
        // Centred the same way: x = w/2 - 0.107w. The height is 0.146 of the window width, not its
        // height, so the logo keeps a fixed aspect ratio.
        icon.setPosition(getWidth() / 2 - (getWidth() * 0.214f) / 2, getHeight() * 0.7f);
        icon.setWidth(getWidth() * 0.214f);
        icon.setHeight(getWidth() * 0.146f);

        this.addActor(background);
        this.addActor(icon);
        this.addActor(textButton);

        // INFO_LOGIN windows get no OK button, so this class gives them no way to close.
        if (!this.type.equals(GajaLimitPopupType.INFO_LOGIN)) {
            this.addActor(okButton);
        }

        this.addActor(titleButton);
    }

    private String getLabel() {
        // Every type other than ERR_CONN uses the login notice text; with this enum that means
        // only INFO_LOGIN.
        if (type.equals(GajaLimitPopupType.ERR_CONN)) {
            return MultilanguageSupport.getInstance().getValue("errConPop");
        } else {
            return MultilanguageSupport.getInstance().getValue("infoLoginPop");
        }
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return super.hit(x, y, touchable);
    }


    private class OKButtonClickListener extends ClickListener {

        GajaLimitPopupWindow win;

        public OKButtonClickListener(GajaLimitPopupWindow win) {
            this.win = win;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // A press released off the button is cancelled.
            if (!isOver(event.getListenerActor(), x, y)) {
                return;
            }
            // The sound plays first; remove then detaches the window from its parent, so it no
            // longer draws or receives input.
            Asset.playClickSound();
            win.setVisible(false);
            win.remove();

        }
    }

    /**
     * ERR_CONN selects the error title and text plus an OK button; INFO_LOGIN selects the info
     * title and login text with no button.
     */
    public enum GajaLimitPopupType {
        ERR_CONN,
        INFO_LOGIN;
    }
}
