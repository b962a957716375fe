/*
 * Shows the returns policy as a page that scrolls vertically: a localized title, the policy text
 * read from an internal file chosen by the saved language, and an OK button. The whole stage is
 * built in resize, not in the constructor, so render relies on resize having run first. An Android
 * pause and resume pair tears the stage down and builds it again. The OK button and the Back or
 * Escape key both call goBack, which fades the stage out over 0.5 s and then opens
 * GameConfigScreen when user data is present, or LoginScreen otherwise.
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
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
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

public class ReturnsScreen implements Screen {
    private final RuletGajaMain game;

    private Stage stage;
    private Table container;
    private ScrollPane scroll;
    private final String TAG = "RuletGaja";
    /**
     * Seconds of clamped frame time since the object was created. It is never reset, so a stage
     * rebuilt by resize or resume does not restart the key guard in render.
     */
    private float delay;
    public static final float MENU_CLICK_DELAY = 0.35f;

    public ReturnsScreen(final RuletGajaMain game) {
        this.game = game;
    }

    @Override
    public void resize(int width, int height) {
        // Makes Android deliver the Back key to the app instead of closing it, so render can poll
        // it.
        Gdx.input.setCatchBackKey(true);
        // Each resize replaces the stage, so the previous one is disposed first to free its
        // resources.
        if (stage != null) {
            stage.dispose();
        }
        stage = new Stage();
        container = new Table();
        stage.addActor(container);
        container.setFillParent(true);
        // Input must point at the new stage, or the OK button built below would receive no
        // touches.
        Gdx.input.setInputProcessor(stage);

        Label.LabelStyle text = new Label.LabelStyle();
        text.font = Asset.getFont();
        text.fontColor = new Color(0.9529412f, 0.8039216f, 0.42352942f, 1);

        Label returns = new Label(getReturns(), text);
        returns.setWrap(true);

        // height / 14 is integer division: at 1080 px high the title gets 77 px.
        TextScreenTitle title = new TextScreenTitle(MultilanguageSupport.getInstance().getValue("legal.returns"), width, height / 14);

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.up = new TextureRegionDrawable(Asset.getTextureByName("REGISTRUJTE-SE"));
        buttonStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_REGISTRUJTE_SE"));
        buttonStyle.font = Asset.getButtonsFont();
        buttonStyle.fontColor = new Color(0.9529412f, 0.8039216f, 0.42352942f, 1);

        TextButton submit = new TextButton(MultilanguageSupport.getInstance().getValue("OK_BTN"), buttonStyle);
        submit.setWidth(width * 0.3f);
        submit.setHeight(height / 14.0f);
        submit.addListener(new BackButtonListener());

        Table table = new Table();
        table.add(title).width(width * 0.9f).align(Align.center);
        table.row();
        // Empty labels act as blank rows, one text line high, between the title, the text and the
        // button.
        table.add(new Label("", text));
        table.row();
        // The cell width of 0.9 × width sets the line width of the wrapped label; at 1920 px wide,
        // lines break at 1728 px.
        table.add(returns).width(width * 0.9f).align(Align.center);
        table.row();
        table.add(new Label("", text));
        table.row();
        table.add(submit).width(width * 0.9f).align(Align.center);

        table.row();

        ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
        scroll = new ScrollPane(table, style);
        scroll.setVisible(true);
        // Horizontal scrolling is off and vertical scrolling is on, so long text is read by
        // dragging up and down.
        scroll.setScrollingDisabled(true, false);
        container.add(scroll).expand().fill();
        container.row().space(10).padBottom(10);
    }

    /**
     * touchDown returns true so this listener also gets the matching touchUp. The click sound
     * plays on press and navigation happens on release.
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
            Asset.playClickSound();
            return true;
        }
    }

    private void goBack() {
        // The sequence stays on the root until its run step finishes. Render checks this through
        // hasActions, so a held key cannot queue a second fade.
        stage.getRoot().addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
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
    public void render(float delta) {
        // Each step is clamped to 0.06 s. A 0.5 s stall advances the fade and delay by only 0.06
        // s, so the 0.5 s fade always spans at least 9 frames.
        float deltaTime = Math.min(0.06f, delta);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        delay += deltaTime;
        stage.act(deltaTime);
        // A fade that ends in act may have switched screens, and hide() disposed this stage.
        if (game.getScreen() != this) {
            return;
        }
        stage.draw();

        // Keys are ignored until more than 0.35 s of clamped time has built up, about 21 frames at
        // 60 fps. A key still held from the previous screen therefore does not leave at once.
        // While a go-back fade is under way, a held key starts no other.
        if (delay > MENU_CLICK_DELAY && !stage.getRoot().hasActions()) {
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
                goBack();
            }
        }
    }

    @Override
    public void show() {
        Gdx.app.log(TAG, "Show Returns Screen ");
        game.setLandscapeRequestedOrientation();
        // Opening this page closes the connection of the shared WebSocketController.
        WebSocketController.getInstance().close();
    }

    @Override
    public void pause() {
        Gdx.app.log(TAG, "Pause Returns Screen ");
        // Only Android disposes the stage here; other platforms keep it across a pause.
        if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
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
    public void dispose() {
    }

    @Override
    public void hide() {
        Gdx.app.log(TAG, "Hide Returns screen ");
        if (stage != null) {
            stage.dispose();
        }
    }

    private String getReturns() {
        // The language is compared to RS ignoring case, so rs also selects returns_rs.txt; every
        // other value selects returns_en.txt.
        if (PreferencesUtil.getLanguage().equalsIgnoreCase("RS")) {
            return Gdx.files.internal("legal/returns_rs.txt").readString();
        } else {
            return Gdx.files.internal("legal/returns_en.txt").readString();
        }
    }
}
