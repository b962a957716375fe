/*
 * A libGDX screen where the player types a withdrawal amount and an account number and submits a
 * payout request. resize builds the whole stage from scratch at the current window size. That
 * stage holds two numeric fields, each bound to its own on-screen numeric keyboard. render
 * advances and draws the stage, hides the keyboard of the field that lacks focus, and on Back or
 * Escape fades out to PayOutMethodScreen. The pay button's listener checks both fields, then calls
 * PaymentsController.withdrawFunds and shows the outcome in the error label. The stage is rebuilt
 * on resize and on resume, and disposed on hide and on an Android pause.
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
import com.zendelia.ruletgaja.model.NumericField;
import com.zendelia.ruletgaja.model.NumericKeyboard;
import com.zendelia.ruletgaja.model.popup.GajaLimitPopupWindow;

import org.apache.commons.lang3.StringUtils;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * Every actor is created in resize rather than in the constructor, so the fields below are null
 * until the first resize runs.
 */
public class PayOutAmountScreen implements Screen {

    private final String TAG = "RuletGaja";

    private final RuletGajaMain game;
    private Camera cam;
    private Viewport viewport;
    private Stage stage;
    private TextButton title;
    private TextButton gaja;
    private Image firstFrame;
    private NumericField accountTextField;
    private NumericField amountTextField;
    private TextButton payButton;
    private Image screenDescription;
    /**
     * Sum of clamped frame times since construction; neither show nor resize resets it, so only
     * the first 0.35 s of this instance's life ignores the back key.
     */
    private float delay; // seconds
    public final static float MENU_CLICK_DELAY = 0.35f;
    private Label amount;
    private Label.LabelStyle labelStyleSmallRed;
    private Label.LabelStyle labelStyleSmallGreen;
    private Label accountLabel;
    private Label confirmEmail;
    private Label error;
    private NumericKeyboard numericKeyboard;
    private NumericKeyboard accountKeyboard;
    /**
     * Null means no limit popup is added to the stage.
     */
    private GajaLimitPopupWindow.GajaLimitPopupType gajaLimitPopupType;
    private GajaLimitPopupWindow gajaPopupWindow;

    /**
     * Shared by every instance: show sets it and pause clears it.
     */
    public static boolean visible;

    public PayOutAmountScreen(RuletGajaMain game) {
        this.game = game;
        gajaLimitPopupType = null;
    }

    /**
     * With a popup type, every stage built by resize gets a fresh GajaLimitPopupWindow on top of
     * the other actors.
     */
    public PayOutAmountScreen(RuletGajaMain game, GajaLimitPopupWindow.GajaLimitPopupType gajaLimitPopupType) {
        this.game = game;
        this.gajaLimitPopupType = gajaLimitPopupType;
    }

    @Override
    public void show() {
        Gdx.app.log(TAG, "Show PayOutAmountScreen screen ");
        game.setLandscapeRequestedOrientation();
        // The roulette web socket is closed whenever this screen becomes current.
        WebSocketController.getInstance().close();
        visible = true;
    }

    @Override
    public void render(float delta) {
        // Frame time is capped at 0.06 s, so a long stall such as a 0.5 s gap counts as 0.06 s for
        // the fades and for delay.
        delta = Math.min(0.06f, delta);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        delay += delta;
        stage.act(delta);
        // A fade that ends in act may have switched screens, and hide() disposed this stage.
        if (game.getScreen() != this) {
            return;
        }
        stage.draw();

        // While the key is held after the delay, one fade that ends by switching to the method
        // screen is queued; no other starts while it is under way.
        if (delay > MENU_CLICK_DELAY && (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE))
                && !stage.getRoot().hasActions()) {
            stage.getRoot().addAction(sequence(fadeOut(0.5f), run(new Runnable() {
                @Override
                public void run() {
                    game.setScreen(new PayOutMethodScreen(game));
                }
            })));
        }


