/*
 * Shows the about text, read from a bundled file in the chosen language, in a vertically scrolling
 * column with a title and an OK button. It then returns to the game configuration screen or the
 * login screen. The whole stage is built in resize, so each size change rebuilds it, and resume
 * calls resize to rebuild it after Android's pause dropped it. Leaving, by the OK button or the
 * back or escape key, fades the stage out for half a second before swapping screens, and render
 * stops drawing once the game has moved on.
 */
package com.zendelia.ruletgaja.view;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.controller.WebSocketController;
import com.zendelia.ruletgaja.model.TextScreenTitle;
import com.zendelia.ruletgaja.util.PreferencesUtil;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.zendelia.ruletgaja.asset.Asset.playClickSound;

public class AboutUsScreen implements Screen {

    private final String TAG = "RuletGaja";
    private final RuletGajaMain game;

    private Stage stage;
    private ScrollPane scroll;
    private Table container;

    /**
     * Seconds of frame time summed since the screen was created. Back and escape count only after
     * this passes MENU_CLICK_DELAY, so a key still held from the previous screen does not leave at
     * once.
     */
    private float delay;
    /**
     * 0.35 s is about 21 frames at 60 frames per second.
     */
    public static final float MENU_CLICK_DELAY = 0.35f;

    public AboutUsScreen(RuletGajaMain game) {
        this.game = game;
    }

    @Override
    public void resize(int width, int height) {
        Gdx.input.setCatchBackKey(true);
        if (stage != null) {
            stage.dispose();
        }
        // Each resize disposes the previous stage and builds a fresh one, with all actors sized
        // from width and height, and then routes input to it.
        stage = new Stage();

        container = new Table();
        stage.addActor(container);
        container.setFillParent(true);
        Gdx.input.setInputProcessor(stage);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Asset.getFont();
        labelStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);

        Label label = new Label(getAbout(), labelStyle);
        label.setWrap(true);


        // The title height uses integer division. At a height of 720 it is 51, while the OK button
        // below gets 720 / 14f, about 51.43.
        TextScreenTitle screenTitle = new TextScreenTitle(MultilanguageSupport.getInstance().getValue("legal.about"), width, height / 14);

        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.up = new TextureRegionDrawable(Asset.getTextureByName("REGISTRUJTE-SE"));

        textButtonStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_REGISTRUJTE_SE"));

        textButtonStyle.font = Asset.getButtonsFont();
        textButtonStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);
        TextButton okButton = new TextButton(MultilanguageSupport.getInstance().getValue("OK_BTN"), textButtonStyle);
        okButton.setWidth(0.3f * width);
        okButton.setHeight(height / 14f);
        okButton.addListener(new BackButtonListener());

        // From the top, the rows are the title, an empty label as a spacer, the wrapped about
        // text, another spacer, and the OK button. Each content cell is 90% of the screen width,
        // which also gives the wrapped label a width to wrap at.
        final Table infoContainer = new Table();
        infoContainer.add(screenTitle).width(width * 0.9f).align(Align.center);
        infoContainer.row();
        infoContainer.add(new Label("", labelStyle));
        infoContainer.row();
        infoContainer.add(label).width(width * 0.9f).align(Align.center);
        infoContainer.row();
        infoContainer.add(new Label("", labelStyle));
        infoContainer.row();
        infoContainer.add(okButton).width(width * 0.9f).align(Align.center);
        infoContainer.row();

        ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
        scroll = new ScrollPane(infoContainer, scrollStyle);
        scroll.setVisible(true);
        // Horizontal scrolling is off and vertical scrolling is on, so a long text scrolls up and
        // down while staying within the width.
        scroll.setScrollingDisabled(true, false);
        container.add(scroll).expand().fill();
        container.row().space(10).padBottom(10);
    }

    private void goBack() {
        // The screen change runs only after the half-second fade ends. Whether the game holds user
        // data decides between game configuration and login.
        stage.getRoot().addAction(sequence(
                fadeOut(0.5f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        if (game.getUserData() != null) {
                            game.setScreen(new GameConfigScreen(game));
                        } else {
                            game.setScreen(new LoginScreen(game));
                        }
                    }
                })));
    }

    @Override
    public void render(float f) {
        // Each frame is capped at 0.06 s, so a long stall such as a resume advances the fade and
        // the key delay by no more than that.
        float delta = Math.min(0.06f, f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        delay = delay + delta;
        stage.act(delta);
        // A fade that ends in act may have switched screens, and hide() disposed this stage.
        if (game.getScreen() != this) {
            return;
        }
        stage.draw();
        final boolean clickBack = Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE);
        // While a go-back fade is under way, a held key starts no other.
        if (delay > MENU_CLICK_DELAY && clickBack && !stage.getRoot().hasActions()) {
            goBack();
        }
    }

    @Override
    public void show() {
        Gdx.app.log(TAG, "Show about us Screen ");
        game.setLandscapeRequestedOrientation();
        // Any open socket connection is closed while this screen is shown.
        WebSocketController.getInstance().close();
    }

    @Override
    public void pause() {
        Gdx.app.log(TAG, "Pause About us Screen ");
        if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
            // The stage is dropped only on Android; resume rebuilds it when it finds it null.
            stage.dispose();
            stage = null;
        }
    }

    @Override
    public void resume() {
        // On Android pause() disposed the stage; a resume without a resize builds it again.
        if (stage == null) {
            resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }

    @Override
    public void hide() {
        Gdx.app.log(TAG, "Hide About Us Screen ");
        // The stage is disposed when the screen is left; dispose() below frees nothing more.
        if (stage != null) {
            stage.dispose();
        }
    }

    @Override
    public void dispose() {

    }

    private String getAbout() {
        String terms = "";
        // Only the stored language RS, in any letter case, picks about_rs.txt; every other value
        // reads about_en.txt.
        if (PreferencesUtil.getLanguage().equalsIgnoreCase("RS")) {
            terms = Gdx.files.internal("legal/about_rs.txt").readString();
        } else {
            terms = Gdx.files.internal("legal/about_en.txt").readString();
        }
        return terms;
    }

    /**
     * Plays the click sound on press, and leaves only when the press is released over the button.
     */
    private class BackButtonListener extends InputListener {
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // touchUp also arrives when the finger is released off the button; that cancels.
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            goBack();
            super.touchUp(event, x, y, pointer, button);
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Returning true makes this listener receive the matching touchUp. The sound plays
            // even if the press is later cancelled by releasing off the button.
            playClickSound();
            return true;
        }
    }


}
