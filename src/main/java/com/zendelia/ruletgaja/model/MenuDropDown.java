/*
 * Builds the drop-down menu panel for the roulette screen: a textured background with a column of
 * localized text buttons stacked by fractions of the panel height. On a completed click, each
 * button's listener plays the click sound, shows one window owned by the RouletteScreen, brings it
 * to the front, and hides the popup window plus one other window. The four legal buttons share one
 * legal-info window and tell it which content to show before making it visible. The preferences
 * button is always built, but it is only attached to the panel outside demo mode.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.view.RouletteScreen;

public class MenuDropDown extends RouletteGroup {

    /**
     * Owner of every window the buttons open; the inner listener classes reach it through the
     * enclosing instance.
     */
    private final RouletteScreen rouletteScreen;
    private final Image background;
    private TextButton support;
    private TextButton about;
    private TextButton terms;
    private TextButton privacy;
    private TextButton returns;
    private TextButton preferences;
    private TextButton logout;

    public MenuDropDown(RouletteScreen rouletteScreen) {
        // The panel is 3 by 5.5 small-field units. With x at 11 units and y at screen height minus
        // 6 units, its top edge sits half a unit below the top of the screen.
        setWidth(SMALL_FIELD_XY_DIMENSION * 3);
        setHeight(SMALL_FIELD_XY_DIMENSION * 5.5f);
        setPosition(SMALL_FIELD_XY_DIMENSION * 11, Gdx.graphics.getHeight() - SMALL_FIELD_XY_DIMENSION * 6);
        this.rouletteScreen = rouletteScreen;
        setName("MENU_DD");

        // All seven buttons share this one style object, so changing its font or colour changes
        // every button at once.
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = Asset.getFont();
        textButtonStyle.fontColor = new Color(243f / 255, 205f / 255, 108f / 255, 1);

        background = new Image(Asset.getTextureByName("polje"));
        // The background fills the whole panel from its origin, so it is added before the buttons
        // to be drawn behind them.
        background.setPosition(0, 0);
        background.setWidth(getWidth());
        background.setHeight(getHeight());

        // Each button's bottom edge is placed at a fraction of the panel height, from 0.90 down to
        // 0.05, and spans the full panel width. With a height of 5.5 units, support starts at 4.95
        // units and logout at 0.275 units.
        support = new TextButton(MultilanguageSupport.getInstance().getValue("support.menu"), textButtonStyle);
        support.setPosition(0, getHeight() * 0.90f);
        support.setWidth(getWidth());
        support.addListener(new SupportButtonClickListener());

        about = new TextButton(MultilanguageSupport.getInstance().getValue("legal.about"), textButtonStyle);
        about.setPosition(0, getHeight() * 0.78f);
        about.setWidth(getWidth());
        about.addListener(new AboutUsButtonClickListener());

        terms = new TextButton(MultilanguageSupport.getInstance().getValue("legal.terms"), textButtonStyle);
        terms.setPosition(0, getHeight() * 0.63f);
        terms.setWidth(getWidth());
        terms.addListener(new TermsButtonClickListener());

        // Terms and returns get wrapping labels sized to the panel width, so a long localized text
        // breaks into lines instead of widening the button.
        terms.getLabelCell().width(getWidth());
        terms.getLabel().setWrap(true);

        privacy = new TextButton(MultilanguageSupport.getInstance().getValue("legal.privacy"), textButtonStyle);
        privacy.setPosition(0, getHeight() * 0.50f);
        privacy.setWidth(getWidth());
        privacy.addListener(new PrivacyButtonClickListener());

        returns = new TextButton(MultilanguageSupport.getInstance().getValue("legal.returns"), textButtonStyle);
        returns.setPosition(0, getHeight() * 0.35f);
        returns.setWidth(getWidth());
        returns.addListener(new ReturnsButtonClickListener());

        returns.getLabelCell().width(getWidth());
        returns.getLabel().setWrap(true);

        preferences = new TextButton(MultilanguageSupport.getInstance().getValue("preferences.my.acc"), textButtonStyle);
        preferences.setPosition(0, getHeight() * 0.19f);
        preferences.setWidth(getWidth());
        preferences.addListener(new PreferencesButtonClickListener());

        logout = new TextButton(MultilanguageSupport.getInstance().getValue("logout"), textButtonStyle);
        logout.setPosition(0, getHeight() * 0.05f);
        logout.setWidth(getWidth());
        logout.addListener(new LogoutButtonClickListener());

        // Children are drawn in insertion order and hit-tested in reverse, so the background goes
        // first. Among the buttons, the order only matters where two of them overlap.
        addActor(background);
        addActor(support);
        addActor(about);
        addActor(logout);
        addActor(terms);
        addActor(privacy);
        addActor(returns);
        // In demo mode the preferences button stays detached, so it is neither drawn nor
        // clickable.
        if (!RuletGajaMain.DEMO)
            addActor(preferences);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return super.hit(x, y, touchable);
    }

    /**
     * Opens the preferences window above its siblings and closes the popup and payments windows.
     */
    private class PreferencesButtonClickListener extends ClickListener {
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // Calling super first lets ClickListener finish its own pressed-state handling before
            // this release is judged.
            super.touchUp(event, x, y, pointer, button);
            // A press released off the button is cancelled.
            if (!isOver(event.getListenerActor(), x, y)) {
                return;
            }
            Asset.playClickSound();
            // toFront moves the window to the end of its parent's children, so it draws over the
            // other windows.
            rouletteScreen.getGajaRoulettePreferencesWindow().setVisible(true);
            rouletteScreen.getGajaRoulettePreferencesWindow().toFront();
            // The popup is only hidden when it is already visible; otherwise it is left untouched.
            if (rouletteScreen.getPopupWindow().isVisible()) {
                rouletteScreen.getPopupWindow().setVisible(false);
            }
            rouletteScreen.getGajaRoulettePaymentsWindow().setVisible(false);
        }
    }

    /**
     * Opens the logout window and closes the popup and payments windows, following the same steps
     * as the preferences listener.
     */
    private class LogoutButtonClickListener extends ClickListener {
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // Same guard as the other listeners: a release outside the button's bounds does
            // nothing, not even the click sound.
            if (!isOver(event.getListenerActor(), x, y)) {
                return;
            }
            Asset.playClickSound();
            rouletteScreen.getGajaRouletteLogoutWindow().setVisible(true);
            rouletteScreen.getGajaRouletteLogoutWindow().toFront();
            if (rouletteScreen.getPopupWindow().isVisible()) {
                rouletteScreen.getPopupWindow().setVisible(false);
            }
            rouletteScreen.getGajaRoulettePaymentsWindow().setVisible(false);
        }
    }

    /**
     * Points the shared legal window at privacy content, then shows it and closes the popup and
     * logout windows.
     */
    private class PrivacyButtonClickListener extends ClickListener {
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            if (!isOver(event.getListenerActor(), x, y)) {
                return;
            }
            Asset.playClickSound();
            // Each legal listener passes its own LegalWindow value here before showing the shared
            // window; this call is the only difference among the four.
            rouletteScreen.getGajaRouletteLegalInfoWindow().setLegalWindow(LegalWindow.PRIVACY);
            rouletteScreen.getGajaRouletteLegalInfoWindow().setVisible(true);
            rouletteScreen.getGajaRouletteLegalInfoWindow().toFront();
            if (rouletteScreen.getPopupWindow().isVisible()) {
                rouletteScreen.getPopupWindow().setVisible(false);
            }
            rouletteScreen.getGajaRouletteLogoutWindow().setVisible(false);
        }
    }

    /**
     * Same steps as the privacy listener, with returns content.
     */
    private class ReturnsButtonClickListener extends ClickListener {
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            if (!isOver(event.getListenerActor(), x, y)) {
                return;
            }
            Asset.playClickSound();
            rouletteScreen.getGajaRouletteLegalInfoWindow().setLegalWindow(LegalWindow.RETURNS);
            rouletteScreen.getGajaRouletteLegalInfoWindow().setVisible(true);
            rouletteScreen.getGajaRouletteLegalInfoWindow().toFront();
            if (rouletteScreen.getPopupWindow().isVisible()) {
                rouletteScreen.getPopupWindow().setVisible(false);
            }
            rouletteScreen.getGajaRouletteLogoutWindow().setVisible(false);
        }
    }

    /**
     * Same steps as the privacy listener, with terms content.
     */
    private class TermsButtonClickListener extends ClickListener {
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            if (!isOver(event.getListenerActor(), x, y)) {
                return;
            }
            Asset.playClickSound();
            rouletteScreen.getGajaRouletteLegalInfoWindow().setLegalWindow(LegalWindow.TERMS);
            rouletteScreen.getGajaRouletteLegalInfoWindow().setVisible(true);
            rouletteScreen.getGajaRouletteLegalInfoWindow().toFront();
            if (rouletteScreen.getPopupWindow().isVisible()) {
                rouletteScreen.getPopupWindow().setVisible(false);
            }
            rouletteScreen.getGajaRouletteLogoutWindow().setVisible(false);
        }
    }

    /**
     * Same steps as the privacy listener, with about content.
     */
    private class AboutUsButtonClickListener extends ClickListener {
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            if (!isOver(event.getListenerActor(), x, y)) {
                return;
            }
            Asset.playClickSound();
            rouletteScreen.getGajaRouletteLegalInfoWindow().setLegalWindow(LegalWindow.ABOUT);
            rouletteScreen.getGajaRouletteLegalInfoWindow().setVisible(true);
            rouletteScreen.getGajaRouletteLegalInfoWindow().toFront();
            if (rouletteScreen.getPopupWindow().isVisible()) {
                rouletteScreen.getPopupWindow().setVisible(false);
            }
            rouletteScreen.getGajaRouletteLogoutWindow().setVisible(false);
        }
    }

    /**
     * Opens the customer support window and closes the popup and logout windows. Unlike the legal
     * listeners, it sets no content kind.
     */
    private class SupportButtonClickListener extends ClickListener {
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            if (!isOver(event.getListenerActor(), x, y)) {
                return;
            }
            Asset.playClickSound();
            rouletteScreen.getGajaRouletteCustomerSupportWindow().setVisible(true);
            rouletteScreen.getGajaRouletteCustomerSupportWindow().toFront();
            if (rouletteScreen.getPopupWindow().isVisible()) {
                rouletteScreen.getPopupWindow().setVisible(false);
            }
            rouletteScreen.getGajaRouletteLogoutWindow().setVisible(false);
        }
    }
}
