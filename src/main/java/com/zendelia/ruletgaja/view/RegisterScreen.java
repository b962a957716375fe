/*
 * Builds and runs a scrollable sign-up form: resize creates a fresh Stage with ten text fields,
 * three birth-date select boxes and a button, and refills them from cache fields with whatever was
 * typed before. Tapping the button runs validate, which marks empty fields through their hint text
 * and compares the two passwords; only when it passes does register build a JSON body and
 * callRegisterAPI POST it. The HTTP callbacks arrive off the render thread and hand their work to
 * it with postRunnable, where a GajaRegisterWindow popup reports success or the errors that
 * handleServerErrors picks out of the response. The button stays disabled from the send until a
 * callback runs, and pressing BACK fades the stage out and switches to LoginScreen.
 */
package com.zendelia.ruletgaja.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.model.PasswordField;
import com.zendelia.ruletgaja.model.popup.GajaRegisterWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the libGDX Screen lifecycle; the stage and every widget are created in resize, so the
 * widget fields point at the newest build only once resize has run.
 */
public class RegisterScreen implements Screen {
    private final String TAG = "RuletGaja";
    /**
     * Default size until resize stores the real screen size; the layout and every popup are sized
     * from these two values.
     */
    private float width = 480, height = 800;
    /**
     * Used to switch screens, to check in render whether this screen is still the active one, and
     * to request portrait orientation.
     */
    private RuletGajaMain game;
    private Stage stage;
    private Skin skin;
    private Image logo;
    /**
     * The label named error shows server messages inside the form; validate declares a local list
     * with the same name that hides this field there.
     */
    private Label usernameLabel, emailLabel, nameLabel, lastNameLabel, cityLabel, addressLabel, phoneLabel, jmbgLabel, dateLabel, passwordLabel, passwordLabel2,
            error;
    /**
     * All ten inputs are PasswordField instances; only the two password fields switch on password
     * mode with '*' masking.
     */
    private PasswordField usernameTextField, passwordTextField, passwordTextField2, emailTextField, nameTextField, lastNameTextField, cityTextField,
            addressTextField, phoneTextField, jmbgTextField;
    private Label.LabelStyle labelStyle;
    private Table container, scrollTable;
    private TextButton register;
    /**
     * Raw SelectBox types, so getSelected returns Object; the items are the digit strings built in
     * resize.
     */
    private SelectBox daySelectBox, yearSelectBox, monthSelectBox;
    private ScrollPane scroll;
    /**
     * Holds the most recent popup so the response handler can remove the old one before it adds a
     * new one.
     */
    private GajaRegisterWindow gajaRegisterWindow;
    /**
     * Hold the form values between rebuilds. They are written only by saveToCache and read when
     * resize recreates the widgets.
     */
    private String addressTextCache, jmbgTextCache, phoneTextCache, cityTextCache, lastNameTextCache, nameTextCache, emailTextCache, passwordTextCache, passwordTextCache2, usernameTextCache;
    /**
     * Selected day, month and year items, kept as Object to match the raw SelectBox type.
     */
    private Object dayCache, monthCache, yearCache;

    /**
     * Only stores the game; the stage and widgets are created in resize.
     */
    public RegisterScreen(RuletGajaMain game) {
        this.game = game;
    }

