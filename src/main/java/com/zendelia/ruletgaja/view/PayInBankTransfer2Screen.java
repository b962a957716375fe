package com.zendelia.ruletgaja.view;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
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

/**
 * Second step of the bank transfer pay-in flow. It shows the "uplatnica" image in a large frame
 * under the title rows, and back returns to PayInBankTransferScreen. The whole stage is built in
 * resize, so render, pause and hide rely on resize having run first.
 */
public class PayInBankTransfer2Screen implements Screen {

	// ------------------------------------------------------
	// MISC
	// ------------------------------------------------------

	private final String TAG = "RuletGaja";

	private final RuletGajaMain game;

	private Stage stage;

	private Camera cam;

	private Viewport viewport;

	// ------------------------------------------------------
	// UTILITY
	// ------------------------------------------------------

	private float delay;
	/**
	 * Seconds of clamped frame time that must pass before back input is honored. Each screen
	 * instance starts at zero, so a back key still held from the previous screen does not skip
	 * this one as well.
	 */
	public static final float MENU_CLICK_DELAY = 0.35f;

	// ------------------------------------------------------
	// MENU
	// ------------------------------------------------------

	private Image screenDescription;
	private TextButton title, gaja;
	private Image firstFrame;

	/**
	 * Constructor used to initialize the game instance.
	 * 
	 * @param game
	 */
	public PayInBankTransfer2Screen(RuletGajaMain game) {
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
		// Clamp so one long frame counts as at most 0.06 s toward the delay and animations. For
		// example, a 0.5 s stall adds only 0.06, so at least 6 frames pass before the 0.35 s gate
		// opens.
		float durationTime = Math.min(0.06f, delta);
		// clear screen
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		delay += durationTime;

		// render and update stage
		stage.act(durationTime);
		// A fade that ends in act may have switched screens, and hide() disposed this stage.
		if (game.getScreen() != this) {
			return;
		}
		stage.draw();

		// The key state is polled, so this is true on every frame the key is down after the gate;
		// only one fade is started while one is under way. F1 is accepted alongside the back key.
		if ((delay > PayInBankTransfer2Screen.MENU_CLICK_DELAY && (Gdx.input.isKeyPressed(com.badlogic.gdx.Input.Keys.BACK) || Gdx.input
				.isKeyPressed(com.badlogic.gdx.Input.Keys.F1))) && !stage.getRoot().hasActions()) {

			// Fade out over 0.5 s, and build the previous screen only when the fade ends.
			stage.getRoot().addAction(
					Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
						@Override
						public void run() {
							game.setScreen(new PayInBankTransferScreen(game));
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
		try {
			// The bet timer is cleared on every resize, not only the first one.
			RouletteController.getInstance().clearBetTimer();

			// World size equals the pixel size, so the fractions below are pixel positions. At
			// 1280x720 the title sits at y=540 and is 72 high.
			cam = new OrthographicCamera(width, height);
			viewport = new FillViewport(width, height, cam);
			if (stage != null) {
				stage.dispose();
			}
			stage = new Stage(viewport);
			// Route the back key to the app so render can poll it.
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
			title.setPosition(0, height * 0.75f);
			title.setWidth(width);
			title.setHeight(height * 0.1f);

			firstFrame = new Image(Asset.getTextureByName("uplatnica"));
			firstFrame.setPosition(width * 0.1f, height * 0.08f);
			firstFrame.setWidth(width * 0.8f);
			firstFrame.setHeight(height * 0.65f);

			gaja = new TextButton(MultilanguageSupport.getInstance().getValue(
					"title"), buttonStyle);
			gaja.setPosition(0, height * 0.85f);
			gaja.setWidth(width);
			gaja.setHeight(height * 0.1f);


			// -----------------------------------------------------
			// DESCRIPTION
			// -----------------------------------------------------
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

			// Actors draw in the order added. The title and gaja go last so their text sits over
			// the image and over the description band, which shares the title's 0.75-height row.
			stage.addActor(screenDescription); // Screen description

			stage.addActor(firstFrame);
			stage.addActor(title);
			stage.addActor(gaja);

			Gdx.input.setInputProcessor(stage);

			// After this, alpha drops to near zero at once and returns over 0.5 s, so each rebuilt
			// stage fades in.
			Gdx.app.log(TAG, this.getClass().getSimpleName() + " - resize");

			// -----------------------------------------------------------------

			stage.getRoot().addAction(
					Actions.sequence(Actions.fadeOut(0.0001f), Actions.fadeIn(0.5f)));
		} catch (Throwable e) {
			// Any failure is printed and swallowed, and the screen keeps whatever was built before
			// it.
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
		// The stage is released here. dispose only logs.
		if (stage != null) {
			stage.dispose();
		}
	}

	public void dispose() {
		Gdx.app.log(TAG, "Dispose " + getClass().getSimpleName() + " screen ");
		// nothing
	}

}
