/*
 * Shows the payments entry screen: a payin panel and a payout panel, each with a frame, a picture
 * and a label, and a textured button under each that opens PayinMethodScreen or
 * PayOutMethodScreen. resize builds the camera, viewport, stage and actors, which render needs,
 * and it adds a GajaLimitPopupWindow on top when a popup type is set. Back or Escape, after the
 * click delay and with no root action running, fades out and goes to LoginScreen in demo mode or
 * to GameConfigScreen otherwise. The static visible flag is raised in show and lowered in pause;
 * on Android pause drops the stage and resume rebuilds it.
 */
package com.zendelia.ruletgaja.view;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.controller.RouletteController;
import com.zendelia.ruletgaja.controller.WebSocketController;
import com.zendelia.ruletgaja.model.popup.GajaLimitPopupWindow;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class PayinPayoutScreen implements Screen {
    private final RuletGajaMain game;
    private final String TAG = "RuletGaja";

    private Camera cam;
    private Viewport viewport;
    private Stage stage;
    private TextButton payinLabel, payoutLabel, title, gaja, payin, payout;
    private Image firstFrame, thirdFrame, firstLocationImage, thirdLocationImage, screenDescription;
    //screen parameters
    private float delay;
    /**
     * Seconds that delay must exceed before Back or Escape is acted on; with steps capped at 0.06,
     * that takes at least six frames.
     */
    public static final float MENU_CLICK_DELAY = 0.35f;
    /**
     * Rebuilt on every resize from gajaLimitPopupType and the new size, so its layout follows the
     * window.
     */
    private GajaLimitPopupWindow gajaPopupWindow;
    private GajaLimitPopupWindow.GajaLimitPopupType gajaLimitPopupType;
    /**
     * Static, so one flag serves all instances: show sets it true and pause sets it false, while
     * hide leaves it unchanged.
     */
    public static boolean visible = false;

    public PayinPayoutScreen(RuletGajaMain game) {
        this.game = game;
        // With no popup type, resize adds no popup.
        this.gajaLimitPopupType = null;
    }

    @Override
    public void show() {
        Gdx.app.log(TAG, "Show PayinPayoutScreen Screen ");
        game.setLandscapeRequestedOrientation();
        WebSocketController.getInstance().close();
        visible = true;
    }

    @Override
    public void render(float delta) {
        // A long frame counts as only 0.06 s for the fades and delay.
        float deltaTime = Math.min(0.06f, delta);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        delay += deltaTime;
        stage.act(deltaTime);
        // A fade that ends in act may have switched screens, and hide() disposed this stage.
        if (game.getScreen() != this) {
            return;
        }
        stage.draw();
        //after the menu click delay, process back button, once while its fade is under way
        if (delay > MENU_CLICK_DELAY && (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.ESCAPE))
                && !stage.getRoot().hasActions()) {
            // The resize fade-in is a root action too, so Back waits for it to end; after the 0.5
            // s fade-out the target screen is created and set.
            stage.getRoot().addAction(sequence(fadeOut(0.5f), Actions.run(new Runnable() {
                public void run() {
                    // RuletGajaMain.DEMO picks the target: LoginScreen when true, GameConfigScreen
                    // otherwise.
                    if (RuletGajaMain.DEMO) {
                        game.setScreen(new LoginScreen(game));
                    } else {
                        game.setScreen(new GameConfigScreen(game));
                    }
                }
            })));
        }
    }

    @Override
    public void resize(int width, int height) {
        try {
            //Stop running timer
            RouletteController.getInstance().clearBetTimer();
            // initialize scene 2D components
            cam = new OrthographicCamera(width, height);
            // World units equal pixels, so the fractions below are shares of the window.
            viewport = new FillViewport(width, height, cam);
            // Freed before it is replaced; it is null on the first call and after an Android
            // pause.
            if (stage != null) {
                stage.dispose();
            }
            stage = new Stage(viewport);
            // Keeps the Android back key for render instead of leaving the app.
            Gdx.input.setCatchBackKey(true);

            //creating all panels
            firstFrame = new Image(Asset.getByName("polje"));
            // Math.round of a double gives a long, which is widened here to float, so the frames
            // sit on whole pixels: at width 1366 the first frame starts at 273 (from 273.2). The
            // frames cover 20–45% and 55–80% of the width.
            firstFrame.setPosition(Math.round(width * 0.2), Math.round(height * 0.05));
            firstFrame.setWidth(Math.round(width * 0.25));
            firstFrame.setHeight(Math.round(height * 0.65));

            thirdFrame = new Image(Asset.getByName("polje"));
            thirdFrame.setPosition(Math.round(width * 0.55), Math.round(height * 0.05));
            thirdFrame.setWidth(Math.round(width * 0.25));
            thirdFrame.setHeight(Math.round(height * 0.65));

            //creating title
            TextButton.TextButtonStyle firstStyle = new TextButton.TextButtonStyle();
            //define text button font
            firstStyle.font = Asset.getFont18();
            // One colour is shared by the title, the main title and both labels through this
            // style.
            firstStyle.fontColor = new Color(0.9529412f, 0.8039216f, 0.42352942f, 1.0f);
            firstStyle.disabledFontColor = Color.GRAY;
            firstStyle.downFontColor = Color.GRAY;
            //set title text on main screen
            title = new TextButton(MultilanguageSupport.getInstance().getValue("payments.title"), firstStyle);
            // Title band runs from 75% to 85% of the height, and the main title from 85% to 95%.
            title.setPosition(0, height * 0.75f);
            title.setWidth(width);
            title.setHeight(height * 0.1f);

            //main title
            gaja = new TextButton(MultilanguageSupport.getInstance().getValue("title"), firstStyle);
            gaja.setPosition(0, height * 0.85f);
            gaja.setWidth(width);
            gaja.setHeight(height * 0.1f);

            //payin button
            payinLabel = new TextButton(MultilanguageSupport.getInstance().getValue("payin.text"), firstStyle);
            payinLabel.setPosition(width * 0.25f, height * 0.26f);
            payinLabel.setWidth(width * 0.15f);
            payinLabel.setHeight(height * 0.1f);

            //payout button
            payoutLabel = new TextButton(MultilanguageSupport.getInstance().getValue("payout.text"), firstStyle);
            payoutLabel.setPosition(width * 0.6f, height * 0.25f);
            payoutLabel.setWidth(width * 0.15f);
            payoutLabel.setHeight(height * 0.1f);

            //creating all images
            //payin local image
            firstLocationImage = new Image(Asset.getTextureByName("uplata"));
            firstLocationImage.setPosition(Math.round(width * 0.25), Math.round(height * 0.40));
            firstLocationImage.setWidth(width * 0.15f);
            firstLocationImage.setHeight(height * 0.25f);

            //payout local image
            thirdLocationImage = new Image(Asset.getTextureByName("isplata"));
            // The payout picture is 21% wide, from 0.57 to 0.78, inside its frame's 0.55 to 0.80.
            thirdLocationImage.setPosition(width * 0.57f, height * 0.40f);
            thirdLocationImage.setWidth(width * 0.21f);
            thirdLocationImage.setHeight(height * 0.25f);

            //image behind the screen title
            screenDescription = new Image(Asset.getByName("tip-igre"));
            screenDescription.setPosition(width * 0.05f, height * 0.75f);
            screenDescription.setWidth(width * 0.9f);
            screenDescription.setHeight(height * 0.1f);

            //button style for player buttons styles
            TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
            // The up texture shows normally and the down texture shows while the button is
            // pressed.
            buttonStyle.up = new TextureRegionDrawable(Asset.getTextureByName("PRIJAVITE-SE"));
            buttonStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_PRIJAVITE_SE"));
            //define text button font
            buttonStyle.font = Asset.getButtonsFont();
            buttonStyle.fontColor = new Color(0.9529412f, 0.8039216f, 0.42352942f, 1.0f);

            //payin button
            payin = new TextButton(MultilanguageSupport.getInstance().getValue("payin.payButton"), buttonStyle);
            // Each button is 20% wide and centred on its frame: 0.225 + 0.1 = 0.325 = (0.2 + 0.45)
            // / 2, and 0.575 + 0.1 = 0.675 for the payout frame.
            payin.setPosition(width * 0.225f, height * 0.09f);
            payin.setWidth(width * 0.2f);
            payin.setHeight(height * 0.12f);
            // Listeners are created anew with the buttons on every resize. Only these two buttons
            // react to touches, because the frames, pictures and labels have no listeners.
            payin.addListener(new PayinClickListener());

            //payout button
            payout = new TextButton(MultilanguageSupport.getInstance().getValue("payout.payButton"), buttonStyle);
            payout.setPosition(width * 0.575f, height * 0.09f);
            payout.setWidth(width * 0.2f);
            payout.setHeight(height * 0.12f);
            payout.addListener(new PayOutClickListener());

            // add all actors in this scene
            //first payin payout screen
            stage.addActor(firstFrame);
            stage.addActor(thirdFrame);
            stage.addActor(firstLocationImage);
            stage.addActor(thirdLocationImage);
            stage.addActor(payinLabel);
            stage.addActor(payoutLabel);
            stage.addActor(screenDescription);
            stage.addActor(payin);
            stage.addActor(payout);
            stage.addActor(title);
            stage.addActor(gaja);

            // The popup is created only when a type was set, sized from the new width and height,
            // and it is added after every other actor, so it is drawn above them and hit first.
            if (gajaLimitPopupType != null) {
                gajaPopupWindow = new GajaLimitPopupWindow(gajaLimitPopupType, width, height);
                gajaPopupWindow.toFront();
                stage.addActor(gajaPopupWindow);
            }

            // Registers the new stage, because the former input processor was disposed above.
            Gdx.input.setInputProcessor(stage);
            Gdx.app.log(TAG, "PayinPayoutScreen - resize");
            // Near-instant fade to transparent, then a 0.5 s fade-in during which render ignores
            // Back.
            stage.getRoot().addAction(sequence(fadeOut(0.0001f), fadeIn(0.5f)));
        } catch (Throwable e){
            // Any Throwable is printed and not rethrown, so resize returns with the stage only
            // partly built.
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        Gdx.app.log(TAG, "Pause PayinPayoutScreen Screen ");
        // Only on Android is the stage dropped here; resume or the next resize rebuilds it.
        if(Gdx.app.getType().equals(Application.ApplicationType.Android)){
            stage.dispose();
            stage = null;
        }
        // Cleared on every platform, unlike the stage.
        visible = false;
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
        Gdx.app.log(TAG, "Hide PayinPayoutScreen Screen ");
        // stage is null here after an Android pause.
        if (stage != null) {
            stage.dispose();
        }
    }

    @Override
    public void dispose() {
        Gdx.app.log(TAG, "Dispose PayinPayoutScreen Screen ");
    }

    /**
     * Opens PayinMethodScreen when a touch ends over the payin button; Back in PayinMethodScreen
     * returns by creating a new PayinPayoutScreen.
     */
    private class PayinClickListener extends InputListener {
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // A touch that ends after sliding off the button does nothing.
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            game.setScreen(new PayinMethodScreen(game));
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Asset.playClickSound();
            // Returning true claims the touch so that touchUp arrives; the click plays on press.
            return true;
        }
    }

    /**
     * Works like the payin listener but opens PayOutMethodScreen.
     */
    private class PayOutClickListener extends InputListener {
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            game.setScreen(new PayOutMethodScreen(game));
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Asset.playClickSound();
            return true;
        }
    }
}
