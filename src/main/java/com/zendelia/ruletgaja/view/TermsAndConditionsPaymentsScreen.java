/*
 * Shows the payment terms as a page that scrolls vertically: a localized title, the terms text
 * read from an internal file chosen by the saved language, and an OK button. resize builds all the
 * UI, so render needs a stage from resize before it runs, and an Android pause followed by resume
 * rebuilds it. The OK button and the Back or Escape key both call goBack, which fades the stage
 * out over 0.5 s and then always opens PayinAmountScreen, whatever the user data.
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

public class TermsAndConditionsPaymentsScreen implements Screen {
    private final RuletGajaMain game;

    private Stage stage;
    private Table container;
    private ScrollPane scroll;
    private final String TAG = "RuletGaja";
    /**
     * Seconds of clamped frame time since construction. Rebuilding the stage never resets it, so
     * the key guard in render covers only the screen's first 0.35 s.
     */
    private float delay;
    public static final float MENU_CLICK_DELAY = 0.35f;

    public TermsAndConditionsPaymentsScreen(final RuletGajaMain game) {
        this.game = game;
    }

    /**
     * Every resize disposes the old stage, builds a fresh one sized from width and height and
     * makes it the input processor.
     */
    @Override
    public void resize(int width, int height) {
        // Lets the app receive Android Back instead of the system closing the activity; render
        // polls that key.
        Gdx.input.setCatchBackKey(true);
        if (stage != null) {
            stage.dispose();
        }
        stage = new Stage();
        container = new Table();
        stage.addActor(container);
        container.setFillParent(true);
        Gdx.input.setInputProcessor(stage);

        Label.LabelStyle text = new Label.LabelStyle();
        text.font = Asset.getFont();
        text.fontColor = new Color(0.9529412f, 0.8039216f, 0.42352942f, 1);

        Label terms = new Label(getTerms(), text);
        terms.setWrap(true);

        // height / 14 uses integer division: at 720 px high the title gets 51 px.
        TextScreenTitle title = new TextScreenTitle(MultilanguageSupport.getInstance().getValue("legal.terms"), width, height / 14);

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
        // Blank labels add a spacer row, one text line high, above and below the terms.
        table.add(new Label("", text));
        table.row();
        // The cell width of 0.9 × width sets where the wrapped label breaks lines: 1152 px on a
        // screen 1280 px wide.
        table.add(terms).width(width * 0.9f).align(Align.center);
        table.row();
        table.add(new Label("", text));
        table.row();
        table.add(submit).width(width * 0.9f).align(Align.center);

        table.row();

        ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
        scroll = new ScrollPane(table, style);
        scroll.setVisible(true);
        // Only vertical scrolling stays enabled, so the wrapped terms scroll up and down.
        scroll.setScrollingDisabled(true, false);
        container.add(scroll).expand().fill();
        container.row().space(10).padBottom(10);
    }

    /**
     * touchDown returns true so the same listener receives the release. The sound plays on press,
     * and leaving happens on release.
     */
    private class BackButtonListener extends InputListener {
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // A release outside the button bounds counts as a cancelled tap and does nothing.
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
        // While this fade runs, the root has an action, and render uses that to ignore held keys
        // until the switch happens.
        stage.getRoot().addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                game.setScreen(new PayinAmountScreen(game));
            }
        })));
    }

    @Override
    public void render(float delta) {
        // Each step is capped at 0.06 s, so one long frame moves the 0.5 s fade and delay forward
        // by at most 0.06 s.
        float deltaTime = Math.min(0.06f, delta);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        delay += deltaTime;
        stage.act(deltaTime);
        // A fade that ends in act may have switched screens, and hide() disposed this stage.
        if (game.getScreen() != this) {
            return;
        }
        stage.draw();

        // Back and Escape are ignored until more than 0.35 s of clamped time, about 21 frames at
        // 60 fps, so a press carried over from the previous screen does not leave immediately.
        // While the fade of goBack is under way, a held key starts no other.
        if (delay > MENU_CLICK_DELAY && !stage.getRoot().hasActions()) {
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
                goBack();
            }
        }
    }

    @Override
    public void show() {
        Gdx.app.log(TAG, "Show Terms Screen ");
        game.setLandscapeRequestedOrientation();
        // Opening this page closes the connection of the shared WebSocketController.
        WebSocketController.getInstance().close();
    }

    @Override
    public void pause() {
        Gdx.app.log(TAG, "Pause Terms Screen ");
        // Only Android disposes the stage on pause; elsewhere the stage survives.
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
        Gdx.app.log(TAG, "Hide TermsAndConditions screen ");
        if (stage != null) {
            stage.dispose();
        }
    }

    private String getTerms() {
        // RS in any case selects terms_rs.txt; any other language value falls back to
        // terms_en.txt.
        if (PreferencesUtil.getLanguage().equalsIgnoreCase("RS")) {
            return Gdx.files.internal("legal/terms_rs.txt").readString();
        } else {
            return Gdx.files.internal("legal/terms_en.txt").readString();
        }
    }
}
