/*
 * Shows a landscape screen with a title, a localized description, the signed-in user's id and a
 * red link label that opens a fixed web page in the browser. resize builds everything. It replaces
 * the camera, viewport and stage to fit the new window, adds the actors and makes the stage the
 * input processor. render therefore needs the stage that resize creates. Each frame, render
 * advances and draws the stage and polls the back or escape key, which fades out to
 * PayinMethodScreen. On Android, pause drops the stage and resume rebuilds it through resize; hide
 * disposes it.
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
import com.zendelia.ruletgaja.controller.RouletteController;
import com.zendelia.ruletgaja.model.PasswordField;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class PayInPaySpotScreen implements Screen {

    /**
     * Seconds the screen must have been running before the back key counts; render compares delay
     * against it.
     */
    public static final float MENU_CLICK_DELAY = 0.35f;
    private final String TAG = "RuletGaja";
    private final RuletGajaMain game;
    private Stage stage;
    private Viewport viewport;
    private Camera cam;
    /**
     * Seconds added up by render since this object was created, at most 0.06 per frame. resize
     * does not reset it, so rebuilding the stage does not restart the back-key wait.
     */
    private float delay;
    private Image firstFrame;
    private Image screenDescription;
    private Label description;
    private Label paySpotLinkLabel;
    private Label userIdLabel;
    private TextButton title;
    private TextButton gaja;
    /**
     * Page handed to the platform's browser when the link label is clicked.
     */
    private String paySpotLink = "http://www.payspot.rs/pretraga-payspot-lokacija/";

    /**
     * Only stores the game; no actors exist until resize runs.
     */
    public PayInPaySpotScreen(RuletGajaMain game) {
        this.game = game;
    }

    @Override
    public void show() {
        Gdx.app.log(TAG, "Show PayInPaySpotScreen screen ");
        // Asks the game for landscape before resize lays the stage out with the window's size.
        game.setLandscapeRequestedOrientation();
    }

    @Override
    public void render(float delta) {
        // Caps one frame step at 0.06 s. After a 2 s stall, the fades and delay advance by 0.06
        // instead of jumping to their end.
        delta = Math.min(0.06f, delta);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        delay += delta;
        stage.act(delta);
        // A fade that ends in act may have switched screens, and hide() disposed this stage.
        if (game.getScreen() != this) {
            return;
        }
        stage.draw();
        // The back key is polled, and only counts once delay has passed 0.35 s after this screen
        // was created. A press still held from the previous screen therefore does not leave at
        // once, and a held key starts no other fade while one is under way.
        if (delay > MENU_CLICK_DELAY && (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE))
                && !stage.getRoot().hasActions()) {
            // The 0.5 s fade-out runs first, and only then does the Runnable switch screens. The
            // switch happens inside stage.act, which is why render checks the current screen right
            // after act.
            stage.getRoot().addAction
                    (sequence(fadeOut(.5f), run(new Runnable() {
                        public void run() {
                        game.setScreen(new PayinMethodScreen(game));
                    }
            })));
        }
    }

    @Override
    public void resize(int width, int height) {
        try {
            // Runs first on every resize, so the roulette controller's bet timer is cleared
            // whenever this screen is laid out.
            RouletteController.getInstance().clearBetTimer();
            // Camera and FillViewport use the raw pixel size, so one world unit is one pixel and
            // every position below is a fraction of width or height. On a 1280x720 window the
            // description starts at x 192, y 324.
            cam = new OrthographicCamera(width, height);
            viewport = new FillViewport(width, height, cam);
            // The old stage, with its actors and listeners, is disposed before a new one replaces
            // it; each resize rebuilds the whole layout from scratch.
            if (stage != null) {
                stage.dispose();
            }
            stage = new Stage(viewport);
            // Catching the back key keeps the system from acting on it, so render's polling alone
            // decides what back does.
            Gdx.input.setCatchBackKey(true);

            TextButton.TextButtonStyle textButtonStyleDefault = new TextButton.TextButtonStyle();
            textButtonStyleDefault.font = Asset.getFont18();
            // Gold text colour, with 0–255 channel values divided by 255 into the 0–1 range Color
            // expects.
            textButtonStyleDefault.fontColor = new Color(243 / 255f, 205 / 255f, 108 / 255f, 1);
            textButtonStyleDefault.disabledFontColor = Color.GRAY;
            textButtonStyleDefault.downFontColor = Color.GRAY;

            TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
            textButtonStyle.up = new TextureRegionDrawable(Asset.getTextureByName("systemTime"));
            textButtonStyle.font = Asset.getFont18();
            textButtonStyle.fontColor = Color.BLACK;

            Label.LabelStyle labelStyleSmallGold = new Label.LabelStyle();
            labelStyleSmallGold.font = Asset.getFont();
            labelStyleSmallGold.fontColor = new Color(243 / 255f, 205 / 255f, 108 / 255f, 1);

            title = new TextButton(MultilanguageSupport.getInstance().getValue("payin.payspot.title.label"), textButtonStyleDefault);
            title.setPosition(0, (float) (height * 0.75));
            title.setWidth(width);
            title.setHeight(height * 0.1f);

            firstFrame = new Image(Asset.getByName("polje"));
            firstFrame.setPosition(width * 0.1f, height * 0.08f);
            firstFrame.setWidth(width * 0.8f);
            firstFrame.setHeight(height * 0.65f);

            description = new Label(MultilanguageSupport.getInstance().getValue("payin.payspot.desc"), labelStyleSmallGold);
            description.setPosition(width * 0.15f, height * 0.45f);
            description.setWrap(true);
            description.setWidth(width * 0.7f);

            // Falls back to a dash when the game holds no user details.
            String userId = "-";
            if (game.getUserDetailsDTO() != null)
                userId = game.getUserDetailsDTO().getId().toString();
            else
                userId = "-";

            userIdLabel = new Label(MultilanguageSupport.getInstance().getValue("user.id.desc") + " " + userId, labelStyleSmallGold);
            userIdLabel.setPosition(width * 0.15f, height * 0.25f);

            Label.LabelStyle labelStyleSmallRed = new Label.LabelStyle();
            labelStyleSmallRed.font = Asset.getFont();
            labelStyleSmallRed.fontColor = Color.RED;
            paySpotLinkLabel = new Label(MultilanguageSupport.getInstance().getValue("payin.payspot.link"), labelStyleSmallRed);
            paySpotLinkLabel.setPosition(width * 0.15f, height * 0.15f);
            // ClickListener calls clicked only when the release still lands on the label. It then
            // plays the click sound and passes paySpotLink to the platform to open.
            paySpotLinkLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Asset.playClickSound();
                    Gdx.net.openURI(paySpotLink);
                }
            });

            gaja = new TextButton(MultilanguageSupport.getInstance().getValue("title"), textButtonStyleDefault);
            gaja.setPosition(0, height * 0.85f);
            gaja.setWidth(width);
            gaja.setHeight(height * 0.1f);

            screenDescription = new Image(Asset.getByName("tip-igre"));
            screenDescription.setPosition(width * 0.05f, (float) (height * 0.75));
            screenDescription.setWidth(width * 0.9f);
            screenDescription.setHeight(height * 0.1f);

            PasswordField.TextFieldStyle textFieldStyle = new PasswordField.TextFieldStyle();
            textFieldStyle.background = new TextureRegionDrawable(Asset.getTextureByName("nalog"));
            textFieldStyle.font = Asset.getFont18();
            textFieldStyle.fontColor = new Color(243 / 255f, 205 / 255f, 108 / 255f, 1);
            textFieldStyle.cursor = new TextureRegionDrawable(Asset.getTextureByName("cursor"));

            TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
            buttonStyle.up = new TextureRegionDrawable(Asset.getTextureByName("PRIJAVITE-SE"));
            buttonStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_PRIJAVITE_SE"));
            buttonStyle.font = Asset.getButtonsFont();
            buttonStyle.fontColor = new Color(243 / 255f, 205 / 255f, 108 / 255f, 1);

            // Actors draw in the order they are added. title therefore sits on top of
            // screenDescription, which covers the same band from 0.75 to 0.85 of the height.
            stage.addActor(screenDescription);
            stage.addActor(description);
            stage.addActor(paySpotLinkLabel);
            stage.addActor(userIdLabel);
            stage.addActor(title);
            stage.addActor(gaja);

            Gdx.input.setInputProcessor(stage);
            Gdx.app.log(TAG, "PayInPaySpotScreen - resize");
            // The near-instant fade-out sets alpha to zero, so the 0.5 s fade-in starts from
            // invisible. While it runs the root has actions, so the back key is ignored until it
            // ends.
            stage.getRoot().addAction(sequence(fadeOut(0.0001f), fadeIn(.5f)));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        Gdx.app.log(TAG, "Pause PayInPaySpotScreen screen ");
        // On Android the stage is released as soon as the screen is paused
        if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
            // Setting stage to null is what lets resume see that it must rebuild.
            stage.dispose();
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

    @Override
    public void hide() {
        Gdx.app.log(TAG, "Hide PayInPaySpotScreen screen ");
        // Guarded because on Android a pause may already have set stage to null.
        if (stage != null) {
            stage.dispose();
        }
    }

    @Override
    public void dispose() {
        // Nothing is released here; resize, pause and hide own the stage's disposal.
        Gdx.app.log(TAG, "Dispose PayInPaySpotScreen screen ");
    }

}
