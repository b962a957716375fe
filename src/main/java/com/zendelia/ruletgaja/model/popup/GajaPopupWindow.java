/*
 * Shows a wide dialog whose title, body, icon and buttons depend on a GajaPopupType. The
 * constructor builds the styles, lays out buttons for the type, creates a spinner, picks a title
 * and then adds actors back to front. INFO_EXIT gets OK and Cancel, INFO_LOGIN gets only a
 * spinner, and every other type gets a single OK button. OK removes the window and, for some
 * types, exits the app or opens the site URL, while Cancel only hides it.
 */
package com.zendelia.ruletgaja.model.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.model.Spinner;

public class GajaPopupWindow extends Group {

    private final TextButton okButton;
    private final TextButton cancelButton;
    private final Image background;
    private final Image icon;

    private final GajaPopupType type;

    private TextButton titleButton;
    private TextButton textButton;
    private Spinner spinner;

    public GajaPopupWindow(GajaPopupType type, float screenW, float screenH) {
        // Set first because getLabel, called in both layout branches below, reads type.
        this.type = type;

        // Nearly full width with a 1% margin on each side (0.01 + 0.98 + 0.01), and half the
        // height starting at 25%, so the window is vertically centred.
        setPosition(0.01f * screenW, 0.25f * screenH);
        setWidth(screenW * 0.98f);
        setHeight(screenH * 0.5f);

        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = Asset.getFont();
        textButtonStyle.fontColor = Color.WHITE;

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.up = new TextureRegionDrawable(Asset.getTextureByName("ok"));
        buttonStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_ok"));
        buttonStyle.disabled = new TextureRegionDrawable(Asset.getTextureByName("P_ok"));
        buttonStyle.font = Asset.getButtonsFont();
        buttonStyle.fontColor = Color.WHITE;

        TextButton.TextButtonStyle cancelStyle = new TextButton.TextButtonStyle();
        cancelStyle.up = new TextureRegionDrawable(Asset.getTextureByName("cancel"));
        cancelStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_cancel"));
        cancelStyle.disabled = new TextureRegionDrawable(Asset.getTextureByName("P_cancel"));
        cancelStyle.font = Asset.getButtonsFont();
        cancelStyle.fontColor = Color.WHITE;

        // Two-button layout: OK spans 0.1w to 0.4w and Cancel spans 0.6w to 0.9w, mirror images
        // about the centre. The body text sits higher, at 0.45h, than in the one-button case.
        if (type.equals(GajaPopupType.INFO_EXIT)) {
            okButton = new TextButton(MultilanguageSupport.getInstance().getValue("OK_BTN"), buttonStyle);
            okButton.setPosition(getWidth() * 0.1f, getHeight() * 0.1f);
            okButton.setWidth(getWidth() * 0.3f);
            okButton.setHeight(getHeight() * 0.12f);
            okButton.addListener(new OKButtonClickListener(this));

            cancelButton = new TextButton(MultilanguageSupport.getInstance().getValue("CANCEL_BTN"), cancelStyle);
            cancelButton.setPosition(getWidth() * 0.6f, getHeight() * 0.1f);
            cancelButton.setWidth(getWidth() * 0.3f);
            cancelButton.setHeight(getHeight() * 0.12f);
            cancelButton.addListener(new CancelButtonClickListener(this));

            textButton = new TextButton(getLabel(), textButtonStyle);
            textButton.setPosition(0, getHeight() * 0.45f);
            textButton.setWidth(this.getWidth());
        } else {
            okButton = new TextButton(MultilanguageSupport.getInstance().getValue("OK_BTN"), buttonStyle);
            // x = w/2 - 0.2w = 0.3w with width 0.4w centres the button; in a 980-wide window it
            // spans 294 to 686.
            okButton.setPosition(getWidth() / 2 - getWidth() * 0.2f, getHeight() * 0.1f);
            okButton.setWidth(getWidth() * 0.4f);
            okButton.setHeight(getHeight() * 0.12f);
            okButton.addListener(new OKButtonClickListener(this));
            okButton.setName("OK");

            // Cancel exists only for INFO_EXIT; it stays null here, and only the INFO_EXIT branch
            // adds it to the window.
            cancelButton = null;

            textButton = new TextButton(getLabel(), textButtonStyle);
            textButton.setPosition(0, getHeight() * 0.35f);
            textButton.setWidth(this.getWidth());
        }

        // Centred like the OK button: x = w/2 - 0.35w = 0.15w with width 0.7w, at the same height
        // as the buttons, which it replaces for INFO_LOGIN.
        spinner = new Spinner(getWidth() / 2 - getWidth() * 0.35f, getHeight() * 0.1f, getWidth() * 0.7f);

        background = new Image(Asset.getTextureByName("grey"));
        background.setPosition(0, 0);
        background.setWidth(this.getWidth());
        background.setHeight(this.getHeight());

        // Every branch sets the same logo at the same size, and only the title differs. ERR_CONN,
        // ERR_NET and ERR_LOGIN use the error title, and all other types use the info title.
        if (type.equals(GajaPopupType.ERR_CONN)) {
            icon = new Image(Asset.getTextureByName("LOGO"));
            // x = w/2 - 0.107w centres the logo; both its sides scale with window width, so its
            // proportions hold.
            icon.setPosition(getWidth() / 2 - (getWidth() * 0.214f) / 2, getHeight() * 0.7f);
            icon.setWidth(getWidth() * 0.214f);
            icon.setHeight(getWidth() * 0.146f);
            titleButton = new TextButton(MultilanguageSupport.getInstance().getValue("popErr"), textButtonStyle);
        } else if (type.equals(GajaPopupType.ERR_NET) || type.equals(GajaPopupType.ERR_LOGIN)) {
            icon = new Image(Asset.getTextureByName("LOGO"));
            icon.setPosition(getWidth() / 2 - (getWidth() * 0.214f) / 2, getHeight() * 0.7f);
            icon.setWidth(getWidth() * 0.214f);
            icon.setHeight(getWidth() * 0.146f);
            titleButton = new TextButton(MultilanguageSupport.getInstance().getValue("popErr"), textButtonStyle);
        } else {
            icon = new Image(Asset.getTextureByName("LOGO"));
            icon.setPosition(getWidth() / 2 - (getWidth() * 0.214f) / 2, getHeight() * 0.7f);
            icon.setWidth(getWidth() * 0.214f);
            icon.setHeight(getWidth() * 0.146f);
            titleButton = new TextButton(MultilanguageSupport.getInstance().getValue("popInfo"), textButtonStyle);
        }

        titleButton.setPosition(0, getHeight() * 0.6f);
        titleButton.setWidth(this.getWidth());


        // Added back to front: the background first and the title last, so the title draws above
        // everything else.
        this.addActor(background);
        this.addActor(icon);
        this.addActor(textButton);

        // INFO_LOGIN shows only the spinner and no button, so this class gives it no way to close;
        // INFO_EXIT adds both buttons, and every other type adds one OK button.
        if (this.type.equals(GajaPopupType.INFO_LOGIN)) {
            this.addActor(spinner);
        } else if (this.type.equals(GajaPopupType.INFO_EXIT)) {
            this.addActor(okButton);
            this.addActor(cancelButton);
        } else {
            this.addActor(okButton);
        }
        this.addActor(titleButton);
    }

