/*
 * Shows the payout method choice. resize builds a new scene2d stage sized to the window, with a
 * heading, a framed bank account option and an optional limit popup, and makes that stage the
 * input processor. Touches on the option's actors go through a listener that opens the amount
 * screen for that method. Back or Escape in render fades the stage out and returns to
 * PayinPayoutScreen. The stage lives from resize until hide or an Android pause disposes it, so
 * render, pause and the listeners all work on whichever stage resize built last.
 */
package com.zendelia.ruletgaja.view;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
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
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class PayOutMethodScreen implements Screen {
    private final String TAG = "RuletGaja";
    private final RuletGajaMain game;
    private Viewport viewport;
    private Camera cam;
    private Stage stage;
    /**
     * Seconds of accumulated, clamped frame time that must pass before render accepts Back or
     * Escape.
     */
    public static final float MENU_CLICK_DELAY = .35f;
    /**
     * Grows by each clamped frame time and nothing here resets it, so the key check opens once and
     * stays open: after six 0.06 s frames, 0.36 s > 0.35 s.
     */
    private float delay;
    /**
     * Static, so one flag is shared by every instance: show sets it true and pause sets it false,
     * while hide leaves it as it is.
     */
    public static boolean visible = false;

    private Image paySpotFrame;
    private Image bankAccountFrame;
    private Image bankAccountImage;
    private Image paySpotImage;
    private Image paySpotLocationImage;
    private Image bankAccountLocationImage;
    private TextButton bankAccountDescription;
    private TextButton paySpotDescription;
    private TextButton title;
    private TextButton gaja;

    /**
     * Null means no limit popup; otherwise every rebuild in resize creates a fresh
     * GajaLimitPopupWindow of this type.
     */
    private GajaLimitPopupWindow.GajaLimitPopupType gajaLimitPopupType;
    private Image screenDescription;
    private GajaLimitPopupWindow gajaPopupWindow;

    public PayOutMethodScreen(RuletGajaMain game) {
        this.game = game;
        gajaLimitPopupType = null;
    }

    public PayOutMethodScreen(RuletGajaMain game, GajaLimitPopupWindow.GajaLimitPopupType gajaLimitPopupType) {
        this.game = game;
        this.gajaLimitPopupType = gajaLimitPopupType;
    }

    @Override
    public void show() {
        Gdx.app.log(TAG, "Show PayinMethodScreen screen ");

        game.setLandscapeRequestedOrientation();
        WebSocketController.getInstance().close();

        visible = true;
    }

    @Override
    public void render(float deltaTime) {
        // Caps the step at 0.06 s, so a 0.5 s stall advances the fades and delay by only 0.06 s.
        float frameTime = Math.min(0.06f, deltaTime);

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        delay += frameTime;

        stage.act(frameTime);
        // A fade that ends in act may have switched screens, and hide() disposed this stage.
        if (game.getScreen() != this) {
            return;
        }
        stage.draw();

        // While a fade is under way, holding the key starts no other.
        if (delay > MENU_CLICK_DELAY && !stage.getRoot().hasActions()) {
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
                // Fades the root out over 0.5 s, then the run action replaces this screen; on that
                // frame the screen check after act skips draw.
                stage.getRoot().addAction(sequence(fadeOut(0.5f), run(new Runnable() {
                    @Override
                    public void run() {
                        game.setScreen(new PayinPayoutScreen(game));
                    }
                })));

            }
        }
    }

    @Override
    public void resize(int width, int height) {
        // The whole stage is rebuilt on every resize, and the old one disposed. render and pause
        // dereference stage, so they rely on resize having run first.
        try {
            RouletteController.getInstance().clearBetTimer();

            // The camera and FillViewport take the pixel size as world size, so every position
            // below is a fraction of width or height in pixels.
            cam = new OrthographicCamera(width, height);
            viewport = new FillViewport(width, height, cam);
            if (stage != null) {
                stage.dispose();
            }
            stage = new Stage(viewport);
            // Keeps the Android back key from going to the system, so render can read it as
            // Input.Keys.BACK.
            Gdx.input.setCatchBackKey(true);

            // One listener per option is shared by that option's frame, picture, icon and label,
            // so a touch on any of them opens the same screen.
            PaymentMethodListener paymentMethodListenerBank = new PaymentMethodListener(true);
            PaymentMethodListener paymentMethodListenerSpot = new PaymentMethodListener(false);

            paySpotFrame = new Image(Asset.getByName("polje"));
            paySpotFrame.setPosition(width * .23f, height * .05f);
            paySpotFrame.setWidth(width * .25f);
            paySpotFrame.setHeight(height * .65f);
            paySpotFrame.addListener(paymentMethodListenerSpot);

            bankAccountFrame = new Image(Asset.getByName("polje"));
            // Centres the frame: for width 1000, x = 500 - 125 = 375 and the 250-wide frame ends
            // at 625. width / 2 is integer division, so an odd width such as 1001 moves it left by
            // half a pixel.
            bankAccountFrame.setPosition(width / 2 - width * .125f, height * .05f);
            bankAccountFrame.setWidth(width * .25f);
            bankAccountFrame.setHeight(height * .65f);
            bankAccountFrame.addListener(paymentMethodListenerBank);

            TextButton.TextButtonStyle titleStyle = new TextButton.TextButtonStyle();
            titleStyle.font = Asset.getFont18();
            // Gold text colour given as 0–255 channel values scaled to 0–1; this one style serves
            // both headings and both option labels.
            titleStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1);
            titleStyle.disabledFontColor = Color.GRAY;
            titleStyle.downFontColor = Color.GRAY;

            title = new TextButton(MultilanguageSupport.getInstance().getValue("payout.method.title"), titleStyle);
            title.setPosition(0, height * .75f);
            title.setWidth(width);
            title.setHeight(height * .1f);

            gaja = new TextButton(MultilanguageSupport.getInstance().getValue("title"), titleStyle);
            gaja.setPosition(0, height * .85f);
            gaja.setWidth(width);
            gaja.setHeight(height * .1f);

            paySpotDescription = new TextButton(MultilanguageSupport.getInstance().getValue("payout.method.payspot.text"), titleStyle);
            paySpotDescription.setPosition(width * .28f, height * .15f);
            paySpotDescription.setWidth(width * .15f);
            paySpotDescription.setHeight(height * .1f);
            paySpotDescription.addListener(paymentMethodListenerSpot);

            bankAccountDescription = new TextButton(MultilanguageSupport.getInstance().getValue("payout.method.text"), titleStyle);
            bankAccountDescription.setPosition(width * .41f, height * .15f);
            bankAccountDescription.setWidth(width * .15f);
            bankAccountDescription.setHeight(height * .1f);
            bankAccountDescription.addListener(paymentMethodListenerBank);

            paySpotImage = new Image(Asset.getTextureByName("nalog"));
            paySpotImage.setPosition(width * .25f, height * .1f);
            paySpotImage.setWidth(width * .21f);
            paySpotImage.setHeight(height * .2f);
            paySpotImage.addListener(paymentMethodListenerSpot);

            bankAccountImage = new Image(Asset.getTextureByName("nalog"));
            bankAccountImage.setPosition(width * .395f, height * .1f);
            bankAccountImage.setWidth(width * .21f);
            bankAccountImage.setHeight(height * .2f);
            bankAccountImage.addListener(paymentMethodListenerBank);

            paySpotLocationImage = new Image(Asset.getTextureByName("paySpot"));
            paySpotLocationImage.setPosition(width * .27f, height * .35f);
            // Width is taken from height so the icon stays square, e.g. 180 by 180 for a height of
            // 600.
            paySpotLocationImage.setWidth(height * .3f);
            paySpotLocationImage.setHeight(height * .3f);
            paySpotLocationImage.addListener(paymentMethodListenerSpot);

            bankAccountLocationImage = new Image(Asset.getTextureByName("accountant"));
            bankAccountLocationImage.setPosition(width * .43f, height * .35f);
            bankAccountLocationImage.setWidth(height * .3f);
            bankAccountLocationImage.setHeight(height * .3f);
            bankAccountLocationImage.addListener(paymentMethodListenerBank);


            screenDescription = new Image(Asset.getByName("tip-igre"));
            screenDescription.setPosition(width * .05f, height * .75f);
            screenDescription.setWidth(width * .9f);
            screenDescription.setHeight(height * .1f);

            // Only the bank account option is shown; the pay spot actors are built but not added
            stage.addActor(bankAccountFrame);
            stage.addActor(bankAccountImage);
            stage.addActor(bankAccountLocationImage);
            stage.addActor(bankAccountDescription);
            stage.addActor(screenDescription);
            stage.addActor(title);
            stage.addActor(gaja);

            // The popup is added after the other actors, so it draws above them and is hit-tested
            // before them.
            if (gajaLimitPopupType != null) {
                gajaPopupWindow = new GajaLimitPopupWindow(gajaLimitPopupType, width, height);
                gajaPopupWindow.toFront();
                stage.addActor(gajaPopupWindow);
            }

            // Touches reach the listeners only through this stage, so each rebuild must install
            // the new one.
            Gdx.input.setInputProcessor(stage);
            Gdx.app.log(TAG, "PayinMethodScreen - resize");

            // Makes the root transparent almost at once, then fades it in over 0.5 s; while this
            // runs the root has actions, so render ignores Back and Escape.
            stage.getRoot().addAction(sequence(fadeOut(.0001f), fadeIn(.5f)));

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        Gdx.app.log(TAG, "Pause PayinMethodScreen screen ");
        // The stage is disposed on Android only. render uses stage afterwards, so a new one
        // comes from resize, or from resume when no resize follows.
        if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
            stage.dispose();
            stage = null;
        }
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
        Gdx.app.log(TAG, "Hide PayinMethodScreen screen ");
        if (stage != null) {
            stage.dispose();
        }
    }

    /**
     * Only logs; the stage is released by hide, by an Android pause or by the next resize.
     */
    @Override
    public void dispose() {
        Gdx.app.log(TAG, "Dispose PayinMethodScreen screen ");
    }

    /**
     * Handles touches for one payment option: bank true leads to the bank account amount screen,
     * false to the pay spot amount screen.
     */
    private class PaymentMethodListener extends InputListener {
        private final boolean bank;

        public PaymentMethodListener(boolean bank) {
            this.bank = bank;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // scene2d delivers touchUp only because touchDown returned true. It arrives even if
            // the finger is released off the actor, which then cancels the press.
            super.touchUp(event, x, y, pointer, button);
            // hit tests the release point in the listener actor's own coordinates, which is why x
            // and y can be passed as they are.
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }

            if (bank) {
                game.setScreen(new PayOutAmountScreen(game));
            } else {

                game.setScreen(new PayOutAmountPaySpotScreen(game));

            }
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

            // The click sound plays on press, before it is known whether the release will count.
            Asset.playClickSound();

            return true;
        }
    }
}
