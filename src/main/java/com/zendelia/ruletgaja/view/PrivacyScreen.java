/*
 * Shows the privacy text in a vertical scroll pane under a title, with an OK button below it; the
 * text comes from an internal file picked by the saved language. The whole stage is built in
 * resize, so render and the button listener use the stage that the latest resize made. The OK
 * button and the Back or F1 key both call goBack, which fades the stage out and then opens
 * GameConfigScreen when the game holds user data, or LoginScreen otherwise. On Android, pause
 * disposes the stage and resume rebuilds it if no resize came first, and show closes the WebSocket
 * connection.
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

public class PrivacyScreen implements Screen {

    /**
     * Tag passed to every Gdx.app.log call in this screen.
     */
    private final String TAG = "RuletGaja";
    private final RuletGajaMain game;
    private Stage stage;
    private Table container;
    private ScrollPane scroll;
    /**
     * Seconds summed from capped render deltas; nothing resets it, so a rebuild in resize does not
     * restart the back-key guard.
     */
    private float delay;
    public static final float MENU_CLICK_DELAY = 0.35f;


    public PrivacyScreen(final RuletGajaMain game) {
        this.game = game;
    }


    @Override
    public void resize(int width, int height) {
        // Catching the back key keeps Android from leaving the app, so render can poll BACK
        // itself.
        Gdx.input.setCatchBackKey(true);
        // Every resize drops the previous stage and lays everything out again for the new size, so
        // all widths here are fractions of the current width.
        if (stage != null) {
            stage.dispose();
        }
        stage = new Stage();
        container = new Table();
        stage.addActor(container);
        container.setFillParent( true );

        // Input must go to the new stage, or the OK button would get no touches after a rebuild.
        Gdx.input.setInputProcessor(stage);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Asset.getFont();
        labelStyle.fontColor = new Color(0.95294118f, 0.80392157f, 0.42352941f, 1);

        Label legalTextLabel = new Label(getPrivacy(), labelStyle);
        // Wrapping needs a fixed width, which the table cell gives it below at 90% of the screen.
        legalTextLabel.setWrap(true);


        // The title is one fourteenth of the screen height tall, e.g. 720 / 14 ≈ 51 px.
        final TextScreenTitle title = new TextScreenTitle(MultilanguageSupport.getInstance().getValue("legal.privacy"), width, height/14);

        TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle();
        btnStyle.up = new TextureRegionDrawable(Asset.getTextureByName("REGISTRUJTE-SE"));
        btnStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_REGISTRUJTE_SE"));
        btnStyle.font = Asset.getButtonsFont();
        btnStyle.fontColor = new Color(0.95294118f, 0.80392157f, 0.42352941f, 1);

        TextButton okButton = new TextButton(MultilanguageSupport.getInstance().getValue("OK_BTN"), btnStyle);
        okButton.setWidth(width*0.3f);
        // The button is as tall as the title, one fourteenth of the screen height.
        okButton.setHeight(height / 14f);
        okButton.addListener(new BackButtonListener());

        Table labelPanel = new Table();
        labelPanel.add(title).width(width*0.9f).align(Align.center);
        labelPanel.row();
        // An empty label with the body style acts as a spacer row one text line high.
        labelPanel.add(new Label("",labelStyle));
        labelPanel.row();
        labelPanel.add(legalTextLabel).width(width*0.9f).align(Align.center);
        labelPanel.row();
        labelPanel.add(new Label("",labelStyle));
        labelPanel.row();
        // Title, text and button cells all get 90% of the width, e.g. 1152 px on a 1280 px screen,
        // so they line up.
        labelPanel.add(okButton).width(width*0.9f).align(Align.center);
        labelPanel.row();


        //create scrollable component with your table
        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        scroll = new ScrollPane(labelPanel, scrollPaneStyle);
        scroll.setVisible(true);
        // Horizontal scrolling is off and vertical is on, so long text grows downwards and the
        // user scrolls to reach the OK button.
        scroll.setScrollingDisabled(true,false);

        // The container fills the stage, and expand plus fill hands all that space to the scroll
        // pane.
        container.add(scroll).expand().fill();
        container.row().space(10).padBottom(10);
    }

    /**
     * The target screen is chosen when the 0.5 s fade ends, not when the button or key was
     * pressed.
     */
    private void goBack() {
        stage.getRoot().addAction(sequence(fadeOut(0.5f), run(new Runnable() {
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
        // Deltas are capped at 0.06 s so one long frame cannot jump the fade or the back-key guard
        // forward.
        delta = Math.min(0.06f, delta);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        delay += delta;
        stage.act(delta);
        // A fade that ends in act may have switched screens, and hide() disposed this stage.
        if (game.getScreen() != this) {
            return;
        }
        stage.draw();
        // Back is ignored for the first 0.35 s. With capped steps that takes at least six frames
        // (6 x 0.06 = 0.36). While a go-back fade is under way, a held key starts no other.
        if (delay > MENU_CLICK_DELAY && !stage.getRoot().hasActions()) {
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.F1)) {
                goBack();
            }
        }
    }

    @Override
    public void show() {
        Gdx.app.log(TAG, "Show Privacy Screen ");
        game.setLandscapeRequestedOrientation();
        // Entering this screen closes the shared WebSocket connection.
        WebSocketController.getInstance().close();
    }

    @Override
    public void pause() {
        Gdx.app.log(TAG, "Pause Privacy Screen ");
        // Only Android releases the stage on pause; other platforms keep it until hide.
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
    public void hide() {
        Gdx.app.log(TAG, "Hide Privacy Screen ");
        if (stage != null) {
            stage.dispose();
        }
    }

    /**
     * touchDown returns true so scene2d delivers touchUp. The sound plays on press and navigation
     * happens on release, unless the finger was released off the button.
     */
    private class BackButtonListener extends InputListener {

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // x and y are local to the button, so hit returns null when the finger was lifted
            // outside it.
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            goBack();
        }

        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Asset.playClickSound();
            return true;
        }

    }

    /**
     * Reads the whole text file from internal assets on each resize; a language of "RS" in any
     * letter case selects privacy_rs.txt, any other value privacy_en.txt.
     */
    private String getPrivacy() {
        String language = PreferencesUtil.getLanguage();
        String fileContent = null;
        if (language.equalsIgnoreCase("RS")) {
             fileContent = Gdx.files.internal("legal/privacy_rs.txt").readString();
        } else {
             fileContent = Gdx.files.internal("legal/privacy_en.txt").readString();
        }
        return fileContent;
    }

    /**
     * Nothing is held here; the stage is released in hide, or in pause on Android.
     */
    @Override
    public void dispose() {

    }
}