    private String getLabel() {
        // Maps each type to its text key; with this enum only INFO_LOGIN reaches the final branch.
        if (type.equals(GajaPopupType.ERR_CONN)) {
            return MultilanguageSupport.getInstance().getValue("errConPop");
        } else if (type.equals(GajaPopupType.ERR_LOGIN)) {
            return MultilanguageSupport.getInstance().getValue("errLoginPop");
        } else if (type.equals(GajaPopupType.ERR_NET)) {
            return MultilanguageSupport.getInstance().getValue("errNetPop");
        } else if (type.equals(GajaPopupType.INFO_EXIT)) {
            return MultilanguageSupport.getInstance().getValue("infoExitPop");
        } else if (type.equals(GajaPopupType.ERR_VERSION)) {
            return MultilanguageSupport.getInstance().getValue("versionErr");
        } else if(type.equals(GajaPopupType.ERR_NOT_ACTIVATED)) {
            return MultilanguageSupport.getInstance().getValue("login.not.active");
        } else if(type.equals(GajaPopupType.INFO_ACTIVATED)) {
            return MultilanguageSupport.getInstance().getValue("login.activated");
        }else {
            return MultilanguageSupport.getInstance().getValue("infoLoginPop");
        }
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Passes straight to Group's hit test.
        return super.hit(x, y, touchable);
    }


    private class CancelButtonClickListener extends ClickListener {

        GajaPopupWindow win;

        public CancelButtonClickListener(GajaPopupWindow win) {
            this.win = win;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // A press released off the button is cancelled.
            if (!isOver(event.getListenerActor(), x, y)) {
                return;
            }
            // Cancel only hides the window, which stays in its parent with its state intact,
            // whereas OK removes it.
            Asset.playClickSound();
            win.setVisible(false);
        }
    }

    private class OKButtonClickListener extends ClickListener {

        GajaPopupWindow win;

        public OKButtonClickListener(GajaPopupWindow win) {
            this.win = win;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // Releases outside the button are ignored here as well, the same as in the Cancel
            // listener.
            if (!isOver(event.getListenerActor(), x, y)) {
                return;
            }
            Asset.playClickSound();
            // Removal comes first, so the window is detached even when the app then exits or a
            // browser opens.
            win.remove();
            // type is the enclosing window's field, which is the same window passed in as win.
            // INFO_EXIT and ERR_NOT_ACTIVATED quit the app on OK, ERR_VERSION opens
            // RuletGajaMain.ROOT_URL, and other types just close.
            if (type.equals(GajaPopupType.INFO_EXIT) || type.equals(GajaPopupType.ERR_NOT_ACTIVATED)) {
                Gdx.app.exit();
            }

            if (type.equals(GajaPopupType.ERR_VERSION)) {
                Gdx.net.openURI(RuletGajaMain.ROOT_URL);
            }

        }
    }

    /**
     * Each constant selects one text key in getLabel; INFO_LOGIN and INFO_EXIT also change which
     * controls are shown.
     */
    public enum GajaPopupType {
        ERR_NET,
        ERR_CONN,
        ERR_LOGIN,
        INFO_LOGIN,
        INFO_EXIT,
        ERR_VERSION,
        ERR_NOT_ACTIVATED,
        INFO_ACTIVATED;
    }
}
