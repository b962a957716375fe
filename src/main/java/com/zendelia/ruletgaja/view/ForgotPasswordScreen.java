/*
 * Shows the password recovery form: a text field for the account entry, a send button that asks
 * UserController to start recovery, a result panel, and links to the contact, terms and about
 * screens. resize builds the whole stage from scratch each time, scaling actors by fractions of
 * the screen size. Across rebuilds it keeps the typed text and the last result in fields. render
 * drives the stage each frame and polls Back or Escape to fade back to LoginScreen. On Android,
 * pause and hide dispose the stage, and resume rebuilds it when pause left none.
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
import com.zendelia.ruletgaja.controller.UserController;
import com.zendelia.ruletgaja.model.PasswordField;
import com.zendelia.ruletgaja.model.RecoverPasswordResult;

/**
 * Class handles GUI for Password recovery Screen
 */
public class ForgotPasswordScreen implements Screen {

	/**
	 * Log tag
	 */
	private final String TAG = "RuletGaja";

    /**
     * Seconds of capped frame time that render must add up in delay before Back or Escape is acted
     * on.
     */
    public static final float MENU_CLICK_DELAY = 0.35f;

    /**
	 * Link za Game objekat
	 */
	private final RuletGajaMain game;
    /**
     * Made once in the constructor and reused; submit calls its forgotPassword for each send.
     */
    private UserController userController;

	private Label.LabelStyle labelStyle;

	/**
	 * <b>cam</b>kamera objekat
	 */
	private Camera cam;

	/**
	 * <b>viewport</b>viewport je viewport
	 */
	private Viewport viewport;

	/**
	 * <b>stage</b>stage je stage
	 */
	private Stage stage;


	private PasswordField forgotPasswordTextField;
	/**
	 * Holds the field's text between stage rebuilds. saveToCache fills it from the old field and
	 * resize seeds the new field from it, so typed text survives a resize or a resume.
	 */
	private String forgotPasswordTextCache;
	private Image forgotPasswordFrame;
	private Image contactUsFrame;
	private TextButton contactUs;
	private TextButton submit;
	private TextButton titleFP;
	private Label forgotPasswordLabel;
	private Label ruletGajaSignature1FP;
	private Label ruletGajaSignature2FP;
	private Label ruletGajaSignature3FP;
	private Image logoFP;
	private Image plus18FP;
    /**
     * Panel showing whether the last send succeeded. It is recreated on every resize, so its state
     * is kept in showResult and resultOK instead.
     */
    private RecoverPasswordResult  recoverPasswordResult;
    private Label emailRecoveryDesc;
    private Label contactUsDesc;
	/**
	 * Used to solve screen switching by Back key. After Back is pushed the next Back will return execution
	 * back to first Screen
	 */
	private float delay;

    /**
     * Starts false, is set true only by showMessage and is never cleared here. Once a result has
     * been shown, the panel stays visible across frames and rebuilds.
     */
    boolean showResult;
    /**
     * Outcome of the last send, true until one fails; resize hands it to each new panel through
     * setIsOK.
     */
    private boolean resultOK = true;

	/**
	 * Only stores the game and makes the controller; no actor exists until the first resize builds
	 * the stage.
	 */
	public ForgotPasswordScreen(RuletGajaMain game) {
		this.game = game;
        userController = new UserController(game);
        showResult = false;
	}
	
    /**
     * Before the first resize no field exists, so the cache stays null and the first field starts
     * empty.
     */
    private void saveToCache(){
        if(forgotPasswordTextField != null){
            forgotPasswordTextCache = forgotPasswordTextField.getText();
        }
    }

