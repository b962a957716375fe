/*
 * Shows a landscape payout form where the user types a withdrawal amount on an on-screen numeric
 * keyboard and submits it through PaymentsController. show() closes the WebSocket connection and
 * marks the screen visible. resize() builds the whole stage and its actors from scratch, and
 * pause()/resume() tear it down and rebuild it on Android. render() advances and draws the stage
 * and handles back/escape, which fades out and switches to PayOutMethodScreen. The pay button's
 * listener checks that the text is a whole number of at least 1000 before asking the controller to
 * withdraw, then reports the outcome in the shared error label.
 */
package com.zendelia.ruletgaja.view;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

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
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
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

public class PayOutAmountPaySpotScreen implements Screen {

	/**
	 * Log tag passed to every Gdx.app.log call in this screen.
	 */
	private final String TAG = "RuletGaja";
    /**
     * Seconds a new instance must have rendered before back/escape is honoured; compared against
     * the accumulated delay.
     */
    public static final float MENU_CLICK_DELAY = 0.35F;

	private final RuletGajaMain game;

    /**
     * Sum of clamped frame deltas since this instance was created; it is never reset, so the
     * back-key guard applies only once per instance.
     */
    private float delay;

    private Stage stage;
    private Viewport viewport;
    private Camera cam;

    private Image firstFrame;

    /**
     * When non-null, resize() adds a GajaLimitPopupWindow of this type on top of the other actors.
     */
    private GajaLimitPopupWindow.GajaLimitPopupType gajaLimitPopupType = null;
    private GajaLimitPopupWindow gajaPopupWindow;

    private TextButton title;
    private TextButton gaja;
    private Image screenDescription;
    private Label amount;
    private Label descriptionLabel;
    private TextButton payButton;
    private NumericField amountTextField;

    private NumericKeyboard numericKeyboard;

    /**
     * Kept as fields so the pay listener can switch the error label between red (rejection or
     * failure) and green (success).
     */
    private Label.LabelStyle labelStyleSmallRed;
    private Label.LabelStyle labelStyleSmallGreen;

    private Label userIdLabel;
    private Label error;
    private Label paySpotLinkLabel;

    /**
     * Static, so any code can ask whether this screen is showing; set true in show() and false in
     * pause().
     */
    public static boolean visible = false;

    public PayOutAmountPaySpotScreen(RuletGajaMain game) {
        this.game = game;
	}

	@Override
    public void show() {
        Gdx.app.log(TAG, "Show PayOutAmountScreen screen ");
		game.setLandscapeRequestedOrientation();

        // Closes the shared WebSocket connection while the user is on the payout form.
        WebSocketController.getInstance().close();

        visible = true;
    }

    @Override
    public void render(float deltaTime) {


        // Caps the step at 0.06 s, so a 0.2 s stall advances actions and delay by only 0.06.
        float delta = Math.min(0.06f, deltaTime);

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        delay += delta;
        stage.act(delta);
        // A fade that ends in act may have switched screens, and hide() disposed this stage.
        if (game.getScreen() != this) {
            return;
        }
        stage.draw();

		// The back or escape key only counts after MENU_CLICK_DELAY seconds have built up in delay
		// since this instance was created. A press before that is ignored, and so is one while
		// a fade is under way.
		if (delay > MENU_CLICK_DELAY && (Gdx.input.isKeyPressed(Input.Keys.BACK)
				|| Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) && !stage.getRoot().hasActions()) {
			stage.getRoot().addAction(sequence(fadeOut(0.5f), run(new Runnable() {
				@Override
				public void run() {
					game.setScreen(new PayOutMethodScreen(game));
				}
			})));
		}
    }

