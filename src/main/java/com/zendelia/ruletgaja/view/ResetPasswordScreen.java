/*
 * Password-change tab of the user preferences area: three masked fields and an OK button that
 * checks that the new and confirmed passwords match and then asks UserController to change the
 * password. The same row of tab buttons leads to the details, transaction and bonus transaction
 * screens, and Back or F1 fades the stage out and opens GameConfigScreen. Every actor is placed at
 * absolute positions that are fractions of the window size, and the whole stage is rebuilt and
 * faded in on each resize. On Android, pause disposes the stage and resume rebuilds it if no
 * resize came first, and the static visible flag is set in show and cleared in pause.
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
import com.zendelia.ruletgaja.controller.RouletteController;
import com.zendelia.ruletgaja.controller.UserController;
import com.zendelia.ruletgaja.model.NumericField;
import com.zendelia.ruletgaja.model.PasswordField;
import com.zendelia.ruletgaja.model.popup.GajaLimitPopupWindow;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class ResetPasswordScreen implements Screen {
    private final String TAG = "RuletGaja";
    private final RuletGajaMain game;
    private Viewport viewport;
    private Camera cam;
    private Stage stage;
    /**
     * Background panel drawn behind the labels and fields.
     */
    private Image firstFrame;

    private Label currentPasswordLabel;
    private Label newPasswordLabel;
    private Label confirmPasswordLabel;
    /**
     * One label shows both failures in red and success in green; the listener swaps its style.
     */
    private Label error;

    /**
     * Both styles are fields because ResetPasswordListener switches the error label between them
     * after resize has built them.
     */
    private Label.LabelStyle labelStyleSmallRed;
    private Label.LabelStyle labelStyleSmallGreen;


    private PasswordField currentPassword;
    private PasswordField newPassword;
    private PasswordField confirmPassword;

    private TextButton okButton;
    private TextButton passwordChange;
    private TextButton transactionHistory;

    /**
     * Seconds summed from capped deltas; it is never reset, so after the first 0.35 s only running
     * actions hold back the back key.
     */
    private float delay;
    public static final float MENU_CLICK_DELAY = 0.35f;

    private TextButton userDetails;
    private TextButton bonusTransactionHistory;
    private TextButton gaja;
    private GajaLimitPopupWindow gajaPopupWindow;

    /**
     * Static, so it is shared by every instance; true after show and false after pause.
     */
    public static boolean visible;
    /**
     * The constructor sets this to null, and resize adds the limit popup only when it is not null.
     */
    private GajaLimitPopupWindow.GajaLimitPopupType gajaLimitPopupType;
    private UserController userController;

    @Override
    public void show() {
        Gdx.app.log(TAG, "Show ResetPasswordScreen screen ");
        game.setLandscapeRequestedOrientation();
        visible = true;
    }

    public ResetPasswordScreen(final RuletGajaMain game) {
        this.game = game;
        this.gajaLimitPopupType = null;
        // Each screen instance makes its own UserController for the password change call.
        this.userController = new UserController(game);
    }

    @Override
    public void render(float delta) {
        // The cap stops one long frame from jumping the fade-in or the back-key guard forward.
        delta = Math.min(0.06f, delta);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        delay += delta;
        stage.act(delta);
        // A fade that ends in act may have switched screens, and hide() disposed this stage.
        if (game.getScreen() != this) {
            return;
        }
        stage.draw();

        // While a fade is under way (the rebuild's fade-in, or a go-back) no go-back is queued.
        if (delay > MENU_CLICK_DELAY && !stage.getRoot().hasActions()) {
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.F1)) {
                stage.getRoot().addAction(sequence(fadeOut(0.5f), run(new Runnable() {
                    @Override
                    public void run() {
                        // Back always leads to GameConfigScreen, whichever tab is open.
                        game.setScreen(new GameConfigScreen(game));
                    }
                })));
            }
        }

    }

    @Override
    public void resize(int width, int height) {
        // Any Throwable while building is printed and swallowed, so resize returns without
        // rethrowing.
        try {
            // Each layout pass also clears the roulette controller's bet timer.
            RouletteController.getInstance().clearBetTimer();
            cam = new OrthographicCamera(width, height);
            // The camera and FillViewport are sized to the window, so world units match pixels and
            // the fractions below are pixel positions.
            viewport = new FillViewport(width, height, cam);
            if (stage != null) {
                stage.dispose();
            }
            stage = new Stage(viewport);


            Gdx.input.setCatchBackKey(true);

            firstFrame = new Image(Asset.getByName("polje"));
            // The panel spans 20% to 80% of the width and 5% to 70% of the height, e.g. on
            // 1280×720: x 256, y 36, 768×468.
            firstFrame.setPosition(Math.round(width * 0.20), Math.round(height * 0.05));
            firstFrame.setWidth(Math.round(width * 0.60));
            firstFrame.setHeight(Math.round(height * 0.65));


            // Style for tabs that lead elsewhere; activeStyle below marks the tab the user is on.
            TextButton.TextButtonStyle tabStyle = new TextButton.TextButtonStyle();
            tabStyle.up = new TextureRegionDrawable(Asset.getTextureByName("systemTime"));
            tabStyle.font = Asset.getFont18();
            tabStyle.fontColor = new Color(0.95294118f, 0.80392157f, 0.42352941f, 1);
            // Gray text shows while a tab is pressed or disabled.
            tabStyle.disabledFontColor = Color.GRAY;
            tabStyle.downFontColor = Color.GRAY;

            TextButton.TextButtonStyle activeStyle = new TextButton.TextButtonStyle();
            activeStyle.up = new TextureRegionDrawable(Asset.getTextureByName("zlato"));
            activeStyle.down = new TextureRegionDrawable(Asset.getTextureByName("zlato"));
            activeStyle.font = Asset.getFont18();
            activeStyle.fontColor = Color.BLACK;


            //Labels with buttons font
            Label.LabelStyle labelStyle = new Label.LabelStyle();
            labelStyle.font = Asset.getButtonsFont();
            labelStyle.fontColor = new Color(0.95294118f, 0.80392157f, 0.42352941f, 1);

            labelStyleSmallRed = new Label.LabelStyle();
            labelStyleSmallRed.font = Asset.getFont18();
            labelStyleSmallRed.fontColor = Color.RED;

            labelStyleSmallGreen = new Label.LabelStyle();
            labelStyleSmallGreen.font = Asset.getFont18();
            labelStyleSmallGreen.fontColor = Color.GREEN;

            this.error = new Label("", labelStyleSmallRed);
            // The message sits at the lower left of the panel, level with the OK button.
            error.setPosition(width * 0.22f, height * 0.15f);


            currentPasswordLabel = new Label(MultilanguageSupport.getInstance().getValue("preferences.password.current"), labelStyle);
            currentPasswordLabel.setPosition(width * 0.22f, height * 0.65f);


            newPasswordLabel = new Label(MultilanguageSupport.getInstance().getValue("preferences.password.new"), labelStyle);
            newPasswordLabel.setPosition(width * 0.22f, height * 0.54f);

            confirmPasswordLabel = new Label(MultilanguageSupport.getInstance().getValue("preferences.password.confirm"), labelStyle);
            confirmPasswordLabel.setPosition(width * 0.22f, height * 0.42f);


            // The four tabs share a row at 74% of the height and start at 0, 25, 50 and 75% of the
            // width.
            userDetails = new TextButton(MultilanguageSupport.getInstance().getValue("preferences.option.details"), tabStyle);
            userDetails.setPosition(width * 0, height * 0.74f);
            userDetails.setWidth(width * .25f);
            userDetails.setHeight(height * .1f);
            // The listener code picks the target screen: 1 details, 2 transactions, 4 bonus
            // transactions.
            userDetails.addListener(new UserPreferencesListener(1));


            transactionHistory = new TextButton(MultilanguageSupport.getInstance().getValue("preferences.option.transactions"), tabStyle);
            transactionHistory.setPosition(width * 0.25f, height * 0.74f);
            // At 26% wide this tab reaches 51% of the width and so overlaps the password tab by
            // 1%.
            transactionHistory.setWidth(width * .26f);
            transactionHistory.setHeight(height * .1f);
            transactionHistory.addListener(new UserPreferencesListener(2));


            // The current tab gets the active style and no listener, so tapping it does nothing.
            passwordChange = new TextButton(MultilanguageSupport.getInstance().getValue("preferences.option.password"), activeStyle);
            passwordChange.setPosition(width * 0.5f, height * 0.74f);
            passwordChange.setWidth(width * .25f);
            passwordChange.setHeight(height * .1f);

            bonusTransactionHistory = new TextButton(MultilanguageSupport.getInstance().getValue("preferences.option.bonustransactions"), tabStyle);
            bonusTransactionHistory.setPosition(width * 0.75f, height * 0.74f);
            bonusTransactionHistory.setWidth(width * .25f);
            bonusTransactionHistory.setHeight(height * .1f);
            bonusTransactionHistory.addListener(new UserPreferencesListener(4));

            // Full-width title bar above the tab row, at 85% of the height.
            gaja = new TextButton(MultilanguageSupport.getInstance().getValue("title"), tabStyle);
            gaja.setPosition(0, height * 0.85f);
            gaja.setWidth(width);
            gaja.setHeight(height * .1f);


            //Text field style for the password fields
            PasswordField.TextFieldStyle textFieldStyle = new PasswordField.TextFieldStyle();
            textFieldStyle.background = new TextureRegionDrawable(Asset.getTextureByName("nalog"));
            textFieldStyle.font = Asset.getFont18();
            textFieldStyle.fontColor = new Color(0.95294118f, 0.80392157f, 0.42352941f, 1);
            textFieldStyle.cursor = (new TextureRegionDrawable(Asset.getTextureByName("cursor")));


            // The three fields sit at 58%, 46.5% and 35% of the height, each just below its label
            // at 65%, 54% and 42%.
            currentPassword = new PasswordField("", textFieldStyle);
            currentPassword.setPosition(width * 0.22f, height * 0.58f);
            currentPassword.setWidth(width * 0.56f);
            currentPassword.setHeight(height * 0.07f);
            // The text is kept but drawn as one '*' per character.
            currentPassword.setPasswordMode(true);
            currentPassword.setPasswordCharacter('*');


            newPassword = new PasswordField("", textFieldStyle);
            newPassword.setPosition(width * 0.22f, height * 0.465f);
            newPassword.setWidth(width * 0.56f);
            newPassword.setHeight(height * 0.07f);
            newPassword.setPasswordMode(true);
            newPassword.setPasswordCharacter('*');


            confirmPassword = new PasswordField("", textFieldStyle);
            confirmPassword.setPosition(width * 0.22f, height * 0.35f);
            confirmPassword.setWidth(width * 0.56f);
            confirmPassword.setHeight(height * 0.07f);
            confirmPassword.setPasswordMode(true);
            confirmPassword.setPasswordCharacter('*');


            Label.LabelStyle labelStyleBig = new Label.LabelStyle();
            labelStyleBig.font = Asset.getButtonsFont();
            labelStyleBig.fontColor = Color.WHITE;


            //Buttons
            TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
            buttonStyle.up = new TextureRegionDrawable(Asset.getTextureByName("PRIJAVITE-SE"));
            buttonStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_PRIJAVITE_SE"));
            buttonStyle.font = Asset.getButtonsFont();
            buttonStyle.fontColor = new Color(0.95294118f, 0.80392157f, 0.42352941f, 1);

            okButton = new TextButton(MultilanguageSupport.getInstance().getValue("OK_BTN"), buttonStyle);
            // Starting at 63% with a width of 15%, the button ends at 78%, the same right edge as
            // the fields (22% + 56%).
            okButton.setPosition(width * .63f, height * .12f);
            okButton.setWidth(width * .15f);
            okButton.setHeight(height * .07f);
            okButton.addListener(new ResetPasswordListener());

            //Custom text field for numbers

            NumericField.TextFieldStyle numericFieldStyle = new NumericField.TextFieldStyle();
            numericFieldStyle.background = new TextureRegionDrawable(Asset.getTextureByName("nalog"));
            numericFieldStyle.font = Asset.getFont();
            numericFieldStyle.fontColor = new Color(0.95294118f, 0.80392157f, 0.42352941f, 1);
            numericFieldStyle.cursor = (new TextureRegionDrawable(Asset.getTextureByName("cursor")));


            // Actors draw in the order they are added, so the panel goes first and stays behind
            // the fields and labels.
            stage.addActor(firstFrame);

            stage.addActor(confirmPasswordLabel);
            stage.addActor(currentPasswordLabel);
            stage.addActor(newPasswordLabel);

            stage.addActor(currentPassword);
            stage.addActor(confirmPassword);
            stage.addActor(okButton);
            stage.addActor(newPassword);
            stage.addActor(error);

            stage.addActor(passwordChange);
            stage.addActor(transactionHistory);

            stage.addActor(userDetails);
            stage.addActor(bonusTransactionHistory);
            stage.addActor(gaja);
            if (gajaLimitPopupType != null) {
                gajaPopupWindow = new GajaLimitPopupWindow(gajaLimitPopupType, width, height);
                gajaPopupWindow.toFront();
                // Added last, the popup draws above every other actor.
                stage.addActor(gajaPopupWindow);
            }
            // Input must go to the new stage, or the fields and buttons would get no touches after
            // a rebuild.
            Gdx.input.setInputProcessor(stage);
            Gdx.app.log(TAG, "ResetPasswordScreen - resize");

            // A near-zero fade-out makes the root transparent at once, then it fades in over 0.5
            // s; render ignores Back while this runs.
            stage.getRoot().addAction(sequence(fadeOut(0.0001f), fadeIn(0.5f)));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void pause() {
        Gdx.app.log(TAG, "Pause ResetPasswordScreen screen ");
        // On Android the stage is also released on pause, and resume builds it again when no
        // resize follows; hide() disposes it on every platform unless pause already did.
        if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
            // Other platforms keep the stage here and release it in hide.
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
        Gdx.app.log(TAG, "Hide ResetPasswordScreen screen ");
        if (stage != null) {
            stage.dispose();
        }
    }

    @Override
    public void dispose() {
        // Only logs; the stage is released in hide, or in pause on Android.
        Gdx.app.log(TAG, "Dispose ResetPasswordScreen screen ");
    }

    /**
     * Runs the password check when the OK button is released over it; the click sound plays on
     * press.
     */
    private class ResetPasswordListener extends InputListener {

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // x and y are local to the button, so null means the finger left the button before
            // release.
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            // Reset to red on every attempt so a green success message does not carry over to a
            // later failure.
            error.setStyle(labelStyleSmallRed);
            // Exact string comparison, so two empty fields count as matching and are passed to the
            // controller.
            if(newPassword.getText().equals(confirmPassword.getText())) {
                // The boolean returned by changePassword alone picks the red API error or the
                // green success text.
                if(!userController.changePassword(currentPassword.getText(), newPassword.getText())) {
                    error.setText(MultilanguageSupport.getInstance().getValue("preferences.pass.reset.api.err"));
                } else {
                    error.setStyle(labelStyleSmallGreen);
                    error.setText(MultilanguageSupport.getInstance().getValue("preferences.pass.reset.ok"));
                }
            } else {
                error.setText(MultilanguageSupport.getInstance().getValue("preferences.pass.reset.match.err"));
            }
        }

        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Asset.playClickSound();
            return true;
        }

    }


    private class UserPreferencesListener extends InputListener {

        /**
         * Code of the tab this listener serves, passed in by resize.
         */
        private final int button;

        private UserPreferencesListener(int button) {
            this.button = button;
        }


        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            // Any code other than 1, 2 or 4 falls to default and stays on this screen.
            switch (this.button) {
                case 1:
                    game.setScreen(new UserDetailsScreen(game));
                    break;
                case 2:
                    game.setScreen(new UserTransactionsScreen(game));
                    break;
                case 4:
                    game.setScreen(new UserBonusTransactionsScreen(game));
                    break;
                default:
                    break;

            }
        }

        /**
         * Returning true makes scene2d deliver the matching touchUp to this listener.
         */
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Asset.playClickSound();
            return true;
        }

    }

}
