/*
 * Shows a what's-new page, made of a title, an image and a language-specific text file, inside a
 * single WhatsNewContent actor. It returns to LoginScreen through either the content's back button
 * or the Android back key, each fading the stage out first. resize() builds the stage and its
 * content from scratch, so render() relies on resize() having run, and pause() and resume() drop
 * and rebuild the stage on Android.
 */
package com.zendelia.ruletgaja.view;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.model.whatsnew.WhatsNewContent;
import com.zendelia.ruletgaja.util.PreferencesUtil;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class WhatsNewScreen implements Screen {

    private final String TAG = "RuletGaja";

    private final RuletGajaMain game;

    private Viewport viewport;
    private Camera cam;
    private Stage stage;
    private WhatsNewContent content;

    /**
     * These are kept only to pass to WhatsNewContent; each build sets link and linkTarget to null.
     */
    private String title;
    private String text;
    private String image;
    private String link;
    private String linkTarget;

    public WhatsNewScreen(RuletGajaMain game) {
        this.game = game;
    }

    @Override
    public void show() {
        Gdx.app.log(TAG, "Show WhatsNewScreen screen");
    }

    @Override
    public void render(float deltaTime) {
        // limit deltaTime to solve longer frames
        deltaTime = Math.min(0.06f, deltaTime);

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(deltaTime);
        // A fade that ends in act may have switched screens, and hide() disposed this stage.
        if (game.getScreen() != this) {
            return;
        }
        stage.draw();

        // There is no start-up delay here, and the touchable flag is the only guard. resize()
        // resets it by building a new stage whose root is touchable.
        if (Gdx.input.isKeyPressed(Input.Keys.BACK) && stage.getRoot().isTouchable()) {
            // The stage takes no input while it fades out, so a held key starts no other go-back
            // (hasActions would also count resize's fade-in).
            stage.getRoot().setTouchable(Touchable.disabled);
            stage.getRoot().addAction(sequence(fadeOut(0.5f), run(new Runnable() {
                public void run() {
                    game.setScreen(new LoginScreen(game));
                }
            })));
        }
    }

    @Override
    public void resize(int width, int height) {
        Gdx.input.setCatchBackKey(true);
        game.setPortraitRequestedOrientation();

        cam = new OrthographicCamera(width, height);
        viewport = new FillViewport(width, height, cam);
        if (stage != null) {
            stage.dispose();
        }
        stage = new Stage(viewport);

        // The content is rebuilt each time, so the text file is read again on every resize.
        initContent();
        stage.addActor(content);

        Gdx.input.setInputProcessor(stage);

        Gdx.app.log(TAG, "WhatsNewScreen - resize");
        stage.getRoot().addAction(sequence(fadeOut(0.0001f), fadeIn(0.5f)));
    }

    private void initContent() {

        title = MultilanguageSupport.getInstance().getValue("whatsnew");
        text = getText();
        image = "whatsnew";
        link = null;
        linkTarget = null;

        // Each build gets a new BackButtonListener. The listener reads the stage field when
        // tapped, so it acts on whichever stage is current.
        content = new WhatsNewContent(title, text, image, link, linkTarget, new BackButtonListener());
        content.setPosition(0f, 0f);
    }

    @Override
    public void pause() {
        Gdx.app.log(TAG, "Pause WhatsNewScreen screen");
        // Only on Android is the stage released here; resume() or the next resize() builds it
        // again, and hide() skips disposal while stage is null.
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
        Gdx.app.log(TAG, "Hide WhatsNewScreen screen ");
        if (stage != null) {
            stage.dispose();
        }
    }

    private String getText(){
        // The stored language is compared case-insensitively: "RS" or "rs" reads the _rs file and
        // any other value reads the _en file. Either way the whole internal file is read as one
        // string.
        if (PreferencesUtil.getLanguage().equalsIgnoreCase("RS")){
            return Gdx.files.internal("whatsnew/whatsnew_rs.txt").readString();
        } else {
            return Gdx.files.internal("whatsnew/whatsnew_en.txt").readString();
        }
    }

    @Override
    public void dispose() {

    }

    /**
     * Fades the stage out and switches to LoginScreen when a tap is released over the listener's
     * actor. Unlike the back-key path, it leaves the stage touchable during the fade.
     */
    public class BackButtonListener extends InputListener {
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            stage.getRoot().addAction(sequence(fadeOut(0.5f), run(new Runnable() {
                public void run() {
                    game.setScreen(new LoginScreen(game));
                }
            })));
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Asset.playClickSound();
            return true;
        }
    }
}
