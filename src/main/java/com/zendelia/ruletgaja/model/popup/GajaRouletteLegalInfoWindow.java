/*
 * A centred confirmation popup that, on an OK release, opens one of four legal screens chosen by
 * the legalWindow field, and on a Cancel release just hides itself. The constructor sizes the
 * window first, then lays out every child in window-local coordinates taken from that size, and
 * adds them back to front. Callers pick the target with setLegalWindow before the user presses OK.
 * Without that call, OK opens the ABOUT screen.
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
import com.zendelia.ruletgaja.model.LegalWindow;
import com.zendelia.ruletgaja.view.AboutUsScreen;
import com.zendelia.ruletgaja.view.PrivacyScreen;
import com.zendelia.ruletgaja.view.ReturnsScreen;
import com.zendelia.ruletgaja.view.TermsAndConditionsScreen;

public class GajaRouletteLegalInfoWindow extends Group {

    private final Image icon;
    private final TextButton okButton, cancelButton, textButton;
    private final Image background;
    /**
     * Read only when OK is released, so it can be changed while the window is already showing.
     */
    private LegalWindow legalWindow = LegalWindow.ABOUT;
    private final RuletGajaMain game;

    public GajaRouletteLegalInfoWindow(float width, float height, RuletGajaMain game) {
        // Takes the middle half of the width and the middle 60% of the height, leaving 25% and 20%
        // margins. For a 1280x720 area the window is 640x432 at (320, 144). Every child below is
        // placed from getWidth() and getHeight(), so this sizing has to come first.
        setPosition(width * 0.25f, height * 0.2f);
        setWidth(width * 0.5f);
        setHeight(height * 0.6f);
        this.game = game;
        // With only a font and colour and no drawables, this style draws the text button as a
        // plain label with no background or pressed look.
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
        // Both icon sides scale from the window width, so its proportions stay the same at any
        // height. At width 640 it is about 137x93, and x = 320 - 68.5 = 251.5 centres it.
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
        // Each button is 30% wide, with OK at 10% and Cancel at 60%, which gives 10% outer margins
        // and a 20% gap. At width 640 they span 64–256 and 384–576.
        okButton.setPosition(getWidth() * 0.1f, getHeight() * 0.1f);
        okButton.setWidth(getWidth() * 0.3f);
        okButton.setHeight(getHeight() * 0.15f);
        okButton.addListener(new OKButtonClickListener(this));

        cancelButton = new TextButton(MultilanguageSupport.getInstance().getValue("CANCEL_BTN"), cancelButtonStyle);
        cancelButton.setPosition(getWidth() * 0.6f, getHeight() * 0.1f);
        cancelButton.setWidth(getWidth() * 0.3f);
        cancelButton.setHeight(getHeight() * 0.15f);
        cancelButton.addListener(new CancelButtonClickListener(this));

        // Add order is draw order, so the background is drawn behind everything and the buttons
        // are drawn on top.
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
     * As a non-static inner class it calls the enclosing window's openLegalScreen directly.
     */
    private class OKButtonClickListener extends ClickListener{
        GajaRouletteLegalInfoWindow win;
        public OKButtonClickListener(GajaRouletteLegalInfoWindow win){
            this.win = win;
        }
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // super.touchUp runs first so ClickListener finishes tracking the press, even when the
            // release is rejected below.
            super.touchUp(event, x, y, pointer, button);
            // A press released off the button is cancelled.
            if (!isOver(event.getListenerActor(), x, y)) {
                return;
            }
            Asset.playClickSound();
            openLegalScreen();
        }
    }

    /**
     * Tests legalWindow against each of the four values in turn, and at most one can match. A
     * value matching none of them, null included, sets no screen and leaves the popup open.
     */
    private void openLegalScreen(){
        if(LegalWindow.ABOUT == legalWindow){
            game.setScreen(new AboutUsScreen(game));
        }
        if(LegalWindow.PRIVACY == legalWindow){
            game.setScreen(new PrivacyScreen(game));
        }
        if(LegalWindow.RETURNS == legalWindow){
            game.setScreen(new ReturnsScreen(game));
        }
        if(LegalWindow.TERMS == legalWindow){
            game.setScreen(new TermsAndConditionsScreen(game));
        }
    }
    private class CancelButtonClickListener extends ClickListener{
        GajaRouletteLegalInfoWindow win;
        public CancelButtonClickListener(GajaRouletteLegalInfoWindow win){
            this.win = win;
        }
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            if (!isOver(event.getListenerActor(), x, y)) {
                return;
            }
            Asset.playClickSound();
            // Cancel only hides the window. It stays in its parent and keeps its target, so
            // setVisible(true) brings it back unchanged.
            win.setVisible(false);
        }
    }

    public void setLegalWindow(LegalWindow legalWindow) {
        this.legalWindow = legalWindow;
    }
}
