/*
 * Shows the user's bonus transactions, fetched through UserController, on a landscape screen with
 * five records per page, previous and next buttons, and tabs to the other account screens. show
 * starts a background thread that stores the fetched data in a volatile field. render polls that
 * field each frame and, while dataSet is false, rebuilds the TransactionRow actors for the current
 * page. resize builds the whole stage anew and clears dataSet, and the page listeners change page
 * and clear dataSet, so every change of layout or page goes through that one rebuild in render.
 * Back or escape fades out to GameConfigScreen, while the tabs switch screens at once.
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

public class UserBonusTransactionsScreen implements Screen {

    /**
     * Log tag passed to every Gdx.app.log call in this screen.
     */
    private final String TAG = "RuletGaja";
    /**
     * Static flag shared by all instances: show sets it true and pause sets it false, while hide
     * leaves it as it is.
     */
    public static boolean visible;

    public static final float MENU_CLICK_DELAY = 0.35f;

    private Camera cam;
    private Viewport viewport;
    private Stage stage;

    private final RuletGajaMain game;

    /**
     * Seconds of capped frame time since this instance was built. It starts at 0 for each new
     * screen and is never reset, so the back key is only held off right after construction.
     */
    private float delay;
    /**
     * Kind of limit popup to show. resize only builds the popup when this is non-null, and the
     * constructor sets it to null.
     */
    private GajaLimitPopupWindow.GajaLimitPopupType gajaLimitPopupType;
    private GajaLimitPopupWindow gajaPopupWindow;

    private TextButton nextButton;
    private TextButton previousButton;

    /**
     * Written by the fetch thread started in show, and read by render and the page listeners on
     * the render thread. It is volatile so those reads see the finished reference, and it stays
     * null until the fetch returns.
     */
    private volatile TransactionDataDTO transactionDataDTO;
    /**
     * False means the shown rows no longer match the page or the stage. render rebuilds them on
     * its next frame once data is present, then sets this true.
     */
    private boolean dataSet;
    /**
     * Zero-based page index: page p shows records p*5 through p*5+4.
     */
    private int page = 0;
    private final int elementsPerPage = 5;
    /**
     * Rows that render has added, kept so a rebuild can take them off the stage.
     */
    private List<TransactionRow> rows = new ArrayList<TransactionRow>();

    private UserController userController;

    private TextButton userDetails;
    private TextButton passwordChange;
    private TextButton bonusTransactionHistory;
    private TextButton transactionHistory;
    private TextButton gaja;


    public UserBonusTransactionsScreen(final RuletGajaMain game) {
        this.game = game;
        gajaLimitPopupType = null;
        // Built here so the fetch thread started in show can use it.
        userController = new UserController(game);

    }

    @Override
    public void show() {
        Gdx.app.log(TAG, "Show UserBonusTransactionsScreen screen ");
        game.setLandscapeRequestedOrientation();
        visible = true;
        // Makes render rebuild the rows once transaction data is present.
        dataSet = false;
        // Bonus transactions are fetched off the render thread; render() picks them up once set
        new Thread(new Runnable() {
            @Override
            public void run() {
                transactionDataDTO = userController.getUserBonusTransactions();
            }
        }).start();
    }

    @Override
    public void render(float delta) {
        // Caps each step at 0.06 s so one long frame cannot move fades or the delay counter
        // further; a 0.5 s gap counts as 0.06.
        float deltaVal = Math.min(0.06f, delta);

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        delay += deltaVal;
        stage.act(deltaVal);
        // A fade that ends in act may have switched screens, and hide() disposed this stage.
        if (game.getScreen() != this) {
            return;
        }
        stage.draw();
        // The back and escape keys are ignored until 0.35 s of capped frame time has built up on
        // this screen, and while a fade is under way, so a held key queues one go-back.
        if (delay > MENU_CLICK_DELAY && (Gdx.input.isKeyPressed(Input.Keys.BACK) ||
                Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) && !stage.getRoot().hasActions()) {
            stage.getRoot().addAction(sequence(fadeOut(0.5f), run(new Runnable() {
                @Override
                public void run() {
                    game.setScreen(new GameConfigScreen(game));
                }
            })));
        }

        // Runs once per data arrival, page change or resize. With 12 records on page 1, records 0
        // to 4 are skipped, records 5 to 9 become rows with index 0 to 4, and the loop breaks when
        // i reaches 10.
        if(transactionDataDTO!=null && !dataSet) {
            // Takes the previous page's rows off the stage before the new ones are added.
            for (TransactionRow transactionRow : rows)
                transactionRow.remove();
            int i = 0;
            int index = 0;
            for (TransactionRecordDTO transactionRecordDTO : transactionDataDTO.getData()) {
                if (i >= page * elementsPerPage) {
                    // index counts from 0 within the page, so each row gets its place on the page
                    // (0 to 4), not its place in the whole list.
                    TransactionRow transactionRow = new TransactionRow(index++, transactionRecordDTO);
                    stage.addActor(transactionRow);
                    rows.add(transactionRow);
                }
                i++;
                if (i >= (page + 1) * elementsPerPage) break;
            }
            dataSet = true;
        }
    }

    @Override
    public void resize(int width, int height) {
        try {
            // Clears the bet timer held by the RouletteController singleton each time this screen
            // is laid out.
            RouletteController.getInstance().clearBetTimer();
            // Each resize builds a new camera, viewport, stage and every widget, with all
            // positions given as fractions of the new width and height. The new stage holds no
            // rows, so render adds them again.
            dataSet = false;
            cam = new OrthographicCamera(width, height);
            viewport = new FillViewport(width, height, cam);
            // The old stage and its actors are released before being replaced. stage is null on
            // the first resize and after an Android pause.
            if (stage != null) {
                stage.dispose();
            }
            stage = new Stage(viewport);
            // Lets the Android back key reach the app, so render can handle it instead of the
            // system closing the activity.
            Gdx.input.setCatchBackKey(true);

            TextButton.TextButtonStyle userStyle = new TextButton.TextButtonStyle();
            userStyle.up = new TextureRegionDrawable(Asset.getTextureByName("systemTime"));
            userStyle.font = Asset.getFont18();
            // Gold text colour given as 0 to 255 channel values divided by 255, since Color takes
            // components from 0 to 1.
            userStyle.fontColor = new Color(243.0f / 255, 205.0f / 255, 108.0f / 255, 1);
            userStyle.disabledFontColor = Color.GRAY;
            userStyle.downFontColor = Color.GRAY;

            TextButton.TextButtonStyle activeStyle = new TextButton.TextButtonStyle();
            activeStyle.up = new TextureRegionDrawable(Asset.getTextureByName("zlato"));
            activeStyle.font = Asset.getFont18();
            activeStyle.fontColor = Color.BLACK;

            Label.LabelStyle errorStyle = new Label.LabelStyle();
            errorStyle.font = Asset.getFont18();
            errorStyle.fontColor = new Color(243.0f / 255, 205.0f / 255, 108.0f / 255, 1);
            Label.LabelStyle buttonsLabelStyle = new Label.LabelStyle();
            buttonsLabelStyle.font = Asset.getButtonsFont();
            buttonsLabelStyle.fontColor = new Color(243.0f / 255, 205.0f / 255, 108.0f / 255, 1);

            Label.LabelStyle txtRedStyle = new Label.LabelStyle();
            txtRedStyle.font = Asset.getFont18();
            txtRedStyle.fontColor = Color.RED;

            Label.LabelStyle txtGreenStyle = new Label.LabelStyle();
            txtGreenStyle.font = Asset.getFont18();
            txtGreenStyle.fontColor = Color.GREEN;

            // The four tabs sit in a row at 74% of the height, each 10% tall. From the left they
            // are details, transactions, password and bonus, and the numbers 1 to 3 pick the
            // target screen in UserPreferencesListener.
            userDetails = new TextButton(MultilanguageSupport.getInstance().getValue("preferences.option.details"), userStyle);
            userDetails.setPosition(0, height * 0.74f);
            userDetails.setWidth(width * 0.25f);
            userDetails.setHeight(height * 0.1f);
            userDetails.addListener(new UserPreferencesListener(1));

            transactionHistory = new TextButton(MultilanguageSupport.getInstance().getValue("preferences.option.transactions"), userStyle);
            transactionHistory.setPosition(width * 0.25f, height * 0.74f);
            transactionHistory.setWidth(width * 0.26f);
            transactionHistory.setHeight(height * 0.1f);
            transactionHistory.addListener(new UserPreferencesListener(2));
            passwordChange = new TextButton(MultilanguageSupport.getInstance().getValue("preferences.option.password"), userStyle);
            passwordChange.setPosition(width * 0.5f, height * 0.74f);
            passwordChange.setWidth(width * 0.25f);
            passwordChange.setHeight(height * 0.1f);
            passwordChange.addListener(new UserPreferencesListener(3));

            // The bonus tab uses the gold highlight style to mark this screen and has no listener,
            // so tapping it does nothing.
            bonusTransactionHistory = new TextButton(MultilanguageSupport.getInstance().getValue("preferences.option.bonustransactions"), activeStyle);
            bonusTransactionHistory.setPosition(width * 0.75f, height * 0.74f);
            bonusTransactionHistory.setWidth(width * 0.25f);
            bonusTransactionHistory.setHeight(height * 0.1f);

            // Previous and next each take a third of the width, in the bottom left and bottom
            // right corners.
            previousButton = new TextButton(MultilanguageSupport.getInstance().getValue("transactions.prev"), userStyle);
            previousButton.setPosition(0, 0);
            previousButton.setWidth(width * 0.33f);
            previousButton.setHeight(height * 0.1f);
            previousButton.addListener(new PreviousPageListener());

            nextButton = new TextButton(MultilanguageSupport.getInstance().getValue("transactions.next"), userStyle);
            nextButton.setPosition(width * 0.67f, 0);
            nextButton.setWidth(width * 0.33f);
            nextButton.setHeight(height * 0.1f);
            nextButton.addListener(new NextPageListener());

            // Title bar across the full width above the tabs, at 85% of the height; it has no
            // listener.
            gaja = new TextButton(MultilanguageSupport.getInstance().getValue("title"), userStyle);
            gaja.setPosition(0, height * 0.85f);
            gaja.setWidth(width);
            gaja.setHeight(height * 0.1f);

            PasswordField.TextFieldStyle textFieldStyle = new PasswordField.TextFieldStyle();
            textFieldStyle.background = new TextureRegionDrawable(Asset.getTextureByName("nalog"));
            textFieldStyle.font = Asset.getFont18();
            textFieldStyle.fontColor = new Color(243.0f / 255, 205.0f / 255, 108.0f / 255, 1);
            textFieldStyle.cursor = new TextureRegionDrawable(Asset.getTextureByName("cursor"));
            TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
            buttonStyle.up = new TextureRegionDrawable(Asset.getTextureByName("PRIJAVITE-SE"));
            buttonStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_PRIJAVITE_SE"));
            buttonStyle.font = Asset.getButtonsFont();
            buttonStyle.fontColor = new Color(243.0f / 255, 205.0f / 255, 108.0f / 255, 1);

            stage.addActor(passwordChange);
            stage.addActor(transactionHistory);
            stage.addActor(userDetails);
            // Built with no record and not put in rows, so the page rebuild in render leaves it on
            // the stage.
            stage.addActor(new TransactionRow());
            stage.addActor(gaja);
            stage.addActor(bonusTransactionHistory);

            // The popup is only rebuilt when a type is set. It is added after the tabs, so it
            // draws over them.
            if (gajaLimitPopupType != null) {
                gajaPopupWindow = new GajaLimitPopupWindow(gajaLimitPopupType, width, height);
                gajaPopupWindow.toFront();
                stage.addActor(gajaPopupWindow);
            }

            stage.addActor(previousButton);
            stage.addActor(nextButton);

            // Input goes to the new stage; without this, touches would still go to the disposed
            // one.
            Gdx.input.setInputProcessor(stage);
            Gdx.app.log(TAG, "UserBonusTransactionsScreen - resize");
            // Fading out over almost no time and then in over 0.5 s makes the new stage start
            // invisible and appear gradually. While this runs the root has actions, so the back
            // key is ignored.
            stage.getRoot().addAction(sequence(fadeOut(0.0001f), fadeIn(0.5f)));
        }catch(Throwable t){
            t.printStackTrace();
        }
    }

    @Override
    public void pause() {
        Gdx.app.log(TAG, "Pause UserBonusTransactionsScreen screen ");
        // Only on Android is the stage released on pause; resize, or resume when no resize
        // follows, builds it again.
        if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
            stage.dispose();
            stage = null;
        }
        // Marks the screen as not visible on every platform, not only Android.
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
        Gdx.app.log(TAG, "Hide UserBonusTransactionsScreen screen ");
        // Disposes the stage when this screen is switched away from; the field keeps its old
        // reference.
        if (stage != null) {
            stage.dispose();
        }
    }

    @Override
    public void dispose() {
        // Only logs. The stage is released in hide and pause instead.
        Gdx.app.log(TAG, "Dispose UserBonusTransactionsScreen screen ");
    }

    private class PreviousPageListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Asset.playClickSound();
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // Ignores a release outside the button, so dragging off it cancels the page change.
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            // Page 0 is the lower bound. Lowering page and clearing dataSet make render show the
            // earlier page on its next frame.
            if(transactionDataDTO!=null && page>0) {
                page--;
                dataSet = false;
            }
        }
    }

    private class NextPageListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Asset.playClickSound();
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            // Only advance when the next page has at least one record
            if(transactionDataDTO!=null && (transactionDataDTO.getData().size()-1)/elementsPerPage>=page+1) {
                page++;
                dataSet = false;
            }
        }
    }

    private class UserPreferencesListener extends InputListener {

        /**
         * Tab number 1, 2 or 3 given at construction, kept apart from touchUp's own button
         * parameter, which is the pointer button.
         */
        private final int button;

        private UserPreferencesListener(int button) {
            this.button = button;
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Asset.playClickSound();
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            // Uses the field, not the parameter of the same name. Any other number leaves the
            // screen as it is, and each switch skips the fade used by the back key.
            switch (this.button) {
                case 1:
                    game.setScreen(new UserDetailsScreen(game));
                    break;
                case 2:
                    game.setScreen(new UserTransactionsScreen(game));
                    break;
                case 3:
                    game.setScreen(new ResetPasswordScreen(game));
                    break;
                default:
                    break;
            }
        }
    }
}
