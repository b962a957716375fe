/*
 * Shows four payin-method panels in a row; each has a frame, a square picture, a background strip
 * and a text button, and all four share one listener that carries the method number. Lifting a
 * touch over any of them opens that method's screen. libGDX calls show and then resize before the
 * first render, and resize builds the camera, viewport, stage and every actor that render needs.
 * Back or Escape, once the click delay has passed and no root action is running, fades the stage
 * out and returns to PayinPayoutScreen. On Android pause drops the stage and resume rebuilds it,
 * and hide disposes it.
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
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.controller.RouletteController;
import com.zendelia.ruletgaja.controller.WebSocketController;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class PayinMethodScreen implements Screen {
    private final RuletGajaMain game;
    /**
     * Log tag passed to Gdx.app.log by every lifecycle method of this screen.
     */
    private final String TAG = "RuletGaja";

    /**
     * Camera, viewport and stage are replaced together on each resize and sized to the new window
     * in pixels.
     */
    private Camera cam;
    private Viewport viewport;
    private Stage stage;

    private TextButton title, gaja, creditCardButton, paySpotButton, bankTransferButton, iPayButton;
    private Image screenDescription;
    private Image creditCardImage, paySpotImage, bankTransferImage, iPayImage;
    private Image creditCardBtnImage, paySpotBtnImage, bankTransferBtnImage, iPayBtnImage;
    private Image creditCardFrame, paySpotFrame, iPayFrame, bankTransferFrame;
    //screen parameters
    private float delay;
    /**
     * Seconds that delay must exceed before render acts on Back or Escape. Since delay grows by at
     * most 0.06 per frame, at least six frames pass first (6 × 0.06 = 0.36 > 0.35), so a key held
     * while this screen appears is ignored at first.
     */
    public static final float MENU_CLICK_DELAY = 0.35f;

    /**
     * Only keeps the game; no actors exist until resize runs.
     */
    public PayinMethodScreen(RuletGajaMain game) {
        this.game = game;
    }

    @Override
    public void show() {
        Gdx.app.log(TAG, "Show PayinMethodScreen screen ");
        // Each show forces landscape through the game and closes the WebSocketController
        // connection.
        game.setLandscapeRequestedOrientation();
        WebSocketController.getInstance().close();
    }

    @Override
    public void render(float delta) {
        // Caps the step at 0.06 s, so a long stall (for example 0.5 s after resume) advances the
        // fades and delay by only 0.06.
        float deltaTime = Math.min(0.06f, delta);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // delay starts at 0 with each new instance and is never reset, so it measures time since
        // this screen first rendered.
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
            // The fade-in that resize adds is also a root action, so Back is ignored until it ends
            // as well. After the 0.5 s fade-out a new PayinPayoutScreen is set; setScreen then
            // calls hide, which disposes this stage.
            stage.getRoot().addAction(sequence(fadeOut(0.5f), Actions.run(new Runnable() {
                public void run() {
                    game.setScreen(new PayinPayoutScreen(game));
                }
            })));
        }
    }

    @Override
    public void resize(int width, int height) {
        // Every resize disposes the previous stage and builds a new stage, listeners and fade-in
        // from the new width and height. No layout survives between calls.
        try {
            //Stop running timer
            RouletteController.getInstance().clearBetTimer();
            // initialize scene 2D components
            cam = new OrthographicCamera(width, height);
            // World size equals the window size in pixels, so every fraction below is a share of
            // the screen, and FillViewport fills the whole window.
            viewport = new FillViewport(width, height, cam);
            // The old stage is freed before the new one replaces it; it is null on the first call
            // and after an Android pause.
            if (stage != null) {
                stage.dispose();
            }
            stage = new Stage(viewport);
            // Makes the Android back key reach isKeyPressed in render instead of leaving the app.
            Gdx.input.setCatchBackKey(true);
            //creating title
            TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
            //define text button font
            buttonStyle.font = Asset.getFont18();
            // One style object, and with it this font colour, is shared by the title, the main
            // title and the four method buttons.
            buttonStyle.fontColor = new Color(0.9529412f, 0.8039216f, 0.42352942f, 1.0f);
            buttonStyle.disabledFontColor = Color.GRAY;
            // Disabled or pressed text turns grey.
            buttonStyle.downFontColor = Color.GRAY;
            //set title text on main screen
            title = new TextButton(MultilanguageSupport.getInstance().getValue("payin.method.title"), buttonStyle);
            // Title spans 75% to 85% of the height across the full width; at 1280x720 it sits at y
            // 540 with height 72, and the main title starts at 612, directly above it.
            title.setPosition(0, height * 0.75f);
            title.setWidth(width);
            title.setHeight(height * 0.1f);

            //main title
            gaja = new TextButton(MultilanguageSupport.getInstance().getValue("title"), buttonStyle);
            gaja.setPosition(0, height * 0.85f);
            gaja.setWidth(width);
            gaja.setHeight(height * 0.1f);

            //image behind the screen title
            screenDescription = new Image(Asset.getByName("tip-igre"));
            // Covers the same band as the title, inset 5% on each side; it is added to the stage
            // after the panels but before title and gaja, so it is drawn beneath their text.
            screenDescription.setPosition(width * 0.05f, height * 0.75f);
            screenDescription.setWidth(width * 0.9f);
            screenDescription.setHeight(height * 0.1f);

            // The numbers 1 to 4 must match the cases in PayinMethodListener.touchUp; any other
            // value leads nowhere.
            PayinMethodListener creditCardClickListener = new PayinMethodListener(1);
            PayinMethodListener paySpotClickListener = new PayinMethodListener(2);
            PayinMethodListener bankTransferClickListener = new PayinMethodListener(3);
            PayinMethodListener iPayClickListener = new PayinMethodListener(4);

            //creating all panels
            //creditCard button
            creditCardFrame = new Image(Asset.getByName("polje"));
            // The four frames are each 20% wide at x 0.05, 0.285, 0.52 and 0.75, and run from 5%
            // to 70% of the height, below the title band. At width 1000 they cover 50–250,
            // 285–485, 520–720 and 750–950.
            creditCardFrame.setPosition(width * 0.05f, height * 0.05f);
            creditCardFrame.setWidth(width * 0.2f);
            creditCardFrame.setHeight(height * 0.65f);
            // The same listener goes on all four actors of a panel, so a touch on the frame,
            // picture, strip or text opens the same method; the listener holds only its method
            // number.
            creditCardFrame.addListener(creditCardClickListener);
            //paySpot button
            paySpotFrame = new Image(Asset.getByName("polje"));
            paySpotFrame.setPosition(width * 0.285f, height * 0.05f);
            paySpotFrame.setWidth(width * 0.2f);
            paySpotFrame.setHeight(height * 0.65f);
            paySpotFrame.addListener(paySpotClickListener);
            //bank transfer button
            bankTransferFrame = new Image(Asset.getByName("polje"));
            bankTransferFrame.setPosition(width * 0.52f, height * 0.05f);
            bankTransferFrame.setWidth(width * 0.2f);
            bankTransferFrame.setHeight(height * 0.65f);
            bankTransferFrame.addListener(bankTransferClickListener);
            //iPay button
            iPayFrame = new Image(Asset.getByName("polje"));
            iPayFrame.setPosition(width * 0.75f, height * 0.05f);
            iPayFrame.setWidth(width * 0.2f);
            iPayFrame.setHeight(height * 0.65f);
            iPayFrame.addListener(iPayClickListener);

            // initialize Image objects
            //creditCard button
            creditCardImage = new Image(Asset.getTextureByName("cards"));
            creditCardImage.setPosition(width * 0.07f, height * 0.35f);
            creditCardImage.setWidth(width * 0.16f);
            // Height is taken from the width so the picture stays square. At 1280x720 it is 204.8
            // px each way, from y 252 to 456.8, below the frame top at 504.
            creditCardImage.setHeight(width * 0.16f);
            creditCardImage.addListener(creditCardClickListener);
            creditCardButton = new TextButton(MultilanguageSupport.getInstance().getValue("payin.method.card.text"), buttonStyle);
            // The text button is 10% wide inside the 16% strip, and both are centred at x 0.15;
            // vertically it spans 0.15–0.25 inside the strip's 0.1–0.3.
            creditCardButton.setPosition(width * 0.1f, height * 0.15f);
            creditCardButton.setWidth(width * 0.1f);
            creditCardButton.setHeight(height * 0.1f);
            creditCardButton.addListener(creditCardClickListener);
            // This strip is drawn behind the text button because it is added to the stage just
            // before it.
            creditCardBtnImage = new Image(Asset.getTextureByName("nalog"));
            creditCardBtnImage.setPosition(width * 0.07f, height * 0.1f);
            creditCardBtnImage.setWidth(width * 0.16f);
            creditCardBtnImage.setHeight(height * 0.2f);
            creditCardBtnImage.addListener(creditCardClickListener);

            //paySpot button
            paySpotImage = new Image(Asset.getTextureByName("paySpot"));
            // As in the credit-card panel, the picture and strip of each later panel start 0.02
            // right of its frame (0.285 + 0.02 = 0.305).
            paySpotImage.setPosition(width * 0.305f, height * 0.35f);
            paySpotImage.setWidth(width * 0.16f);
            paySpotImage.setHeight(width * 0.16f);
            paySpotImage.addListener(paySpotClickListener);
            paySpotButton = new TextButton(MultilanguageSupport.getInstance().getValue("payin.method.payspot.text"), buttonStyle);
            paySpotButton.setPosition(width * 0.33f, height * 0.15f);
            paySpotButton.setWidth(width * 0.1f);
            paySpotButton.setHeight(height * 0.1f);
            paySpotButton.addListener(paySpotClickListener);
            paySpotBtnImage = new Image(Asset.getTextureByName("nalog"));
            paySpotBtnImage.setPosition(width * 0.305f, height * 0.1f);
            paySpotBtnImage.setWidth(width * 0.16f);
            paySpotBtnImage.setHeight(height * 0.2f);
            paySpotBtnImage.addListener(paySpotClickListener);

            //bank transfer button
            bankTransferImage = new Image(Asset.getTextureByName("bankTransfer"));
            bankTransferImage.setPosition(width * 0.54f, height * 0.35f);
            bankTransferImage.setWidth(width * 0.16f);
            bankTransferImage.setHeight(width * 0.16f);
            bankTransferImage.addListener(bankTransferClickListener);
            bankTransferButton = new TextButton(MultilanguageSupport.getInstance().getValue("payin.method.bank.text"), buttonStyle);
            bankTransferButton.setPosition(width * 0.565f, height * 0.15f);
            bankTransferButton.setWidth(width * 0.1f);
            bankTransferButton.setHeight(height * 0.1f);
            bankTransferButton.addListener(bankTransferClickListener);
            bankTransferBtnImage = new Image(Asset.getTextureByName("nalog"));
            bankTransferBtnImage.setPosition(width * 0.54f, height * 0.1f);
            bankTransferBtnImage.setWidth(width * 0.16f);
            bankTransferBtnImage.setHeight(height * 0.2f);
            bankTransferBtnImage.addListener(bankTransferClickListener);

            //iPay button
            iPayImage = new Image(Asset.getTextureByName("iPay"));
            iPayImage.setPosition(width * 0.77f, height * 0.35f);
            iPayImage.setWidth(width * 0.16f);
            iPayImage.setHeight(width * 0.16f);
            iPayImage.addListener(iPayClickListener);
            iPayButton = new TextButton(MultilanguageSupport.getInstance().getValue("payin.method.ipay.text"), buttonStyle);
            iPayButton.setPosition(width * 0.795f, height * 0.15f);
            iPayButton.setWidth(width * 0.1f);
            iPayButton.setHeight(height * 0.1f);
            iPayButton.addListener(iPayClickListener);
            iPayBtnImage = new Image(Asset.getTextureByName("nalog"));
            iPayBtnImage.setPosition(width * 0.77f, height * 0.1f);
            iPayBtnImage.setWidth(width * 0.16f);
            iPayBtnImage.setHeight(height * 0.2f);
            iPayBtnImage.addListener(iPayClickListener);

            // add all actors in this scene
            stage.addActor(creditCardFrame);
            stage.addActor(creditCardImage);
            stage.addActor(creditCardBtnImage);
            stage.addActor(creditCardButton);
            stage.addActor(paySpotFrame);
            stage.addActor(paySpotImage);
            stage.addActor(paySpotBtnImage);
            stage.addActor(paySpotButton);
            stage.addActor(bankTransferFrame);
            stage.addActor(bankTransferImage);
            stage.addActor(bankTransferBtnImage);
            stage.addActor(bankTransferButton);
            stage.addActor(iPayFrame);
            stage.addActor(iPayImage);
            stage.addActor(iPayBtnImage);
            stage.addActor(iPayButton);
            stage.addActor(screenDescription);
            stage.addActor(title);
            stage.addActor(gaja);

            // The new stage must become the input processor on each resize, because the one
            // registered before was just disposed.
            Gdx.input.setInputProcessor(stage);
            Gdx.app.log(TAG, "PayinMethodScreen - resize");
            // The near-instant fade-out makes the root transparent, then it fades in over 0.5 s;
            // while this runs, render ignores Back.
            stage.getRoot().addAction(sequence(fadeOut(0.0001f), fadeIn(0.5f)));
        } catch (Throwable e){
            // Any Throwable while building is printed and not rethrown, so resize returns with
            // whatever was set up before it.
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        Gdx.app.log(TAG, "Pause PayinMethodScreen screen ");
        // Only on Android is the stage disposed on pause. It is built again when resize runs, or
        // by resume when no resize follows.
        if(Gdx.app.getType().equals(Application.ApplicationType.Android)){
            stage.dispose();
            // Setting stage to null lets resume and hide tell that it is gone.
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
        Gdx.app.log(TAG, "Hide PayinMethodScreen screen ");
        // After an Android pause stage is null here.
        if (stage != null) {
            stage.dispose();
        }
    }

    @Override
    public void dispose() {
        // Only logs; the stage is released in hide, not here.
        Gdx.app.log(TAG, "Dispose PayinMethodScreen screen ");
    }

    //listener that opens the screen of the selected payin method
    private class PayinMethodListener extends InputListener {
        //Instance variable
        private final int method;

        //Constructor
        private PayinMethodListener(int method) {
            this.method = method;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // A touchUp that ends after the finger has slid off the actor switches nothing.
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            // Each press builds a new target screen, and setScreen hides this one, which disposes
            // its stage.
            switch (method) {
                case 1:
                    game.setScreen(new PayinAmountScreen(game));
                    break;
                case 2:
                    game.setScreen(new PayInPaySpotScreen(game));
                    break;
                case 3:
                    game.setScreen(new PayInBankTransferScreen(game));
                    break;
                case 4:
                    game.setScreen(new PayIniPayAmountScreen(game));
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Returning true claims the touch, which scene2d needs before it sends this listener
            // the matching touchUp; the click sounds on press even if the finger later slides off.
            Asset.playClickSound();
            return true;
        }
    }
}