	@Override
	public void resize(int width, int height) {
        // Back is caught so the key reaches the polling in render.
        Gdx.input.setCatchBackKey(true);
        // Must run before the field is replaced below, while the old field still holds what the
        // user typed.
        saveToCache();
		cam = new OrthographicCamera(width, height);
		viewport = new FillViewport(width, height, cam);
		// The previous stage and all its actors are dropped whole; every actor below is new.
		if (stage != null) {
			stage.dispose();
		}
		stage = new Stage(viewport);
		
		logoFP = new Image(Asset.getTextureByName("LOGO"));
        // For width 480 the left edge is 240 - 0.214*480*0.7/2 = 204.05, the width 0.214*480*0.9 =
        // 92.45 and the height 0.146*480*0.9 = 63.07. Both sizes scale with width alone, so the
        // logo keeps its aspect on any screen.
        logoFP.setPosition(width / 2 - 0.214f * width * 0.7f / 2.0f, height * 0.9f);
		logoFP.setWidth(0.214f * width * 0.9f);
		logoFP.setHeight(0.146f * width * 0.9f);

        labelStyle = new Label.LabelStyle();
        labelStyle.font = Asset.getFont();
        labelStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);

        Label.LabelStyle labelOrgFont = new Label.LabelStyle();
        labelOrgFont.font = Asset.getFont18();
        labelOrgFont.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);

        Label.LabelStyle labelOrgHelpFont = new Label.LabelStyle();
        labelOrgHelpFont.font = Asset.getFont18();
        labelOrgHelpFont.fontColor = Color.RED;


        PasswordField.TextFieldStyle textFieldStyleOrg = new PasswordField.TextFieldStyle();
        textFieldStyleOrg.background = new TextureRegionDrawable(Asset.getTextureByName("nalog"));
        textFieldStyleOrg.font = Asset.getFont();
        textFieldStyleOrg.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);
        textFieldStyleOrg.cursor = new TextureRegionDrawable(Asset.getTextureByName("cursor"));




		PasswordField.TextFieldStyle textFieldStyle = new PasswordField.TextFieldStyle();
		textFieldStyle.background = textFieldStyleOrg.background;
		textFieldStyle.font = Asset.getFont();
		textFieldStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);
		textFieldStyle.cursor = new TextureRegionDrawable(Asset.getTextureByName("cursor"));


		// Starts from the cached text, or empty when nothing was cached.
		forgotPasswordTextField = new PasswordField(forgotPasswordTextCache !=null?forgotPasswordTextCache:"", textFieldStyleOrg);
		forgotPasswordTextField.setPosition(0.1f * width, 0.7f * height);
		forgotPasswordTextField.setWidth(0.8f * width);
		forgotPasswordTextField.setHeight(0.05f * height);


        emailRecoveryDesc = new Label(MultilanguageSupport.getInstance().getValue("forgot.pass.desc"), labelStyle);
        emailRecoveryDesc.setWrap(true);
        emailRecoveryDesc.setPosition(0.1f * width, 0.63f * height);
        emailRecoveryDesc.setWidth(0.85f * width);

        contactUsDesc = new Label(MultilanguageSupport.getInstance().getValue("forgot.pass.contact"), labelStyle);
        contactUsDesc.setWrap(true);
        contactUsDesc.setPosition(0.1f * width, 0.43f * height);
        contactUsDesc.setWidth(0.85f * width);

		TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
		buttonStyle.up = new TextureRegionDrawable(Asset.getTextureByName("PRIJAVITE-SE"));
		buttonStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_PRIJAVITE_SE"));
		buttonStyle.font = Asset.getButtonsFont();
		buttonStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);
		submit = new TextButton(MultilanguageSupport.getInstance().getValue("support.send"), buttonStyle);

		// For a 480x800 screen the button spans x 288 to 432 at y 416, inside the recovery frame
		// that runs from y 400 to 664.
		submit.setPosition(0.6f * width, 0.52f * height);
		submit.setWidth(0.3f * width);
		submit.setHeight(0.05f * height);
		// The request is sent on touchUp, once the touch that touchDown claimed is released on
		// the button.
		submit.addListener(new InputListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// A release outside the button sends nothing. InputListener hands x and y in the
				// listener actor's own coordinates, which is what hit expects.
				if (event.getListenerActor().hit(x, y, true) == null) {
					return;
				}
				submit();
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returning true claims the touch, which makes the stage deliver the later touchUp
				// to this listener.
				Asset.playClickSound();
				return true;
			}
		});

		forgotPasswordFrame = new Image(Asset.getTextureByName("polje"));
		forgotPasswordFrame.setPosition(0.05f * width, 0.5f * height);
		forgotPasswordFrame.setWidth(0.9f * width);
		forgotPasswordFrame.setHeight(0.33f * height);

		contactUsFrame = new Image(Asset.getTextureByName("polje"));
		contactUsFrame.setPosition(0.05f * width, 0.28f * height);
		contactUsFrame.setWidth(0.9f * width);
		contactUsFrame.setHeight(0.2f * height);

        TextButton.TextButtonStyle contactUsButtonStyle = new TextButton.TextButtonStyle();
        contactUsButtonStyle.up = new TextureRegionDrawable(Asset.getTextureByName("REGISTRUJTE-SE"));
        contactUsButtonStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_REGISTRUJTE_SE"));
        contactUsButtonStyle.font = Asset.getButtonsFont();
        contactUsButtonStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);
        contactUs = new TextButton(MultilanguageSupport.getInstance().getValue("support.menu"), contactUsButtonStyle);

        contactUs.setPosition(0.6f * width, 0.32f * height);
        contactUs.setWidth(0.3f * width);
        contactUs.setHeight(0.05f * height);

        contactUs.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (event.getListenerActor().hit(x, y, true) == null) {
                    return;
                }

                // The switch to ContactUsScreen waits for a 0.5 s fade of the whole root. While
                // that action runs, render ignores Back because the root has actions.
                stage.getRoot().addAction(
                        Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                game.setScreen(new ContactUsScreen(game));
                            }
                        })));
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Asset.playClickSound();
                return true;
            }
        });

		forgotPasswordLabel = new Label(MultilanguageSupport.getInstance().getValue("forgot.pass.field.name"), labelStyle);
		forgotPasswordLabel.setPosition(0.1f * width, 0.75f * height);

		ruletGajaSignature1FP = new Label("GAJA ONLINE 2016 | ", labelOrgFont);
		ruletGajaSignature1FP.setPosition(0.01f * width, 0.05f * height);
		ruletGajaSignature1FP.setAlignment(Align.left);

		ruletGajaSignature2FP = new Label(MultilanguageSupport.getInstance().getValue("termsAndConditionLbl"), labelOrgHelpFont);
		ruletGajaSignature2FP.setPosition(0.35f * width, 0.05f * height);
		ruletGajaSignature2FP.setAlignment(Align.left);

		ruletGajaSignature3FP = new Label(MultilanguageSupport.getInstance().getValue("needHelpLbl"), labelOrgHelpFont);
		ruletGajaSignature3FP.setPosition(0.76f * width, 0.05f * height);
		ruletGajaSignature3FP.setAlignment(Align.left);

        // These two labels switch screens at once on click, with no fade, unlike the buttons and
        // Back.
        ruletGajaSignature2FP.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new TermsAndConditionsScreen(game));
            }
        });

        ruletGajaSignature3FP.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new AboutUsScreen(game));
            }
        });

        TextButton.TextButtonStyle titleStyle = new TextButton.TextButtonStyle();
        titleStyle.font = Asset.getFont();
        titleStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);
        titleFP = new TextButton(MultilanguageSupport.getInstance().getValue("title"), titleStyle);
        titleFP.setPosition(0.0f, 0.85f * height);
        titleFP.setWidth(width);
        titleFP.setHeight(0.05f * height);

		plus18FP = new Image(Asset.getTextureByName("18plus"));
		plus18FP.setPosition(0.91f * width, 0.05f * height);
		plus18FP.setWidth(0.05f * width);
		plus18FP.setHeight(0.05f * width);


		stage.addActor(forgotPasswordFrame);
		stage.addActor(contactUsFrame);
		stage.addActor(forgotPasswordTextField);
		stage.addActor(submit);
		stage.addActor(contactUs);
		stage.addActor(forgotPasswordLabel);
		stage.addActor(titleFP);
		stage.addActor(ruletGajaSignature1FP);
		stage.addActor(ruletGajaSignature2FP);
		stage.addActor(ruletGajaSignature3FP);
		stage.addActor(logoFP);
		stage.addActor(plus18FP);

        stage.addActor(emailRecoveryDesc);
        stage.addActor(contactUsDesc);


        // Sized and placed from Gdx.graphics rather than from the width and height passed in. For
        // 480x800 the panel is 432 by 120 at (24, 80).
        recoverPasswordResult = new RecoverPasswordResult(game, true, Gdx.graphics.getWidth() * 0.9f,
                Gdx.graphics.getHeight() * 0.15f);
        recoverPasswordResult.setPosition(Gdx.graphics.getWidth() * 0.05f,
                Gdx.graphics.getHeight() * 0.1f);
        // Restores the last result, so a rebuild neither hides nor resets a message already shown.
        recoverPasswordResult.setVisible(showResult);
        recoverPasswordResult.setIsOK(resultOK);

        stage.addActor(recoverPasswordResult);

		// The new stage must take input again, because the stage that held it was disposed above.
		Gdx.input.setInputProcessor(stage);
		Gdx.app.log(TAG, "Forgot Password Screen - resize");

		// Focus goes to the field so keys typed after a rebuild land in it.
		stage.setKeyboardFocus(forgotPasswordTextField);
	}

	@Override
	public void render(float delta) {
        // Capping frame time at 0.06 s keeps a long stall from advancing a fade or the Back delay
        // by more than one short step.
        float dt = Math.min(0.06f, delta);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        recoverPasswordResult.setVisible(showResult);

        stage.act(dt);
        // A fade that ends in act may have switched screens, and hide() disposed this stage.
        if (game.getScreen() != this) {
            return;
        }
        stage.draw();
        // delay starts at zero on construction and only ever grows, with no reset on resize. After
        // the first 0.35 s Back acts at once, and the root-action check keeps a held key from
        // queueing a second fade.
        delay += dt;
        // Back or Escape is polled, not event-driven. It only counts once more than
        // MENU_CLICK_DELAY seconds of capped frame time have accumulated, and while no fade is
        // under way.
        if ((delay > MENU_CLICK_DELAY) && !stage.getRoot().hasActions()
                && (Gdx.input.isKeyPressed(Keys.BACK)
                    || Gdx.input.isKeyPressed(Keys.ESCAPE))) {
            stage.getRoot().addAction(
                    Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            game.setScreen(new LoginScreen(game));
                        }
                    })));
        }
	}

    /**
     * Records the outcome in fields as well as on the panel, because the next resize replaces the
     * panel and reads them back.
     */
    private void showMessage(boolean result){
        showResult = true;
        resultOK = result;
        recoverPasswordResult.setIsOK(result);
        recoverPasswordResult.setVisible(true);
    }

	@Override
	public void show() {
		Gdx.app.log(TAG, "Show Password recovery screen");
		// Portrait orientation is requested each time the screen is shown.
		game.setPortraitRequestedOrientation();
	}

	@Override
	public void pause() {
		Gdx.app.log(TAG, "Pause Password recovery screen");
		// On Android the stage is disposed on pause. resume builds it again when no resize follows.
		disposeStage();
		// Only a disposed stage is dropped; elsewhere the stage is kept.
		if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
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

	private void disposeStage() {
		// Disposal happens only on Android. On other platforms the stage is kept until the next
		// resize replaces it. hide() after pause() finds none left to dispose.
		if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
			if (stage != null) {
				stage.dispose();
			}
		}
	}

	@Override
	public void hide() {
		Gdx.app.log(TAG, "Hide Password recovery screen");
		disposeStage();
	}

	/**
	 * Nothing to release here; stages are disposed only in resize, and in pause and hide on
	 * Android.
	 */
	@Override
	public void dispose() {
	}

	/**
	 * The on-screen keyboard is closed first. The field's text then goes to forgotPassword
	 * unchanged, even when empty, and the boolean answer picks the panel's success or failure look
	 * through showMessage.
	 */
	public void submit(){
		forgotPasswordTextField.getOnscreenKeyboard().show(false);
        showMessage(userController.forgotPassword(forgotPasswordTextField.getText()));
	}


}
