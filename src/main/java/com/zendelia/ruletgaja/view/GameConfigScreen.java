/*
 * Builds and runs the screen where the player picks a limit tier (bronze, silver or gold, each
 * shown with its min and max) and then one of up to three roulette locations. resize() lays out
 * every actor into a fresh Stage, sizing and placing each one as a fraction of the window size. A
 * tier tap stores the tier in preferences and moves the check mark. A tap on an active location
 * shows a popup, records the selection and sets up the web socket; the screen then opens
 * RouletteScreen once connected, shows an error popup if not, or hands over to the camera flow.
 * The shared gajaPopupWindow field gates all taps: while it is visible, both listeners ignore
 * touches. show() closes any open socket and fetches user details in the background, and render()
 * drives the fades and sends the back key to LoginScreen.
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
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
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
import com.zendelia.ruletgaja.json.Roulette;
import com.zendelia.ruletgaja.model.popup.GajaLimitPopupWindow;
import com.zendelia.ruletgaja.util.Downloader;
import com.zendelia.ruletgaja.util.PreferencesUtil;

public class GameConfigScreen implements Screen {

    /**
     * Tag passed to every Gdx.app.log call in this class.
     */
    private final String TAG = "RuletGaja";
    /**
     * The placeholders are replaced with plain String.replace by a tier's minimum and maximum, so
     * min 10 and max 500 give "Min: 10\nMax:500", a two-line label.
     */
    private final String MIN_MAX = "Min: {1}\nMax:{2}";
    private final RuletGajaMain game;
    /**
     * pause() sets this to false; nothing in this class sets it to true.
     */
    public static boolean visible;
    private Camera cam;
    private Viewport viewport;
    private Stage stage;
    private Image firstFrame, secondFrame, thirdFrame, firstAddressFrame, secondAddressFrame, thirdAddressFrame;
    private TextButton firstCylinder, secondCylinder, thirdCylinder, minmaxBronze, minmaxSilver, minmaxGold, title, gaja, locationTitle, statusFirstCylinder, statusSecondCylinder, statusThirdCylinder;
    private Image bronzeSelected, silverSelected, goldSelected;
    private Image screenLocationDescription, screenDescription, firstLocationImage, secondLocationImage, thirdLocationImage;
    /**
     * Sum of the clamped frame times seen by render(), in seconds; compared with MENU_CLICK_DELAY
     * to gate the back key.
     */
    private float delay;
    private TextButton bronzeImage, silverImage, goldImage;
    private UserController userController;
    /**
     * In seconds of clamped frame time, so a stalled frame counts as at most 0.06 s toward it.
     */
    public static final float MENU_CLICK_DELAY = 0.35f;
    /**
     * The three tier keys are passed to getType, stored through PreferencesUtil.setLimit and
     * compared with stored values ignoring case.
     */
    private static final String BRONZE = "bronze";
    private static final String SILVER = "silver";
    private static final String GOLD = "gold";
    /**
     * Popup to show as soon as the screen is laid out; it stays null with the one-argument
     * constructor, so no popup appears at start.
     */
    private GajaLimitPopupWindow.GajaLimitPopupType gajaLimitPopupType;

    /**
     * The popup currently in use; touchDown on an active location replaces it with a new one, and
     * it is replaced again when the connection wait ends.
     */
    private GajaLimitPopupWindow gajaPopupWindow;

    public GameConfigScreen(final RuletGajaMain game) {
        this.game = game;
        // Each screen gets its own UserController, used only by the background fetch started in
        // show().
        userController = new UserController(game);
    }

    public GameConfigScreen(final RuletGajaMain game, GajaLimitPopupWindow.GajaLimitPopupType gajaLimitPopupType) {
        this.game = game;
        this.gajaLimitPopupType = gajaLimitPopupType;
        userController = new UserController(game);
    }

    @Override
    public void resize(int width, int height) {
        Gdx.app.log(TAG, "Resize GameConfig Screen ");

        // Camera and viewport use the window size in pixels as the world size, so one world unit
        // is one pixel and every fraction below is a fraction of the screen.
        cam = new OrthographicCamera(width, height);
        viewport = new FillViewport(width, height, cam);
        // All actors and listeners are rebuilt on each call, so the previous stage is disposed
        // first and nothing built for the old size remains.
        if (stage != null) {
            stage.dispose();
        }
        stage = new Stage(viewport);

        // Text-only style with no drawables, used for the section titles and the location labels.
        TextButton.TextButtonStyle tbsInfo = new TextButton.TextButtonStyle();
        tbsInfo.font = Asset.getFont18();
        tbsInfo.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1); //TODO: Generalize this as const.

        // Black text for the min/max labels that sit on top of the tier images.
        TextButton.TextButtonStyle tbsInfoLimit = new TextButton.TextButtonStyle();
        tbsInfoLimit.font = Asset.getButtonsFont();
        tbsInfoLimit.fontColor = Color.BLACK; //TODO: Generalize this as const.

        title = new TextButton(MultilanguageSupport.getInstance().getValue("gameTypeSelectBtn"), tbsInfo);
        title.setPosition(0, height * 0.87f);
        title.setWidth(width);
        title.setHeight(height * 0.1f);

        gaja = new TextButton(MultilanguageSupport.getInstance().getValue("title"), tbsInfo);
        gaja.setPosition(0, height * 0.85f);
        gaja.setWidth(width);
        gaja.setHeight(height * 0.1f);

        TextButton.TextButtonStyle tbs = new TextButton.TextButtonStyle();
        tbs.up = new TextureRegionDrawable(Asset.getTextureByName("DEMO-IGRA"));
        tbs.down = new TextureRegionDrawable(Asset.getTextureByName("P_DEMO_IGRA"));
        tbs.checked = new TextureRegionDrawable(Asset.getTextureByName("P_DEMO_IGRA"));
        tbs.disabled = new TextureRegionDrawable(Asset.getTextureByName("P_DEMO_IGRA"));
        tbs.font = Asset.getButtonsFont();
        tbs.fontColor = new Color(243f / 255f, 205f / 255f, 108f / 255f, 1); //TODO: Generalize this as const.

        // With no down drawable, a press does not change the look; setDisabled(true) switches to
        // the off drawable.
        TextButton.TextButtonStyle tbsLimitButton = new TextButton.TextButtonStyle();
        tbsLimitButton.up = new TextureRegionDrawable(Asset.getTextureByName("bronza"));
        tbsLimitButton.disabled = new TextureRegionDrawable(Asset.getTextureByName("bronza_off"));
        tbsLimitButton.font = Asset.getFont();
        tbsLimitButton.fontColor = Color.BLACK;
        bronzeImage = new TextButton(MultilanguageSupport.getInstance().getValue("bronze"), tbsLimitButton);
        // Each tier column is 0.21 wide and starts at 0.07, 0.395 or 0.72, so the centres fall at
        // 0.175, 0.5 and 0.825 and both outer margins are 0.07. At 1280x720, bronze sits at x
        // round(89.6)=90, y 504 and is 268.8 wide. Math.round of a double gives a long, which
        // widens to float.
        bronzeImage.setPosition(Math.round(width * 0.07), Math.round(height * 0.7));
        bronzeImage.setWidth(width * 0.21f);
        bronzeImage.setHeight(height * 0.15f);

        // The bronze image always gets a listener; silver and gold get theirs only under the
        // conditions further down.
        bronzeImage.addListener(new GameLimitClickListener(BRONZE, width, height));

        TextButton.TextButtonStyle tbsLimitButtonSilver = new TextButton.TextButtonStyle();
        tbsLimitButtonSilver.up = new TextureRegionDrawable(Asset.getTextureByName("srebro"));
        tbsLimitButtonSilver.disabled = new TextureRegionDrawable(Asset.getTextureByName("srebro_off"));
        tbsLimitButtonSilver.font = Asset.getFont();
        tbsLimitButtonSilver.fontColor = Color.BLACK;
        silverImage = new TextButton(MultilanguageSupport.getInstance().getValue("silver"), tbsLimitButtonSilver);
        silverImage.setPosition(width * 0.395f, height * 0.7f);
        silverImage.setWidth(width * 0.21f);
        silverImage.setHeight(height * 0.15f);

        TextButton.TextButtonStyle tbsLimitButtonGold = new TextButton.TextButtonStyle();
        tbsLimitButtonGold.up = new TextureRegionDrawable(Asset.getTextureByName("zlato"));
        tbsLimitButtonGold.disabled = new TextureRegionDrawable(Asset.getTextureByName("zlato_off"));
        tbsLimitButtonGold.font = Asset.getFont();
        tbsLimitButtonGold.fontColor = Color.BLACK;
        goldImage = new TextButton(MultilanguageSupport.getInstance().getValue("gold"), tbsLimitButtonGold);
        goldImage.setPosition(Math.round(width * 0.72), Math.round(height * 0.7));
        goldImage.setWidth(width * 0.21f);
        goldImage.setHeight(height * 0.15f);

        // Banner at the same height as title; it is added to the stage before title, so it draws
        // behind the text.
        screenDescription = new Image(Asset.getByName("tip-igre"));
        screenDescription.setPosition(0.05f * width, height * 0.87f);
        screenDescription.setWidth(width * 0.90f);
        screenDescription.setHeight(height * 0.10f);

        // Both sides of a mark are 0.03 of the height, so the mark stays square at any aspect
        // ratio. At y 0.8 it sits inside the top of its tier image, which spans 0.7 to 0.85.
        bronzeSelected = new Image(Asset.getTextureByName("checked"));
        bronzeSelected.setPosition(width * 0.17f, height * 0.8f);
        bronzeSelected.setWidth(height * 0.03f);
        bronzeSelected.setHeight(height * 0.03f);

        silverSelected = new Image(Asset.getTextureByName("checked"));
        silverSelected.setPosition(width * 0.49f, height * 0.8f);
        silverSelected.setWidth(height * 0.03f);
        silverSelected.setHeight(height * 0.03f);

        goldSelected = new Image(Asset.getTextureByName("checked"));
        goldSelected.setPosition(width * 0.82f, height * 0.8f);
        goldSelected.setWidth(height * 0.03f);
        goldSelected.setHeight(height * 0.03f);

        // Outside DEMO, the mark of the stored limit is shown. In DEMO, no mark is shown. Outside
        // DEMO, when the stored value matches no tier, bronze is marked and also written back, so
        // every later getLimit reads bronze.
        if (!RuletGajaMain.DEMO && BRONZE.equalsIgnoreCase(PreferencesUtil.getLimit())) {
            silverSelected.setVisible(false);
            goldSelected.setVisible(false);
            bronzeSelected.setVisible(true);
        } else if (!RuletGajaMain.DEMO && SILVER.equalsIgnoreCase(PreferencesUtil.getLimit())) {
            bronzeSelected.setVisible(false);
            goldSelected.setVisible(false);
            silverSelected.setVisible(true);
        } else if (!RuletGajaMain.DEMO && GOLD.equalsIgnoreCase(PreferencesUtil.getLimit())) {
            bronzeSelected.setVisible(false);
            silverSelected.setVisible(false);
            goldSelected.setVisible(true);
        } else if (RuletGajaMain.DEMO) {
            silverSelected.setVisible(false);
            goldSelected.setVisible(false);
            bronzeSelected.setVisible(false);
        } else {
            silverSelected.setVisible(false);
            goldSelected.setVisible(false);
            bronzeSelected.setVisible(true);
            PreferencesUtil.setLimit(BRONZE);
        }

        // Each label starts with the demo text and keeps it in DEMO and TEST, unless the block
        // further down replaces it.
        String minmaxBronzeText = MultilanguageSupport.getInstance().getValue("demoGameBtn");
        String minmaxSilverText = MultilanguageSupport.getInstance().getValue("demoGameBtn");
        String minmaxGoldText = MultilanguageSupport.getInstance().getValue("demoGameBtn");

        // Only when the game is in neither TEST nor DEMO are all three labels filled from the user
        // data's per-tier minimum and maximum.
        if (!RuletGajaMain.TEST && !RuletGajaMain.DEMO) {
            minmaxBronzeText = MIN_MAX.replace("{1}", game.getUserData().getType(BRONZE).getMin_ulog().toString()).replace("{2}", game.getUserData().getType(BRONZE).getMax_ulog().toString());
            minmaxSilverText = MIN_MAX.replace("{1}", game.getUserData().getType(SILVER).getMin_ulog().toString()).replace("{2}", game.getUserData().getType(SILVER).getMax_ulog().toString());
            minmaxGoldText = MIN_MAX.replace("{1}", game.getUserData().getType(GOLD).getMin_ulog().toString()).replace("{2}", game.getUserData().getType(GOLD).getMax_ulog().toString());
        }

        minmaxBronze = new TextButton(minmaxBronzeText, tbsInfoLimit);
        // The labels are 0.15 wide and start 0.03 inside their 0.21 tier column (0.1 against
        // 0.07), which centres them. At y 0.67 they overlap the bottom of the image.
        minmaxBronze.setPosition(Math.round(width * 0.1), Math.round(height * 0.67));
        minmaxBronze.setWidth(width * 0.15f);
        minmaxBronze.setHeight(height * 0.12f);
        // Like the bronze image, the bronze label gets a listener in every case.
        minmaxBronze.addListener(new GameLimitClickListener(BRONZE, width, height));

        minmaxSilver = new TextButton(minmaxSilverText, tbsInfoLimit);
        minmaxSilver.setPosition(Math.round(width * 0.425), Math.round(height * 0.67));
        minmaxSilver.setWidth(width * 0.15f);
        minmaxSilver.setHeight(height * 0.12f);


        minmaxGold = new TextButton(minmaxGoldText, tbsInfoLimit);
        minmaxGold.setPosition(Math.round(width * 0.75), Math.round(height * 0.67));
        minmaxGold.setWidth(width * 0.15f);
        minmaxGold.setHeight(height * 0.12f);

        // Outside TEST, the silver and gold labels are set again whenever the user data has that
        // tier. This also runs in DEMO, where silver and gold then show numbers while bronze keeps
        // the demo text.
        if (!RuletGajaMain.TEST) {
            if (game.getUserData().getType(SILVER) != null) {
                minmaxSilver.setText(MIN_MAX.replace("{1}", game.getUserData().getType(SILVER).getMin_ulog().toString()).replace("{2}", game.getUserData().getType(SILVER).getMax_ulog().toString()));
            }

            if (game.getUserData().getType(GOLD) != null) {
                minmaxGold.setText(MIN_MAX.replace("{1}", game.getUserData().getType(GOLD).getMin_ulog().toString()).replace("{2}", game.getUserData().getType(GOLD).getMax_ulog().toString()));
            }
        }

        // In DEMO all three images show their off drawable; listeners are still attached to bronze
        // above and, depending on the user data, to silver and gold below.
        if (RuletGajaMain.DEMO) {
            silverImage.setDisabled(true);
            goldImage.setDisabled(true);
            bronzeImage.setDisabled(true);
        }

        // When the user data exists but does not grant silver, the image is disabled and neither
        // it nor its label gets a listener, so taps on that column never change the limit. With
        // null user data, the listeners are attached. Gold below follows the same rule.
        if (game.getUserData() != null && !game.getUserData().isSilver()) {
            silverImage.setDisabled(true);
        } else {
            silverImage.addListener(new GameLimitClickListener(SILVER, width, height));
            minmaxSilver.addListener(new GameLimitClickListener(SILVER, width, height));
        }

        if (game.getUserData() != null && !game.getUserData().isGold()) {
            goldImage.setDisabled(true);
        } else {
            goldImage.addListener(new GameLimitClickListener(GOLD, width, height));
            minmaxGold.addListener(new GameLimitClickListener(GOLD, width, height));
        }

        // Second section header at 0.57, just above the location cards, which span 0.02 to 0.54 of
        // the height.
        locationTitle = new TextButton(MultilanguageSupport.getInstance().getValue("pickLocationBtn"), tbsInfo);
        locationTitle.setPosition(0, height * 0.57f);
        locationTitle.setWidth(width);
        locationTitle.setHeight(height * 0.1f);

        screenLocationDescription = new Image(Asset.getByName("tip-igre"));
        screenLocationDescription.setPosition(0.05f * width, height * 0.57f);
        screenLocationDescription.setWidth(width * 0.90f);
        screenLocationDescription.setHeight(height * 0.10f);

        // Card frames are 0.25 wide at 0.05, 0.375 and 0.7, so each one extends 0.02 past its 0.21
        // content column on both sides. Positions and sizes are rounded to whole pixels.
        firstFrame = new Image(Asset.getByName("polje"));
        firstFrame.setPosition(Math.round(width * 0.05), Math.round(height * 0.02));
        firstFrame.setWidth(Math.round(width * 0.25));
        firstFrame.setHeight(Math.round(height * 0.52));

        secondFrame = new Image(Asset.getByName("polje"));
        secondFrame.setPosition(Math.round(width * 0.375), Math.round(height * 0.02));
        secondFrame.setWidth(Math.round(width * 0.25));
        secondFrame.setHeight(Math.round(height * 0.52));

        thirdFrame = new Image(Asset.getByName("polje"));
        thirdFrame.setPosition(Math.round(width * 0.7), Math.round(height * 0.02));
        thirdFrame.setWidth(Math.round(width * 0.25));
        thirdFrame.setHeight(Math.round(height * 0.52));

        // Address boxes sit in the lower part of each frame, from 0.06 to 0.19 of the height, and
        // hold the location labels.
        firstAddressFrame = new Image(Asset.getTextureByName("nalog"));
        firstAddressFrame.setPosition(Math.round(width * 0.07), Math.round(height * 0.06));
        firstAddressFrame.setWidth(Math.round(width * 0.21));
        firstAddressFrame.setHeight(Math.round(height * 0.13));

        secondAddressFrame = new Image(Asset.getTextureByName("nalog"));
        secondAddressFrame.setPosition(Math.round(width * 0.395), Math.round(height * 0.06));
        secondAddressFrame.setWidth(Math.round(width * 0.21));
        secondAddressFrame.setHeight(Math.round(height * 0.13));

        thirdAddressFrame = new Image(Asset.getTextureByName("nalog"));
        thirdAddressFrame.setPosition(Math.round(width * 0.72), Math.round(height * 0.06));
        thirdAddressFrame.setWidth(Math.round(width * 0.21));
        thirdAddressFrame.setHeight(Math.round(height * 0.13));

        // Location images come from the Downloader cache, keyed by roulette id. A position the
        // user data has no roulette for gets no picture and the id -1, which no roulette has, so
        // its card does not react. The frame, picture and address box each get a listener, so a
        // tap anywhere on a card selects that roulette.
        if (!RuletGajaMain.TEST && !RuletGajaMain.useNTserver) {
            firstLocationImage = idAt(0) == -1 ? new Image() : new Image(Downloader.getInstance().getImages().get(idAt(0)));
            secondLocationImage = idAt(1) == -1 ? new Image() : new Image(Downloader.getInstance().getImages().get(idAt(1)));
            thirdLocationImage = idAt(2) == -1 ? new Image() : new Image(Downloader.getInstance().getImages().get(idAt(2)));

            firstAddressFrame.addListener(new CylinderClickListener(idAt(0), width, height));
            secondAddressFrame.addListener(new CylinderClickListener(idAt(1), width, height));
            thirdAddressFrame.addListener(new CylinderClickListener(idAt(2), width, height));

            firstLocationImage.addListener(new CylinderClickListener(idAt(0), width, height));
            secondLocationImage.addListener(new CylinderClickListener(idAt(1), width, height));
            thirdLocationImage.addListener(new CylinderClickListener(idAt(2), width, height));

            firstFrame.addListener(new CylinderClickListener(idAt(0), width, height));
            secondFrame.addListener(new CylinderClickListener(idAt(1), width, height));
            thirdFrame.addListener(new CylinderClickListener(idAt(2), width, height));
        } else {
            // In TEST, or when useNTserver is set, the three pictures are placeholders made from
            // one texture, and no frame, picture or address box gets a listener; only the location
            // labels below can react.
            firstLocationImage = new Image(Asset.getTextureByName("srebro"));
            secondLocationImage = new Image(Asset.getTextureByName("srebro"));
            thirdLocationImage = new Image(Asset.getTextureByName("srebro"));
        }

        // Pictures fill 0.25 to 0.50 of the height, between the status line and the top of the
        // frame, and are stretched to that size whatever their source size.
        firstLocationImage.setPosition(Math.round(width * 0.07), Math.round(height * 0.25));
        firstLocationImage.setWidth(width * 0.21f);
        firstLocationImage.setHeight(height * 0.25f);

        secondLocationImage.setPosition(width * 0.395f, height * 0.25f);
        secondLocationImage.setWidth(width * 0.21f);
        secondLocationImage.setHeight(height * 0.25f);

        thirdLocationImage.setPosition(Math.round(width * 0.72), Math.round(height * 0.25));
        thirdLocationImage.setWidth(width * 0.21f);
        thirdLocationImage.setHeight(height * 0.25f);

        // The three labels start with a fixed text, which stays for any position without a
        // roulette. Only the first position falls back to the sample address below instead.
        firstCylinder = new TextButton("Nedostupan", tbsInfo);
        firstCylinder.setPosition(Math.round(width * 0.1), Math.round(height * 0.07));
        firstCylinder.setWidth(width * 0.15f);
        firstCylinder.setHeight(height * 0.1f);

        secondCylinder = new TextButton("Nedostupan", tbsInfo);
        secondCylinder.setPosition(Math.round(width * 0.425), Math.round(height * 0.07));
        secondCylinder.setWidth(width * 0.15f);
        secondCylinder.setHeight(height * 0.1f);

        thirdCylinder = new TextButton("Nedostupan", tbsInfo);
        thirdCylinder.setPosition(Math.round(width * 0.75), Math.round(height * 0.07));
        thirdCylinder.setWidth(width * 0.15f);
        thirdCylinder.setHeight(height * 0.1f);

        // For a present roulette, the label shows the formatted location and gets a listener with
        // that roulette's id, the same id idAt returns for this position.
        if (game.getUserData() != null && idAt(0) != -1) {
            firstCylinder.setText(game.getUserData().getRouletteByPosition(0).getFormatedLocation());
            firstCylinder.addListener(new CylinderClickListener(game.getUserData().getRouletteByPosition(0).getId(), width, height));
        } else {
            // This branch is also taken when the user data is null, because the && stops before
            // idAt is called.
            firstCylinder.setText("Example City, \nSample Street 1");
        }

        if (game.getUserData() != null && idAt(1) != -1) {
            secondCylinder.setText(game.getUserData().getRouletteByPosition(1).getFormatedLocation());
            secondCylinder.addListener(new CylinderClickListener(game.getUserData().getRouletteByPosition(1).getId(), width, height));
        }

        if (game.getUserData() != null && idAt(2) != -1) {
            thirdCylinder.setText(game.getUserData().getRouletteByPosition(2).getFormatedLocation());
            thirdCylinder.addListener(new CylinderClickListener(game.getUserData().getRouletteByPosition(2).getId(), width, height));
        }

        // Green marks an active roulette and red an inactive one; both use the 18-size font of the
        // location labels.
        TextButton.TextButtonStyle tbsFontGreen = new TextButton.TextButtonStyle();
        tbsFontGreen.font = Asset.getFont18();
        tbsFontGreen.fontColor = new Color(93f / 255f, 254f / 255f, 16f / 255f, 1);

        TextButton.TextButtonStyle tbsFontRed = new TextButton.TextButtonStyle();
        tbsFontRed.font = Asset.getFont18();
        tbsFontRed.fontColor = new Color(1f, 15f / 255f, 14f / 255f, 1);

        // A status label is made only for a position with a roulette. At y 0.165 it sits between
        // the address box and the picture.
        if (game.getUserData() != null && idAt(0) != -1) {
            if (game.getUserData().getRouletteByPosition(0).isActive()) {
                statusFirstCylinder = new TextButton(MultilanguageSupport.getInstance().getValue("ACTIVE"), tbsFontGreen);
            } else {
                statusFirstCylinder = new TextButton(MultilanguageSupport.getInstance().getValue("NOT_ACTIVE"), tbsFontRed);
            }
            statusFirstCylinder.setPosition(Math.round(width * 0.1), Math.round(height * 0.165));
            statusFirstCylinder.setWidth(width * 0.15f);
            statusFirstCylinder.setHeight(height * 0.1f);

        }

        if (game.getUserData() != null && idAt(1) != -1) {
            if (game.getUserData().getRouletteByPosition(1).isActive()) {
                statusSecondCylinder = new TextButton(MultilanguageSupport.getInstance().getValue("ACTIVE"), tbsFontGreen);
            } else {
                statusSecondCylinder = new TextButton(MultilanguageSupport.getInstance().getValue("NOT_ACTIVE"), tbsFontRed);
            }
            statusSecondCylinder.setPosition(Math.round(width * 0.425), height * 0.165f);
            statusSecondCylinder.setWidth(width * 0.15f);
            statusSecondCylinder.setHeight(height * 0.1f);
        }

        if (game.getUserData() != null && idAt(2) != -1) {
            if (game.getUserData().getRouletteByPosition(2).isActive()) {
                statusThirdCylinder = new TextButton(MultilanguageSupport.getInstance().getValue("ACTIVE"), tbsFontGreen);
            } else {
                statusThirdCylinder = new TextButton(MultilanguageSupport.getInstance().getValue("NOT_ACTIVE"), tbsFontRed);
            }
            statusThirdCylinder.setPosition(Math.round(width * 0.75), height * 0.165f);
            statusThirdCylinder.setWidth(width * 0.15f);
            statusThirdCylinder.setHeight(height * 0.1f);
        }

        // In TEST, any status labels built above are replaced by a fixed set: the first shows
        // active, the second and third show not active.
        if (RuletGajaMain.TEST) {
            statusFirstCylinder = new TextButton(MultilanguageSupport.getInstance().getValue("ACTIVE"), tbsFontGreen);

            statusFirstCylinder.setPosition(Math.round(width * 0.1), Math.round(height * 0.165));
            statusFirstCylinder.setWidth(width * 0.15f);
            statusFirstCylinder.setHeight(height * 0.1f);

            statusSecondCylinder = new TextButton(MultilanguageSupport.getInstance().getValue("NOT_ACTIVE"), tbsFontRed);
            statusSecondCylinder.setPosition(Math.round(width * 0.425), height * 0.165f);
            statusSecondCylinder.setWidth(width * 0.15f);
            statusSecondCylinder.setHeight(height * 0.1f);

            statusThirdCylinder = new TextButton(MultilanguageSupport.getInstance().getValue("NOT_ACTIVE"), tbsFontRed);
            statusThirdCylinder.setPosition(Math.round(width * 0.75), height * 0.165f);
            statusThirdCylinder.setWidth(width * 0.15f);
            statusThirdCylinder.setHeight(height * 0.1f);
        }

        // Order of addActor is drawing order, and scene2d hit-tests children from last to first.
        // So the check marks, added after the tier images, draw on top, and the pictures draw over
        // their frames.
        stage.addActor(bronzeImage);
        stage.addActor(silverImage);
        stage.addActor(goldImage);
        stage.addActor(screenDescription);
        stage.addActor(title);
        stage.addActor(minmaxBronze);
        stage.addActor(minmaxSilver);
        stage.addActor(minmaxGold);
        stage.addActor(screenLocationDescription);
        stage.addActor(locationTitle);
        stage.addActor(firstFrame);
        stage.addActor(secondFrame);
        stage.addActor(thirdFrame);
        stage.addActor(firstAddressFrame);
        stage.addActor(secondAddressFrame);
        stage.addActor(thirdAddressFrame);
        stage.addActor(firstLocationImage);
        stage.addActor(secondLocationImage);
        stage.addActor(thirdLocationImage);
        stage.addActor(firstCylinder);
        stage.addActor(secondCylinder);
        stage.addActor(thirdCylinder);
        stage.addActor(bronzeSelected);
        stage.addActor(silverSelected);
        stage.addActor(goldSelected);
        // A card without a roulette has no status label.
        if (statusFirstCylinder != null) {
            stage.addActor(statusFirstCylinder);
        }
        if (statusSecondCylinder != null) {
            stage.addActor(statusSecondCylinder);
        }
        if (statusThirdCylinder != null) {
            stage.addActor(statusThirdCylinder);
        }

        // The popup of the type this screen was opened with (e.g. ERR_CONN) is added last, so it
        // draws above every other actor.
        if (gajaLimitPopupType != null) {
            gajaPopupWindow = new GajaLimitPopupWindow(gajaLimitPopupType, width, height);
            gajaPopupWindow.toFront();
            stage.addActor(gajaPopupWindow);
        }

        // A new stage is created on each resize, so input has to be pointed at it again here, or
        // touches would go to the stage that was just disposed.
        Gdx.input.setInputProcessor(stage);
        Gdx.app.log(TAG, "GameConfigScreen - show");
        // The near-instant fadeOut makes the root transparent on the first act, and fadeIn then
        // brings it in over 0.5 s. While this runs the root has actions, so the back key is
        // ignored.
        stage.getRoot().addAction(Actions.sequence(Actions.fadeOut(0.0001f), Actions.fadeIn(0.5f)));

    }

    @Override
    public void render(float delta) {
        // A long frame, such as a 0.5 s stall, advances actions and delay by only 0.06 s, so a
        // fade cannot skip to its end in one step.
        float dt = Math.min(0.06f, delta);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        delay += dt;
        stage.act(dt);
        // A fade that ends in act may have switched screens, and hide() disposed this stage.
        if (game.getScreen() != this) {
            return;
        }
        stage.draw();

        // The back key is ignored until MENU_CLICK_DELAY has passed. delay is never reset and
        // counts from construction, so a key still held from the previous screen doesn't bounce
        // straight back. While a fade is under way no other go-back is queued.
        if (delay > MENU_CLICK_DELAY && !stage.getRoot().hasActions() &&
                (Gdx.input.isKeyPressed(Input.Keys.BACK) ||
                        Gdx.input.isKeyPressed(Input.Keys.F1))) {
            // The screen switch runs inside stage.act once the fade ends; this is the case handled
            // by the early return after act.
            stage.getRoot().addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    game.setScreen(new LoginScreen(game));
                }
            })));
        }
    }

    @Override
    public void show() {
        Gdx.app.log(TAG, "Show GameConfig Screen ");
        this.game.setLandscapeRequestedOrientation();
        // Any socket left open is closed each time this screen appears; in this class, a new
        // connection is opened only by a location tap.
        WebSocketController.getInstance().close();

        // User details are fetched off the render thread and passed to game from that thread;
        // nothing in this class waits for the result.
        if (!RuletGajaMain.DEMO) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    game.setUserDetailsDTO(userController.getUserDetails());
                }
            }).start();
        }
    }

    @Override
    public void pause() {
        Gdx.app.log(TAG, "Pause GameConfig Screen ");

        // On Android the stage is disposed on pause. resume() builds it again when no resize()
        // follows.
        if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
            stage.dispose();
            stage = null;
        }
        // Cleared on every platform, not only on Android where the stage is dropped.
        visible = false;
    }

    @Override
    public void resume() {
        // On Android pause() disposed the stage; a resume without a resize builds it again.
        if (stage == null) {
            resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
        // When a socket is already connected on resume, for example one opened by a location tap
        // before the pause, the screen goes straight to RouletteScreen without a fade.
        if (WebSocketController.getInstance().isConnected()) {
            Gdx.app.log(TAG, "All is set-up. Going directly to Roulette. ");
            game.setScreen(new RouletteScreen(game));
        }
    }

    @Override
    public void hide() {
        Gdx.app.log(TAG, "Hide GameConfig Screen ");
        // The stage is disposed here rather than in dispose(), because resize() creates a new one
        // each time the screen is laid out. After pause() there is none left to dispose.
        if (stage != null) {
            stage.dispose();
        }
    }

    @Override
    public void dispose() {
    }

    /**
     * The id of the roulette at that position in the user data, or -1 where it has none there
     * (fewer than three roulettes).
     */
    private int idAt(int position) {
        // The size check keeps positions past the end of the list away from getRouletteByPosition,
        // and a null entry also gives -1. With two roulettes, idAt(2) returns -1.
        Roulette roulette = position < game.getUserData().getRoulettes().size() ? game.getUserData().getRouletteByPosition(position) : null;
        return roulette != null ? roulette.getId() : -1;
    }

    /**
     * Each part of a location card gets its own instance, holding the roulette id and the screen
     * size at layout time, which is used for the popups it creates.
     */
    private class CylinderClickListener extends InputListener {

        private final int cylinderId;
        private final float width;
        private final float height;

        public CylinderClickListener(int id, float width, float height) {
            this.cylinderId = id;
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Returning false means scene2d will not deliver touchUp for this press either.
            if (gajaPopupWindow != null && gajaPopupWindow.isVisible()) {
                return false;
            }

            // A tap on an inactive roulette, or on an id the user data has no roulette for, plays
            // no sound, shows no popup and returns false, so no touchUp follows.
            if (game.getUserData() != null && game.getUserData().getRoulette(cylinderId) != null && game.getUserData().getRoulette(cylinderId).isActive()) {
                Asset.playClickSound();
                Gdx.app.log(TAG, "Cylinder selected: " + cylinderId);
                // The INFO_LOGIN popup appears at press time. While it is visible it blocks all
                // further taps, until touchUp hides it or the connection result removes it.
                gajaPopupWindow = new GajaLimitPopupWindow(GajaLimitPopupWindow.GajaLimitPopupType.INFO_LOGIN, width, height);
                gajaPopupWindow.toFront();
                gajaPopupWindow.setVisible(true);
                stage.addActor(gajaPopupWindow);
                // The selection is stored at press time, so a press that is then released off the
                // card still leaves this roulette selected.
                game.getUserData().setSelectedRoulette(cylinderId);
                return true;
            }

            return false;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // A press released off the card is cancelled, and the popup touchDown showed is hidden.
            if (event.getListenerActor().hit(x, y, true) == null) {
                gajaPopupWindow.setVisible(false);
                return;
            }
            // The active check is repeated at release, using the same condition as touchDown.
            if (game.getUserData() != null && game.getUserData().getRoulette(cylinderId) != null && game.getUserData().getRoulette(cylinderId).isActive()) {

                // In DEMO, the id is read back from the selection touchDown stored and the tier is
                // sent as "guest". Otherwise, this card's id and the stored limit are used.
                if (RuletGajaMain.DEMO) {
                    WebSocketController.getInstance().setup(game.getToken(), game.getUserData().getUsername(), game.getUserData().getSelectedRoulette().getId(), "guest", game);
                } else {
                    WebSocketController.getInstance().setup(game.getToken(), game.getUserData().getUsername(), cylinderId, PreferencesUtil.getLimit(), game);
                }
                // Order matters: the socket is configured by setup, then the client connects, then
                // the roulette state is initialised with game.
                WebSocketController.getInstance().setAccepStatusMssg(true);
                WebSocketController.getInstance().connectClient();
                RouletteController.getInstance().initRoulette(game);

                // When startCamera() is false, the socket is polled at most 5 times, 2 s apart.
                // That is up to about 10 s, waited on a thread of its own so that frames go on
                // and the INFO_LOGIN popup is drawn; what follows is posted to the render thread,
                // the only one that changes the stage. An interrupted sleep is logged and still
                // counts as one try.
                if (!PreferencesUtil.startCamera()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int counter = 0;

                            // The loop tests the connection before sleeping, so an already
                            // connected socket means no wait at all. If the connection appears
                            // after the third sleep, the loop ends with counter 3 at the while
                            // test.
                            while (!WebSocketController.getInstance().isConnected()) {

                                try {
                                    Thread.sleep(2 * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                counter++;

                                Gdx.app.log(TAG, "Waiting for web socket: " + counter + "/5");

                                if (counter >= 5) {
                                    break;
                                }
                            }

                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    // The INFO_LOGIN popup is removed whatever the result.
                                    if (gajaPopupWindow != null) {
                                        gajaPopupWindow.remove();
                                    }

                                    if (WebSocketController.getInstance().isConnected()) {
                                        // The switch to RouletteScreen happens only after a 0.5 s
                                        // fade; the check after act in render stops drawing of the
                                        // disposed stage.
                                        GameConfigScreen.this.stage.getRoot().addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                game.setScreen(new RouletteScreen(game));
                                            }
                                        })));
                                    } else {
                                        // While this ERR_CONN popup is visible, both listeners
                                        // ignore every tap, so the user cannot pick again from
                                        // this screen.
                                        gajaPopupWindow = new GajaLimitPopupWindow(GajaLimitPopupWindow.GajaLimitPopupType.ERR_CONN, width, height);
                                        gajaPopupWindow.toFront();
                                        stage.addActor(gajaPopupWindow);
                                    }
                                }
                            });
                        }
                    }).start();
                } else {
                    // When startCamera() is true, there is no connection wait: the screen fades
                    // out at once. Outside TEST it hides the popup, sets the two flags and calls
                    // handleGoToCamera(true), without changing the screen here. In TEST it
                    // initialises the test roulette and opens RouletteScreen.
                    GameConfigScreen.this.stage.getRoot().addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
                        @Override
                        public void run() {

                            if (!RuletGajaMain.TEST) {
                                gajaPopupWindow.setVisible(false);
                                RouletteScreen.visible = false;
                                RuletGajaMain.realAppExit = true;
                                RouletteController.getInstance().handleGoToCamera(true);
                            } else {
                                gajaPopupWindow.setVisible(false);

                                if (RuletGajaMain.TEST) {
                                    RouletteController.getInstance().initRouletteForTest(game);
                                }

                                game.setScreen(new RouletteScreen(game));
                            }
                        }
                    })));
                }
            }

            super.touchUp(event, x, y, pointer, button);
        }
    }

    /**
     * Each tier image or label gets its own instance; limit is always one of BRONZE, SILVER or
     * GOLD.
     */
    private class GameLimitClickListener extends InputListener {

        private final String limit;

        private final float width;
        private final float height;

        public GameLimitClickListener(String limitType, float width, float height) {
            this.limit = limitType;
            this.width = width;
            this.height = height;

        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // The same popup guard as for location cards: with a visible popup the press is
            // refused and no touchUp follows.
            if (gajaPopupWindow != null && gajaPopupWindow.isVisible()) {
                return false;
            }

            // Every other press is claimed with true so touchUp arrives. The click sound plays at
            // press time, even when the release then lands off the actor.
            Asset.playClickSound();
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // A release off the actor stores nothing and leaves the marks unchanged.
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            Gdx.app.log(TAG, "Selected limit: " + limit);
            // The stored limit is what a later location tap sends to WebSocketController.setup
            // outside DEMO.
            PreferencesUtil.setLimit(limit);

            // The marks follow the value read back from preferences; if it matched no tier, all
            // three marks would keep their current visibility.
            if (BRONZE.equalsIgnoreCase(PreferencesUtil.getLimit())) {
                silverSelected.setVisible(false);
                goldSelected.setVisible(false);
                bronzeSelected.setVisible(true);
            } else if (SILVER.equalsIgnoreCase(PreferencesUtil.getLimit())) {
                bronzeSelected.setVisible(false);
                goldSelected.setVisible(false);
                silverSelected.setVisible(true);
            } else if (GOLD.equalsIgnoreCase(PreferencesUtil.getLimit())) {
                bronzeSelected.setVisible(false);
                silverSelected.setVisible(false);
                goldSelected.setVisible(true);
            }

            super.touchUp(event, x, y, pointer, button);
        }
    }
}