    @Override
    public void show() {
        // Raises the onscreen keyboard as soon as the screen is shown; releasing any of the date
        // boxes lowers it again.
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    @Override
    public void render(float delta) {

        // Caps the step at 0.06 s, so a long frame, for example 0.2 s after a stall, advances the
        // fade and other actions by only 0.06 s.
        float deltaTime = Math.min(0.06f, delta);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(deltaTime);
        // A fade that ends in act may have switched screens, and hide() disposed this stage.
        if (game.getScreen() != this) {
            return;
        }
        stage.draw();

        // The switch to LoginScreen is the last action of the sequence, so it happens only after
        // the 0.5 s fade-out finishes. While it runs no other one is queued.
        if (Gdx.input.isKeyPressed(Input.Keys.BACK) && !stage.getRoot().hasActions()) {
            stage.getRoot().addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(
                    new Runnable() {
                        @Override
                        public void run() {
                            game.setScreen(new LoginScreen(game));
                        }
                    }
            )));
        }
    }

    /**
     * Copies the current text and selections out of the widgets built by the previous resize. On
     * the first resize no widgets exist yet, so the check on passwordTextField skips it and every
     * cache stays null, which resize treats as empty text and no selection. It must run before
     * resize reassigns the widget fields, since afterwards they point at the new widgets.
     */
    private void saveToCache() {
        if(passwordTextField != null) {
            usernameTextCache = usernameTextField.getText();
            passwordTextCache = passwordTextField.getText();
            passwordTextCache2 = passwordTextField2.getText();
            emailTextCache = emailTextField.getText();
            nameTextCache = nameTextField.getText();
            lastNameTextCache = lastNameTextField.getText();
            cityTextCache = cityTextField.getText();
            addressTextCache = addressTextField.getText();
            phoneTextCache = phoneTextField.getText();
            jmbgTextCache = jmbgTextField.getText();
            dayCache = daySelectBox.getSelected();
            monthCache = monthSelectBox.getSelected();
            yearCache = yearSelectBox.getSelected();
        }
    }

    @Override
    public void resize(int width, int height) {
        // Makes the BACK key reach the app instead of the system, so render can handle it.
        Gdx.input.setCatchBackKey(true);

        // Kept in fields because the network callbacks size their popups from them after resize
        // has returned.
        this.width = width;
        this.height = height;

        game.setPortraitRequestedOrientation();

        // After a plain resize the previous stage still exists and is disposed before its widgets
        // are replaced; after pause it is already null.
        if (stage != null) {
            stage.dispose();
        }
        stage = new Stage();

        // Must run here, before any widget field below is reassigned.
        saveToCache();

        container = new Table();
        stage.addActor(container);
        container.setFillParent(true);

        // Routes input to the new stage; the disposed one receives no further events.
        Gdx.input.setInputProcessor(stage);

        // The same font color is used for the labels, the text fields and the button text.
        labelStyle = new Label.LabelStyle();
        labelStyle.font = Asset.getFont();
        labelStyle.fontColor = new Color(0.9529412f, 0.8039216f, 0.42352942f, 1);
        TextureRegionDrawable background = new TextureRegionDrawable(Asset.getTextureByName("nalog"));
        TextureRegionDrawable backgroundWindow = new TextureRegionDrawable(Asset.getTextureByName("prazno"));
        // One style object is shared by all ten fields.
        final PasswordField.TextFieldStyle textFieldStyle = new PasswordField.TextFieldStyle();
        textFieldStyle.background = background;
        textFieldStyle.font = Asset.getFont();
        textFieldStyle.fontColor = new Color(0.9529412f, 0.8039216f, 0.42352942f, 1);
        textFieldStyle.cursor = new TextureRegionDrawable(Asset.getTextureByName("cursor"));

        logo = new Image(Asset.getTextureByName("LOGO"));

        scrollTable = new Table();
        // Each field starts from its cached text, or empty on the first build while the cache is
        // still null.
        passwordTextField = new PasswordField((passwordTextCache != null ? passwordTextCache : ""), textFieldStyle);
        passwordTextField.setPasswordMode(true);
        // Hint text shows only while a field is empty; validate and handleServerErrors overwrite
        // these hints to show errors in place.
        passwordTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.pass.hint"));
        passwordTextField.setPasswordCharacter('*');
        usernameTextField = new PasswordField((usernameTextCache != null ? usernameTextCache : ""), textFieldStyle);
        usernameTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.user.hint"));
        passwordTextField2 = new PasswordField((passwordTextCache2 != null ? passwordTextCache2 : ""), textFieldStyle);
        passwordTextField2.setPasswordMode(true);
        passwordTextField2.setPasswordCharacter('*');
        passwordTextField2.setMessageText(MultilanguageSupport.getInstance().getValue("register.pass2"));
        emailTextField = new PasswordField((emailTextCache != null ? emailTextCache : ""), textFieldStyle);
        emailTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.email"));
        nameTextField = new PasswordField((nameTextCache != null ? nameTextCache : ""), textFieldStyle);
        nameTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.name"));
        lastNameTextField = new PasswordField((lastNameTextCache != null ? lastNameTextCache : ""), textFieldStyle);
        lastNameTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.lastName"));
        cityTextField = new PasswordField((cityTextCache != null ? cityTextCache : ""), textFieldStyle);
        cityTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.city"));
        addressTextField = new PasswordField((addressTextCache != null ? addressTextCache : ""), textFieldStyle);
        addressTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.address"));
        phoneTextField = new PasswordField((phoneTextCache != null ? phoneTextCache : ""), textFieldStyle);
        phoneTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.phone"));
        jmbgTextField = new PasswordField((jmbgTextCache != null ? jmbgTextCache : ""), textFieldStyle);
        jmbgTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.jmbg"));
        usernameLabel = new Label(MultilanguageSupport.getInstance().getValue("usernameLbl"), labelStyle);
        passwordLabel = new Label(MultilanguageSupport.getInstance().getValue("passwordLbl"), labelStyle);
        passwordLabel2 = new Label(MultilanguageSupport.getInstance().getValue("register.pass2"), labelStyle);
        emailLabel = new Label(MultilanguageSupport.getInstance().getValue("register.email"), labelStyle);
        nameLabel = new Label(MultilanguageSupport.getInstance().getValue("register.name"), labelStyle);
        lastNameLabel = new Label(MultilanguageSupport.getInstance().getValue("register.lastName"), labelStyle);
        cityLabel = new Label(MultilanguageSupport.getInstance().getValue("register.city"), labelStyle);
        addressLabel = new Label(MultilanguageSupport.getInstance().getValue("register.address"), labelStyle);
        phoneLabel = new Label(MultilanguageSupport.getInstance().getValue("register.phone"), labelStyle);
        jmbgLabel = new Label(MultilanguageSupport.getInstance().getValue("register.jmbg"), labelStyle);
        dateLabel = new Label(MultilanguageSupport.getInstance().getValue("register.date"), labelStyle);
        // Starts empty; callRegisterAPI clears it before each request, and only handleServerErrors
        // writes text to it.
        error = new Label("", labelStyle);

        skin = new Skin(Gdx.files.internal("data/uiskin.json"));
        daySelectBox = new SelectBox(skin);
        daySelectBox.getStyle().font = Asset.getFont();
        daySelectBox.getStyle().listStyle.font = Asset.getFont();
        List<String> days = new ArrayList<String>();
        // Day items are the strings "1" to "31" for every month; the list does not change with the
        // month chosen.
        for (int i = 1; i <= 31; i++) {
            days.add("" + i);
        }
        daySelectBox.setItems(days.toArray());
        monthSelectBox = new SelectBox(skin);
        monthSelectBox.getStyle().font = Asset.getFont();
        monthSelectBox.getStyle().listStyle.font = Asset.getFont();
        List<String> months = new ArrayList<String>();
        for (int i = 1; i <= 12; i++) {
            months.add("" + i);
        }
        monthSelectBox.setItems(months.toArray());
        yearSelectBox = new SelectBox(skin);
        yearSelectBox.getStyle().font = Asset.getFont();
        yearSelectBox.getStyle().listStyle.font = Asset.getFont();
        List<String> years = new ArrayList<String>();
        // Holds the current year minus 18, the newest year offered. The loop counts down to 1940,
        // so the list runs from newest to oldest with currentYear - 1940 + 1 entries.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR) - 18;
        for (int i = currentYear; i >= 1940; i--) {
            years.add("" + i);
        }

        yearSelectBox.setItems(years.toArray());

        // Restores each previous selection only when one was cached; on the first build the boxes
        // keep their default selection.
        if(dayCache != null) {
            daySelectBox.setSelected(dayCache);
        }


        if(monthCache != null) {
            monthSelectBox.setSelected(monthCache);
        }


        if(yearCache != null) {
            yearSelectBox.setSelected(yearCache);
        }

        // The disabled drawable is the pressed one, so while a request is pending the button looks
        // pressed.
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.up = new TextureRegionDrawable(Asset.getTextureByName("REGISTRUJTE-SE"));
        textButtonStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_REGISTRUJTE_SE"));
        textButtonStyle.disabled = new TextureRegionDrawable(Asset.getTextureByName("P_REGISTRUJTE_SE"));
        textButtonStyle.font = Asset.getButtonsFont();
        textButtonStyle.fontColor = new Color(0.9529412f, 0.8039216f, 0.42352942f, 1);

        register = new TextButton(MultilanguageSupport.getInstance().getValue("noAccBtn"), textButtonStyle);

        register.setPosition(width * 0.6f, height * 0.32f);
        register.setWidth(width * 0.3f);
        register.setHeight(height * 0.05f);

        register.setName("REGISTRUJTE-SE");

        register.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // hit returns null when the finger was lifted outside the button, so a press
                // dragged off it sends nothing.
                if (event.getListenerActor().hit(x, y, true) == null) {
                    return;
                }

                // validate shows its own popup when it fails, so nothing is sent in that case.
                // While a request is pending (the button disabled) no other one is sent.
                if(!register.isDisabled() && validate()) {
                    register();
                }
            }

            // Returning true claims the touch, so this listener also receives touchUp; the click
            // sound plays on press, before any validation.
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Asset.playClickSound();
                return true;
            }
        });

        // Each date box hides the onscreen keyboard when it is released; touchDown returns true so
        // that touchUp reaches this listener.
        daySelectBox.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                Gdx.input.setOnscreenKeyboardVisible(false);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Asset.playClickSound();
                return true;
            }
        });

        // Same sound and keyboard handling as the day box.
        monthSelectBox.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                Gdx.input.setOnscreenKeyboardVisible(false);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Asset.playClickSound();
                return true;
            }
        });

        // Same sound and keyboard handling as the day box.
        yearSelectBox.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                Gdx.input.setOnscreenKeyboardVisible(false);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Asset.playClickSound();
                return true;
            }
        });

        // The table has three columns: single widgets span all three and only the date row uses
        // one cell each. The logo size comes from width alone, about 92 by 63 at 480 wide.
        scrollTable.add(logo).width(width * 0.214f * 0.9f).height(width * 0.146f * 0.9f).colspan(3).align(Align.center);
        scrollTable.row();
        // Full rows are 0.9 of the width and 0.05 of the height, 432 by 40 at the default 480 by
        // 800.
        scrollTable.add(usernameLabel).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.left);
        scrollTable.row();
        scrollTable.add(usernameTextField).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.left);
        scrollTable.row();
        scrollTable.add(passwordLabel).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.left);
        scrollTable.row();
        scrollTable.add(passwordTextField).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.left);
        scrollTable.row();
        scrollTable.add(passwordLabel2).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.left);
        scrollTable.row();
        scrollTable.add(passwordTextField2).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.left);
        scrollTable.row();
        scrollTable.add(emailLabel).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.left);
        scrollTable.row();
        scrollTable.add(emailTextField).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.left);
        scrollTable.row();
        scrollTable.add(nameLabel).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.left);
        scrollTable.row();
        scrollTable.add(nameTextField).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.left);
        scrollTable.row();
        scrollTable.add(lastNameLabel).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.left);
        scrollTable.row();
        scrollTable.add(lastNameTextField).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.left);
        scrollTable.row();
        scrollTable.add(cityLabel).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.left);
        scrollTable.row();
        scrollTable.add(cityTextField).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.left);
        scrollTable.row();
        scrollTable.add(addressLabel).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.left);
        scrollTable.row();
        scrollTable.add(addressTextField).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.left);
        scrollTable.row();
        scrollTable.add(phoneLabel).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.left);
        scrollTable.row();
        scrollTable.add(phoneTextField).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.left);
        scrollTable.row();
        scrollTable.add(jmbgLabel).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.left);
        scrollTable.row();
        scrollTable.add(jmbgTextField).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.left);
        scrollTable.row();
        scrollTable.add(dateLabel).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.left);
        scrollTable.row();
        // The three widths, 0.25 + 0.25 + 0.4, add up to the same 0.9 as a full row: 120 + 120 +
        // 192 = 432 at 480 wide.
        scrollTable.add(daySelectBox).width(width * 0.25f).height(height * 0.05f).align(Align.left);
        scrollTable.add(monthSelectBox).width(width * 0.25f).height(height * 0.05f).align(Align.left);
        scrollTable.add(yearSelectBox).width(width * 0.4f).height(height * 0.05f).align(Align.left);
        scrollTable.row();
        // The in-form error label sits directly above the button row.
        scrollTable.add(error).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.center);
        // The minHeight applies to the row that holds the button, making it at least half the
        // screen tall, 400 at 800 high, with the button centred in the cell.
        scrollTable.row().minHeight(height * 0.5f);
        scrollTable.add(register).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.center);
        scrollTable.row();
        // Eight empty labels, each 0.05 of the height, add 320 at 800 high below the button so the
        // form can scroll past it.
        scrollTable.add(new Label("", labelStyle)).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.center);
        scrollTable.row();
        scrollTable.add(new Label("", labelStyle)).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.center);
        scrollTable.row();
        scrollTable.add(new Label("", labelStyle)).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.center);
        scrollTable.row();
        scrollTable.add(new Label("", labelStyle)).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.center);
        scrollTable.row();
        scrollTable.add(new Label("", labelStyle)).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.center);
        scrollTable.row();
        scrollTable.add(new Label("", labelStyle)).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.center);
        scrollTable.row();
        scrollTable.add(new Label("", labelStyle)).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.center);
        scrollTable.row();
        scrollTable.add(new Label("", labelStyle)).width(width * 0.9f).height(height * 0.05f).colspan(3).align(Align.center);

        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();

        scrollPaneStyle.background = backgroundWindow;

        scroll = new ScrollPane(scrollTable, scrollPaneStyle);
        scroll.setVisible(true);
        // Horizontal scrolling is off and vertical is on, so the form only moves up and down.
        scroll.setScrollingDisabled(true, false);
        // expand and fill give the scroll pane the whole container, which itself fills the stage.
        container.add(scroll).expand().fill();

        container.row().space(10).padBottom(10);
    }

    @Override
    public void pause() {
        Gdx.app.log(TAG, "Pause GameConfig Screen ");
        // Disposes the stage. resume builds it again when no resize follows.
        stage.dispose();
        stage = null;
    }

    @Override
    public void resume() {
        // pause() disposed the stage; a resume without a resize builds it again.
        if (stage == null) {
            resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }

    @Override
    public void hide() {
        Gdx.app.log(TAG, "Hide Register Screen ");
        // Also runs when game.setScreen replaces this screen, for example after BACK. After
        // pause() there is no stage left to dispose.
        if (stage != null) {
            stage.dispose();
        }
    }

    /**
     * Empty; the stage is released in hide or pause instead.
     */
    @Override
    public void dispose() {

    }

    // Escapes user input so it cannot break out of a JSON string value
    private static String escapeJson(String value) {
        // A null input stays null; concatenated into the JSON it appears as the letters null
        // between the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped: a\b becomes a\\b and a"b becomes
        // a\"b. In the reverse order a"b would turn into a\\"b, where the doubled backslash leaves
        // the quote unescaped.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Builds the request body by hand from the current widget values and is called only after
     * validate has passed. Text fields go through escapeJson; the birthdate joins the three
     * selections as day/month/year without leading zeros, so day 7 and month 3 start it as 7/3/.
     * citizenship is a fixed value and payment_number is sent as JSON null.
     */
    private void register() {

        String message = "{\n" +
                "    \"username\":\"" + escapeJson(usernameTextField.getText()) + "\",\n" +
                "    \"password\":\"" + escapeJson(passwordTextField.getText()) + "\",\n" +
                "    \"email\":\"" + escapeJson(emailTextField.getText()) + "\",\n" +
                "    \"birthdate\":\"" + daySelectBox.getSelected() + "/" + monthSelectBox.getSelected() + "/" + yearSelectBox.getSelected() + "\",\n" +
                "    \"firstname\":\"" + escapeJson(nameTextField.getText()) + "\",\n" +
                "    \"lastname\":\"" + escapeJson(lastNameTextField.getText()) + "\",\n" +
                "    \"citizenship\":\"RS\", \n" +
                "    \"phone_number\":\"" + escapeJson(phoneTextField.getText()) + "\",\n" +
                "    \"personal_number\": \"" + escapeJson(jmbgTextField.getText()) + "\",\n" +
                "    \"city\":\"" + escapeJson(cityTextField.getText()) + "\",\n" +
                "    \"payment_number\": null,\n" +
                "    \"address\" : \"" + escapeJson(addressTextField.getText()) + "\"\n" +
                "}";

        callRegisterAPI(message);
    }

    /**
     * Clearing the label and disabling the button here blocks a second send: touchUp checks
     * isDisabled, and each of the three callbacks below enables the button again on the render
     * thread.
     */
    private void callRegisterAPI(String message) {
        Gdx.app.log(TAG, "Register mssg JSON prepared");
        error.setText("");
        register.setDisabled(true);
        // POSTs the body to ROOT_URL plus /api/users with a JSON content type and a 5000 ms
        // timeout.
        Net.HttpRequest httpPost = new HttpRequestBuilder().newRequest()
                .method(Net.HttpMethods.POST).url(RuletGajaMain.ROOT_URL + "/api/users")
                .header("Content-Type", "application/json")
                .content(message).timeout(5000).build();

        Net.HttpResponseListener httpResponseListener = new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // The response is read here, on the network thread; the popup, the fields and the
                // button are changed on the render thread, as act and draw use them there.
                final String responseText = httpResponse.getResultAsString();
                final HttpStatus statusCode = httpResponse.getStatus();
                Gdx.app.log("RuletGaja", "Register mssg: " + responseText);

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // Only 201 Created counts as success; any other status, 200 included,
                            // goes to the error branch.
                            if(HttpStatus.SC_CREATED == statusCode.getStatusCode()) {

                                if (gajaRegisterWindow != null) {
                                    gajaRegisterWindow.remove();
                                }

                                // The success popup gets a null list, while the error popups get a
                                // list that may be empty.
                                gajaRegisterWindow = new GajaRegisterWindow(width, height, MultilanguageSupport.getInstance().getValue("register.ok.mssg"),
                                        null);
                                gajaRegisterWindow.toFront();
                                stage.addActor(gajaRegisterWindow);

                            } else {
                                // Any status other than 201 is handled by matching known phrases
                                // in the body; handleServerErrors also clears and re-hints the
                                // fields those phrases name.
                                if(gajaRegisterWindow != null) {
                                    gajaRegisterWindow.remove();
                                }
                                // Server error
                                List<String> mssg = handleServerErrors(responseText);

                                // The list may be empty when no known phrase matched, leaving only
                                // the general error title.
                                gajaRegisterWindow = new GajaRegisterWindow(width, height, MultilanguageSupport.getInstance().getValue("register.err.mssg"),
                                        mssg);
                                gajaRegisterWindow.toFront();
                                stage.addActor(gajaRegisterWindow);
                            }

                        } catch (Exception e) {
                            // An exception thrown in either branch above, such as from
                            // handleServerErrors, lands here and shows the general error popup
                            // with an empty list.
                            Gdx.app.log(TAG, e.getMessage());
                            List<String> mssg = new ArrayList<String>();
                            gajaRegisterWindow = new GajaRegisterWindow(width, height, MultilanguageSupport.getInstance().getValue("register.err.mssg"),
                                    mssg);
                            gajaRegisterWindow.toFront();
                            stage.addActor(gajaRegisterWindow);

                        } finally {
                            // Runs on every path through this runnable, so the button is usable
                            // again whatever the outcome.
                            register.setDisabled(false);
                        }
                    }
                });
            }
            @Override
            public void failed(Throwable t) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        register.setDisabled(false);
                        List<String> mssg = new ArrayList<String>();
                        // The list carries lookup keys, not translated text, the same form that
                        // validate and handleServerErrors use; only the title is translated here.
                        mssg.add("register.err.failed");
                        gajaRegisterWindow = new GajaRegisterWindow(width, height, MultilanguageSupport.getInstance().getValue("register.err.mssg"),
                                mssg);
                        gajaRegisterWindow.toFront();
                        stage.addActor(gajaRegisterWindow);
                    }
                });
            }
            @Override
            public void cancelled() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        register.setDisabled(false);
                        List<String> mssg = new ArrayList<String>();
                        mssg.add("register.err.cancelled");
                        gajaRegisterWindow = new GajaRegisterWindow(width, height, MultilanguageSupport.getInstance().getValue("register.err.mssg"),
                                mssg);
                        gajaRegisterWindow.toFront();
                        stage.addActor(gajaRegisterWindow);
                    }
                });
            }
        };

        Gdx.net.sendHttpRequest (httpPost, httpResponseListener);
    }

    /**
     * Checks all ten text fields without stopping at the first failure, so every empty one is
     * marked at once. A field counts as empty only for null or ""; a single space passes. Empty
     * fields are marked only by replacing their hint, which shows because the field is empty; the
     * popup list gets an entry only for a password mismatch.
     */
    private boolean validate() {
        boolean isValid = true;
        // This local list hides the error label field for the rest of the method; it collects
        // lookup keys for the popup.
        List<String> error = new ArrayList<String>();

        if (addressTextField.getText() == null || addressTextField.getText().equals("")) {
            addressTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.err.empty"));
            isValid = false;
        }
        if (cityTextField.getText() == null || cityTextField.getText().equals("")) {
            cityTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.err.empty"));
            isValid = false;
        }
        if (emailTextField.getText() == null || emailTextField.getText().equals("")) {
            emailTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.err.empty"));
            isValid = false;
        }
        if (nameTextField.getText() == null || nameTextField.getText().equals("")) {
            nameTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.err.empty"));
            isValid = false;
        }
        if (lastNameTextField.getText() == null || lastNameTextField.getText().equals("")) {
            lastNameTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.err.empty"));
            isValid = false;
        }
        if (passwordTextField.getText() == null || passwordTextField.getText().equals("")) {
            passwordTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.err.empty"));
            isValid = false;
        }
        if (jmbgTextField.getText() == null || jmbgTextField.getText().equals("")) {
            jmbgTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.err.empty"));
            isValid = false;
        }
        if (phoneTextField.getText() == null || phoneTextField.getText().equals("")) {
            phoneTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.err.empty"));
            isValid = false;
        }
        if (usernameTextField.getText() == null || usernameTextField.getText().equals("")) {
            usernameTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.err.empty"));
            isValid = false;
        }
        if (passwordTextField2.getText() == null || passwordTextField2.getText().equals("")) {
            passwordTextField2.setMessageText(MultilanguageSupport.getInstance().getValue("register.err.empty"));
            isValid = false;
        }

        // Runs even when earlier checks failed. Two empty passwords are equal and add nothing
        // here; "abc" and "abd" differ, so both fields are cleared and given the mismatch hint.
        if (passwordTextField2.getText() != null && passwordTextField.getText() != null && !passwordTextField2.getText().equals(passwordTextField.getText())) {
            error.add("register.err.pass.diff");
            passwordTextField2.setText("");
            passwordTextField.setText("");
            passwordTextField2.setMessageText(MultilanguageSupport.getInstance().getValue("register.err.pass.diff"));
            passwordTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.err.pass.diff"));
            isValid = false;
        }

        // A failed check shows one popup with the validation title and the collected keys; the
        // caller sends only when true comes back.
        if(!isValid) {
            gajaRegisterWindow = new GajaRegisterWindow(width, height, MultilanguageSupport.getInstance().getValue("register.err.validation"),
                    error);
            gajaRegisterWindow.toFront();
            stage.addActor(gajaRegisterWindow);
        }

        return isValid;
    }

    /**
     * Scans the raw response body for fixed English phrases. Matching is by case-sensitive
     * substring and every check runs, so one body naming several problems clears several fields
     * and returns several keys, in check order. A matched field is emptied so its new hint, the
     * error text, becomes visible. A body with none of the phrases returns an empty list.
     */
    private List<String> handleServerErrors(String errorMssg) {

        List<String> resultMssg = new ArrayList<String>();

        if (errorMssg.contains("Email already exists")){
            emailTextField.setText("");
            emailTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.err.duplicate.email"));
            resultMssg.add("register.err.duplicate.email");
        }

        if (errorMssg.contains("Username already exists")){
            usernameTextField.setText("");
            usernameTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.err.duplicate.username"));
            resultMssg.add("register.err.duplicate.username");
        }

        if (errorMssg.contains("Invalid email")){
            emailTextField.setText("");
            emailTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.err.invalid.email"));
            resultMssg.add("register.err.invalid.email");
        }

        if (errorMssg.contains("Bad request, username should have at least 4 characters")){
            usernameTextField.setText("");
            usernameTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.err.4chars"));
            resultMssg.add("register.err.4chars");
        }

        if (errorMssg.contains("Bad request, password should have at least 8 characters")){
            passwordTextField.setText("");
            passwordTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.err.8chars"));
            resultMssg.add("register.err.8chars");
        }

        if (errorMssg.contains("Personal number should contain 13 digits")){
            jmbgTextField.setText("");
            jmbgTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.err.jmbg"));
            resultMssg.add("register.err.jmbg");
        }

        // The age message has no field of its own, so it goes to the in-form error label as well
        // as into the list.
        if (errorMssg.contains("User must have at least 18 years")){
            error.setText(MultilanguageSupport.getInstance().getValue("register.err.years"));
            resultMssg.add("register.err.years");
        }

        // Catch-all for other username complaints: any body containing Username with a capital U
        // is reported as a format problem. It is skipped whenever the body also holds the
        // duplicate phrase or the 4-characters phrase, even if another Username message is present
        // too.
        if (errorMssg.contains("Username") && !errorMssg.contains("Username already exists") && !errorMssg.contains("Bad request, username should have at least 4 characters")){
            usernameTextField.setText("");
            usernameTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.err.username.format"));
            resultMssg.add("register.err.username.format");
        }

        // When the body holds both this phrase and the 13-digits phrase, register.err.jmbg is
        // added to the list twice.
        if (errorMssg.contains("Invalid personal number")){
            jmbgTextField.setText("");
            jmbgTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.err.jmbg"));
            resultMssg.add("register.err.jmbg");
        }

        if (errorMssg.contains("Personal number already exists")){
            jmbgTextField.setText("");
            jmbgTextField.setMessageText(MultilanguageSupport.getInstance().getValue("register.err.jmbg2"));
            resultMssg.add("register.err.jmbg2");
        }

        // Runs on every call, whatever matched, and moves keyboard focus to the phone field.
        stage.setKeyboardFocus(phoneTextField);

        return resultMssg;

    }

}
