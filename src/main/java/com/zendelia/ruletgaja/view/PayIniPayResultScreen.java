/*
 * Shows the outcome of one payment: it shows the details from a PaymentsResponseDTO, which may be
 * null, next to localized captions, and offers a play button. The screen is set up in two steps.
 * The constructor only stores the result. Each resize builds the whole stage again and fades it
 * in. show closes the WebSocketController connection, asks for landscape orientation and sets the
 * static visible flag. render advances the stage with a clamped delta. Back or Escape fades the
 * stage out and moves to PayIniPayAmountScreen, and the play button fades it out and moves to
 * GameConfigScreen. On Android, pause disposes the stage and resume rebuilds it through resize.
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
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.controller.RouletteController;
import com.zendelia.ruletgaja.controller.WebSocketController;
import com.zendelia.ruletgaja.json.PaymentsResponseDTO;
import com.zendelia.ruletgaja.model.NumericField;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * Display payment result screen.
 */
public class PayIniPayResultScreen implements Screen {

    /**
     * Tag passed to every Gdx.app.log call in this screen.
     */
    private final String TAG = "RuletGaja";
    /**
     * Static, so it is shared by all instances. show sets it to true and pause sets it to false.
     */
    public static boolean visible;


    private final RuletGajaMain game;
    private Viewport viewport;
    private Camera cam;
    private Stage stage;

    /**
     * Seconds of clamped frame time that must build up before Back or Escape is acted on.
     */
    public static final float MENU_CLICK_DELAY = 0.35f;
    /**
     * Starts at zero when the screen is constructed and only ever grows in render.
     */
    private float delay;
    private TextButton title;
    private TextButton gaja;
    private Image screenDescription;
    private Label transactionIdLabel;
    private Label remainingBalanceLabel;
    private Label currentCreditsLabel;
    private Label transactionTimeLabel;
    private Label messageLabel;
    private Label transactionIdValueLabel;
    private Label remainingBalanceValueLabel;
    private Label currentCreditsValueLabel;
    private Label transactionTimeValueLabel;
    private Label messageValueLabel;
    /**
     * When null, only the captions are shown, and the five value labels are never created.
     */
    private PaymentsResponseDTO result;
    private Image firstFrame;
    private TextButton playButton;


    /**
     * Constructs payment result screen
     *
     * @param game   game class instance
     * @param result payment result to display, may be null
     */
    public PayIniPayResultScreen(RuletGajaMain game, PaymentsResponseDTO result) {
        this.game = game;
        // No stage is built here; resize builds it, so render needs a resize to have run first.
        this.result = result;
    }

    /**
     * Show the screen.
     */
    @Override
    public void show() {
        Gdx.app.log(TAG, "Show PayOutAmountScreen screen ");

        game.setLandscapeRequestedOrientation();
        WebSocketController.getInstance().close();

        visible = true;
    }