    @Override
	public void resize(int width, int height) {

        try {
            // Clears the roulette bet timer each time the layout is rebuilt.
            RouletteController.getInstance().clearBetTimer();

            // Every resize rebuilds the camera, viewport, stage and all actors at the new size;
            // values typed into the old field are not carried over.
            cam = new OrthographicCamera(width, height);
            viewport = new FillViewport(width, height, cam);

            // The previous stage, if any, is disposed before being replaced; after pause() on
            // Android it is already null.
            if (stage != null) {
                stage.dispose();
            }
            stage = new Stage(viewport);

			Gdx.input.setCatchBackKey(true);

            firstFrame = new Image(Asset.getByName("polje"));
            // Positions and sizes are fractions of the screen; at 1280x720 the frame starts at
            // (256, 36) and is 768x468.
            firstFrame.setPosition(Math.round(width * 0.2), Math.round(height * 0.05));
            firstFrame.setWidth(Math.round(width * 0.6));
            firstFrame.setHeight(Math.round(height * 0.65));
			float titleButtonHeight = height * .1f;

            TextButton.TextButtonStyle buttonTextStyle = new TextButton.TextButtonStyle();
            buttonTextStyle.font = Asset.getFont18();
            // Color's int constructor reads RGBA8888, so this is an opaque gold-yellow shared by
            // most text here.
            buttonTextStyle.fontColor = new Color(0xF3CD6CFF);
            buttonTextStyle.disabledFontColor = Color.GRAY;
            buttonTextStyle.downFontColor = Color.GRAY;

            Label.LabelStyle textLabelStyle = new Label.LabelStyle();
            textLabelStyle.font = Asset.getFont18();
            textLabelStyle.fontColor = new Color(0xF3CD6CFF);

            Label.LabelStyle redTextLabelStyle = new Label.LabelStyle();
            redTextLabelStyle.font = Asset.getFont18();
            redTextLabelStyle.fontColor = Color.RED;

            Label.LabelStyle textLabelAmountStyle = new Label.LabelStyle();
            textLabelAmountStyle.font = Asset.getButtonsFont();
            textLabelAmountStyle.fontColor = new Color(0xF3CD6CFF);

            Label.LabelStyle redTextLabelAmountStyle = new Label.LabelStyle();
            redTextLabelAmountStyle.font = Asset.getButtonsFont();
            redTextLabelAmountStyle.fontColor = Color.RED;

            amount = new Label(MultilanguageSupport.getInstance().getValue("payout.amount.ps"),
                    textLabelAmountStyle);
            amount.setPosition(width * .22f, height * .65f);

            labelStyleSmallRed = new Label.LabelStyle();
            labelStyleSmallRed.font = Asset.getFont18();
            labelStyleSmallRed.fontColor = Color.RED;

            labelStyleSmallGreen = new Label.LabelStyle();
            labelStyleSmallGreen.font = Asset.getFont18();
            labelStyleSmallGreen.fontColor = Color.GREEN;

            error = new Label("", labelStyleSmallRed);
            error.setPosition(width * .22f, height * .15f);

			descriptionLabel = new Label(MultilanguageSupport.getInstance().getValue("payout.payspot.desc"), textLabelStyle);
			descriptionLabel.setPosition(width * .22f, height * .42f);
            descriptionLabel.setWrap(true);
            descriptionLabel.setWidth(width * .55f);

            // Shown when no user details are loaded yet.
            String id = "-";

            if(game.getUserDetailsDTO() != null) {
                id = game.getUserDetailsDTO().getId().toString();
            }

            userIdLabel = new Label(MultilanguageSupport.getInstance().getValue("user.id.desc") + " " + id, textLabelStyle);
            userIdLabel.setPosition(width * .22f, height * .19f);

            title = new TextButton(MultilanguageSupport.getInstance().getValue("payout.title"), buttonTextStyle);
            title.setPosition(0, height * .75f);
            title.setWidth(width);
            title.setHeight(titleButtonHeight);

            gaja = new TextButton(MultilanguageSupport.getInstance().getValue("title"), buttonTextStyle);
            gaja.setPosition(0, height * .85f);
            gaja.setWidth(width);
            gaja.setHeight(titleButtonHeight);

            NumericField.TextFieldStyle textAmountFieldStyle = new NumericField.TextFieldStyle();
            textAmountFieldStyle.background = new TextureRegionDrawable(Asset.getTextureByName("nalog"));
            textAmountFieldStyle.font = Asset.getFont18();
            textAmountFieldStyle.fontColor = new Color(0xF3CD6CFF);
            textAmountFieldStyle.cursor = new TextureRegionDrawable(Asset.getTextureByName("cursor"));

            // Starts empty; the pay listener validates whatever text it holds at submit time.
            amountTextField = new NumericField("", textAmountFieldStyle);
            amountTextField.setPosition(width * 0.22f, height * .58f);
            amountTextField.setWidth(width * 0.56f);
            amountTextField.setHeight(height * .07f);

            screenDescription = new Image(Asset.getByName("tip-igre"));
            screenDescription.setPosition(width * 0.05f, height * .75f);
            screenDescription.setWidth(width * 0.9f);
            screenDescription.setHeight(titleButtonHeight);

            Label.LabelStyle buttonStyle = new Label.LabelStyle();
            buttonStyle.font = Asset.getButtonsFont();
            buttonStyle.fontColor = Color.WHITE;

            TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();

            textButtonStyle.up = new TextureRegionDrawable(Asset.getTextureByName("PRIJAVITE-SE"));

            textButtonStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_PRIJAVITE_SE"));

            textButtonStyle.font = Asset.getButtonsFont();
            textButtonStyle.fontColor = new Color(0xF3CD6CFF);

            payButton = new TextButton(MultilanguageSupport.getInstance().getValue("payout.payButton"), textButtonStyle);
            payButton.setPosition(width * 0.63f, height * .12f);
            payButton.setWidth(width * 0.15f);
            payButton.setHeight(height * .07f);
            payButton.addListener(new PaymentMethodListener());

            NumericField.TextFieldStyle textFieldStyle = new NumericField.TextFieldStyle();
            textFieldStyle.background = new TextureRegionDrawable(Asset.getTextureByName("nalog"));
            textFieldStyle.font = Asset.getFont();
            textFieldStyle.fontColor = new Color(0xF3CD6CFF);
            textFieldStyle.cursor = new TextureRegionDrawable(Asset.getTextureByName("cursor"));

            // The keyboard types into amountTextField and starts hidden; the field is given the
            // keyboard so it can bring it up.
            numericKeyboard = new NumericKeyboard(amountTextField, false);
            numericKeyboard.show(false);

            amountTextField.setKeyboard(numericKeyboard);

            paySpotLinkLabel = new Label(MultilanguageSupport.getInstance().getValue("payin.payspot.link"), labelStyleSmallRed);
            paySpotLinkLabel.setPosition(width * .22f, height * .255f);

            // Tapping the red link label plays the click sound and opens a location search page in
            // the system browser.
            paySpotLinkLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Asset.playClickSound();
                    Gdx.net.openURI("http://www.payspot.rs/pretraga-payspot-lokacija/");
                }

            });

            // Actors draw in the order added, so the header images and titles sit above the frame,
            // and the keyboard, added last, covers everything except an optional popup.
            stage.addActor(firstFrame);
            stage.addActor(amount);
            stage.addActor(descriptionLabel);
            stage.addActor(amountTextField);
            stage.addActor(payButton);
            stage.addActor(error);
            stage.addActor(userIdLabel);
            stage.addActor(paySpotLinkLabel);

			stage.addActor(screenDescription);
			stage.addActor(title);
			stage.addActor(gaja);

			stage.addActor(numericKeyboard);

            if(gajaLimitPopupType != null) {
                gajaPopupWindow = new GajaLimitPopupWindow(gajaLimitPopupType, width, height);
                gajaPopupWindow.toFront();
                stage.addActor(gajaPopupWindow);
            }

            // The stage must be the input processor for the button, field, link and keyboard
            // listeners to receive touches.
            Gdx.input.setInputProcessor(stage);

            Gdx.app.log(TAG, "CylinderScreen - resize");

            // The near-instant fadeOut drops alpha to zero before the 0.5 s fadeIn; while this
            // runs the root has actions, so render() ignores back/escape.
            stage.getRoot().addAction(sequence(fadeOut(0.0001f), fadeIn(0.5f)));
        } catch (Throwable e) { e.printStackTrace(); }
	}


	@Override
    public void pause() {
        Gdx.app.log(TAG, "Pause PayOutAmountScreen screen ");

		// On Android the stage is disposed on pause, and it is built again in resize(), or in
		// resume() when no resize follows.
		if(Gdx.app.getType().equals(Application.ApplicationType.Android)) {
			// Nulling the field is what lets resume() detect that the stage must be rebuilt.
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
        // Null when hide() follows an Android pause with no rebuild in between.
        if (stage != null) {
            stage.dispose();
        }
    }

    @Override
    public void dispose() {
        // Only logs; the stage is released in hide() and pause().
        Gdx.app.log(TAG, "Dispose PayOutAmountScreen screen ");
    }

	/* Input listeners */

	private class PaymentMethodListener extends InputListener {

		/**
		 * Returning true claims the touch, which is required for touchUp to be delivered to this
		 * listener.
		 */
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			Asset.playClickSound();
			return true;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			// InputListener delivers touchUp after a touchDown on the button even if the pointer
			// is released outside it; such a release cancels the press and submits nothing.
			super.touchUp(event, x, y, pointer, button);
			if (event.getListenerActor().hit(x, y, true) == null) {
				return;
			}

			// A new controller is created per release, so no payment state is kept between
			// submissions.
			PaymentsController controller = new PaymentsController(game);

            // StringUtils.isNumeric is false for an empty string and for any sign, space or
            // decimal point, so "", "-500" and "1500.5" all show the amount error.
            if (!StringUtils.isNumeric(amountTextField.getText())) {
                error.setStyle(labelStyleSmallRed);
                error.setText(MultilanguageSupport.getInstance().getValue("payin.err.amount.ps"));
                return;
            }

            if (StringUtils.isNumeric(amountTextField.getText())) {
                try {
                    // A numeric string too large for int, e.g. "99999999999", makes parseInt
                    // throw; the catch shows the same amount error.
                    int amount = Integer.parseInt(amountTextField.getText());
                    // The minimum payout is 1000: "999" is rejected, "1000" passes to the
                    // controller.
                    if (amount < 1000) {
                        error.setStyle(labelStyleSmallRed);
                        error.setText(MultilanguageSupport.getInstance().getValue("payin.err.amount.ps"));
                        return;
                    }
                } catch(Exception e){
                    error.setStyle(labelStyleSmallRed);
                    error.setText(MultilanguageSupport.getInstance().getValue("payin.err.amount.ps"));
                    return;
                }
            }

			// The original text, not the parsed int, is sent to the controller; its boolean result
			// picks the green success or red failure message.
			if(controller.withdrawPaySpotFunds(amountTextField.getText())) {
                error.setStyle(labelStyleSmallGreen);
                error.setText(MultilanguageSupport.getInstance().getValue("payout.ok"));
            } else {
                error.setStyle(labelStyleSmallRed);
                error.setText(MultilanguageSupport.getInstance().getValue("payout.err"));
            }

			// The field is cleared after every request that reaches the controller, whether it
			// succeeded or failed; rejected input stays in place for correction.
			amountTextField.setText("");
		}
	}
}
