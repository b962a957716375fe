/*
 * Shows the user's transaction records, fetched through UserController, five per page beneath a
 * row of preference tabs, with previous and next buttons for paging. show() starts a background
 * thread that stores the fetched data in a volatile field. render() picks the data up once it
 * arrives and rebuilds the rows for the current page whenever dataSet is false. resize() builds
 * the whole stage from scratch at the new size, so it has to run before the first render(). Tab
 * taps open other screens, and the back or escape key fades out to GameConfigScreen.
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
import com.zendelia.ruletgaja.json.TransactionDataDTO;
import com.zendelia.ruletgaja.json.TransactionRecordDTO;
import com.zendelia.ruletgaja.model.PasswordField;
import com.zendelia.ruletgaja.model.TransactionRow;
import com.zendelia.ruletgaja.model.popup.GajaLimitPopupWindow;

import java.util.ArrayList;
import java.util.List;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class UserTransactionsScreen implements Screen {

    private final String TAG = "RuletGaja";

    private final RuletGajaMain game;
    /**
     * Seconds of clamped frame time that must build up in delay before the back or escape key is
     * acted on. render() adds at most 0.06 per frame, so this takes at least six frames (5 × 0.06
     * = 0.30, 6 × 0.06 = 0.36).
     */
    public static final float MENU_CLICK_DELAY = 0.35f;
    /**
     * Grows on every render() of this instance and is not reset anywhere here, so the key lockout
     * applies once per screen instance.
     */
    private float delay;

    private Viewport viewport;
    private Camera cam;
    private TextButton userDetails;
    private TextButton transactionHistory;
    private TextButton passwordChange;
    private TextButton gaja;
    private TextButton bonusTransactionHistory;
    private Stage stage;
    private UserController userController;

    /**
     * Static, so all instances share it; show() sets it true and pause() sets it false.
     */
    public static boolean visible;

    /**
     * Written by the thread started in show() and read on the render thread, including in the page
     * listeners; volatile makes that write visible there. It stays null until the fetch returns.
     */
    private volatile TransactionDataDTO transactionDataDTO;
    /**
     * Zero-based page index: page p shows records p*5 through p*5+4.
     */
    private int page = 0;
    private final int elementsPerPage = 5;

    /**
     * Rows built for the current page, kept so that render() can take them off the stage before it
     * builds the next page.
     */
    private List<TransactionRow> rows = new ArrayList<TransactionRow>();
    /**
     * False means render() must rebuild the visible rows. It is cleared by show(), by resize() (a
     * new stage holds no rows) and by the page listeners.
     */
    private boolean dataSet;

    private TextButton nextButton;
    private TextButton previousButton;
    private GajaLimitPopupWindow gajaPopupWindow;
    private GajaLimitPopupWindow.GajaLimitPopupType gajaLimitPopupType;

    /**
     * Only stores the game and creates the controller; no stage exists until resize() runs.
     */
    public UserTransactionsScreen(RuletGajaMain game) {
        this.game = game;
        gajaLimitPopupType = null;
        userController = new UserController(game);
    }

    @Override
    public void show() {
        Gdx.app.log(TAG, "Show PayOutAmountScreen screen ");
        game.setLandscapeRequestedOrientation();

        visible = true;
        // Makes render() build the rows again once data exists, even if an earlier show() already
        // built them.
        dataSet = false;

        // load the transactions in the background; render() picks them up once set
        new Thread(new Runnable() {
            @Override
            public void run() {
                transactionDataDTO = userController.getUserTransactions();
            }
        }).start();
    }

    @Override
    public void render(float deltaTime) {
        // limit deltaTime to solve longer frames
        deltaTime = Math.min(0.06f, deltaTime);

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        delay += deltaTime;

        stage.act(deltaTime);
        // A fade that ends in act may have switched screens, and hide() disposed this stage.
        if (game.getScreen() != this) {
            return;
        }
        stage.draw();

        // The check runs every frame once the delay has passed, and while no fade is under way. It
        // fades the stage out over 0.5s, then switches to GameConfigScreen.
        if (delay > MENU_CLICK_DELAY && (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE))
                && !stage.getRoot().hasActions()) {
            stage.getRoot().addAction(sequence(fadeOut(0.5f), run(new Runnable() {
                public void run() {
                    game.setScreen(new GameConfigScreen(game));
                }
            })));
        }

        if (transactionDataDTO != null && !dataSet) {

            // The old page's rows leave the stage first, so the new page does not draw over them.
            for (TransactionRow row : rows) {
                row.remove();
            }

            // i counts every record passed and j only those placed, so j gives each row its slot 0
            // to 4. On page 1, records 0 to 4 are skipped, records 5 to 9 become slots 0 to 4, and
            // the loop breaks when i reaches 10. With only 7 records, slots 0 and 1 are built and
            // the loop ends by itself.
            int i = 0;
            int j = 0;
            for (TransactionRecordDTO transactionRecord : transactionDataDTO.getData()) {
                if (i >= page * elementsPerPage) {
                    TransactionRow transactionRow = new TransactionRow(j, transactionRecord);
                    stage.addActor(transactionRow);
                    rows.add(transactionRow);
                    j++;
                }
                i++;
                if (i >= (page + 1) * elementsPerPage) {
                    break;
                }
            }

            // This is set even when the page holds no records, so an empty result is not rebuilt
            // every frame.
            dataSet = true;
        }
    }

    @Override
    public void resize(int width, int height) {
        try {
            dataSet = false;
            RouletteController.getInstance().clearBetTimer();

            // Camera and viewport are sized to the window, so one world unit is one pixel and
            // every position below is a fraction of width or height. At 1280x720 the tab row sits
            // at y = 0.74 × 720 = 532.8, and each tab is 320 wide and 72 tall.
            cam = new OrthographicCamera(width, height);
            viewport = new FillViewport(width, height, cam);
            // The previous stage is disposed before it is replaced, and its actors go with it.
            if (stage != null) {
                stage.dispose();
            }
            stage = new Stage(viewport);
            // Stops the system from handling the Android back key, so render() can read it.
            Gdx.input.setCatchBackKey(true);

            TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
            textButtonStyle.up = new TextureRegionDrawable(Asset.getTextureByName("systemTime"));
            textButtonStyle.font = Asset.getFont18();
            textButtonStyle.fontColor = new Color((float)243 / 0xFF, (float)205 / 0xFF, (float)108 / 0xFF, 1);
            textButtonStyle.disabledFontColor = Color.GRAY;
            textButtonStyle.downFontColor = Color.GRAY;

            TextButton.TextButtonStyle choosenStyle = new TextButton.TextButtonStyle();
            choosenStyle.up = new TextureRegionDrawable(Asset.getTextureByName("zlato"));
            choosenStyle.font = Asset.getFont18();
            choosenStyle.fontColor = Color.BLACK;

            Label.LabelStyle labelStyle = new Label.LabelStyle();
            labelStyle.font = Asset.getFont18();
            labelStyle.fontColor = new Color((float)243 / 0xFF, (float)205 / 0xFF, (float)108 / 0xFF, 1);

            Label.LabelStyle buttonsLabelStyle = new Label.LabelStyle();
            buttonsLabelStyle.font = Asset.getButtonsFont();
            buttonsLabelStyle.fontColor = new Color((float)243 / 0xFF, (float)205 / 0xFF, (float)108 / 0xFF, 1);

            Label.LabelStyle redLabelStyle = new Label.LabelStyle();
            redLabelStyle.font = Asset.getFont18();
            redLabelStyle.fontColor = Color.RED;

            Label.LabelStyle greenLabelStyle = new Label.LabelStyle();
            greenLabelStyle.font = Asset.getFont18();
            greenLabelStyle.fontColor = Color.GREEN;

            float rowHeightTabs = 0.74f;
            float rowHeightTop = 0.85f;

            userDetails = new TextButton(MultilanguageSupport.getInstance().getValue("preferences.option.details"), textButtonStyle);
            userDetails.setPosition(0f, height * rowHeightTabs);
            userDetails.setWidth(width * 0.25f);
            userDetails.setHeight(height * 0.1f);
            // Each tab's listener carries a number that UserPreferencesListener maps to a screen:
            // 1 is details, 3 is password and 4 is bonus transactions.
            userDetails.addListener(new UserPreferencesListener(1));

            // This tab uses the chosen style and gets no listener, so tapping it does nothing.
            transactionHistory = new TextButton(MultilanguageSupport.getInstance().getValue("preferences.option.transactions"), choosenStyle);
            transactionHistory.setPosition(width * 0.25f, height * rowHeightTabs);
            transactionHistory.setWidth(width * 0.26f);
            transactionHistory.setHeight(height * 0.1f);

            passwordChange = new TextButton(MultilanguageSupport.getInstance().getValue("preferences.option.password"), textButtonStyle);
            passwordChange.setPosition(width * 0.5f, height * rowHeightTabs);
            passwordChange.setWidth(width * 0.25f);
            passwordChange.setHeight(height * 0.1f);
            passwordChange.addListener(new UserPreferencesListener(3));

            bonusTransactionHistory = new TextButton(MultilanguageSupport.getInstance().getValue("preferences.option.bonustransactions"), textButtonStyle);
            bonusTransactionHistory.setPosition(width * 0.75f, height * rowHeightTabs);
            bonusTransactionHistory.setWidth(width * 0.25f);
            bonusTransactionHistory.setHeight(height * 0.1f);
            bonusTransactionHistory.addListener(new UserPreferencesListener(4));

            previousButton = new TextButton(MultilanguageSupport.getInstance().getValue("transactions.prev"), textButtonStyle);
            previousButton.setPosition(0f, 0f);
            previousButton.setWidth(width * 0.33f);
            previousButton.setHeight(height * 0.1f);
            previousButton.addListener(new PreviousPageListener());

            nextButton = new TextButton(MultilanguageSupport.getInstance().getValue("transactions.next"), textButtonStyle);
            nextButton.setPosition(width * 0.67f, 0f);
            nextButton.setWidth(width * 0.33f);
            nextButton.setHeight(height * 0.1f);
            nextButton.addListener(new NextPageListener());

            gaja = new TextButton(MultilanguageSupport.getInstance().getValue("title"), textButtonStyle);
            gaja.setPosition(0f, height * rowHeightTop);
            gaja.setWidth(width);
            gaja.setHeight(height * 0.1f);


            PasswordField.TextFieldStyle usernameTextFieldStyle = new PasswordField.TextFieldStyle();
            usernameTextFieldStyle.background = new TextureRegionDrawable(Asset.getTextureByName("nalog"));
            usernameTextFieldStyle.font = Asset.getFont18();
            usernameTextFieldStyle.fontColor = new Color((float) 243 / 0xFF, (float) 205 / 0xFF, (float) 108 / 0xFF, 1);
            usernameTextFieldStyle.cursor = new TextureRegionDrawable(Asset.getTextureByName("cursor"));

            TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle();
            btnStyle.up = new TextureRegionDrawable(Asset.getTextureByName("PRIJAVITE-SE"));
            btnStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_PRIJAVITE_SE"));
            btnStyle.font = Asset.getButtonsFont();
            btnStyle.fontColor = new Color((float) 243 / 0xFF, (float) 205 / 0xFF, (float) 108 / 0xFF, 1);

            stage.addActor(passwordChange);
            stage.addActor(transactionHistory);
            stage.addActor(userDetails);
            // A TransactionRow built with no arguments goes straight onto the stage and is not
            // kept in rows, so paging never removes it.
            stage.addActor(new TransactionRow());
            stage.addActor(gaja);
            stage.addActor(bonusTransactionHistory);

            // Actors added later draw on top. The popup covers the tabs added before it, while the
            // page buttons and the rows render() adds later draw above it.
            if (gajaLimitPopupType != null) {
                gajaPopupWindow = new GajaLimitPopupWindow(gajaLimitPopupType, width, height);
                gajaPopupWindow.toFront();
                stage.addActor(gajaPopupWindow);
            }

            stage.addActor(previousButton);
            stage.addActor(nextButton);

            // Points input at the new stage; otherwise the processor would still be the stage
            // disposed above.
            Gdx.input.setInputProcessor(stage);

            Gdx.app.log(TAG, "UserTransactionsScreen - resize");
            // Alpha drops to near zero at once, and then the whole stage fades in over 0.5s.
            stage.getRoot().addAction(sequence(fadeOut(0.0001f), fadeIn(0.5f)));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void pause() {
        Gdx.app.log(TAG, "Pause UserTransactionsScreen screen ");
        // The stage is released on pause only on Android; resize, or resume when no resize follows,
        // builds it again. hide() releases it on every platform, unless pause already did.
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
        Gdx.app.log(TAG, "Hide UserTransactionsScreen screen ");
        if (stage != null) {
            stage.dispose();
        }
    }

    @Override
    public void dispose() {
        Gdx.app.log(TAG, "Dispose UserTransactionsScreen screen ");

    }

    /**
     * Handles taps on the tab buttons and opens the screen chosen by the number it was built with;
     * any other number does nothing.
     */
    private class UserPreferencesListener extends InputListener {

        private final int button;

        private UserPreferencesListener(int button) {
            this.button = button;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int mouseButton) {
            super.touchUp(event, x, y, pointer, mouseButton);
            // x and y are in the button's own coordinates, so the action runs only if the pointer
            // is released over the button; dragging off it cancels the tap.
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            switch (button) {
                case 1:
                    game.setScreen(new UserDetailsScreen(game));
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

    private class NextPageListener extends InputListener {
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }

            // Advances only if records exist past the current page. With 12 records on page 1, 12
            // > 10, so it moves to page 2 and shows records 10 and 11. With exactly 10 records it
            // stays put.
            if (transactionDataDTO != null && transactionDataDTO.getData().size() > (page + 1) * elementsPerPage) {
                page = page + 1;
                dataSet = false;
            }
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Asset.playClickSound();
            return true;
        }
    }

    private class PreviousPageListener extends InputListener {
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }

            // Stops at page 0, and does nothing until the data has arrived.
            if (transactionDataDTO != null && page > 0) {
                page = page - 1;
                dataSet = false;
            }
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Asset.playClickSound();
            return true;
        }
    }
}
