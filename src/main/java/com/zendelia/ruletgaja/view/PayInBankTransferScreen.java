/*
 * Shows the bank-transfer pay-in instructions: a title band, a framed panel of localized text
 * lines, the player's id and a tappable example image. Every actor is built in resize, which
 * replaces any earlier stage, so the layout is always proportional to the current width and
 * height. render advances and draws the stage, and a back or F1 key press fades out to
 * PayinMethodScreen, while tapping the example fades out to PayInBankTransfer2Screen. The delay
 * field, counted up in render, holds both transitions back until MENU_CLICK_DELAY has passed. On
 * Android, pause disposes the stage and resume rebuilds it through resize.
 */
package com.zendelia.ruletgaja.view;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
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
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.controller.RouletteController;
import com.zendelia.ruletgaja.model.PasswordField;

public class PayInBankTransferScreen implements Screen {

	// ------------------------------------------------------
	// MISC
	// ------------------------------------------------------

	private final String TAG = "RuletGaja";

	/**
	 * Used to switch screens and to read the logged-in user's details.
	 */
	private final RuletGajaMain game;

	/**
	 * Rebuilt by every resize; on Android it is null between pause and the next resize or resume.
	 */
	private Stage stage;

	private Camera cam;

	private Viewport viewport;

	// ------------------------------------------------------
	// UTILITY
	// ------------------------------------------------------

	private float delay;
	/**
	 * Seconds of clamped frame time before input may start a transition; since each frame adds at
	 * most 0.06, at least 6 frames pass before it opens (0.35 / 0.06 is about 5.8).
	 */
	public static final float MENU_CLICK_DELAY = 0.35f;

	// ------------------------------------------------------
	// MENU
	// ------------------------------------------------------

	private Label line1Label, line02Label, line3Label, line4Label, line5Label, userIdLabel,
			line6Label, line7Label, line8Label, line9Label;
	private Image example;
	private Image screenDescription;
	private TextButton title, gaja;
	private Image firstFrame;
	private Label error;

	/**
	 * Constructor used to initialize the game instance.
	 * 
	 * @param game
	 */
	public PayInBankTransferScreen(RuletGajaMain game) {
		this.game = game;
	}

	/**
	 * Triggered when this screen becomes the current screen for a Game.
	 */
	@Override
	public void show() {
		Gdx.app.log(TAG, "Show " + getClass().getSimpleName() + " screen ");
		// set orientation
		game.setLandscapeRequestedOrientation();
	}

