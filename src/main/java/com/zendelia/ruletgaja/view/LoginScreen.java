package com.zendelia.ruletgaja.view;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.controller.UserController;
import com.zendelia.ruletgaja.controller.WebSocketController;
import com.zendelia.ruletgaja.json.Roulette;
import com.zendelia.ruletgaja.json.UserData;
import com.zendelia.ruletgaja.json.Version;
import com.zendelia.ruletgaja.model.PasswordField;
import com.zendelia.ruletgaja.model.notifications.NewMessageIcon;
import com.zendelia.ruletgaja.model.popup.GajaPopupWindow;
import com.zendelia.ruletgaja.model.popup.GajaPopupWindow.GajaPopupType;
import com.zendelia.ruletgaja.util.Downloader;
import com.zendelia.ruletgaja.util.PreferencesUtil;

/**
 * Class handles GUI for Login Screen: login, demo, register, messages, password recovery,
 * language choice and the account activation sent by the activation link.
 */
public class LoginScreen implements Screen {

    /**
     * Log tag
     */
    private final String TAG = "RuletGaja";

    /**
     * This is measured in seconds of capped frame time, the dt summed into delay in render.
     */
    public static final float MENU_CLICK_DELAY = 0.35f;

    /**
     * Link za Game objekat
     */
    private final RuletGajaMain game;

    private Camera cam;
    private Viewport viewport;
    private Stage stage;

    /**
     * Overwritten on every resize; the popups are laid out from these.
     */
    private float width = 480, height = 800;

    private PasswordField usernameTextField, passwordTextField;
    private ImageButton rememberMe;
    private TextButton login, register, demo, title, languageRS, languageEN;
    private Label usernameLabel, passwordLabel, rememberMeLabel, ruletGajaSignature, forgotPassword;
    private Image logo, plus18, loginFrame;
    private NewMessageIcon newMessageIcon;

    /**
     * The popup shown at the moment (INFO_LOGIN while waiting, then the error); replaced by the next.
     * Its type outlives stage rebuilds, so a popup still up is built again by resize.
     */
    private GajaPopupWindow popupWindow;
    private GajaPopupType popupType;
    /**
     * Built once a stage, hidden; Back shows it. Its Cancel hides it again, OK exits.
     */
    private GajaPopupWindow exitWindow;

    /**
     * Used to solve screen switching by Back key. Back counts only once more than MENU_CLICK_DELAY
     * has passed, so a Back still held from the previous screen does not open the exit popup.
     */
    private float delay;

    public LoginScreen(RuletGajaMain game) {
        this.game = game;
    }

    @Override
    public void resize(int width, int height) {
        Gdx.input.setCatchBackKey(true);
        this.width = width;
        this.height = height;
        // show() asks for portrait, and the turn that follows comes here; a popup still up (the
        // activation's answer, a login in progress) is shown again on the new stage below.
        boolean popupShown = popupWindow != null && popupWindow.getStage() != null;
        cam = new OrthographicCamera(width, height);
        viewport = new FillViewport(width, height, cam);
        if (stage != null) {
            stage.dispose();
        }
        stage = new Stage(viewport);

        logo = new Image(Asset.getTextureByName("LOGO"));
        logo.setPosition(width / 2 - 0.214f * width * 0.7f / 2.0f, height * 0.9f);
        logo.setWidth(0.214f * width * 0.9f);
        logo.setHeight(0.146f * width * 0.9f);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Asset.getFont();
        labelStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);

