/*
 * A centred confirmation popup whose OK button wipes the stored preferences and switches the game
 * to the login screen, while Cancel only hides the popup. All layout is computed once in the
 * constructor from the window's own size, and the children are added back to front. Each listener
 * acts only on a release that is still over its button, and it plays the click sound before
 * acting.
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
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.util.PreferencesUtil;
import com.zendelia.ruletgaja.view.LoginScreen;

public class GajaRouletteLogoutWindow extends Group {

    private final Image icon;
    private final TextButton okButton, cancelButton, textButton;
    private final Image background;
    private final RuletGajaMain game;

    public GajaRouletteLogoutWindow(float width, float height, RuletGajaMain game) {
        // Centres a window of half the width and 60% of the height. A 1920x1080 area gives 960x648
        // at (480, 216). The children below depend on this size, so it must be set before them.
        setPosition(width * 0.25f, height * 0.2f);
        setWidth(width * 0.5f);
        setHeight(height * 0.6f);
        this.game = game;

        // With no drawables set, this style makes the message a bare label with no background or
        // pressed state.
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = Asset.getFont();
        style.fontColor = Color.WHITE;

        textButton = new TextButton(MultilanguageSupport.getInstance().getValue("leaveRoulettePop"), style);
        textButton.setPosition(0, getHeight() * 0.5f);
        textButton.setWidth(getWidth());
        textButton.setHeight(getHeight() * 0.1f);

        background = new Image(Asset.getTextureByName("grey"));
        background.setPosition(0, 0);
        background.setWidth(getWidth());
        background.setHeight(getHeight());

        icon = new Image(Asset.getTextureByName("LOGO"));
        // Icon height is derived from the window width, not its height, so the logo keeps its
        // shape. At width 960 it is about 205x140, at x = 480 - 102.7 = 377.3.
        icon.setPosition(getWidth() / 2 - (getWidth() * 0.214f / 2), getHeight() * 0.7f);
        icon.setWidth(getWidth() * 0.214f);
        icon.setHeight(getWidth() * 0.146f);

        TextButton.TextButtonStyle okButtonStyle = new TextButton.TextButtonStyle();
        okButtonStyle.up = new TextureRegionDrawable(Asset.getTextureByName("ok"));
        okButtonStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_ok"));
        okButtonStyle.disabled = new TextureRegionDrawable(Asset.getTextureByName("P_ok"));
        okButtonStyle.font = Asset.getButtonsFont();
        okButtonStyle.fontColor = Color.WHITE;

        TextButton.TextButtonStyle cancelButtonStyle = new TextButton.TextButtonStyle();
        cancelButtonStyle.up = new TextureRegionDrawable(Asset.getTextureByName("cancel"));
        cancelButtonStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_cancel"));
        cancelButtonStyle.disabled = new TextureRegionDrawable(Asset.getTextureByName("P_cancel"));
        cancelButtonStyle.font = Asset.getButtonsFont();
        cancelButtonStyle.fontColor = Color.WHITE;

        okButton = new TextButton(MultilanguageSupport.getInstance().getValue("OK_BTN"), okButtonStyle);
        // The buttons sit side by side at 10% and 60% of the width, each 30% wide. At width 960
        // they span 96–384 and 576–864.
        okButton.setPosition(getWidth() * 0.1f, getHeight() * 0.1f);
        okButton.setWidth(getWidth() * 0.3f);
        okButton.setHeight(getHeight() * 0.15f);
        okButton.addListener(new OKButtonClickListener(this));

        cancelButton = new TextButton(MultilanguageSupport.getInstance().getValue("CANCEL_BTN"), cancelButtonStyle);
        cancelButton.setPosition(getWidth() * 0.6f, getHeight() * 0.1f);
        cancelButton.setWidth(getWidth() * 0.3f);
        cancelButton.setHeight(getHeight() * 0.15f);
        cancelButton.addListener(new CancelButtonClickListener(this));

        // Children are drawn in the order added, so the grey background must go first to stay
        // behind the rest.
        addActor(background);
        addActor(icon);
        addActor(textButton);
        addActor(okButton);
        addActor(cancelButton);
    }


    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return super.hit(x, y, touchable);
    }

    /**
     * As a non-static inner class it reaches the enclosing window's game field.
     */
    private class OKButtonClickListener extends ClickListener{
        GajaRouletteLogoutWindow win;
        public OKButtonClickListener(GajaRouletteLogoutWindow win){
            this.win = win;
        }
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // The superclass call comes first so the press state is reset even when the release
            // lands off the button.
            super.touchUp(event, x, y, pointer, button);
            // A press released off the button is cancelled.
            if (!isOver(event.getListenerActor(), x, y)) {
                return;
            }
            Asset.playClickSound();
            // Preferences are cleared before the login screen is constructed, so anything that
            // screen reads from them on creation already sees the cleared state.
            PreferencesUtil.clearPreferences();
            game.setScreen(new LoginScreen(game));
        }
    }

    private class CancelButtonClickListener extends ClickListener{
        GajaRouletteLogoutWindow win;
        public CancelButtonClickListener(GajaRouletteLogoutWindow win){
            this.win = win;
        }
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            if (!isOver(event.getListenerActor(), x, y)) {
                return;
            }
            Asset.playClickSound();
            // Only hides the popup. It remains attached to its parent, and setVisible(true) shows
            // it again.
            win.setVisible(false);
        }
    }
}