    /**
     * This method is called when the screen should render itself. This method is called by Game.render(float) after the
     * screen has been set on the game.
     *
     * @param delta The time in seconds since last rendering.
     */
    @Override
    public void render(float delta) {
        // Caps each step at 0.06 s, so a long stalled frame cannot skip a fade. A delta of 0.2
        // advances actions and delay by only 0.06.
        float dt = Math.min(0.06f, delta);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // With the cap, passing 0.35 s takes at least six frames: six steps give 0.36, while five
        // give only 0.30.
        delay += dt;
        // Runs the fade-in and any queued fade-out, whose final run action may call setScreen.
        stage.act(dt);
        // A fade that ends in act may have switched screens, and hide() disposed this stage.
        if (game.getScreen() != this) {
            return;
        }
        stage.draw();

        // Back and Escape are ignored until more than 0.35 s of clamped time has built up since
        // this screen was constructed. A press carried over from the previous screen therefore
        // does not leave at once. The screen switch runs only after the 0.5 s fade ends, and no
        // other fade starts while one is under way.
        if (delay > MENU_CLICK_DELAY && (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE))
                && !stage.getRoot().hasActions()) {
            stage.getRoot().addAction(
                    sequence(fadeOut(.500f), run(new Runnable() {

                        @Override
                        public void run() {
                            // setScreen calls hide on this screen, which disposes the stage, and
                            // then calls show and resize on the new screen.
                            game.setScreen(new PayIniPayAmountScreen(game));
                        }
                    }))
            );
        }
    }

    /**
     * Builds the stage with the payment result details for the new screen size.
     *
     * @param width  width of screen
     * @param height height of screen
     */
    @Override
    public void resize(int width, int height) {
        // Any Throwable while building is printed and swallowed. Actors are added only near the
        // end, so a failure part-way can leave the new stage empty instead of crashing the app.
        try {
            RouletteController.getInstance().clearBetTimer();

            // The camera and FillViewport use the real pixel size, so world units equal pixels and
            // every position below is a fraction of width or height.
            cam = new OrthographicCamera(width, height);
            viewport = new FillViewport(width, height, cam);
            // resize can run many times, on every size change and from resume, so the previous
            // stage is released before it is replaced.
            if (stage != null) {
                stage.dispose();
            }
            stage = new Stage(viewport);
            // Keeps Android's Back key from its default action, so render can see it as
            // Input.Keys.BACK.
            Gdx.input.setCatchBackKey(true);

            firstFrame = new Image(Asset.getByName("polje"));
            // At 1280x720 the frame sits at (256, 36) and measures 768x468, which is centred
            // horizontally.
            firstFrame.setPosition(Math.round(width * .20), Math.round(height * .05));
            firstFrame.setWidth(Math.round(width * .60));
            firstFrame.setHeight(Math.round(height * .65));

            TextButton.TextButtonStyle labelStyle = new TextButton.TextButtonStyle();
            labelStyle.font = Asset.getFont18();
            labelStyle.fontColor = new Color(243 / 255f, 205 / 255f, 108 / 255f, 1);
            labelStyle.disabledFontColor = Color.GRAY;
            labelStyle.downFontColor = Color.GRAY;

            Label.LabelStyle leftLabelStyle = new Label.LabelStyle();
            leftLabelStyle.font = Asset.getFont18();
            leftLabelStyle.fontColor = new Color(243 / 255f, 205 / 255f, 108 / 255f, 1);

            Label.LabelStyle redLeftLabelStyle = new Label.LabelStyle();
            redLeftLabelStyle.font = Asset.getFont18();
            redLeftLabelStyle.fontColor = Color.RED;

            Label.LabelStyle leftButtonLabelStyle = new Label.LabelStyle();
            leftButtonLabelStyle.font = Asset.getButtonsFont();
            leftButtonLabelStyle.fontColor = new Color(243 / 255f, 205 / 255f, 108 / 255f, 1);

            Label.LabelStyle redLeftButtonLabelStyle = new Label.LabelStyle();
            redLeftButtonLabelStyle.font = Asset.getButtonsFont();
            redLeftButtonLabelStyle.fontColor = Color.RED;

            // A TextButton serves as a centred caption across the full width. The title fills the
            // band from 75% to 85% of the height, and the next button fills the band from 85% to
            // 95%.
            title = new TextButton(MultilanguageSupport.getInstance().getValue("payment.result.title"), labelStyle);
            title.setPosition(0, height * .75f);
            title.setWidth(width);
            title.setHeight(height * .10f);

            gaja = new TextButton(MultilanguageSupport.getInstance().getValue("title"), labelStyle);
            gaja.setPosition(0, height * .85f);
            gaja.setWidth(width);
            gaja.setHeight(height * .10f);


            transactionIdLabel = new Label(MultilanguageSupport.getInstance().getValue("payment.result.transactionid.label"), leftLabelStyle);
            remainingBalanceLabel = new Label(MultilanguageSupport.getInstance().getValue("payment.result.balance.label"), leftLabelStyle);
            currentCreditsLabel = new Label(MultilanguageSupport.getInstance().getValue("payment.result.credits.label"), leftLabelStyle);
            transactionTimeLabel = new Label(MultilanguageSupport.getInstance().getValue("payment.result.time.label"), leftLabelStyle);
            messageLabel = new Label(MultilanguageSupport.getInstance().getValue("payment.result.message.label"), leftLabelStyle);

            // Captions form a column at 22% of the width, with rows 8% of the height apart from
            // 58% down to 26%. At a height of 720 they fall at y = 417.6, 360, 302.4, 244.8 and
            // 187.2.
            transactionIdLabel.setPosition(0.22f * width, .58f * height);
            remainingBalanceLabel.setPosition(0.22f * width, .5f * height);
            currentCreditsLabel.setPosition(0.22f * width, .42f * height);
            transactionTimeLabel.setPosition(0.22f * width, .34f * height);
            messageLabel.setPosition(0.22f * width, .26f * height);

            // Each value label goes on the same row as its caption, at 42% of the width. Numbers
            // are turned into text by concatenating them with an empty string.
            if (result != null) {
                transactionIdValueLabel = new Label(result.getTransactionId(), leftLabelStyle);
                remainingBalanceValueLabel = new Label("" + result.getAccountBalance(), leftLabelStyle);
                currentCreditsValueLabel = new Label("" + result.getRuletCredit(), leftLabelStyle);
                transactionTimeValueLabel = new Label(result.getTransactionDate(), leftLabelStyle);
                // The message row shows the result's error code.
                messageValueLabel = new Label(result.getErrorCode(), leftLabelStyle);

                transactionIdValueLabel.setPosition(0.42f * width, .58f * height);
                remainingBalanceValueLabel.setPosition(0.42f * width, .5f * height);
                currentCreditsValueLabel.setPosition(0.42f * width, .42f * height);
                transactionTimeValueLabel.setPosition(0.42f * width, .34f * height);
                messageValueLabel.setPosition(0.42f * width, .26f * height);
            }

            NumericField.TextFieldStyle textFieldStyle = new NumericField.TextFieldStyle();
            textFieldStyle.background = new TextureRegionDrawable(Asset.getTextureByName("nalog"));
            textFieldStyle.font = Asset.getFont18();
            textFieldStyle.fontColor = new Color(243 / 255f, 205 / 255f, 108 / 255f, 1);
            textFieldStyle.cursor = new TextureRegionDrawable(Asset.getTextureByName("cursor"));

            // Occupies the same band as the title, from 75% to 85% of the height, but 90% wide and
            // starting at 5% of the width.
            screenDescription = new Image(Asset.getByName("tip-igre"));
            screenDescription.setPosition(.05f * width, height * .75f);
            screenDescription.setWidth(.9f * width);
            screenDescription.setHeight(height * .10f);

            Label.LabelStyle whiteButtonLabelStyle = new Label.LabelStyle();
            whiteButtonLabelStyle.font = Asset.getButtonsFont();
            whiteButtonLabelStyle.fontColor = Color.WHITE;

            TextButton.TextButtonStyle loginButtonStyle = new TextButton.TextButtonStyle();
            // The button has one drawable for its up state and another for its pressed state, and
            // it keeps the same font colour as the captions.
            loginButtonStyle.up = new TextureRegionDrawable(Asset.getTextureByName("PRIJAVITE-SE"));
            loginButtonStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_PRIJAVITE_SE"));
            loginButtonStyle.font = Asset.getButtonsFont();
            loginButtonStyle.fontColor = new Color(243 / 255f, 205 / 255f, 108 / 255f, 1);

            playButton = new TextButton(MultilanguageSupport.getInstance().getValue("play.label"), loginButtonStyle);
            // At 1280x720 the button sits at (806.4, 86.4) and measures 192x50.4.
            playButton.setPosition(.63f * width, .12f * height);
            playButton.setWidth(.15f * width);
            playButton.setHeight(.07f * height);

            playButton.addListener(new PlayButtonListener());

            // Actors are drawn in the order they are added, so the frame lies behind everything
            // and the title is drawn over screenDescription.
            stage.addActor(firstFrame);

            stage.addActor(playButton);
            stage.addActor(screenDescription);
            stage.addActor(title);
            stage.addActor(gaja);

            stage.addActor(transactionIdLabel);
            stage.addActor(remainingBalanceLabel);
            stage.addActor(currentCreditsLabel);
            stage.addActor(transactionTimeLabel);
            stage.addActor(messageLabel);

            // Uses the same null check as above, because the value labels exist only when a result
            // was given.
            if (result != null) {
                stage.addActor(transactionIdValueLabel);
                stage.addActor(remainingBalanceValueLabel);
                stage.addActor(currentCreditsValueLabel);
                stage.addActor(transactionTimeValueLabel);
                stage.addActor(messageValueLabel);
            }

            // Set again on every rebuild because the stage instance is replaced. Without it, the
            // play button would get no touches.
            Gdx.input.setInputProcessor(stage);

            Gdx.app.log(TAG, "Payment result screen - resize");

            // start fully transparent and fade the stage in
            stage.getRoot().addAction(sequence(Actions.fadeOut(0.0001f), Actions.fadeIn(0.5f)));

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * touchDown returns true so that this listener receives the matching touchUp. touchUp acts
     * only if the pointer is released over the button, so sliding off the button cancels the
     * press.
     */
    private class PlayButtonListener extends InputListener {

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // x and y are in the button's local coordinates, and a null hit means the release
            // happened outside it.
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }

            // Fades the stage out over 0.5 s and then moves to GameConfigScreen. render's check of
            // the current screen stops it drawing the stage that hide disposes.
            stage.getRoot().addAction(
                    sequence(fadeOut(.500f), run(new Runnable() {

                        @Override
                        public void run() {
                            game.setScreen(new GameConfigScreen(game));
                        }
                    }))
            );
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // The click sound plays on press, even if the release later falls outside the button.
            Asset.playClickSound();
            return true;
        }
    }


    /**
     * This will be called when the game is paused. On Android the stage is disposed.
     */
    @Override
    public void pause() {
        Gdx.app.log(TAG, "Pause PayOutAmountScreen screen ");

        // Only on Android is the stage released and set to null. Other platforms keep it across a
        // pause.
        if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
            stage.dispose();
            // The null value tells resume that the stage has to be built again.
            stage = null;
        }
        visible = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resume() {
        // On Android pause() disposed the stage; a resume without a resize builds it again.
        if (stage == null) {
            // Rebuilds at the current backbuffer size, the same way a resize would.
            resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }

    /**
     * Called when this screen is no longer the current screen; releases the stage.
     */
    @Override
    public void hide() {
        Gdx.app.log(TAG, "Hide PayOutAmountScreen screen ");
        if (stage != null) {
            // The stage can be null here after an Android pause, hence the check.
            stage.dispose();
        }
    }

    /**
     * Dispose of all resources created by the screen.
     */
    @Override
    public void dispose() {
        // Only logs. The stage is released in hide or pause, not here.
        Gdx.app.log(TAG, "Dispose PayOutAmountScreen screen ");

    }
}