	/**
	 * Called when the screen should render itself.
	 * 
	 * @param delta
	 *            The time in seconds since the last render.
	 */
	@Override
	public void render(float delta) {
		// A long frame, such as 0.5 s after a stall, counts as only 0.06 s, so fades and the input
		// gate never jump ahead by more than that per frame.
		float durationTime = Math.min(0.06f, delta);
		// clear screen
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// delay is never reset, so once past the gate, input stays enabled for the rest of this
		// screen's life.
		delay += durationTime;

		// render and update stage
		stage.act(durationTime);
		// A fade that ends in act may have switched screens, and hide() disposed this stage.
		if (game.getScreen() != this) {
			// Skipping draw here keeps the disposed stage from being used.
			return;
		}
		stage.draw();

		// The key state is polled each frame after the gate, and acted on while no fade is under
		// way. F1 counts the same as back.
		if ((delay > PayInBankTransferScreen.MENU_CLICK_DELAY && (Gdx.input.isKeyPressed(com.badlogic.gdx.Input.Keys.BACK) || Gdx.input
				.isKeyPressed(com.badlogic.gdx.Input.Keys.F1))) && !stage.getRoot().hasActions()) {

			// The hasActions check also blocks the back key during the 0.5 s fade-in queued by
			// resize, and keeps a held key from queuing a second fade while this one runs.
			stage.getRoot().addAction(
					Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
						@Override
						public void run() {
							// The screen switch happens only after the fade-out ends, from inside
							// stage.act.
							game.setScreen(new PayinMethodScreen(game));
						}
					})));
		}
	}

	/**
	 * Called when the Application is resized.
	 * 
	 * @param width
	 * @param height
	 */
	@Override
	public void resize(int width, int height) {
		// Any Throwable while building is printed and swallowed, so resize never propagates an
		// error to the caller.
		try {
			// Each rebuild first clears the roulette controller's bet timer.
			RouletteController.getInstance().clearBetTimer();

			cam = new OrthographicCamera(width, height);
			viewport = new FillViewport(width, height, cam);
			// The previous stage is released before being replaced, so repeated resizes do not
			// keep old stages alive.
			if (stage != null) {
				stage.dispose();
			}
			stage = new Stage(viewport);
			// Lets the Android back key reach the app, where render polls it, instead of closing
			// the activity.
			Gdx.input.setCatchBackKey(true);

			// styles
			TextButtonStyle buttonStyle = new TextButtonStyle();
			buttonStyle.font = Asset.getFont18();
			buttonStyle.fontColor = new Color(0.9529412f, 0.8039216f, 0.42352942f, 1f);
			buttonStyle.disabledFontColor = Color.GRAY;
			buttonStyle.downFontColor = Color.GRAY;

			TextButtonStyle systemTimeStyle = new TextButtonStyle();
			systemTimeStyle.up = new TextureRegionDrawable(
					Asset.getTextureByName("systemTime"));
			systemTimeStyle.font = Asset.getFont18();
			systemTimeStyle.fontColor = Color.BLACK;

			LabelStyle lineStyle = new LabelStyle();
			lineStyle.font = Asset.getFont18();
			lineStyle.fontColor = new Color(0.9529412f, 0.8039216f, 0.42352942f, 1f);

			LabelStyle buttonsLabelStyle = new LabelStyle();
			buttonsLabelStyle.font = Asset.getButtonsFont();
			buttonsLabelStyle.fontColor = new Color(0.9529412f, 0.8039216f, 0.42352942f, 1f);

			LabelStyle errorStyle = new LabelStyle();
			errorStyle.font = Asset.getFont18();
			errorStyle.fontColor = Color.RED;

			LabelStyle whiteLabelStyle = new LabelStyle();
			whiteLabelStyle.font = Asset.getFont18();
			whiteLabelStyle.fontColor = Color.WHITE;

			// ------------------------------------------------------
			// SCREEN
			// ------------------------------------------------------

			title = new TextButton(
					MultilanguageSupport.getInstance()
							.getValue("payin.bank.title.label"), buttonStyle);
			// Title fills the band from 75% to 85% of the height; at height 720 it sits at y 540
			// and is 72 high.
			title.setPosition(0, height * 0.75f);
			title.setWidth(width);
			title.setHeight(height * 0.1f);

			// The frame spans 10% to 90% of the width and 8% to 73% of the height, behind the text
			// lines.
			firstFrame = new Image(Asset.getByName("polje"));
			firstFrame.setPosition(width * 0.1f, height * 0.08f);
			firstFrame.setWidth(width * 0.8f);
			firstFrame.setHeight(height * 0.65f);

			example = new Image(Asset.getTextureByName("uplatnica"));
			example.setPosition(width * 0.705f, height * 0.52f);
			example.setWidth(width * 0.24f);
			// Height comes from the width, keeping a 2:1 shape; at width 1280 the image is 307.2
			// by 153.6 at x 902.4.
			example.setHeight(width * 0.12f);

			// The example image is the only touch target that changes screens.
			example.addListener(new HelpListener());

			// Starts with empty text.
			error = new Label("", errorStyle);
			error.setPosition(width * 0.05f, height * 0.15f);

			String userId = "-";
			// Falls back to "-" when no user details are loaded.
			if (game.getUserDetailsDTO() != null) userId = game.getUserDetailsDTO().getId().toString();

			line1Label = new Label(MultilanguageSupport.getInstance().getValue(
					"payin.bank.line1"), lineStyle);
			// The lines step down by 5% of the height, from 0.63 to 0.28; at height 720 they are
			// 36 px apart.
			line1Label.setPosition(width * 0.05f, height * 0.63f);

			line02Label = new Label(MultilanguageSupport.getInstance()
					.getValue("payin.bank.line2"), lineStyle);
			line02Label.setPosition(width * 0.05f, height * 0.58f);

			line3Label = new Label(MultilanguageSupport.getInstance().getValue(
					"payin.bank.line3"), lineStyle);
			line3Label.setPosition(width * 0.05f, height * 0.53f);

			line4Label = new Label(MultilanguageSupport.getInstance().getValue(
					"payin.bank.line4"), lineStyle);
			line4Label.setPosition(width * 0.05f, height * 0.48f);

			line5Label = new Label(MultilanguageSupport.getInstance().getValue(
					"payin.bank.line5"), lineStyle);
			line5Label.setPosition(width * 0.05f, height * 0.43f);

			line6Label = new Label(MultilanguageSupport.getInstance().getValue(
					"payin.bank.line6"), lineStyle);
			line6Label.setPosition(width * 0.05f, height * 0.38f);

			line7Label = new Label(MultilanguageSupport.getInstance().getValue(
					"payin.bank.line7"), lineStyle);
			line7Label.setPosition(width * 0.05f, height * 0.33f);

			line8Label = new Label(MultilanguageSupport.getInstance().getValue(
					"payin.bank.line8"), lineStyle);
			line8Label.setPosition(width * 0.05f, height * 0.28f);

			userIdLabel = new Label(MultilanguageSupport.getInstance().getValue(
					"user.id.desc")
					+ " " + userId, lineStyle);
			// The user id sits below the eight lines, and line9 near the bottom in white.
			userIdLabel.setPosition(width * 0.05f, height * 0.17f);

			line9Label = new Label(MultilanguageSupport.getInstance().getValue(
					"payin.bank.line9"), whiteLabelStyle);
			line9Label.setPosition(width * 0.05f, height * 0.05f);

			// -----------------------------------------------------
			// DESCRIPTION
			// -----------------------------------------------------
			gaja = new TextButton(MultilanguageSupport.getInstance().getValue(
					"title"), buttonStyle);
			// Sits directly above the title, covering 85% to 95% of the height.
			gaja.setPosition(0, height * 0.85f);
			gaja.setWidth(width);
			gaja.setHeight(height * 0.1f);

			// Shares the title's band; added to the stage first, so it is drawn beneath the title.
			screenDescription = new Image(Asset.getByName("tip-igre"));
			screenDescription.setPosition(width * 0.05f, height * 0.75f);
			screenDescription.setWidth(width * 0.9f);
			screenDescription.setHeight(height * 0.1f);

			PasswordField.TextFieldStyle passwordStyle = new PasswordField.TextFieldStyle();
			passwordStyle.background = new TextureRegionDrawable(
					Asset.getTextureByName("nalog"));
			passwordStyle.font = Asset.getFont18();
			passwordStyle.fontColor = new Color(0.9529412f, 0.8039216f, 0.42352942f, 1f);
			passwordStyle.cursor = new TextureRegionDrawable(
					Asset.getTextureByName("cursor"));

			TextButtonStyle loginButtonStyle = new TextButtonStyle();
			loginButtonStyle.up = new TextureRegionDrawable(
					Asset.getTextureByName("PRIJAVITE-SE"));
			loginButtonStyle.down = new TextureRegionDrawable(
					Asset.getTextureByName("P_PRIJAVITE_SE"));
			loginButtonStyle.font = Asset.getButtonsFont();
			loginButtonStyle.fontColor = new Color(0.9529412f, 0.8039216f, 0.42352942f, 1f);

			// Order of addActor sets draw order: screenDescription is drawn first and title and
			// gaja last, on top of everything else.
			stage.addActor(screenDescription); // Screen description

			stage.addActor(line02Label);
			stage.addActor(line1Label);
			stage.addActor(line3Label);
			stage.addActor(error);
			stage.addActor(line4Label);
			stage.addActor(line6Label);
			stage.addActor(line7Label);
			stage.addActor(line8Label);
			stage.addActor(line5Label);
			stage.addActor(line9Label);
			stage.addActor(userIdLabel);
			stage.addActor(example);

			stage.addActor(title);
			stage.addActor(gaja);
			// The stage must be the input processor for HelpListener to receive touches.
			Gdx.input.setInputProcessor(stage);

			Gdx.app.log(TAG, "CylinderScreen - resize");

			// -----------------------------------------------------------------

			stage.getRoot().addAction(
					Actions.sequence(Actions.fadeOut(0.0001f), Actions.fadeIn(0.5f)));
		} catch (Throwable e) {
			// Errors are only printed; the screen keeps whatever stage was built before the
			// failure.
			e.printStackTrace();
		}
	}

	/**
	 * Used when the Application is paused.
	 */
	@Override
	public void pause() {
		Gdx.app.log(TAG, "Pause " + getClass().getSimpleName() + " screen ");
		// On Android only, the stage is released on pause. resize creates a new one, or resume
		// when no resize follows.
		if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
			stage.dispose();
			stage = null;
		}
	}

	/**
	 * Used when the Application is resumed after a pause.
	 */
	@Override
	public void resume() {
		// On Android pause() disposed the stage; a resume without a resize builds it again.
		if (stage == null) {
			resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
	}

	/**
	 * Called when this screen is no longer the current screen for a Game.
	 */
	@Override
	public void hide() {
		Gdx.app.log(TAG, "Hide " + getClass().getSimpleName() + " screen ");
		if (stage != null) {
			// The field still points at the disposed stage; render stops using it because the
			// game's current screen has changed.
			stage.dispose();
		}
	}

	public void dispose() {
		// Resources are released in hide and pause instead.
		Gdx.app.log(TAG, "Dispose " + getClass().getSimpleName() + " screen ");
		// nothing
	}

	/**
	 * touchDown claims the touch so the matching touchUp comes here; touchUp then starts the
	 * transition only if the release is still over the image.
	 */
	private class HelpListener extends InputListener {
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);
			// x and y are in the actor's local coordinates; null means the finger moved off the
			// image, so the tap is dropped.
			if (event.getListenerActor().hit(x, y, true) == null) {
				return;
			}

			// Taps inside the first 0.35 s of this screen only play the click sound from
			// touchDown.
			if (delay > PayInBankTransferScreen.MENU_CLICK_DELAY)
				stage.getRoot().addAction(
						Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
							@Override
							public void run() {
								// The new screen's back key returns to a fresh
								// PayInBankTransferScreen, so the two screens alternate.
								game.setScreen(new PayInBankTransfer2Screen(game));
							}
						})));

		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// The click sound plays on every press, whether or not touchUp goes on to change
			// screens.
			Asset.playClickSound();
			// Returning true is what makes scene2d deliver touchUp to this listener.
			return true;
		}
	}


}
