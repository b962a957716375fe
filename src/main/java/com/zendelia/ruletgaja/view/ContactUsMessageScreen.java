/*
 * Lets the user type a message into a text area and send it with a button to the game's
 * customer-support action, tagged with the support kind given to the constructor. resize first
 * clears the roulette bet timer. It then rebuilds the stage on a pixel-sized camera and viewport,
 * places every actor by fractions of the screen size, and fades the stage in. resume calls resize
 * again after Android's pause dropped the stage. The back or escape key, after a short delay,
 * fades the stage out and returns to ContactUsScreen, and the static visible flag is set on show
 * and cleared on pause.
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
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.controller.RouletteController;
import com.zendelia.ruletgaja.controller.WebSocketController;
import com.zendelia.ruletgaja.util.CustomerSupport;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.zendelia.ruletgaja.asset.Asset.playClickSound;

public class ContactUsMessageScreen implements Screen {
    private final String TAG = "RuletGaja";
    private final RuletGajaMain game;
    private Stage stage;
    private Camera cam;
    private Viewport viewport;

    private Image screenDescription;
    private TextButton gaja;
    private TextArea textArea;
    private Label fromLabel;
    private Label toLabel;
    private Label descriptionLabel;
    private TextButton sendMessage;
    /**
     * The support kind from the constructor, passed unchanged with the typed text on each send.
     */
    private CustomerSupport type;

    /**
     * Frame time summed since creation. The back key counts only once this exceeds
     * MENU_CLICK_DELAY, so a key held from the previous screen does not send the user straight
     * back.
     */
    private float delay;
    public static final float MENU_CLICK_DELAY = 0.35f;

    /**
     * Public and static, so it is shared by all instances. Within this class it becomes true in
     * show and false in pause, and hide leaves it as it is.
     */
    public static boolean visible = false;

    public ContactUsMessageScreen(RuletGajaMain game, CustomerSupport type) {
        this.game = game;
        this.type = type;
    }


    @Override
    public void show() {
        Gdx.app.log(TAG, "Show ContactUsMessageScreen screen ");
        game.setLandscapeRequestedOrientation();
        WebSocketController.getInstance().close();
        visible = true;
    }

    @Override
    public void render(float f) {
        // Each frame is capped at 0.06 s, so a long stall advances the fade and the key delay by
        // no more than that.
        float delta = Math.min(0.06f, f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        delay = delay + delta;
        stage.act(delta);
        // A fade that ends in act may have switched screens, and hide() disposed this stage.
        if (game.getScreen() != this) {
            return;
        }
        stage.draw();
        final boolean clickBack = Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE);
        if (delay > MENU_CLICK_DELAY && clickBack && stage.getRoot().isTouchable()) {
            // The stage takes no input while it fades out, so a held key starts no other go-back
            // (hasActions would also count resize's fade-in).
            stage.getRoot().setTouchable(Touchable.disabled);
            stage.getRoot().addAction(sequence(
                    fadeOut(0.5f),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            // Always returns to ContactUsScreen, whatever support kind this screen
                            // was opened with.
                            game.setScreen(new ContactUsScreen(game));
                        }
                    })));
        }
    }

    @Override
    public void resize(int width, int height) {
        try {
            // Stops the roulette bet timer before the UI is built, on every resize, including the
            // one that resume triggers.
            RouletteController.getInstance().clearBetTimer();
            // The camera and the FillViewport both take the screen size, so one stage unit is one
            // pixel and the fractions below map straight to screen positions. For 1280x720, the
            // text area is 1088 by 360 at y 360.
            cam = new OrthographicCamera(width, height);
            viewport = new FillViewport(width, height, cam);
            if (stage != null) {
                stage.dispose();
            }
            stage = new Stage(viewport);
            Gdx.input.setCatchBackKey(true);

            TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle();
            textFieldStyle.background = new TextureRegionDrawable(Asset.getTextureByName("grey"));
            textFieldStyle.font = Asset.getFont();
            textFieldStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);

            textFieldStyle.cursor = new TextureRegionDrawable(Asset.getTextureByName("cursor"));
            // Widens the left and top padding of this style's background by 5, so typed text
            // starts 5 units in from those edges. The drawable is created just above, so no other
            // style is touched.
            textFieldStyle.background.setLeftWidth(textFieldStyle.background.getLeftWidth() + 5);
            textFieldStyle.background.setTopHeight(textFieldStyle.background.getTopHeight() + 5);

            TextButton.TextButtonStyle titleStyle = new TextButton.TextButtonStyle();
            titleStyle.font = Asset.getFont18();
            titleStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);
            titleStyle.disabledFontColor = Color.GRAY;
            titleStyle.downFontColor = Color.GRAY;

            TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
            textButtonStyle.up = new TextureRegionDrawable(Asset.getTextureByName("REGISTRUJTE-SE"));

            textButtonStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_REGISTRUJTE_SE"));
            // The disabled look reuses the pressed image.
            textButtonStyle.disabled = new TextureRegionDrawable(Asset.getTextureByName("P_REGISTRUJTE_SE"));

            textButtonStyle.font = Asset.getButtonsFont();
            textButtonStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);

            Label.LabelStyle labelStyle = new Label.LabelStyle();
            labelStyle.font = Asset.getFont();
            labelStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);

            this.textArea = new TextArea("", textFieldStyle);
            textArea.setX(0);
            textArea.setY(height * 0.5f);
            textArea.setWidth(width * 0.85f);
            textArea.setHeight(height * 0.5f);

            // Stage y grows upward, so the title button and the image below both form a strip
            // across the bottom tenth of the screen. The image is added to the stage first, so the
            // title is drawn over it.
            this.gaja = new TextButton(MultilanguageSupport.getInstance().getValue("title"), titleStyle);
            gaja.setPosition(0f, 0f);
            gaja.setWidth(width);
            gaja.setHeight(height * 0.1f);

            this.screenDescription = new Image(Asset.getByName("tip-igre"));
            screenDescription.setPosition(0f, 0f);
            screenDescription.setWidth(width);
            screenDescription.setHeight(height * 0.1f);

            // In TEST builds, or when no user is logged in, the from label shows only its caption
            // followed by a space.
            if (!RuletGajaMain.TEST && game.getUserData() != null) {
                fromLabel = new Label(MultilanguageSupport.getInstance().getValue("support.from") + " " + game.getUserData().getUsername(), labelStyle);
            } else {
                fromLabel = new Label(MultilanguageSupport.getInstance().getValue("support.from") + " ", labelStyle);
            }
            toLabel = new Label(MultilanguageSupport.getInstance().getValue("support.dest"), labelStyle);
            descriptionLabel = new Label(MultilanguageSupport.getInstance().getValue("support.desc.email"), labelStyle);


            // The labels sit at 41%, 33% and 19% of the height from the bottom, between the bottom
            // strip and the text area that starts at half height.
            fromLabel.setPosition(0, height * 0.41f);
            toLabel.setPosition(0, height * 0.33f);
            descriptionLabel.setPosition(0, height * 0.19f);


            sendMessage = new TextButton(MultilanguageSupport.getInstance().getValue("support.send"), textButtonStyle);
            // The send button fills the right 15% of the upper half, beside the 85%-wide text
            // area. At 1280x720 it is 192 by 360 at x 1088.
            sendMessage.setPosition(width * 0.85f, height * 0.5f);
            sendMessage.setWidth(width * 0.15f);
            sendMessage.setHeight(height * 0.5f);
            sendMessage.addListener(new ContactUsMessageScreenListener());

            stage.addActor(textArea);
            stage.addActor(screenDescription);
            stage.addActor(gaja);
            stage.addActor(fromLabel);
            stage.addActor(toLabel);
            stage.addActor(descriptionLabel);
            stage.addActor(sendMessage);
            Gdx.input.setInputProcessor(stage);
            Gdx.app.log(TAG, "ContactUsMessageScreen - resize");
            // The near-instant fade-out makes the root fully transparent, and the root then fades
            // in over half a second.
            stage.getRoot().addAction(sequence(fadeOut(0.0001f), fadeIn(0.5f)));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        Gdx.app.log(TAG, "Pause ContactUsMessageScreen screen ");
        if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
            // Only Android drops the stage here, and resume rebuilds it when it finds it null.
            // visible is cleared on every platform.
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
        Gdx.app.log(TAG, "Hide ContactUsMessageScreen screen ");
        // Disposes the stage when the screen is left; dispose() below only logs.
        if (stage != null) {
            stage.dispose();
        }
    }

    @Override
    public void dispose() {
        Gdx.app.log(TAG, "Dispose ContactUsMessageScreen screen ");
    }

    /**
     * Plays the click sound on press, and sends the message on release if the release lands on the
     * button.
     */
    private class ContactUsMessageScreenListener extends InputListener {

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // A release off the button sends nothing; the super call above runs either way.
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            // Sends the text exactly as typed, together with the support kind. The listener itself
            // neither clears the text area nor changes the screen.
            game.customerSupportAction(type, textArea.getText());
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Returning true claims the touch, so the matching touchUp arrives at this listener.
            playClickSound();
            return true;
        }
    }

}