        Label.LabelStyle labelOrgFont = new Label.LabelStyle();
        labelOrgFont.font = Asset.getFont18();
        labelOrgFont.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);

        Label.LabelStyle labelOrgHelpFont = new Label.LabelStyle();
        labelOrgHelpFont.font = Asset.getFont18();
        labelOrgHelpFont.fontColor = Color.RED;

        PasswordField.TextFieldStyle textFieldStyle = new PasswordField.TextFieldStyle();
        textFieldStyle.background = new TextureRegionDrawable(Asset.getTextureByName("nalog"));
        textFieldStyle.font = Asset.getFont();
        textFieldStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);
        textFieldStyle.cursor = new TextureRegionDrawable(Asset.getTextureByName("cursor"));

        // The stored credentials are offered only while remember me is on.
        boolean remember = PreferencesUtil.getRememberMe();
        usernameTextField = new PasswordField(remember ? PreferencesUtil.getUsername() : "", textFieldStyle);
        usernameTextField.setName("username");
        usernameTextField.setPosition(0.1f * width, 0.72f * height);
        usernameTextField.setWidth(0.8f * width);
        usernameTextField.setHeight(0.05f * height);

        passwordTextField = new PasswordField(remember ? PreferencesUtil.getPassword() : "", textFieldStyle);
        passwordTextField.setName("password");
        passwordTextField.setPasswordMode(true);
        passwordTextField.setPasswordCharacter('*');
        passwordTextField.setPosition(0.1f * width, 0.61f * height);
        passwordTextField.setWidth(0.8f * width);
        passwordTextField.setHeight(0.05f * height);

        usernameLabel = new Label(MultilanguageSupport.getInstance().getValue("usernameLbl"), labelStyle);
        usernameLabel.setPosition(0.1f * width, 0.77f * height);
        passwordLabel = new Label(MultilanguageSupport.getInstance().getValue("passwordLbl"), labelStyle);
        passwordLabel.setPosition(0.1f * width, 0.66f * height);

        loginFrame = new Image(Asset.getTextureByName("polje"));
        loginFrame.setPosition(0.05f * width, 0.5f * height);
        loginFrame.setWidth(0.9f * width);
        loginFrame.setHeight(0.33f * height);

        // Unchecked shows p_remember and checked shows remember, as on PayinAmountScreen.
        ImageButton.ImageButtonStyle rememberStyle = new ImageButton.ImageButtonStyle();
        rememberStyle.up = new TextureRegionDrawable(Asset.getTextureByName("p_remember"));
        rememberStyle.down = new TextureRegionDrawable(Asset.getTextureByName("p_remember"));
        rememberStyle.checked = new TextureRegionDrawable(Asset.getTextureByName("remember"));
        rememberMe = new ImageButton(rememberStyle);
        rememberMe.setName("remember");
        rememberMe.setChecked(remember);
        rememberMe.setPosition(0.1f * width, 0.52f * height);
        rememberMe.setWidth(0.05f * height);
        rememberMe.setHeight(0.05f * height);
        rememberMe.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                PreferencesUtil.setRememberMe(rememberMe.isChecked());
            }
        });

        rememberMeLabel = new Label(MultilanguageSupport.getInstance().getValue("login.rememberMe"), labelStyle);
        rememberMeLabel.setPosition(0.1f * width + 0.06f * height, 0.52f * height);

        TextButton.TextButtonStyle loginStyle = new TextButton.TextButtonStyle();
        loginStyle.up = new TextureRegionDrawable(Asset.getTextureByName("PRIJAVITE-SE"));
        loginStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_PRIJAVITE_SE"));
        loginStyle.font = Asset.getButtonsFont();
        loginStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);
        login = new TextButton(MultilanguageSupport.getInstance().getValue("login.title"), loginStyle);
        login.setName("PRIJAVITE-SE");
        login.setPosition(0.6f * width, 0.52f * height);
        login.setWidth(0.3f * width);
        login.setHeight(0.05f * height);
        login.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (event.getListenerActor().hit(x, y, true) == null) {
                    return;
                }
                // validate only hints the empty fields, so nothing is sent in that case.
                if (validate()) {
                    login(false);
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Asset.playClickSound();
                return true;
            }
        });

        TextButton.TextButtonStyle registerStyle = new TextButton.TextButtonStyle();
        registerStyle.up = new TextureRegionDrawable(Asset.getTextureByName("REGISTRUJTE-SE"));
        registerStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_REGISTRUJTE_SE"));
        registerStyle.font = Asset.getButtonsFont();
        registerStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);
        register = new TextButton(MultilanguageSupport.getInstance().getValue("noAccBtn"), registerStyle);
        register.setName("REGISTRUJTE-SE");
        register.setPosition(0.1f * width, 0.38f * height);
        register.setWidth(0.35f * width);
        register.setHeight(0.05f * height);
        register.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (event.getListenerActor().hit(x, y, true) == null) {
                    return;
                }
                game.setScreen(new RegisterScreen(game));
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Asset.playClickSound();
                return true;
            }
        });

        TextButton.TextButtonStyle demoStyle = new TextButton.TextButtonStyle();
        demoStyle.up = new TextureRegionDrawable(Asset.getTextureByName("DEMO-IGRA"));
        demoStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_DEMO_IGRA"));
        demoStyle.font = Asset.getButtonsFont();
        demoStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);
        demo = new TextButton(MultilanguageSupport.getInstance().getValue("demoGameBtn"), demoStyle);
        demo.setName("DEMO-IGRA");
        demo.setPosition(0.55f * width, 0.38f * height);
        demo.setWidth(0.35f * width);
        demo.setHeight(0.05f * height);
        demo.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (event.getListenerActor().hit(x, y, true) == null) {
                    return;
                }
                login(true);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Asset.playClickSound();
                return true;
            }
        });

        // Title and language choices are plain text on the background.
        TextButton.TextButtonStyle titleStyle = new TextButton.TextButtonStyle();
        titleStyle.font = Asset.getFont();
        titleStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);
        title = new TextButton(MultilanguageSupport.getInstance().getValue("title"), titleStyle);
        title.setPosition(0.0f, 0.85f * height);
        title.setWidth(width);
        title.setHeight(0.05f * height);

        languageRS = new TextButton(MultilanguageSupport.RS_LANG, titleStyle);
        languageRS.setPosition(0.02f * width, 0.92f * height);
        languageRS.setWidth(0.1f * width);
        languageRS.setHeight(0.05f * height);
        languageRS.addListener(new LanguageClickListener(MultilanguageSupport.RS_LANG));

        languageEN = new TextButton(MultilanguageSupport.EN_LANG, titleStyle);
        languageEN.setPosition(0.12f * width, 0.92f * height);
        languageEN.setWidth(0.1f * width);
        languageEN.setHeight(0.05f * height);
        languageEN.addListener(new LanguageClickListener(MultilanguageSupport.EN_LANG));

        newMessageIcon = new NewMessageIcon();
        newMessageIcon.setName("letter");
        newMessageIcon.setPosition(0.93f * width - newMessageIcon.getWidth(), 0.92f * height);
        newMessageIcon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Asset.playClickSound();
                game.setScreen(new MessagesScreen(game));
            }
        });

        ruletGajaSignature = new Label("GAJA ONLINE 2016 | ", labelOrgFont);
        ruletGajaSignature.setPosition(0.01f * width, 0.05f * height);
        ruletGajaSignature.setAlignment(Align.left);

        forgotPassword = new Label(MultilanguageSupport.getInstance().getValue("login.forgotPassword"), labelOrgHelpFont);
        forgotPassword.setPosition(0.35f * width, 0.05f * height);
        forgotPassword.setAlignment(Align.left);
        forgotPassword.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new ForgotPasswordScreen(game));
            }
        });

        plus18 = new Image(Asset.getTextureByName("18plus"));
        plus18.setPosition(0.91f * width, 0.05f * height);
        plus18.setWidth(0.05f * width);
        plus18.setHeight(0.05f * width);

        exitWindow = new GajaPopupWindow(GajaPopupType.INFO_EXIT, width, height);
        exitWindow.setVisible(false);

        stage.addActor(loginFrame);
        stage.addActor(usernameLabel);
        stage.addActor(usernameTextField);
        stage.addActor(passwordLabel);
        stage.addActor(passwordTextField);
        stage.addActor(rememberMe);
        stage.addActor(rememberMeLabel);
        stage.addActor(login);
        stage.addActor(register);
        stage.addActor(demo);
        stage.addActor(title);
        stage.addActor(languageRS);
        stage.addActor(languageEN);
        stage.addActor(newMessageIcon);
        stage.addActor(ruletGajaSignature);
        stage.addActor(forgotPassword);
        stage.addActor(logo);
        stage.addActor(plus18);
        stage.addActor(exitWindow);
        if (popupShown) {
            addPopup(popupType);
        }

        // The input processor must point at the stage just built.
        Gdx.input.setInputProcessor(stage);
        Gdx.app.log(TAG, "Login Screen - resize");

        // Focus goes to the username field, so typing reaches it without a tap first.
        stage.setKeyboardFocus(usernameTextField);
    }

    @Override
    public void render(float delta) {
        // The frame time is capped at 0.06 s, as on the other screens.
        float dt = Math.min(0.06f, delta);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(dt);
        // A fade that ends in act may have switched screens, and hide() disposed this stage.
        if (game.getScreen() != this) {
            return;
        }
        stage.draw();
        delay += dt;
        if ((delay > MENU_CLICK_DELAY)
                && (Gdx.input.isKeyPressed(Keys.BACK)
                    || Gdx.input.isKeyPressed(Keys.ESCAPE))) {
            exitWindow.setVisible(true);
            exitWindow.toFront();
        }
    }

    @Override
    public void show() {
        Gdx.app.log(TAG, "Show Login screen");
        game.setPortraitRequestedOrientation();
        // A table's connection left open by a logout or a new start is closed here.
        WebSocketController.getInstance().close();

        // An activation link's token is sent once, off the render thread, and then forgotten.
        final String activationToken = game.getRegisterUrl();
        if (activationToken != null) {
            game.setRegisterUrl(null);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A refused token (not a failed request) leaves the account not activated.
                    UserController userController = new UserController(game);
                    showPopup(userController.activate(activationToken) ? GajaPopupType.INFO_ACTIVATED
                            : userController.getStatus() == 0 ? GajaPopupType.ERR_CONN : GajaPopupType.ERR_NOT_ACTIVATED);
                }
            }).start();
        }
    }

    /**
     * Empty fields get the matching hint as their placeholder, as RegisterScreen does.
     */
    private boolean validate() {
        boolean isValid = true;
        if (usernameTextField.getText() == null || usernameTextField.getText().equals("")) {
            usernameTextField.setMessageText(MultilanguageSupport.getInstance().getValue("login.err.username"));
            isValid = false;
        }
        if (passwordTextField.getText() == null || passwordTextField.getText().equals("")) {
            passwordTextField.setMessageText(MultilanguageSupport.getInstance().getValue("login.err.password"));
            isValid = false;
        }
        return isValid;
    }

    /**
     * Shows INFO_LOGIN and logs in (or, for demo, opens the server's guest session) off the render
     * thread: the network check and the request block. Any failure replaces INFO_LOGIN with its
     * error popup.
     */
    private void login(final boolean isDemo) {
        final String username = usernameTextField.getText();
        final String password = passwordTextField.getText();
        usernameTextField.getOnscreenKeyboard().show(false);
        showPopup(GajaPopupType.INFO_LOGIN);

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!game.isInternetAvailable()) {
                    showPopup(GajaPopupType.ERR_NET);
                    return;
                }
                UserController userController = new UserController(game);
                UserData userData = isDemo ? userController.demoLogin() : userController.login(username, password);
                // The status tells why: 401 wrong credentials, 403 not activated, else no answer.
                if (userData == null) {
                    showPopup(userController.getStatus() == HttpStatus.SC_UNAUTHORIZED ? GajaPopupType.ERR_LOGIN
                            : userController.getStatus() == HttpStatus.SC_FORBIDDEN ? GajaPopupType.ERR_NOT_ACTIVATED : GajaPopupType.ERR_CONN);
                    return;
                }
                Version version = userData.getVersions().getActiveAndroidVersion();
                if (version == null || !RuletGajaMain.VERSION.equals(version.getVersion())) {
                    showPopup(GajaPopupType.ERR_VERSION);
                    return;
                }
                RuletGajaMain.DEMO = isDemo;
                game.setUserData(userData);
                if (!isDemo) {
                    userData.setPassword(password);
                    PreferencesUtil.setUserData(userData);
                    userController.updateToken(PreferencesUtil.getFirebaseId());
                }
                // GameConfigScreen shows each roulette's image from this cache. Each download
                // posts its texture to the render thread, so they are in before the screen below.
                for (Roulette roulette : userData.getRoulettes()) {
                    Downloader.getInstance().doDownload(roulette.getId(), roulette.getImage_url());
                }
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        game.setScreen(new GameConfigScreen(game));
                    }
                });
            }
        }).start();
    }

    /**
     * Replaces the popup shown with one of the given type. Callable from any thread: the stage is
     * changed on the render thread.
     */
    private void showPopup(final GajaPopupType type) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null) {
                    popupWindow.remove();
                }
                addPopup(type);
            }
        });
    }

    private void addPopup(GajaPopupType type) {
        popupType = type;
        popupWindow = new GajaPopupWindow(type, width, height);
        popupWindow.toFront();
        stage.addActor(popupWindow);
    }

    @Override
    public void pause() {
        Gdx.app.log(TAG, "Pause Login screen");
        // On Android the stage is disposed on pause. resume builds it again when no resize
        // follows.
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
        // Exiting from here pauses (which disposes the stage and drops it) and then hides, which
        // finds no stage left to dispose. A failing disposal is caught and only logged, as on
        // MessagesScreen.
        try {
            if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
                if (stage != null) {
                    stage.dispose();
                }
            }
        } catch (Exception e) {
            Gdx.app.log(TAG, "Stage already disposed. ");
        }
    }

    @Override
    public void hide() {
        Gdx.app.log(TAG, "Hide Login screen");
        disposeStage();
    }

    @Override
    public void dispose() {
    }

    /**
     * Stores the language, loads its texts and rebuilds the screen in it.
     */
    private class LanguageClickListener extends ClickListener {

        private final String language;

        public LanguageClickListener(String language) {
            this.language = language;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            Asset.playClickSound();
            PreferencesUtil.setLanguage(language);
            if (MultilanguageSupport.RS_LANG.equals(language)) {
                MultilanguageSupport.getInstance().loadSerbianLanguage();
            } else {
                MultilanguageSupport.getInstance().loadEnglishLanguage();
            }
            game.setScreen(new LoginScreen(game));
        }
    }
}
