/*
 * Lists stored notifications. Each resize reads them through NotificationsFIleUtil, keeps at most
 * five, places one row per notification down the screen, or a no-messages line when there are
 * none, and then saves them as read. render acts and draws the stage each frame and polls Back or
 * Escape to fade to LoginScreen. show clears the game's user data, and hide disposes the stage on
 * Android only.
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
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.model.notifications.NotificationMessageRow;
import com.zendelia.ruletgaja.model.notifications.NotificationsContainer;
import com.zendelia.ruletgaja.model.notifications.RGNotification;
import com.zendelia.ruletgaja.model.popup.GajaPopupWindow;
import com.zendelia.ruletgaja.util.NotificationsFIleUtil;

import java.util.Date;

public class MessagesScreen implements Screen {
    private static final String ERROR = "error";
    /**
     * Log tag
     */
    private final String TAG = "RuletGaja";
    /**
     * Seconds of capped frame time after a resize before Back or Escape counts.
     */
    public static final float MENU_CLICK_DELAY = 0.35f;
    private Image logo;

    /** <b>cam</b>kamera objekat */
    private Camera cam;

    /** <b>viewport</b>viewport je viewport */
    private Viewport viewport;

    /** <b>stage</b>stage je stage */
    private Stage stage;
    private TextButton title;
    private TextButton noMessagesLabel;

    /**
     * Start at 480 by 800 and are overwritten with the real size on every resize.
     */
    private float width = 480f;
    private float height = 800f;
    /**
     * Used to solve screen switching by Back key. After Back is pushed the next
     * Back will return execution back to first Screen
     */
    private float delay;

    /**
     * Link za Game objekat
     */
    private final RuletGajaMain game;
    private GajaPopupWindow.GajaPopupType errorMessage = null;

    public MessagesScreen(RuletGajaMain game) {
        this.game = game;
    }

    @Override
    public void resize(int width, int height) {
        // Resetting here restarts the 0.35 s Back guard after every rebuild, so a key still held
        // from the previous screen does not count at once.
        delay = 0;
        Gdx.input.setCatchBackKey(true);

        this.width = width;
        this.height = height;

        // Orientation is requested on each resize rather than in show.
        game.setPortraitRequestedOrientation();

        cam = new OrthographicCamera(width, height);
        viewport = new FillViewport(width, height, cam);
        if (stage != null) {
            stage.dispose();
        }
        stage = new Stage(viewport);

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = Asset.getFont();
        buttonStyle.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1f);

        title = new TextButton(MultilanguageSupport.getInstance().getValue("title"), buttonStyle);
        title.setPosition(0.0f, 0.85f * height);
        title.setWidth(width);
        title.setHeight(0.05f * height);

        logo = new Image(Asset.getTextureByName("LOGO"));
        logo.setPosition(width / 2 - 0.214f * width * 0.7f / 2.0f, height * 0.9f);
        logo.setWidth(0.214f * width * 0.9f);
        logo.setHeight(0.146f * width * 0.9f);

        noMessagesLabel = new TextButton(MultilanguageSupport.getInstance().getValue("noMessages"), buttonStyle);
        noMessagesLabel.setPosition(0.0f, 0.65f * height);
        noMessagesLabel.setWidth(width);
        noMessagesLabel.setHeight(0.15f * height);

        // Read again on every resize, so each rebuild reflects the file as it is then.
        NotificationsContainer msgs = NotificationsFIleUtil.getData();
        // Five rows fit, as many as the container keeps. A file holding more is cut to the newest
        // five here (setRead below saves it so), so no row is placed off screen yet marked read.
        while (msgs.getNotifications().size() > 5) {
            msgs.getNotifications().remove(5);
        }
        // Rows step down from 0.7 by 0.16 of the height, giving 0.70, 0.54, 0.38, 0.22 and 0.06;
        // for height 800 that is y 560, 432, 304, 176 and 48.
        float pos = 0.7f;
        for(RGNotification msg : msgs.getNotifications()){
                // Each row copies the read flag before setRead runs below, so messages unread
                // until now still show as unread on this visit.
                NotificationMessageRow messageRow = new NotificationMessageRow(msg.getTitle(), msg.getContent(), msg.isRead(), NotificationsFIleUtil.SDF.format(new Date(msg.getReceived())));
                messageRow.setPosition(0, pos * height);
                stage.addActor(messageRow);
                pos -=0.16f;
        }

        // When rows exist, the no-messages button is hidden and never added, so it neither draws
        // nor takes touches.
        if(msgs.getNotifications().size() == 0){
            stage.addActor(noMessagesLabel);

        }else{
            noMessagesLabel.setVisible(false);
        }


        stage.addActor(title);
        stage.addActor(logo);

        Gdx.input.setInputProcessor(stage);
        Gdx.app.log(TAG, "MessagesScreen - resize");

        // Called last, so the rows above keep the flags they had; the next resize shows these
        // messages as read.
        NotificationsFIleUtil.setRead(msgs);


    }

    @Override
    public void render(float delta) {
        // Frame time is capped at 0.06 s before it feeds delay and the stage actions.
        float dt = Math.min(0.06f, delta);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        delay += dt;
        stage.act(dt);
        // A fade that ends in act may have switched screens, and hide() disposed this stage.
        if (game.getScreen() != this) {
            return;
        }
        stage.draw();

        // Back or Escape leaves for LoginScreen after a 0.5 s fade, but only once more than 0.35 s
        // of capped frame time has passed since the last resize, and while no fade is under way.
        if ((delay > MENU_CLICK_DELAY) && !stage.getRoot().hasActions()
                && (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.ESCAPE))) {
            stage.getRoot().addAction(
                    Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            game.setScreen(new LoginScreen(game));
                        }
                    })));
        }
    }

    @Override
    public void show() {
        Gdx.app.log(TAG, "Show MessagesScreen screen");
        // Clears the game's user data whenever this screen is shown.
        game.setUserData(null);
    }

    /**
     * Only logs: the stage is kept through a pause, so resume has nothing to rebuild.
     */
    @Override
    public void pause() {
        Gdx.app.log(TAG, "Pause MessagesScreen screen");
    }

    /**
     * Disposes only on Android. Any exception, including one from a stage never built, is logged
     * and swallowed, so hide never throws from here.
     */
    private void disposeStage(){
        try{
            if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
                stage.dispose();
            }

        }catch (Exception e){
            Gdx.app.log(TAG, "Stage already disposed. ");
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        Gdx.app.log(TAG, "Hide MessagesScreen screen");
        disposeStage();
    }

    @Override
    public void dispose() {
        // Does not dispose the stage; on Android that is left to hide.
        errorMessage = null;
        Gdx.app.log(TAG, "Dispose MessagesScreen screen");
    }

}
