/*
 * Collects a PIN, a last-3-numbers value and an amount through three numeric fields, each paired
 * with its own on-screen NumericKeyboard, and submits them as a payment when the pay button is
 * released. Validation runs in the button's listener: the amount must be digits only and at least
 * 200, and the PIN must be non-empty. Otherwise a red error label shows the reason and nothing is
 * sent. A valid request goes to PaymentsController.makeiPayPayment, and its return value is handed
 * to PayIniPayResultScreen. resize builds the whole stage, render keeps only the focused field's
 * keyboard from being hidden, and back fades out to PayinMethodScreen.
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
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.controller.PaymentsController;
import com.zendelia.ruletgaja.controller.RouletteController;
import com.zendelia.ruletgaja.controller.WebSocketController;
import com.zendelia.ruletgaja.json.PaymentsResponseDTO;
import com.zendelia.ruletgaja.model.NumericField;
import com.zendelia.ruletgaja.model.NumericKeyboard;

import org.apache.commons.lang3.StringUtils;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class PayIniPayAmountScreen implements Screen {

    /**
     * Seconds the screen must have been running before the back key counts.
     */
    public static final float MENU_CLICK_DELAY = 0.35f;
    /**
     * Static, so it is shared by every instance and readable from other classes. show sets it and
     * pause clears it.
     */
    public static boolean visible = false;
    private final String TAG = "RuletGaja";
    private final RuletGajaMain game;
    private Stage stage;
    private Viewport viewport;
    private Camera cam;
    /**
     * Seconds added up by render since this object was created, at most 0.06 per frame; resize
     * does not reset it.
     */
    private float delay;
    private Image firstFrame;
    private NumericField pinTextField;
    private NumericField last3NumbersTextField;
    private NumericField amountTextField;
    private Label amount;
    private Label message;
    private Label error;
    private Label pinLabel;
    private Label last3NumbersLabel;
    private TextButton title;
    private TextButton gaja;
    /**
     * Kept as fields because the pay listener reapplies the red style to error on each failed
     * check.
     */
    private Label.LabelStyle labelStyleSmallRed;
    private Label.LabelStyle labelStyleSmallGreen;
    /**
     * One keyboard per field; render hides the ones whose field lacks focus.
     */
    private NumericKeyboard amountKeyboard;
    private NumericKeyboard pinKeyboard;
    private NumericKeyboard last3NumbersKeyboard;
    private TextButton payButton;
    private Image screenDescription;

    public PayIniPayAmountScreen(RuletGajaMain game) {
        this.game = game;
    }

    @Override
    public void show() {
        Gdx.app.log(TAG, "Show PayOutAmountScreen screen ");
        // Requested before resize lays the stage out with the window's size.
        game.setLandscapeRequestedOrientation();
        // The web socket is closed whenever this screen is shown.
        WebSocketController.getInstance().close();
        visible = true;
    }

    @Override
    public void render(float delta) {
        // Caps one frame step at 0.06 s, so a long stall does not jump the fades and delay to
        // their end.
        delta = Math.min(0.06f, delta);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        delay += delta;
        stage.act(delta);
        // A fade that ends in act may have switched screens, and hide() disposed this stage.
        if (game.getScreen() != this) {
            return;
        }
        stage.draw();
        // The back key counts only after 0.35 s on this screen, so a press held over from the
        // previous screen is ignored. While a fade is under way, holding it starts no other.
        if (delay > MENU_CLICK_DELAY && (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE))
                && !stage.getRoot().hasActions()) {
            // The 0.5 s fade-out runs before the Runnable switches screens inside stage.act, which
            // is why the current-screen check above is needed.
            stage.getRoot().addAction
                    (sequence(fadeOut(.5f), run(new Runnable() {
                        public void run() {
                        game.setScreen(new PayinMethodScreen(game));
                    }
            })));
        }

        // Focus decides which keyboards get hidden: when the PIN field has focus, the amount and
        // last-3-numbers keyboards are hidden, and the two checks below do the same for the other
        // fields. This code never shows a keyboard, and with no focused field nothing changes.
        if (stage.getKeyboardFocus() != null && stage.getKeyboardFocus().equals(pinTextField)) {
            amountKeyboard.show(false);
            last3NumbersKeyboard.show(false);
        }

        if (stage.getKeyboardFocus() != null && stage.getKeyboardFocus().equals(amountTextField)) {
            pinKeyboard.show(false);
            last3NumbersKeyboard.show(false);
        }

        if (stage.getKeyboardFocus() != null && stage.getKeyboardFocus().equals(last3NumbersTextField)) {
            pinKeyboard.show(false);
            amountKeyboard.show(false);
        }
    }

    @Override
    public void resize(int width, int height) {
        try {
            // Clears the roulette controller's bet timer every time this screen is laid out.
            RouletteController.getInstance().clearBetTimer();
            // World units equal pixels, so positions are fractions of the window. On 1280x720 each
            // text field starts at x 281.6 and is 716.8 wide.
            cam = new OrthographicCamera(width, height);
            viewport = new FillViewport(width, height, cam);
            // The previous stage and its actors are disposed; each resize rebuilds the full
            // layout.
            if (stage != null) {
                stage.dispose();
            }
            stage = new Stage(viewport);
            // Keeps the system from acting on the back key, so render's polling handles it.
            Gdx.input.setCatchBackKey(true);

            firstFrame = new Image(Asset.getByName("polje"));
            // Math.round on a double gives a long, which widens to float for these setters. With
            // width 1366 the frame starts at x 273 (from 273.2) and is 820 wide (from 819.6).
            firstFrame.setPosition(Math.round(width * 0.2), Math.round(height * 0.05));
            firstFrame.setWidth(Math.round(width * 0.6));
            firstFrame.setHeight(Math.round(height * 0.65));

            TextButton.TextButtonStyle textButtonStyleDefault = new TextButton.TextButtonStyle();
            textButtonStyleDefault.font = Asset.getFont18();
            textButtonStyleDefault.fontColor = new Color(243 / 255f, 205 / 255f, 108 / 255f, 1);
            textButtonStyleDefault.disabledFontColor = Color.GRAY;
            textButtonStyleDefault.downFontColor = Color.GRAY;

            Label.LabelStyle labelStyleSmallGold = new Label.LabelStyle();
            labelStyleSmallGold.font = Asset.getFont18();
            labelStyleSmallGold.fontColor = new Color(243 / 255f, 205 / 255f, 108 / 255f, 1);

            Label.LabelStyle labelStyleRed = new Label.LabelStyle();
            labelStyleRed.font = Asset.getFont18();
            labelStyleRed.fontColor = Color.RED;

            Label.LabelStyle labelStyle = new Label.LabelStyle();
            labelStyle.font = Asset.getButtonsFont();
            labelStyle.fontColor = new Color(243 / 255f, 205 / 255f, 108 / 255f, 1);

            Label.LabelStyle labelStyleWhite = new Label.LabelStyle();
            labelStyleWhite.font = Asset.getFont18();
            labelStyleWhite.fontColor = Color.WHITE;

            amount = new Label(MultilanguageSupport.getInstance().getValue("payout.amount"), labelStyle);
            amount.setPosition(width * 0.22f, height * 0.42f);

            labelStyleSmallRed = new Label.LabelStyle();
            labelStyleSmallRed.font = Asset.getFont18();
            labelStyleSmallRed.fontColor = Color.RED;

            labelStyleSmallGreen = new Label.LabelStyle();
            labelStyleSmallGreen.font = Asset.getFont18();
            labelStyleSmallGreen.fontColor = Color.GREEN;

            message = new Label(MultilanguageSupport.getInstance().getValue("ipay.notice"), labelStyleWhite);
            message.setPosition(width * 0.22f, height * 0.22f);
            // Tapping the notice opens the help page through HelpListener.
            message.addListener(new HelpListener());

            // Starts empty and hidden; only PaymentMethodListener shows it and sets its text.
            error = new Label("", labelStyleSmallRed);
            error.setPosition(width * 0.22f, height * 0.12f);
            error.setVisible(false);

            pinLabel = new Label(MultilanguageSupport.getInstance().getValue("ipay.pin.label"), labelStyle);
            pinLabel.setPosition(width * 0.22f, height * 0.65f);

            last3NumbersLabel = new Label(MultilanguageSupport.getInstance().getValue("ipay.last3.label"), labelStyle);
            last3NumbersLabel.setPosition(width * 0.22f, height * 0.54f);

            title = new TextButton(MultilanguageSupport.getInstance().getValue("ipay.title.label"), textButtonStyleDefault);
            title.setPosition(0, (float) (height * 0.75));
            title.setWidth(width);
            title.setHeight(height * 0.1f);

            gaja = new TextButton(MultilanguageSupport.getInstance().getValue("title"), textButtonStyleDefault);
            gaja.setPosition(0, height * 0.85f);
            gaja.setWidth(width);
            gaja.setHeight(height * 0.1f);

            NumericField.TextFieldStyle textFieldStyle = new NumericField.TextFieldStyle();
            textFieldStyle.background = new TextureRegionDrawable(Asset.getTextureByName("nalog"));
            textFieldStyle.font = Asset.getFont18();
            textFieldStyle.fontColor = new Color(243 / 255f, 205 / 255f, 108 / 255f, 1);
            textFieldStyle.cursor = new TextureRegionDrawable(Asset.getTextureByName("cursor"));

            pinTextField = new NumericField("", textFieldStyle);
            pinTextField.setPosition(width * 0.22f, height * 0.58f);
            pinTextField.setWidth(width * 0.56f);
            pinTextField.setHeight(height * 0.07f);

            last3NumbersTextField = new NumericField("", textFieldStyle);
            last3NumbersTextField.setPosition(width * 0.22f, height * 0.465f);
            last3NumbersTextField.setWidth(width * 0.56f);
            last3NumbersTextField.setHeight(height * 0.07f);

            amountTextField = new NumericField("", textFieldStyle);
            amountTextField.setPosition(width * 0.22f, height * 0.35f);
            amountTextField.setWidth(width * 0.56f);
            amountTextField.setHeight(height * 0.07f);
            // Hint shown while the amount field is empty.
            amountTextField.setMessageText(MultilanguageSupport.getInstance().getValue("ipay.min.amount"));

            screenDescription = new Image(Asset.getByName("tip-igre"));
            screenDescription.setPosition(width * 0.05f, (float) (height * 0.75));
            screenDescription.setWidth(width * 0.9f);
            screenDescription.setHeight(height * 0.1f);

            labelStyle = new Label.LabelStyle();
            labelStyle.font = Asset.getButtonsFont();
            labelStyle.fontColor = Color.WHITE;

            TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
            buttonStyle.up = new TextureRegionDrawable(Asset.getTextureByName("PRIJAVITE-SE"));
            buttonStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_PRIJAVITE_SE"));
            buttonStyle.font = Asset.getButtonsFont();
            buttonStyle.fontColor = new Color(243 / 255f, 205 / 255f, 108 / 255f, 1);

            // PaymentMethodListener validates the three fields on release and only then submits.
            payButton = new TextButton(MultilanguageSupport.getInstance().getValue("payin.payButton"), buttonStyle);
            payButton.setPosition(width * 0.63f, height * 0.12f);
            payButton.setWidth(width * 0.15f);
            payButton.setHeight(height * 0.07f);
            payButton.addListener(new PaymentMethodListener());

            textFieldStyle = new NumericField.TextFieldStyle();
            textFieldStyle.background = new TextureRegionDrawable(Asset.getTextureByName("nalog"));
            textFieldStyle.font = Asset.getFont();
            textFieldStyle.fontColor = new Color(243 / 255f, 205 / 255f, 108 / 255f, 1);
            textFieldStyle.cursor = new TextureRegionDrawable(Asset.getTextureByName("cursor"));

            // Only the amount keyboard gets true as its second argument. Each field is also given
            // its keyboard, so field and keyboard refer to each other.
            amountKeyboard = new NumericKeyboard(amountTextField, true);
            amountKeyboard.show(false);
            amountTextField.setKeyboard(amountKeyboard);

            pinKeyboard = new NumericKeyboard(pinTextField, false);
            pinKeyboard.show(false);
            pinTextField.setKeyboard(pinKeyboard);

            last3NumbersKeyboard = new NumericKeyboard(last3NumbersTextField, false);
            last3NumbersKeyboard.show(false);
            last3NumbersTextField.setKeyboard(last3NumbersKeyboard);

            // Add order sets draw order and, reversed, touch order. The keyboards come last, so
            // they draw over every other actor and receive touches first.
            stage.addActor(firstFrame);
            stage.addActor(amount);
            stage.addActor(pinLabel);
            stage.addActor(last3NumbersLabel);
            stage.addActor(amountTextField);
            stage.addActor(last3NumbersTextField);
            stage.addActor(payButton);
            stage.addActor(pinTextField);
            stage.addActor(message);
            stage.addActor(error);
            stage.addActor(screenDescription);
            stage.addActor(title);
            stage.addActor(gaja);
            stage.addActor(amountKeyboard);
            stage.addActor(pinKeyboard);
            stage.addActor(last3NumbersKeyboard);

            Gdx.input.setInputProcessor(stage);
            Gdx.app.log(TAG, "PayIniPayAmountScreen - resize");
            // The near-instant fade-out starts the 0.5 s fade-in from invisible. Until it ends the
            // root has actions, so back is ignored.
            stage.getRoot().addAction(sequence(fadeOut(0.0001f), fadeIn(.5f)));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        Gdx.app.log(TAG, "Pause PayIniPayAmountScreen screen ");
        // On Android the stage is released as soon as the screen is paused
        if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
            stage.dispose();
            stage = null;
        }
        // The flag drops on every pause, not only on Android.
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
        Gdx.app.log(TAG, "Hide PayIniPayAmountScreen screen ");
        // Guarded because an Android pause may already have set stage to null.
        if (stage != null) {
            stage.dispose();
        }
    }

    @Override
    public void dispose() {
        // Nothing is released here; the stage is disposed by resize, pause and hide.
        Gdx.app.log(TAG, "Dispose PayIniPayAmountScreen screen ");
    }

    /**
     * Invoked when user clicks on Payment button
     */
    private class PaymentMethodListener extends InputListener {

        /**
         * Returning true claims the touch, so this listener also gets touchUp. Pressing hides any
         * earlier error before the next check.
         */
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Asset.playClickSound();
            error.setVisible(false);
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // Releasing outside the button cancels. hit takes the button's local coordinates and
            // returns null when the point is outside it.
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            // A new controller bound to the game is created on every release.
            PaymentsController paymentsController = new PaymentsController(game);
            // StringUtils.isNumeric accepts only digits, so empty text, a sign, a decimal point or
            // a space fail here. "150.5" and "" both show the amount error.
            if (!StringUtils.isNumeric(amountTextField.getText())) {
                error.setVisible(true);
                error.setStyle(labelStyleSmallRed);
                error.setText(MultilanguageSupport.getInstance().getValue("ipay.err.amount"));
                return;
            }
            if (StringUtils.isNumeric(amountTextField.getText())) {
                // Digit-only text can still overflow int, as "99999999999" does, and parseInt then
                // throws; the catch shows the same amount error. "199" fails the minimum while
                // "200" passes.
                try {
                    // Minimum deposit amount is 200
                    if (Integer.parseInt(amountTextField.getText()) < 200) {
                        error.setVisible(true);
                        error.setStyle(labelStyleSmallRed);
                        error.setText(MultilanguageSupport.getInstance().getValue("ipay.err.amount"));
                        return;
                    }
                } catch (Exception e) {
                    error.setVisible(true);
                    error.setStyle(labelStyleSmallRed);
                    error.setText(MultilanguageSupport.getInstance().getValue("ipay.err.amount"));
                    return;
                }
            }
            // Only the PIN is required; the last-3-numbers text is sent as typed, even when empty.
            if (StringUtils.isEmpty(pinTextField.getText())) {
                error.setVisible(true);
                error.setStyle(labelStyleSmallRed);
                error.setText(MultilanguageSupport.getInstance().getValue("payout.err.acc"));
                return;
            }
            // The raw field texts go to the controller. The screen then replaces itself with the
            // result screen, passing the returned response.
            PaymentsResponseDTO paymentsResponseDTO = paymentsController.makeiPayPayment(pinTextField.getText(), last3NumbersTextField.getText(), amountTextField.getText());
            game.setScreen(new PayIniPayResultScreen(game, paymentsResponseDTO));
        }
    }

    /**
     * Invoked when user clicks on the notice message; opens the iPay FAQ
     */
    private class HelpListener extends InputListener {

        /**
         * Claims the touch so touchUp follows, and plays the click sound on press.
         */
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Asset.playClickSound();
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // A release outside the notice label opens nothing.
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            // Opens the help page under the game's ROOT_URL through the platform's browser.
            Gdx.net.openURI(RuletGajaMain.ROOT_URL + "/faq-ipay");
        }
    }
}