        // Only one keyboard stays visible: focus on the account field hides the amount keyboard,
        // and focus on the amount field hides the account keyboard.
        if (stage.getKeyboardFocus() != null && stage.getKeyboardFocus().equals(accountTextField)) {
            numericKeyboard.show(false);
        }

        if (stage.getKeyboardFocus() != null && stage.getKeyboardFocus().equals(amountTextField)) {
            accountKeyboard.show(false);
        }
    }

    /**
     * Everything is rebuilt on each call, so the new fields start empty and text typed before a
     * resize is lost.
     */
    @Override
    public void resize(final int width, final int height) {
        try {
            RouletteController.getInstance().clearBetTimer();
            cam = new OrthographicCamera(width, height);
            viewport = new FillViewport(width, height, cam);
            if (stage != null) {
                stage.dispose();
            }
            stage = new Stage(viewport);
            // Catching the back key makes Android deliver it to the isKeyPressed check in render
            // instead of leaving the app.
            Gdx.input.setCatchBackKey(true);

            firstFrame = new Image(Asset.getByName("polje"));
            // Layout uses fractions of the window, e.g. at 1280x720 the frame sits at (256, 36)
            // and is 768 wide and 468 high.
            firstFrame.setPosition(Math.round(width * 0.2), Math.round(height * 0.05));
            firstFrame.setWidth(Math.round(width * 0.6));
            firstFrame.setHeight(Math.round(height * 0.65));

            TextButton.TextButtonStyle title_textButtonStyle = new TextButton.TextButtonStyle();
            title_textButtonStyle.font = Asset.getFont18();
            title_textButtonStyle.fontColor = new Color(243f / 255, 205f / 255, 108f / 255, 1f);
            title_textButtonStyle.disabledFontColor = Color.GRAY;
            title_textButtonStyle.downFontColor = Color.GRAY;

            Label.LabelStyle warning_textButtonStyle = new Label.LabelStyle();
            warning_textButtonStyle.font = Asset.getFont18();
            warning_textButtonStyle.fontColor = new Color(243f / 255, 205f / 255, 108f / 255, 1f);

            Label.LabelStyle labelStyleSmall = new Label.LabelStyle();
            labelStyleSmall.font = Asset.getFont18();
            labelStyleSmall.fontColor = Color.RED;

            Label.LabelStyle buttonsLabelStyle = new Label.LabelStyle();
            buttonsLabelStyle.font = Asset.getButtonsFont();
            buttonsLabelStyle.fontColor = new Color(243f / 255, 205f / 255, 108f / 255, 1f);

            Label.LabelStyle buttonsRedLabelStyle = new Label.LabelStyle();
            buttonsRedLabelStyle.font = Asset.getButtonsFont();
            buttonsRedLabelStyle.fontColor = Color.RED;

            // Every visible string comes from MultilanguageSupport by key, so text changes belong
            // in the language data, not here.
            amount = new Label(MultilanguageSupport.getInstance().getValue("payout.amount"), buttonsLabelStyle);
            amount.setPosition(0.22f * width, 0.65f * height);

            labelStyleSmallRed = new Label.LabelStyle();
            labelStyleSmallRed.font = Asset.getFont18();
            labelStyleSmallRed.fontColor = Color.RED;

            labelStyleSmallGreen = new Label.LabelStyle();
            labelStyleSmallGreen.font = Asset.getFont18();
            labelStyleSmallGreen.fontColor = Color.GREEN;

            error = new Label("", labelStyleSmallRed);
            error.setPosition(0.22f * width, 0.15f * height);

            accountLabel = new Label(MultilanguageSupport.getInstance().getValue("payout.account"), buttonsLabelStyle);
            accountLabel.setPosition(0.22f * width, 0.54f * height);

            confirmEmail = new Label(MultilanguageSupport.getInstance().getValue("payout.warn"), warning_textButtonStyle);
            confirmEmail.setPosition(0.22f * width, 0.28f * height);

            title = new TextButton(MultilanguageSupport.getInstance().getValue("payout.title"), title_textButtonStyle);
            title.setPosition(0, 0.75f * height);
            title.setWidth(width);
            title.setHeight(height * 0.10f);

            gaja = new TextButton(MultilanguageSupport.getInstance().getValue("title"), title_textButtonStyle);
            gaja.setPosition(0, 0.85f * height);
            gaja.setWidth(width);
            gaja.setHeight(height * 0.10f);

            NumericField.TextFieldStyle textFieldStyle = new NumericField.TextFieldStyle();
            textFieldStyle.background = new TextureRegionDrawable(Asset.getTextureByName("nalog"));
            textFieldStyle.font = Asset.getFont18();
            textFieldStyle.fontColor = new Color(243f / 255, 205f / 255, 108f / 255, 1f);
            textFieldStyle.cursor = new TextureRegionDrawable(Asset.getTextureByName("cursor"));

            amountTextField = new NumericField("", textFieldStyle);
            amountTextField.setPosition(0.22f * width, 0.58f * height);
            amountTextField.setWidth(0.56f * width);
            amountTextField.setHeight(0.07f * height);

            accountTextField = new NumericField("", textFieldStyle);
            accountTextField.setPosition(0.22f * width, 0.465f * height);
            accountTextField.setWidth(0.56f * width);
            accountTextField.setHeight(0.07f * height);

            screenDescription = new Image(Asset.getByName("tip-igre"));
            screenDescription.setPosition(0.05f * width, 0.75f * height);
            screenDescription.setWidth(0.90f * width);
            screenDescription.setHeight(0.10f * height);

            Label.LabelStyle payButtonStyleLabel = new Label.LabelStyle();
            payButtonStyleLabel.font = Asset.getButtonsFont();
            payButtonStyleLabel.fontColor = Color.WHITE;

            TextButton.TextButtonStyle payButtonStyle = new TextButton.TextButtonStyle();
            payButtonStyle.up = new TextureRegionDrawable(Asset.getTextureByName("PRIJAVITE-SE"));
            payButtonStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_PRIJAVITE_SE"));
            payButtonStyle.font = Asset.getButtonsFont();
            payButtonStyle.fontColor = new Color(243f / 255, 205f / 255, 108f / 255, 1f);

            payButton = new TextButton(MultilanguageSupport.getInstance().getValue("payout.payButton"), payButtonStyle);
            payButton.setPosition(0.63f * width, 0.12f * height);
            payButton.setWidth(0.15f * width);
            payButton.setHeight(0.07f * height);
            payButton.addListener(new PaymentMethodListener());

            NumericField.TextFieldStyle fontFieldStyle = new NumericField.TextFieldStyle();
            fontFieldStyle.background = new TextureRegionDrawable(Asset.getTextureByName("nalog"));
            fontFieldStyle.font = Asset.getFont();
            fontFieldStyle.fontColor = new Color(243f / 255, 205f / 255, 108f / 255, 1f);
            fontFieldStyle.cursor = new TextureRegionDrawable(Asset.getTextureByName("cursor"));

            // Each keyboard types into the field passed to it; both start hidden until their field
            // is used.
            numericKeyboard = new NumericKeyboard(amountTextField, false);
            numericKeyboard.show(false);
            amountTextField.setKeyboard(numericKeyboard);

            accountKeyboard = new NumericKeyboard(accountTextField, false);
            accountKeyboard.show(false);
            accountTextField.setKeyboard(accountKeyboard);

            // Actors draw in the order they are added, so the keyboards are added after the fields
            // and cover them, and the popup comes last of all.
            stage.addActor(firstFrame);
            stage.addActor(amount);
            stage.addActor(accountLabel);
            stage.addActor(confirmEmail);
            stage.addActor(amountTextField);
            stage.addActor(payButton);
            stage.addActor(accountTextField);
            stage.addActor(error);
            stage.addActor(screenDescription);
            stage.addActor(title);
            stage.addActor(gaja);
            stage.addActor(numericKeyboard);
            stage.addActor(accountKeyboard);

            if(gajaLimitPopupType != null) {
                gajaPopupWindow = new GajaLimitPopupWindow(gajaLimitPopupType, width, height);
                gajaPopupWindow.toFront();
                stage.addActor(gajaPopupWindow);
            }

            // The new stage must become the input processor, or touches would still go to the
            // disposed one.
            Gdx.input.setInputProcessor(stage);

            Gdx.app.log(TAG, "CylinderScreen - resize");
            // Alpha drops to zero almost at once and then rises over 0.5 s; while this runs the
            // root has actions, so the back key cannot yet start its fade.
            stage.getRoot().addAction(sequence(fadeOut(0.0001f), fadeIn(0.5f)));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void pause() {
        Gdx.app.log(TAG, "Pause PayOutAmountScreen screen ");
        // Only Android loses the stage here; resume then sees null and rebuilds it through resize.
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
        Gdx.app.log(TAG, "Hide PayOutAmountScreen screen ");
        // The disposed stage is not nulled, which is why render checks the current screen before
        // drawing.
        if (stage != null) {
            stage.dispose();
        }
    }

    @Override
    public void dispose() {
        Gdx.app.log(TAG, "Dispose PayOutAmountScreen screen ");
    }

    /**
     * Checks the amount and account fields and submits the payout; every message goes to the error
     * label, red for errors and green for success.
     */
    private class PaymentMethodListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Asset.playClickSound();
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // A press that ends off the button does nothing; hit is tested in the button's own
            // coordinates.
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            // A new controller is created for each tap that lands on the button.
            PaymentsController paymentsController = new PaymentsController(game);
            // isNumeric accepts only digits, so an empty field, a minus sign or a decimal point
            // fails here. The error reuses the pay-in amount message key.
            if (!StringUtils.isNumeric(amountTextField.getText())) {
                error.setStyle(labelStyleSmallRed);
                error.setText(MultilanguageSupport.getInstance().getValue("payin.err.amount"));
                return;
            } else if (StringUtils.isNumeric(amountTextField.getText())) {
                try {
                    // The smallest accepted amount is 200: "150" is rejected and "200" passes. A
                    // digit string too large for an int, such as "9999999999", throws
                    // NumberFormatException, which the catch turns into the same error.
                    if (Integer.parseInt(amountTextField.getText()) < 200) {
                        error.setStyle(labelStyleSmallRed);
                        error.setText(MultilanguageSupport.getInstance().getValue("payin.err.amount"));
                        return;
                    }
                } catch (Exception e) {
                    error.setStyle(labelStyleSmallRed);
                    error.setText(MultilanguageSupport.getInstance().getValue("payin.err.amount"));
                    return;
                }
            }

            // isEmpty is true for null or "", so only a blank account is rejected here; the
            // account needs no digit check, since the field is a numeric field.
            if (StringUtils.isEmpty(accountTextField.getText())) {
                error.setStyle(labelStyleSmallRed);
                error.setText(MultilanguageSupport.getInstance().getValue("payout.err.acc"));
                return;
            }
            // withdrawFunds is called inline from the touch handler with both raw strings; its
            // boolean picks the green success or red failure message.
            if (paymentsController.withdrawFunds(amountTextField.getText(), accountTextField.getText())) { // withdraw is successful
                error.setStyle(labelStyleSmallGreen);
                error.setText(MultilanguageSupport.getInstance().getValue("payout.ok"));
            } else {
                error.setStyle(labelStyleSmallRed);
                error.setText(MultilanguageSupport.getInstance().getValue("payout.err"));
            }

            // Both fields are cleared after every request that reached the controller, whether it
            // succeeded or not; validation errors return earlier and keep the input.
            amountTextField.setText("");
            accountTextField.setText("");
        }
    }
}
