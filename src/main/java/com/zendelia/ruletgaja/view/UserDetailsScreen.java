/*
 * Shows the current user's profile in a landscape libGDX screen, with tabs that lead to the
 * transaction, password and bonus transaction screens. show starts a background thread that
 * fetches the user details into the shared game object, and render polls that object each frame
 * and fills the labels once it appears. resize builds the whole scene from scratch at the new
 * size, so it must run before render touches the stage or labels. pause, resume and hide dispose
 * or rebuild that stage around the Android lifecycle. A back or escape press after a short delay
 * fades the stage out and switches to GameConfigScreen.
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
import com.zendelia.ruletgaja.controller.WebSocketController;
import com.zendelia.ruletgaja.model.PasswordField;
import com.zendelia.ruletgaja.model.popup.GajaLimitPopupWindow;
import com.zendelia.ruletgaja.util.PreferencesUtil;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class UserDetailsScreen implements Screen {

    private final String TAG = "RuletGaja";
    private final RuletGajaMain game;
    private Viewport viewport;
    private Camera cam;
    private Stage stage;
    private Image firstFrame;
    private TextButton passwordChange, transactionHistory, bonusTransactionHistory, userDetails, gaja;
    private Label error, usernameLabel, userIdLabel, firstNameLabel, lastNameLabel, cityLabel, addressLabel, jmbgLabel, phoneLabel, emailLabel, firebaseidLabel;
    /**
     * Set by render once the labels hold the fetched details, and cleared by resize, which
     * replaces the labels; while it is false and details are present, render writes them again.
     */
    private boolean dataSet;
    /**
     * When non-null, resize adds a GajaLimitPopupWindow of this type on top of the stage; the
     * constructor starts it as null.
     */
    private GajaLimitPopupWindow.GajaLimitPopupType gajaLimitPopupType;
    /**
     * Seconds of accumulated frame time before render accepts the back key.
     */
    public static final float MENU_CLICK_DELAY = 0.35f;
    /**
     * Static, so it is shared by all instances: show sets it true and pause sets it false.
     */
    public static boolean visible;
    /**
     * Sum of clamped frame times, added to only in render and compared with MENU_CLICK_DELAY.
     */
    private float delay;
    private UserController userController;
    private GajaLimitPopupWindow gajaPopupWindow;

    public UserDetailsScreen(RuletGajaMain game) {
        this.game = game;
        gajaLimitPopupType = null;
        // Each screen instance gets its own controller, used by the fetch thread started in show.
        this.userController = new UserController(game);
    }


    @Override
    public void show() {
        Gdx.app.log(TAG, "Show PayOutAmountScreen screen ");
        game.setLandscapeRequestedOrientation();
        WebSocketController.getInstance().close();
        visible = true;

        // The fetch runs off the render thread so a slow request does not stall frames, and its
        // result lands in the game object that render polls, so no callback is needed. If the game
        // already holds details from earlier, render may fill the labels from those before this
        // fetch finishes, and dataSet then keeps them until the next resize.
        new Thread(new Runnable() {
            @Override
            public void run() {
                game.setUserDetailsDTO(userController.getUserDetails());
            }
        }).start();
    }

    @Override
    public void render(float delta) {
        // Clamp the frame time so long pauses don't jump animations
        delta = Math.min(0.06f, delta);

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Because of the clamp, a two-second stall adds only 0.06 here, so the back key delay is
        // counted in frames after a stall; at 60 frames per second it passes after about 21
        // frames.
        delay += delta;

        // act runs the fade actions, including the run step that calls game.setScreen.
        stage.act(delta);
        // A fade that ends in act may have switched screens, and hide() disposed this stage.
        if (game.getScreen() != this) {
            return;
        }
        stage.draw();

        // The back key is ignored for the first MENU_CLICK_DELAY seconds, so a back press still
        // held from the previous screen does not leave this one at once. The key is polled every
        // frame while held; the fade-and-switch is queued only while no fade is under way.
        if (delay > MENU_CLICK_DELAY && (Gdx.input.isKeyPressed(Input.Keys.BACK)
                || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) && !stage.getRoot().hasActions()) {
            // The screen switch happens inside the run action after the half-second fade, so it is
            // reached from stage.act in a later frame, which is why render checks game.getScreen
            // right after act.
            stage.getRoot().addAction(sequence(fadeOut(0.5f), run(new Runnable() {
                @Override
                public void run() {
                    game.setScreen(new GameConfigScreen(game));
                }
            })));
        }

        // Filled once per stage from the details the fetch thread stored; for example an id of 42
        // gives the user.details.id caption followed by ": 42".
        if (game.getUserDetailsDTO() != null && !dataSet) {
            userIdLabel.setText(MultilanguageSupport.getInstance().getValue("user.details.id") + ": " + game.getUserDetailsDTO().getId());

            // The username comes from game.getUserData rather than the fetched details, and is
            // skipped when that is null, leaving the bare caption.
            if (game.getUserData() != null) {
                usernameLabel.setText(MultilanguageSupport.getInstance().getValue("usernameLbl") + ": " + game.getUserData().getUsername());
            }

            firstNameLabel.setText(MultilanguageSupport.getInstance().getValue("register.name") + ": " + game.getUserDetailsDTO().getFirstname());
            lastNameLabel.setText(MultilanguageSupport.getInstance().getValue("register.lastName") + ": " + game.getUserDetailsDTO().getLastname());
            cityLabel.setText(MultilanguageSupport.getInstance().getValue("register.city") + ": " + game.getUserDetailsDTO().getCity());
            addressLabel.setText(MultilanguageSupport.getInstance().getValue("register.address") + ": " + game.getUserDetailsDTO().getAddress());
            phoneLabel.setText(MultilanguageSupport.getInstance().getValue("register.phone") + ": " + game.getUserDetailsDTO().getPhoneNumber());
            jmbgLabel.setText(MultilanguageSupport.getInstance().getValue("register.jmbg") + ": " + game.getUserDetailsDTO().getPersonalNumber());
            emailLabel.setText(MultilanguageSupport.getInstance().getValue("register.email") + ": " + game.getUserDetailsDTO().getEmail());
            // The Firebase id comes from PreferencesUtil, not from the fetched details.
            firebaseidLabel.setText("Firebase Id: " + PreferencesUtil.getFirebaseId());

            dataSet = true;
        }
    }


    @Override
    public void resize(int width, int height) {
        try {
            // The labels below are new, so render fills them again.
            dataSet = false;
            // The bet timer in the RouletteController singleton is cleared on every resize,
            // including the first one and each rebuild after resume.
            RouletteController.getInstance().clearBetTimer();
            // Camera and FillViewport both use the window size in pixels, so every position below
            // is a fraction of width and height; for a 1280 by 720 window the frame starts at
            // (256, 36) and is 768 by 468.
            cam = new OrthographicCamera(width, height);
            viewport = new FillViewport(width, height, cam);
            // The previous stage, if any, is disposed before the new one replaces it, so repeated
            // resizes do not keep old stages alive.
            if (stage != null) {
                stage.dispose();
            }
            stage = new Stage(viewport);

            // Catching the back key keeps Android from handling it itself, so render's polling of
            // BACK decides what it does.
            Gdx.input.setCatchBackKey(true);


            TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
            style.up = new TextureRegionDrawable(Asset.getTextureByName("systemTime"));
            style.font = Asset.getFont18();
            style.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);
            style.disabledFontColor = Color.GRAY;
            style.downFontColor = Color.GRAY;


            // Style for the tab of the screen being shown; the other tabs use the plain style
            // above.
            TextButton.TextButtonStyle activeStyle = new TextButton.TextButtonStyle();
            activeStyle.up = new TextureRegionDrawable(Asset.getTextureByName("zlato"));
            activeStyle.down = new TextureRegionDrawable(Asset.getTextureByName("zlato"));
            activeStyle.font = Asset.getFont18();
            activeStyle.fontColor = Color.BLACK;

            Label.LabelStyle labelStyle = new Label.LabelStyle();
            labelStyle.font = Asset.getFont18();
            labelStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);


            Label.LabelStyle labelStyleDocs = new Label.LabelStyle();
            labelStyleDocs.font = Asset.getButtonsFont();
            labelStyleDocs.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);


            Label.LabelStyle errorLabelStyle = new Label.LabelStyle();
            errorLabelStyle.font = Asset.getFont18();
            errorLabelStyle.fontColor = Color.RED;


            Label.LabelStyle infoLabelStyle = new Label.LabelStyle();
            infoLabelStyle.font = Asset.getFont18();
            infoLabelStyle.fontColor = Color.GREEN;

            firstFrame = new Image(Asset.getByName("polje"));
            firstFrame.setPosition(Math.round(width * 0.2d), Math.round(height * 0.05d));
            firstFrame.setWidth(Math.round(width * 0.6d));
            firstFrame.setHeight(Math.round(height * 0.65d));

            error = new Label("", errorLabelStyle);
            error.setPosition(width * 0.22f, height * 0.15f);

            // Labels start with their caption only and render appends the values once details
            // arrive. They sit at 22% of the width, stepping down 5% of the height from 65% to
            // 20%, e.g. from 468 to 144 on a 720-pixel-high window.
            userIdLabel = new Label(MultilanguageSupport.getInstance().getValue("user.details.id"), labelStyle);
            userIdLabel.setPosition(width * 0.22f, height * 0.65f);

            usernameLabel = new Label(MultilanguageSupport.getInstance().getValue("usernameLbl"), labelStyle);
            usernameLabel.setPosition(width * 0.22f, height * 0.6f);

            firstNameLabel = new Label(MultilanguageSupport.getInstance().getValue("register.name"), labelStyle);
            firstNameLabel.setPosition(width * 0.22f, height * 0.55f);

            lastNameLabel = new Label(MultilanguageSupport.getInstance().getValue("register.lastName"), labelStyle);
            lastNameLabel.setPosition(width * 0.22f, height * 0.50f);

            cityLabel = new Label(MultilanguageSupport.getInstance().getValue("register.city"), labelStyle);
            cityLabel.setPosition(width * 0.22f, height * 0.45f);

            addressLabel = new Label(MultilanguageSupport.getInstance().getValue("register.address"), labelStyle);
            addressLabel.setPosition(width * 0.22f, height * 0.4f);

            phoneLabel = new Label(MultilanguageSupport.getInstance().getValue("register.phone"), labelStyle);
            phoneLabel.setPosition(width * 0.22f, height * 0.35f);

            jmbgLabel = new Label(MultilanguageSupport.getInstance().getValue("register.jmbg"), labelStyle);
            jmbgLabel.setPosition(width * 0.22f, height * 0.3f);

            emailLabel = new Label(MultilanguageSupport.getInstance().getValue("register.email"), labelStyle);
            emailLabel.setPosition(width * 0.22f, height * 0.25f);

            firebaseidLabel = new Label("FIrebase ID: ", labelStyle);
            firebaseidLabel.setPosition(width * 0.22f, height * 0.2f);

            // The current tab gets no listener; the other three get a UserPreferencesListener
            // whose number picks the target screen. All four share the row at 74% of the height,
            // each about a quarter of the width.
            userDetails = new TextButton(MultilanguageSupport.getInstance().getValue("preferences.option.details"),
                    activeStyle);
            userDetails.setPosition(0, height * 0.74f);
            userDetails.setWidth(width * 0.25f);
            userDetails.setHeight(height * 0.10f);

            transactionHistory = new TextButton(MultilanguageSupport.getInstance().getValue("preferences.option.transactions"), style);
            transactionHistory.setPosition(width * 0.25f, height * 0.74f);
            transactionHistory.setWidth(width * 0.26f);
            transactionHistory.setHeight(height * 0.10f);
            transactionHistory.addListener(new UserPreferencesListener(2));

            passwordChange = new TextButton(MultilanguageSupport.getInstance().getValue("preferences.option.password"), style);
            passwordChange.setPosition(width * 0.5f, height * 0.74f);
            passwordChange.setWidth(width * 0.25f);
            passwordChange.setHeight(height * 0.10f);
            passwordChange.addListener(new UserPreferencesListener(3));

            bonusTransactionHistory = new TextButton(MultilanguageSupport.getInstance().getValue("preferences.option.bonustransactions"), style);
            bonusTransactionHistory.setPosition(width * 0.75f, height * 0.74f);
            bonusTransactionHistory.setWidth(width * 0.25f);
            bonusTransactionHistory.setHeight(height * 0.10f);
            bonusTransactionHistory.addListener(new UserPreferencesListener(4));

            // Full-width title bar above the tabs, with no listener.
            gaja = new TextButton(MultilanguageSupport.getInstance().getValue("title"), style);
            gaja.setPosition(0, height * 0.85f);
            gaja.setWidth(width);
            gaja.setHeight(height * 0.10f);

            PasswordField.TextFieldStyle textFieldStyle = new PasswordField.TextFieldStyle();
            textFieldStyle.background = new TextureRegionDrawable(Asset.getTextureByName("nalog"));
            textFieldStyle.font = Asset.getFont18();
            textFieldStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);
            textFieldStyle.cursor = new TextureRegionDrawable(Asset.getTextureByName("cursor"));

            TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle();
            btnStyle.up = new TextureRegionDrawable(Asset.getTextureByName("PRIJAVITE-SE"));
            btnStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_PRIJAVITE_SE"));
            btnStyle.font = Asset.getButtonsFont();
            btnStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);


            // Actors are drawn in the order added, so the frame goes first to stay behind the
            // labels and buttons.
            stage.addActor(firstFrame);
            stage.addActor(usernameLabel);
            stage.addActor(userIdLabel);
            stage.addActor(firstNameLabel);
            stage.addActor(error);
            stage.addActor(passwordChange);
            stage.addActor(transactionHistory);
            stage.addActor(userDetails);
            stage.addActor(bonusTransactionHistory);
            stage.addActor(lastNameLabel);
            stage.addActor(cityLabel);
            stage.addActor(addressLabel);
            stage.addActor(phoneLabel);
            stage.addActor(jmbgLabel);
            stage.addActor(emailLabel);
            stage.addActor(firebaseidLabel);
            stage.addActor(gaja);

            // The popup is added after all other actors, so it draws over them.
            if (gajaLimitPopupType != null) {
                gajaPopupWindow = new GajaLimitPopupWindow(gajaLimitPopupType, width, height);
                gajaPopupWindow.toFront();
                stage.addActor(gajaPopupWindow);
            }

            // The new stage must become the input processor, since the stage it replaces was
            // disposed above.
            Gdx.input.setInputProcessor(stage);
            Gdx.app.log(TAG, "UserDetailsScreen - resize");


            // The near-instant fadeOut drops the root's alpha before the first draw, then fadeIn
            // brings it up over half a second, on every rebuild.
            stage.getRoot().addAction(sequence(fadeOut(0.0001f), fadeIn(0.5f)));
        } catch (Throwable ex) {
            // Any failure while building is only printed, so resize returns normally either way.
            ex.printStackTrace();
        }
    }


    @Override
    public void pause() {
        Gdx.app.log(TAG, "Pause UserDetailsScreen screen ");

        // On Android the stage is disposed when the app is paused; the next resize creates a fresh
        // one, or resume does when no resize follows.
        if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
            stage.dispose();
            stage = null;
        }

        // Only show sets visible back to true; resume rebuilds the stage but leaves this flag
        // false.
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
        Gdx.app.log(TAG, "Hide UserDetailsScreen screen ");
        // Disposes the stage built in the last resize, unless pause already did; render must not
        // run again on this instance afterwards.
        if (stage != null) {
            stage.dispose();
        }
    }


    @Override
    public void dispose() {
        // Nothing is released here; the stage is disposed in hide or pause.
        Gdx.app.log(TAG, "Dispose UserDetailsScreen screen ");
    }


    /**
     * Switches to another preferences screen: 2 transactions, 3 password change, 4 bonus transactions.
     */
    private class UserPreferencesListener extends InputListener {

        /**
         * Which screen to open, fixed at construction; values other than 2, 3 and 4 make touchUp
         * do nothing.
         */
        private final int button;

        private UserPreferencesListener(final int button) {
            this.button = button;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // x and y are in the listener actor's coordinates, so a release that ends off the
            // button returns here and switches nothing. The method's button parameter shadows the
            // field, hence this.button in the switch below.
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }

            switch (this.button) {
                case 2:
                    game.setScreen(new UserTransactionsScreen(game));
                    break;
                case 3:
                    game.setScreen(new ResetPasswordScreen(game));
                    break;
                case 4:
                    game.setScreen(new UserBonusTransactionsScreen(game));
                    break;
            }
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Asset.playClickSound();
            return true;
        }
    }
}
