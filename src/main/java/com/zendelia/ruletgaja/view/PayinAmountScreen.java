/*
 * Collects a payin amount. resize builds a stage with an amount field driven by an on-screen
 * numeric keyboard, a terms link, a terms-accepted toggle, a pay button and an error label.
 * Pressing pay clears the error; releasing on the button checks the amount and the toggle, then
 * hands the text to a new PaymentsController and flags the screen so the next resume opens
 * GameConfigScreen. Back or Escape fades out to PayinMethodScreen, and the terms link fades out to
 * the terms screen. resume rebuilds the stage when an Android pause has disposed it.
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
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.controller.PaymentsController;
import com.zendelia.ruletgaja.controller.RouletteController;
import com.zendelia.ruletgaja.controller.WebSocketController;
import com.zendelia.ruletgaja.model.NumericField;
import com.zendelia.ruletgaja.model.NumericKeyboard;
import com.zendelia.ruletgaja.model.popup.GajaLimitPopupWindow;

import org.apache.commons.lang3.StringUtils;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class PayinAmountScreen implements Screen {
    private final String TAG = "RuletGaja";
    private final RuletGajaMain game;
    private Viewport viewport;
    private Camera cam;
    private Stage stage;
    public static final float MENU_CLICK_DELAY = .35f;
    /**
     * Accumulated clamped frame time that gates the Back and Escape check in render; it is never
     * reset here.
     */
    private float delay;
    public static boolean visible = false;
    /**
     * Set only after a pay request has been handed to PaymentsController, and then resume leaves
     * for GameConfigScreen. Both constructors start it false, the second through the field
     * default.
     */
    private boolean returnToGameConfigScreen;
    private Image firstFrame;
    private TextButton title;
    private NumericField amountTextField;
    private ImageButton termsAccepted;
    private TextButton payButton;
    private Label error;
    private Label amount;
    private Label confirmEmail;
    private Label termsAndConditions;
    private Label termsAcceptedLabel;
    private NumericKeyboard numericKeyboard;

    /**
     * Null means no limit popup; otherwise each rebuild adds a new popup of this type above the
     * form.
     */
    private GajaLimitPopupWindow.GajaLimitPopupType gajaLimitPopupType;
    private Image screenDescription;
    private GajaLimitPopupWindow gajaPopupWindow;
    private TextButton gaja;

    public PayinAmountScreen(RuletGajaMain game) {
        this.game = game;
        gajaLimitPopupType = null;
        this.returnToGameConfigScreen = false;
    }

    public PayinAmountScreen(RuletGajaMain game, GajaLimitPopupWindow.GajaLimitPopupType gajaLimitPopupType) {
        this.game = game;
        this.gajaLimitPopupType = gajaLimitPopupType;
    }

    @Override
    public void show() {
        Gdx.app.log(TAG, "Show PayinAmountScreen screen ");

        game.setLandscapeRequestedOrientation();
        WebSocketController.getInstance().close();

        visible = true;
    }

    @Override
    public void render(float deltaTime) {
        // A 0.2 s frame counts as 0.06 s for the fades and for delay.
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
                // Fades out over 0.5 s before switching; the screen check after act stops draw on
                // the disposed stage.
                stage.getRoot().addAction(sequence(fadeOut(0.5f), run(new Runnable() {
                    @Override
                    public void run() {
                        game.setScreen(new PayinMethodScreen(game));
                    }
                })));
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        try {
            // The whole stage is rebuilt on every resize, and the old one disposed. render and
            // pause rely on resize having run first.
            RouletteController.getInstance().clearBetTimer();

            // World size equals the pixel size, so the fractions below place actors in screen
            // pixels.
            cam = new OrthographicCamera(width, height);
            viewport = new FillViewport(width, height, cam);
            if (stage != null) {
                stage.dispose();
            }
            stage = new Stage(viewport);
            // Without this the Android back key would go to the system instead of reaching render
            // as Input.Keys.BACK.
            Gdx.input.setCatchBackKey(true);

            firstFrame = new Image(Asset.getByName("polje"));
            // Math.round on the double products snaps the frame to whole pixels: width 1281 gives
            // x = round(192.15) = 192.
            firstFrame.setPosition(Math.round(width * .15), Math.round(height * .05));
            firstFrame.setWidth(Math.round(width * .7));
            firstFrame.setHeight(Math.round(height * .65));

            TextButton.TextButtonStyle titleStyle = new TextButton.TextButtonStyle();
            titleStyle.font = Asset.getFont18();
            titleStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1);
            titleStyle.disabledFontColor = Color.GRAY;
            titleStyle.downFontColor = Color.GRAY;

            // Three label styles share the gold colour and differ in font; the error style uses
            // the same font in red.
            Label.LabelStyle labelStyle = new Label.LabelStyle();
            labelStyle.font = Asset.getFont18();
            labelStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1);

            Label.LabelStyle labelStyle4Buttons = new Label.LabelStyle();
            labelStyle4Buttons.font = Asset.getButtonsFont();
            labelStyle4Buttons.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1);

            Label.LabelStyle labelStyleError = new Label.LabelStyle();
            labelStyleError.font = Asset.getFont18();
            labelStyleError.fontColor = Color.RED;

            amount = new Label(MultilanguageSupport.getInstance().getValue("payin.amount2"), labelStyle);
            amount.setPosition(width * .22f, height * .63f);

            // Starts empty; touchDown clears it and the pay listener fills it with the first rule
            // that fails.
            error = new Label("", labelStyleError);
            error.setPosition(width * .22f, height * .15f);

            confirmEmail = new Label(MultilanguageSupport.getInstance().getValue("payin.receipt"), labelStyle);
            confirmEmail.setPosition(width * .22f, height * .44f);

            title = new TextButton(MultilanguageSupport.getInstance().getValue("payin.amount.title"), titleStyle);
            title.setPosition(0, height * .75f);
            title.setWidth(width);
            title.setHeight(height * .1f);

            gaja = new TextButton(MultilanguageSupport.getInstance().getValue("title"), titleStyle);
            gaja.setPosition(0, height * .85f);
            gaja.setWidth(width);
            gaja.setHeight(height * .1f);

            NumericField.TextFieldStyle textFieldStyle = new NumericField.TextFieldStyle();
            textFieldStyle.background = new TextureRegionDrawable(Asset.getTextureByName("nalog"));
            textFieldStyle.font = Asset.getFont18();
            textFieldStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1);
            textFieldStyle.cursor = new TextureRegionDrawable(Asset.getTextureByName("cursor"));

            // A new, empty field on every rebuild, so text typed before a resize is not kept; the
            // message text shows while the field is empty.
            amountTextField = new NumericField("", textFieldStyle);
            amountTextField.setPosition(width * .22f, height * .55f);
            amountTextField.setWidth(width * .56f);
            amountTextField.setHeight(height * .07f);
            amountTextField.setMessageText(MultilanguageSupport.getInstance().getValue("payin.minrsd.cc"));

            // Field and keyboard are linked both ways: the keyboard is built around the field, and
            // the field is then given the keyboard.
            numericKeyboard = new NumericKeyboard(amountTextField, false);

            numericKeyboard.show(false);
            amountTextField.setKeyboard(numericKeyboard);

            screenDescription = new Image(Asset.getByName("tip-igre"));
            screenDescription.setPosition(width * .05f, height * .75f);
            screenDescription.setWidth(width * .9f);
            screenDescription.setHeight(height * .1f);

            // The white style sets the terms text apart from the gold labels.
            Label.LabelStyle sticker = new Label.LabelStyle();
            sticker.font = Asset.getFont18();
            sticker.fontColor = Color.WHITE;

            termsAndConditions = new Label(MultilanguageSupport.getInstance().getValue("payin.terms"), sticker);
            termsAndConditions.setPosition(width * .22f, height * .34f);
            termsAndConditions.setAlignment(Align.left);
            // ClickListener fires clicked only when press and release both land on the label.
            termsAndConditions.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Unlike the back key, this fade is not held back by delay or by a fade
                    // already running.
                    stage.getRoot().addAction(sequence(fadeOut(0.5f), run(new Runnable() {
                        @Override
                        public void run() {
                            game.setScreen(new TermsAndConditionsPaymentsScreen(game));
                        }
                    })));
                }
            });


            ImageButton.ImageButtonStyle imageButtonStyle = new ImageButton.ImageButtonStyle();
            imageButtonStyle.up = new TextureRegionDrawable(Asset.getTextureByName("p_remember"));
            imageButtonStyle.down = new TextureRegionDrawable(Asset.getTextureByName("p_remember"));
            // Only the checked drawable differs from up and down, so the picture shows whether the
            // terms are accepted.
            imageButtonStyle.checked = new TextureRegionDrawable(Asset.getTextureByName("remember"));

            termsAccepted = new ImageButton(imageButtonStyle);
            // Starts accepted, so the terms rule passes unless the user clicks the button to
            // uncheck it.
            termsAccepted.setChecked(true);
            termsAccepted.setWidth(height * .08f);
            termsAccepted.setHeight(height * .08f);
            termsAccepted.setPosition(width * .22f, height * .20f);

            termsAcceptedLabel = new Label(MultilanguageSupport.getInstance().getValue("payin.accept"), labelStyle4Buttons);
            termsAcceptedLabel.setPosition(width * .28f, height * .195f);

            TextButton.TextButtonStyle loginButtonStyle = new TextButton.TextButtonStyle();
            loginButtonStyle.up = new TextureRegionDrawable(Asset.getTextureByName("PRIJAVITE-SE"));
            loginButtonStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_PRIJAVITE_SE"));
            loginButtonStyle.font = Asset.getButtonsFont();
            loginButtonStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1);

            payButton = new TextButton(MultilanguageSupport.getInstance().getValue("payin.payButton"), loginButtonStyle);
            payButton.setPosition(width * .63f, height * .11f);
            payButton.setWidth(width * .15f);
            payButton.setHeight(height * .07f);
            payButton.addListener(new PayinAmountListener());

            stage.addActor(firstFrame);
            stage.addActor(amount);
            stage.addActor(confirmEmail);
            stage.addActor(amountTextField);
            stage.addActor(termsAndConditions);
            stage.addActor(termsAcceptedLabel);
            stage.addActor(payButton);
            stage.addActor(error);
            stage.addActor(screenDescription);
            stage.addActor(title);
            stage.addActor(gaja);
            stage.addActor(termsAccepted);
            // scene2d draws later children on top and hit-tests them first; the keyboard and popup
            // added after this still end up above the toggle.
            termsAccepted.toFront();
            // Added last among the form actors, so it draws over the field and the frame.
            stage.addActor(numericKeyboard);


            if (gajaLimitPopupType != null) {
                gajaPopupWindow = new GajaLimitPopupWindow(gajaLimitPopupType, width, height);
                gajaPopupWindow.toFront();
                stage.addActor(gajaPopupWindow);
            }

            Gdx.input.setInputProcessor(stage);
            Gdx.app.log(TAG, "PayinAmountScreen - resize");

            stage.getRoot().addAction(sequence(fadeOut(.0001f), fadeIn(.5f)));

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        Gdx.app.log(TAG, "Pause PayinAmountScreen screen ");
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
        // Checked after any rebuild above, so the switch happens on the first resume after a pay
        // request was made.
        if (returnToGameConfigScreen) {
            game.setScreen(new GameConfigScreen(game));
        }
    }

    @Override
    public void hide() {
        Gdx.app.log(TAG, "Hide PayinAmountScreen screen ");
        if (stage != null) {
            stage.dispose();
        }
    }

    @Override
    public void dispose() {
        Gdx.app.log(TAG, "Dispose PayinAmountScreen screen ");
    }

    /**
     * Validates the form and submits on release of the pay button; touchDown returns true so the
     * release is delivered.
     */
    private class PayinAmountListener extends InputListener {
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }

            // StringUtils.isNumeric is false for an empty field and for signs, decimal points or
            // spaces, so "", "-5" and "1.5" all show the amount error.
            if (!StringUtils.isNumeric(amountTextField.getText())) {
                error.setText(MultilanguageSupport.getInstance().getValue("payin.err.amount.cc"));
                return;
            }
            if (StringUtils.isNumeric(amountTextField.getText()))
                try {
                    // The minimum is 800: "750" fails and "800" passes. Digits past the int range,
                    // such as "99999999999", make parseInt throw and end in the catch with the
                    // same message.
                    if (Integer.parseInt(amountTextField.getText()) < 800) {
                        error.setText(MultilanguageSupport.getInstance().getValue("payin.err.amount.cc"));
                        return;
                    }
                } catch (Exception e) {
                    error.setText(MultilanguageSupport.getInstance().getValue("payin.err.amount.cc"));
                    return;
                }

            // The terms rule is checked only once the amount passes, so at most one error shows at
            // a time.
            if (!termsAccepted.isChecked()) {
                error.setText(MultilanguageSupport.getInstance().getValue("payin.err.terms"));
                return;
            }

            // A new PaymentsController is made for each press and receives the raw text, e.g.
            // "800", not the parsed int.
            PaymentsController paymentsController = new PaymentsController(game);
            paymentsController.getPaymentInfo(amountTextField.getText());
            // Set after getPaymentInfo returns, so the next resume sends the user to
            // GameConfigScreen.
            returnToGameConfigScreen = true;
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

            Asset.playClickSound();
            // Clears the last message on every press, even one whose release later lands off the
            // button, so an old error never stands next to a new result.
            error.setText("");

            return true;
        }
    }
}
