/*
 * Runs the roulette table screen: resize builds a fresh scene2d Stage holding the wheel
 * backgrounds, the betting fields read through FileUtil, chip selectors, status fields, buttons
 * and a set of hidden popup windows, and render drives everything else each frame. Instead of
 * attaching listeners to betting fields, render polls the touch state, hit-tests the stage and
 * asks the RouletteController singleton to add or remove bets. It then mirrors the controller's
 * chip counts, results and history as Chip, blinking and HistoryNumberField actors. The phases
 * read from the controller (PLACE_BET, RESULTS, NEXT_SPIN) decide when winners blink, when the
 * table is cleared and when the popup stays. The stage is rebuilt on every resize and released on
 * Android pause and on hide, and the screen switches to GameConfigScreen once the WebSocket has
 * been down longer than WSC_CONN_THRESHOLD seconds of frame time.
 */
package com.zendelia.ruletgaja.view;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.controller.RouletteController;
import com.zendelia.ruletgaja.controller.WebSocketController;
import com.zendelia.ruletgaja.model.Background;
import com.zendelia.ruletgaja.model.BonusField;
import com.zendelia.ruletgaja.model.CameraButton;
import com.zendelia.ruletgaja.model.Chip;
import com.zendelia.ruletgaja.model.ChipMultiplier;
import com.zendelia.ruletgaja.model.CreditField;
import com.zendelia.ruletgaja.model.CustomBackground;
import com.zendelia.ruletgaja.model.DoubleSpecialField;
import com.zendelia.ruletgaja.model.FieldHitZone;
import com.zendelia.ruletgaja.model.GSerie;
import com.zendelia.ruletgaja.model.GainField;
import com.zendelia.ruletgaja.model.GoToCamera;
import com.zendelia.ruletgaja.model.HistoryNumberField;
import com.zendelia.ruletgaja.model.InfoLabelNew;
import com.zendelia.ruletgaja.model.KSerie;
import com.zendelia.ruletgaja.model.MenuDropDown;
import com.zendelia.ruletgaja.model.NumberField;
import com.zendelia.ruletgaja.model.OpenMenu;
import com.zendelia.ruletgaja.model.Orphanelle;
import com.zendelia.ruletgaja.model.PaymentsUIElement;
import com.zendelia.ruletgaja.model.Phase;
import com.zendelia.ruletgaja.model.PlayerType;
import com.zendelia.ruletgaja.model.QuadSpecialField;
import com.zendelia.ruletgaja.model.RecycleButton;
import com.zendelia.ruletgaja.model.RouletteChipMode;
import com.zendelia.ruletgaja.model.RouletteField;
import com.zendelia.ruletgaja.model.RouletteProgressBar;
import com.zendelia.ruletgaja.model.SmallSpecialField;
import com.zendelia.ruletgaja.model.SoundButton;
import com.zendelia.ruletgaja.model.StakeField;
import com.zendelia.ruletgaja.model.StarField;
import com.zendelia.ruletgaja.model.SystemTime;
import com.zendelia.ruletgaja.model.TwoToOne;
import com.zendelia.ruletgaja.model.XButton;
import com.zendelia.ruletgaja.model.popup.GajaLimitPopupWindow;
import com.zendelia.ruletgaja.model.popup.GajaRouletteCustomerSupportWindow;
import com.zendelia.ruletgaja.model.popup.GajaRouletteLeaveGameWindow;
import com.zendelia.ruletgaja.model.popup.GajaRouletteLeaveRouletteWindow;
import com.zendelia.ruletgaja.model.popup.GajaRouletteLegalInfoWindow;
import com.zendelia.ruletgaja.model.popup.GajaRouletteLogoutWindow;
import com.zendelia.ruletgaja.model.popup.GajaRoulettePaymentsWindow;
import com.zendelia.ruletgaja.model.popup.GajaRoulettePopupWindow;
import com.zendelia.ruletgaja.model.popup.GajaRoulettePreferencesWindow;
import com.zendelia.ruletgaja.model.popup.GajaRouletteSeriesWindow;
import com.zendelia.ruletgaja.model.popup.GajaRouletteSettingsWindow;
import com.zendelia.ruletgaja.util.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RouletteScreen implements Screen {

    private final String TAG = "RuletGaja";
    private final RuletGajaMain game;

    /**
     * Stays null until the first resize, which Game.setScreen calls right after show, and again
     * while paused on Android; render returns early whenever it is null.
     */
    private Stage stage;
    /**
     * True while a touch that began in PLACE_BET is being tracked: the first touched frame handles
     * it as a tap and later frames as a drag. Only a frame with no touch clears it.
     */
    private boolean touchProcessing = false;
    /**
     * Guards the once-per-round clean-up in render. RESULTS and any phase other than PLACE_BET
     * clear it, and the clean-up sets it after running in PLACE_BET.
     */
    private boolean nextSpinHandled;

    /**
     * Seconds of rendered time before render lets the back key or F1 open the leave window.
     */
    public static final float MENU_CLICK_DELAY = 0.35f;
    /**
     * Sum of clamped frame times. Only render changes it and nothing resets it, so it measures
     * rendered time since this instance first rendered.
     */
    private float delay;
    /**
     * Static, so it can be read without the instance; show, resize and resume set it, and pause
     * and hide clear it.
     */
    public static boolean visible;

    private Camera cam;
    private Viewport viewport;
    private GajaRoulettePopupWindow popupWindow;
    private GajaRouletteLogoutWindow gajaRouletteLogoutWindow;
    private GajaRouletteCustomerSupportWindow gajaRouletteCustomerSupportWindow;
    private GajaRouletteLegalInfoWindow gajaRouletteLegalInfoWindow;
    private GajaRouletteLeaveGameWindow gajaRouletteLeaveGameWindow;
    private GajaRouletteSeriesWindow gajaRouletteSeriesWindow;
    private GajaRoulettePaymentsWindow gajaRoulettePaymentsWindow;
    private GajaRoulettePreferencesWindow gajaRoulettePreferencesWindow;

    private MenuDropDown menuDropDown;
    private GajaRouletteSettingsWindow gajaRouletteSettingsWindow;
    private GajaRouletteLeaveRouletteWindow gajaRouletteLeaveRouletteWindow;

    /**
     * Zone under the finger when it was last handled. A held touch acts only when the zone under
     * it differs, so resting on one field does not repeat the bet every frame.
     */
    private FieldHitZone previousFieldHitZone;
    /**
     * Seconds since the touch began or since the last chip change during a drag; it throttles coin
     * sounds while dragging.
     */
    private float touchDownTimer;
    /**
     * Seconds of clamped frame time the WebSocket may stay disconnected before render leaves for
     * GameConfigScreen.
     */
    private final float WSC_CONN_THRESHOLD = 5f;
    /**
     * Grows only on frames without a connection and returns to zero on any connected frame, so
     * only an unbroken outage reaches the threshold.
     */
    private float wscConnectionTimeout;

    public GajaRouletteCustomerSupportWindow getGajaRouletteCustomerSupportWindow() {
        return gajaRouletteCustomerSupportWindow;
    }

    /**
     * Only keeps the game; the stage, actors and windows are all built in resize.
     */
    public RouletteScreen(final RuletGajaMain game) {
        this.game = game;
    }

    @Override
    public void show() {
        Gdx.app.log(TAG, "show");
        visible = true;
        game.setLandscapeRequestedOrientation();
    }

    @Override
    public void render(float delta) {
        // delta is capped at 0.06 s before use, so a long stall such as 0.5 s counts as 0.06 s for
        // actor actions, delay, pinging and the connection timeout alike.
        delay += delta = Math.min(0.06f, delta);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The screen is still cleared while the stage is missing, so a blank frame is shown
        // instead of a stale one.
        if (stage == null) {
            return;
        }
        stage.act(delta);
        // A fade that ends in act may have switched screens, and hide() disposed this stage.
        if (game.getScreen() != this) {
            return;
        }
        // Applying the stage's viewport sets the GL viewport and camera for the letterboxed world
        // before drawing.
        stage.getViewport().apply();
        stage.draw();
        WebSocketController.getInstance().pingServer(delta);
        // popupWindow stays on the stage only during NEXT_SPIN. In every other phase it is removed
        // each frame, and each resize adds a new one.
        if (!RouletteController.getInstance().getCurrentPhase().equals(Phase.NEXT_SPIN) && popupWindow != null) {
            popupWindow.remove();
        }
        // Table input is polled here rather than through listeners, and only in PLACE_BET with the
        // drop-down menu closed.
        if(Gdx.input.isTouched() && RouletteController.getInstance().getCurrentPhase().equals(Phase.PLACE_BET) && !menuDropDown.isVisible()) {
            if (!touchProcessing) {
                touchDownTimer = 0f;
                touchProcessing = true;
                // Screen pixels are mapped into stage coordinates, which flips y and removes the
                // FitViewport bars, before the hit test. Passing true to hit skips actors that are
                // not touchable.
                Vector2 screenToStage = stage.screenToStageCoordinates(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
                Actor target = stage.hit(screenToStage.x, screenToStage.y, true);
                if (target != null && target instanceof RouletteField) {
                    // The controller resolves which zone of the field was hit. It is stored even
                    // when null or zero so the drag branch can compare the next zone against it.
                    FieldHitZone fieldHitZone = RouletteController.getInstance().getField((RouletteField) target);
                    previousFieldHitZone = fieldHitZone;
                    // No zone, or zone id 0, means the touch landed on a control rather than a bet
                    // spot, so the else branch tests buttons by name and type.
                    if(fieldHitZone != null && fieldHitZone.getId() != 0) {
                        // Any chip mode other than PLACE_CHIP removes: the count is lowered and
                        // the first Chip named CHIP_<id> on the stage is removed, with the coin
                        // sound only when such a chip exists.
                        if (!RouletteController.getInstance().getRouletteChipMode().equals(RouletteChipMode.PLACE_CHIP)) {
                            RouletteController.getInstance().decreaseFieldChipCount(fieldHitZone);
                            Chip chipToDelete = null;
                            for (Actor actorChip : stage.getActors()) {
                                if (actorChip instanceof Chip && actorChip.getName().equalsIgnoreCase("CHIP_" + fieldHitZone.getId())) {
                                    Asset.playCoinSound();
                                    chipToDelete = (Chip) actorChip;
                                    break;
                                }
                            }
                            // Removal waits until after the loop so the stage's actor list is not
                            // changed while it is being iterated.
                            if (chipToDelete != null) {
                                chipToDelete.remove();
                            }
                        } else {
                            // The coin sound and any new chip actor follow only when the
                            // controller accepts the increase.
                            if (RouletteController.getInstance().increaseFieldChipCount(fieldHitZone)) {
                                Asset.playCoinSound();
                                int minLimit = RouletteController.getInstance().getMinLimit((fieldHitZone.getId()));
                                // The test is exact equality, so the chip actor appears on the tap
                                // where the count reaches minLimit times the multiplier. With
                                // minLimit 2 and multiplier 5 it appears at a count of 10, and
                                // taps that raise the count past 10 add no second actor.
                                if (RouletteController.getInstance().getChipCountForField(fieldHitZone) == (minLimit * RouletteController.getInstance().getChipMultiplier())) {
                                    stage.addActor(new Chip(fieldHitZone.getId(), target.getX(), target.getY(), fieldHitZone, (RouletteField) target));
                                }
                            }
                        }

                    } else {
                        // target already passed the RouletteField check, so the X and recycle
                        // buttons are told apart here by their NAME constants and their actions
                        // are left to the controller.
                        if (target.getName().equalsIgnoreCase(XButton.NAME)) {
                            Asset.playCoinSound();
                            RouletteController.getInstance().handleXClick();
                        } else if (target.getName().equalsIgnoreCase(RecycleButton.NAME)) {
                            ((RecycleButton) target).setIsHit(true);
                            Asset.playCoinSound();
                            RouletteController.getInstance().handleRecycleClick();
                        }
                        // The selected multiplier is stored in the controller; later placements
                        // compare the count against minLimit times this value.
                        if (target instanceof ChipMultiplier) {
                            Asset.playCoinSound();
                            RouletteController.getInstance().setChipMultiplier(((ChipMultiplier) target).getMultiplier());
                        }
                        // Star fields place chips through the controller only in PLACE_CHIP mode;
                        // in the other mode touching one does nothing.
                        if (target instanceof StarField && RouletteController.getInstance().getRouletteChipMode().equals(RouletteChipMode.PLACE_CHIP)) {
                            Asset.playCoinSound();
                            RouletteController.getInstance().setChipsOnStarFields((StarField) target);
                        }
                    }
                }
            } else {
                // While the touch is held, the timer grows every frame and resets only when a chip
                // is placed or removed, so it measures the time since the last change.
                touchDownTimer += delta;
                Vector2 screenToStage = stage.screenToStageCoordinates(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
                Actor target = stage.hit(screenToStage.x, screenToStage.y, true);
                if (target != null && target instanceof RouletteField) {
                    FieldHitZone fieldHitZone = RouletteController.getInstance().getField((RouletteField) target);
                    // Work happens only when the finger crosses into a different zone. The new
                    // zone is remembered before acting so that one crossing is handled once, and a
                    // null previous zone means a drag does nothing.
                    if(previousFieldHitZone != null && !previousFieldHitZone.equals(fieldHitZone)) {
                        previousFieldHitZone = fieldHitZone;
                        // After the reassignment above, previousFieldHitZone is the zone just
                        // entered, so this checks that zone's id for 0.
                        if(fieldHitZone != null && previousFieldHitZone.getId() != 0) {
                            if (!RouletteController.getInstance().getRouletteChipMode().equals(RouletteChipMode.PLACE_CHIP)) {
                                RouletteController.getInstance().decreaseFieldChipCount(fieldHitZone);
                                Chip chipToDelete = null;
                                for (Actor actorChip : stage.getActors()) {
                                    if (actorChip instanceof Chip && actorChip.getName().equalsIgnoreCase("CHIP_" + fieldHitZone.getId())) {
                                        // The sound plays only when more than 0.05 s has passed
                                        // since the last chip change. Sweeping across fields 0.03
                                        // s apart stays silent after the first, while crossings
                                        // 0.1 s apart each play.
                                        if(touchDownTimer > 0.05F) {
                                            Asset.playCoinSound();
                                        }
                                        touchDownTimer = 0F;
                                        chipToDelete = (Chip) actorChip;
                                        break;
                                    }
                                }
                                if (chipToDelete != null) {
                                    chipToDelete.remove();
                                }
                            } else {
                                // while dragging, a chip is placed only on fields that have none yet
                                if (RouletteController.getInstance().getFieldChipCounts().get(fieldHitZone.getId()) == null
                                        && RouletteController.getInstance().increaseFieldChipCount(fieldHitZone)) {
                                    if(touchDownTimer > 0.05F) {
                                        Asset.playCoinSound();
                                    }
                                    touchDownTimer = 0F;

                                    // The same exact-equality rule as for a tap decides whether
                                    // the newly entered field also gets its chip actor.
                                    int minLimit = RouletteController.getInstance().getMinLimit(fieldHitZone.getId());
                                    if (RouletteController.getInstance().getChipCountForField(fieldHitZone)  == (minLimit * RouletteController.getInstance().getChipMultiplier())) {
                                        stage.addActor(new Chip(fieldHitZone.getId(), target.getX(), target.getY(), fieldHitZone, (RouletteField) target));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (!Gdx.input.isTouched() && touchProcessing) {
            // Tracking ends only on a frame with no touch. A finger already down when PLACE_BET
            // begins is therefore handled as a tap on the first PLACE_BET frame.
            touchProcessing = false;
        }
        // When the controller raises this flag (resize raises it too), chips and history are
        // rebuilt from its state. All Chip and HistoryNumberField actors are collected first and
        // removed after the scan, then created again.
        if(RouletteController.getInstance().isUpdateChipValuesOnUI()) {
            Set<Integer> fieldIds = RouletteController.getInstance().getFieldChipCounts().keySet();
            Gdx.app.log(TAG, "Updating chip values: " + fieldIds);
            List<Actor> actorsToDelete = new ArrayList<>();
            for (Actor actor : stage.getActors()) {
                if (actor instanceof Chip) {
                    actorsToDelete.add(actor);
                }
                if(actor instanceof HistoryNumberField) {
                    actorsToDelete.add(actor);
                }
            }
            for(Actor actor : actorsToDelete) {
                actor.remove();
            }
            int i = 0;
            // History entries get 0, 1, 2 and so on as their second argument, following the
            // controller's list order.
            for(Integer lastTenNum : RouletteController.getInstance().getLastTenNumbers()) {
                HistoryNumberField historyNumberField = new HistoryNumberField(lastTenNum, i);
                stage.addActor(historyNumberField);
                i++;
            }
            // For each field id with a count, the stage is scanned for the first number, 2-to-1,
            // quad or double field that owns the zone, and one chip is placed at that actor's
            // position. Ids owned by other actor types get no chip, and break ends the scan as
            // soon as addActor has changed the list.
            for (Integer fieldId : fieldIds) {
                for (Actor actor : stage.getActors()) {
                    if (actor instanceof NumberField) {
                        NumberField fieldFields = (NumberField) actor;
                        FieldHitZone resultZone = fieldFields.hasZoneWithIndexNumber(fieldId);
                        if (resultZone != null) {
                            stage.addActor(new Chip(resultZone.getId(), actor.getX(), actor.getY(), resultZone, (RouletteField) actor));
                            break;
                        }
                    } else if (actor instanceof TwoToOne) {
                        TwoToOne twoToOne = (TwoToOne) actor;
                        FieldHitZone resultZone = twoToOne.hasZoneWithIndexNumber(fieldId);
                        if (resultZone != null) {
                            stage.addActor(new Chip(resultZone.getId(), actor.getX(), actor.getY(), resultZone, (RouletteField) actor));
                            break;
                        }
                    } else if (actor instanceof QuadSpecialField) {
                        QuadSpecialField quadSpecialField = (QuadSpecialField) actor;
                        FieldHitZone resultZone = quadSpecialField.hasZoneWithIndexNumber(fieldId);
                        if (resultZone != null) {
                            stage.addActor(new Chip(resultZone.getId(), actor.getX(), actor.getY(), resultZone, (RouletteField) actor));
                            break;
                        }
                    } else if (actor instanceof DoubleSpecialField) {
                        DoubleSpecialField doubleSpecialField = (DoubleSpecialField) actor;
                        FieldHitZone resultZone = doubleSpecialField.hasZoneWithIndexNumber(fieldId);
                        if (resultZone != null) {
                            stage.addActor(new Chip(resultZone.getId(), actor.getX(), actor.getY(), resultZone, (RouletteField) actor));
                            break;
                        }
                    } else if (actor instanceof CustomBackground) {

                    }
                }
            }
            // Clearing the flag makes each request rebuild the table only once.
            RouletteController.getInstance().setUpdateChipValuesOnUI(false);
        }
        // On each frame in RESULTS, at most one winning field that is not yet blinking starts
        // blinking, because the loop breaks on the first match. A winning number plus three
        // winning outside fields therefore all blink within four frames.
        if(RouletteController.getInstance().getCurrentNumber() != null && RouletteController.getInstance().getCurrentPhase().equals(Phase.RESULTS)) {
            List<Integer> winningZones = new ArrayList<Integer>();
            for(Actor actor : stage.getActors()) {
                if (actor instanceof NumberField) {
                    NumberField numberField = (NumberField) actor;
                    // getCurrentNumber returns an Integer that was checked for null above, so the
                    // comparison unboxes it safely.
                    if(numberField.getId() == RouletteController.getInstance().getCurrentNumber() && !numberField.isBlinking()) {
                        numberField.setBlinking(true);
                        winningZones.addAll(numberField.getAllIndexFields());
                        break;
                    }
                } else if (actor instanceof TwoToOne) {
                    List<Integer> winFields = RouletteController.getInstance().getWinFields();
                    TwoToOne twoToOne = (TwoToOne) actor;
                    if(winFields.contains(twoToOne.getId()) && !twoToOne.isBlinking()) {
                        twoToOne.setBlinking(true);
                        winningZones.addAll(twoToOne.getAllIndexFields());
                        break;
                    }
                } else if (actor instanceof DoubleSpecialField) {
                    List<Integer> winFields = RouletteController.getInstance().getWinFields();
                    DoubleSpecialField doubleSpecialField = (DoubleSpecialField) actor;
                    if(winFields.contains(doubleSpecialField.getId()) && !doubleSpecialField.isBlinking()) {
                        doubleSpecialField.setBlinking(true);
                        winningZones.addAll(doubleSpecialField.getAllIndexFields());
                        break;
                    }
                } else if (actor instanceof QuadSpecialField) {
                    List<Integer> winFields = RouletteController.getInstance().getWinFields();
                    QuadSpecialField quadSpecialField = (QuadSpecialField) actor;
                    if(winFields.contains(quadSpecialField.getId()) && !quadSpecialField.isBlinking()) {
                        quadSpecialField.setBlinking(true);
                        winningZones.addAll(quadSpecialField.getAllIndexFields());
                        break;
                    }
                }
            }

            // Only chips in the zones gathered this frame are switched on; chips of fields that
            // started blinking earlier were switched on in those frames.
            for(Actor actor : stage.getActors()) {
                if (actor instanceof Chip) {
                    Chip chip = (Chip) actor;
                    if (!chip.isBlinking() && winningZones.contains(chip.getId())) {
                        chip.setBlinking(true);
                    }
                }
            }
            // Being in RESULTS re-arms the clean-up that runs when the next PLACE_BET begins.
            nextSpinHandled = false;
        }
        // Runs once per PLACE_BET round: all field blinking stops, every Chip and
        // HistoryNumberField is removed (after the scan, as above), and the history is rebuilt
        // from the controller.
        if (RouletteController.getInstance().getCurrentPhase().equals(Phase.PLACE_BET) && !nextSpinHandled) {
            List<Actor> actorsToDelete = new ArrayList<>();
            for (Actor actor : stage.getActors()) {
                if (actor instanceof NumberField) {
                    NumberField numberField = (NumberField) actor;
                    if(numberField.isBlinking()) {
                        numberField.setBlinking(false);
                    }
                }
                if (actor instanceof TwoToOne) {
                    TwoToOne twoToOne = (TwoToOne) actor;
                    if(twoToOne.isBlinking()) {
                        twoToOne.setBlinking(false);
                    }
                }
                if (actor instanceof DoubleSpecialField) {
                    DoubleSpecialField doubleSpecialField = (DoubleSpecialField) actor;
                    if(doubleSpecialField.isBlinking()) {
                        doubleSpecialField.setBlinking(false);
                    }
                }
                if (actor instanceof QuadSpecialField) {
                    QuadSpecialField quadField = (QuadSpecialField) actor;
                    if(quadField.isBlinking()) {
                        quadField.setBlinking(false);
                    }
                }
                if (actor instanceof Chip) {
                    actorsToDelete.add(actor);
                }
                if(actor instanceof HistoryNumberField) {
                    actorsToDelete.add(actor);
                }
            }
            for(Actor actor : actorsToDelete) {
                actor.remove();
            }
            int i = 0;
            for(Integer lastTenNum : RouletteController.getInstance().getLastTenNumbers()) {
                HistoryNumberField historyNumberField = new HistoryNumberField(lastTenNum, i);
                stage.addActor(historyNumberField);
                i++;
            }
            nextSpinHandled = true;
        }
        // Keys are polled, so while BACK or F1 is held the leave window is shown and brought to
        // the front every frame. delay is never reset, so this guard only blocks the first 0.35 s
        // of rendered time.
        if(delay > MENU_CLICK_DELAY && (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.F1))) {
            gajaRouletteLeaveRouletteWindow.setVisible(true);
            gajaRouletteLeaveRouletteWindow.toFront();
        }

        // Leaving PLACE_BET re-arms the clean-up even when a round reaches no RESULTS frame.
        if(!RouletteController.getInstance().getCurrentPhase().equals(Phase.PLACE_BET) && nextSpinHandled){
            nextSpinHandled = false;
        }
        // TEST builds skip this check. At 60 fps about five seconds of outage trigger the switch,
        // but below about 17 fps the 0.06 s cap per frame makes the wait longer than five real
        // seconds.
        if (!RuletGajaMain.TEST && !WebSocketController.getInstance().isConnected()) {
            wscConnectionTimeout += delta;
            if (wscConnectionTimeout > WSC_CONN_THRESHOLD) {
                // Reset before switching, so the count starts from zero if this instance renders
                // again.
                wscConnectionTimeout = 0;
                game.setScreen(
                        new GameConfigScreen(
                                game,
                                GajaLimitPopupWindow.GajaLimitPopupType.ERR_CONN
                        )
                );
            }
        } else {
            wscConnectionTimeout = 0;
        }
    }

    /**
     * Side of one square in a 14 by 8 grid: the width share is used when eight such squares fit in
     * the height, otherwise the height share. On 1920x1080, 1920/14 is about 137.1 and 8 times
     * that is about 1097, which exceeds 1080, so 1080/8 = 135 is returned.
     */
    private float calcFieldDimension() {
        float fieldDimensionW = Gdx.graphics.getWidth() / 14f;
        if (fieldDimensionW * 8 < Gdx.graphics.getHeight()) {
            return fieldDimensionW;
        }
        return Gdx.graphics.getHeight() / 8f;
    }

    @Override
    public void resize(int width, int height) {
        // Runs on every resize. Field sizes and the media player are refreshed first, then the
        // camera, viewport and stage are created anew.
        RouletteController.getInstance().recalcFieldSize();
        game.initMediaPlayer();
        cam = new OrthographicCamera(width, height);
        // The world is 14 squares wide by the full screen height; with the 135 px squares of the
        // 1920x1080 example that is 1890x1080, fitted with 15 px bars on each side.
        viewport = new FitViewport(calcFieldDimension() * 14, height, cam);
        // Disposing the previous stage drops every actor on it, so everything below is built again
        // and chips come back through the update flag raised at the end.
        if (stage != null) {
            stage.dispose();
        }
        stage = new Stage(viewport);

        Background roulette = new Background(1, 0,
                2f, 14, 3);
        stage.addActor(roulette);

        Background table = new Background(2, 1, 0, 13,
                2);
        stage.addActor(table);
        CustomBackground rouletteTimer = new CustomBackground(3);
        stage.addActor(rouletteTimer);

        // Catching the back key keeps the system from acting on it, so render's BACK poll can open
        // the leave window instead.
        Gdx.input.setCatchBackKey(true);
        // Each table id maps to an ordered list of cell texts. fieldIndex counts every cell,
        // numeric or not, so positions follow list order.
        Map<Integer, List<String>> fieldTextsByTable = FileUtil.loadTableNumberFields();
        List<NumberField> fields = new ArrayList<>();
        for (Integer tableId : fieldTextsByTable.keySet()) {
            int fieldIndex = 0;
            for (String text : fieldTextsByTable.get(tableId)) {
                try {
                    // A text that parseInt cannot read throws, and the catch routes it to a
                    // TwoToOne for "2TO1" or to a SmallSpecialField otherwise.
                    int fieldId = Integer.parseInt(text);
                    NumberField resultField = new NumberField(fieldId, tableId, fieldIndex);
                    fields.add(resultField);
                    stage.addActor(resultField);
                } catch (Exception e) {
                    if(text.equalsIgnoreCase("2TO1")) {
                        stage.addActor(new TwoToOne(tableId, fieldIndex));
                    } else {
                        stage.addActor(new SmallSpecialField(text, tableId, fieldIndex, -1));
                    }
                }
                fieldIndex++;
            }
        }
        QuadSpecialField quadSpecialField = new QuadSpecialField("1st", 1, 1, 149);
        stage.addActor(quadSpecialField);
        quadSpecialField = new QuadSpecialField("2nd", 1, 5, 150);
        stage.addActor(quadSpecialField);
        quadSpecialField = new QuadSpecialField("3rd", 1, 9, 151);
        stage.addActor(quadSpecialField);

        DoubleSpecialField lowField = new DoubleSpecialField("LOW", 0, 1, 152);
        stage.addActor(lowField);
        DoubleSpecialField oddField = new DoubleSpecialField("ODD", 0, 3, 153);
        stage.addActor(oddField);
        DoubleSpecialField redField = new DoubleSpecialField("ROMB_R", 0, 5, 154);
        stage.addActor(redField);
        DoubleSpecialField blackField = new DoubleSpecialField("ROMB_BW", 0, 7, 155);
        stage.addActor(blackField);
        DoubleSpecialField evenField = new DoubleSpecialField("EVEN", 0, 9, 156);
        stage.addActor(evenField);
        DoubleSpecialField highField = new DoubleSpecialField("HIGH", 0, 11, 157);
        stage.addActor(highField);

        XButton xButton = new XButton();
        stage.addActor(xButton);

        RecycleButton recycleButton = new RecycleButton();
        stage.addActor(recycleButton);

        ChipMultiplier chipMultiplier1 = new ChipMultiplier("zeton1", 5, 0, 1);
        stage.addActor(chipMultiplier1);
        ChipMultiplier chipMultiplier2 = new ChipMultiplier("zeton2", 5, 1, 2);
        stage.addActor(chipMultiplier2);
        ChipMultiplier chipMultiplier5 = new ChipMultiplier("zeton5", 6, 0, 5);
        stage.addActor(chipMultiplier5);
        ChipMultiplier chipMultiplier10 = new ChipMultiplier("zeton10", 6, 1, 10);
        stage.addActor(chipMultiplier10);

        PaymentsUIElement paymentsUIElement = new PaymentsUIElement();
        // Payments open through a listener on this element, separate from render's polling of the
        // betting fields.
        DollarButtonClickListener dollarButtonClickListener = new DollarButtonClickListener();
        paymentsUIElement.addListener(dollarButtonClickListener);
        BonusField bonusField = new BonusField(game);
        stage.addActor(paymentsUIElement);
        stage.addActor(bonusField);

        Orphanelle orphanelle = new Orphanelle("ZVEZDA3", 6, 13f);
        stage.addActor(orphanelle);
        KSerie kSerie = new KSerie("ZVEZDA1", 5, 12f);
        stage.addActor(kSerie);
        GSerie gSerie = new GSerie("ZVEZDA2", 5, 13f);
        stage.addActor(gSerie);

        CreditField creditField = new CreditField("kredit", 5, 2, game);
        stage.addActor(creditField);
        StakeField stakeField = new StakeField("ulog", 5, 5);
        stage.addActor(stakeField);
        GainField gainField = new GainField("dobitak", 5, 8);
        stage.addActor(gainField);
        RouletteProgressBar rouletteProgressBar = new RouletteProgressBar();
        stage.addActor(rouletteProgressBar);

        // CameraButton is wired to the settings window and SoundButton to the series window
        // through the listener classes at the end of this class.
        CameraButton cameraButton = new CameraButton();
        SettingsClickListener settingsClickListener = new SettingsClickListener();
        cameraButton.addListener(settingsClickListener);

        SoundButton soundButton = new SoundButton();
        SeriesClickListener seriesClickListener = new SeriesClickListener();
        soundButton.addListener(seriesClickListener);

        stage.addActor(cameraButton);
        stage.addActor(soundButton);

        // Every popup gets the same size: 14 squares wide, the viewport's world width, by the full
        // height.
        float calcFieldDimension = calcFieldDimension();
        float popupWindowWidth = calcFieldDimension * 14;
        float popupWindowHeight = height;
        // popupWindow is the only popup left visible when it is created; render removes it outside
        // NEXT_SPIN.
        popupWindow = new GajaRoulettePopupWindow(popupWindowWidth, popupWindowHeight);
        stage.addActor(popupWindow);

        gajaRouletteLogoutWindow = new GajaRouletteLogoutWindow(popupWindowWidth, popupWindowHeight, game);
        gajaRouletteLogoutWindow.setVisible(false);
        stage.addActor(gajaRouletteLogoutWindow);

        gajaRoulettePaymentsWindow = new GajaRoulettePaymentsWindow(popupWindowWidth, popupWindowHeight, game);
        gajaRoulettePaymentsWindow.setVisible(false);
        stage.addActor(gajaRoulettePaymentsWindow);

        gajaRouletteSettingsWindow = new GajaRouletteSettingsWindow(popupWindowWidth, popupWindowHeight, game);
        gajaRouletteSettingsWindow.setVisible(false);
        stage.addActor(gajaRouletteSettingsWindow);

        gajaRouletteLeaveGameWindow = new GajaRouletteLeaveGameWindow(popupWindowWidth, popupWindowHeight, game);
        gajaRouletteLeaveGameWindow.setVisible(false);
        stage.addActor(gajaRouletteLeaveGameWindow);

        gajaRouletteLeaveRouletteWindow = new GajaRouletteLeaveRouletteWindow(popupWindowWidth, popupWindowHeight, game);
        gajaRouletteLeaveRouletteWindow.setVisible(false);
        stage.addActor(gajaRouletteLeaveRouletteWindow);

        gajaRouletteLegalInfoWindow = new GajaRouletteLegalInfoWindow(popupWindowWidth, popupWindowHeight, game);
        gajaRouletteLegalInfoWindow.setVisible(false);
        stage.addActor(gajaRouletteLegalInfoWindow);

        gajaRouletteCustomerSupportWindow = new GajaRouletteCustomerSupportWindow(popupWindowWidth, popupWindowHeight, game);
        gajaRouletteCustomerSupportWindow.setVisible(false);
        stage.addActor(gajaRouletteCustomerSupportWindow);

        gajaRouletteSeriesWindow = new GajaRouletteSeriesWindow(popupWindowWidth, popupWindowHeight);
        gajaRouletteSeriesWindow.setVisible(false);
        stage.addActor(gajaRouletteSeriesWindow);

        gajaRoulettePreferencesWindow = new GajaRoulettePreferencesWindow(popupWindowWidth, popupWindowHeight, game);
        gajaRoulettePreferencesWindow.setVisible(false);
        stage.addActor(gajaRoulettePreferencesWindow);

        GoToCamera goToCamera = new GoToCamera();
        GoToCameraClickListener goToCameraClickListener = new GoToCameraClickListener();
        goToCamera.addListener(goToCameraClickListener);
        stage.addActor(goToCamera);

        SystemTime systemTime = new SystemTime();
        stage.addActor(systemTime);
        PlayerType playerType = new PlayerType(game);
        stage.addActor(playerType);
        OpenMenu openMenu = new OpenMenu();
        MenuButtonClickListener menuButtonClickListener = new MenuButtonClickListener(openMenu);
        openMenu.addListener(menuButtonClickListener);
        stage.addActor(openMenu);
        // MenuDropDown receives this screen and starts hidden. While it is visible, render ignores
        // table touches.
        menuDropDown = new MenuDropDown(this);
        menuDropDown.setVisible(false);
        stage.addActor(menuDropDown);
        stage.addActor(new InfoLabelNew());

        // Runs after all actors exist and receives only the NumberFields collected from the table
        // texts.
        FileUtil.populateAllNumberFieldFields(fields);

        // The stage takes input so the button listeners fire; table bets still come from render's
        // polling.
        Gdx.input.setInputProcessor(stage);
        Gdx.app.log(TAG, "resize");
        // Raising the flag makes the next render rebuild chips and history from the controller
        // onto the new stage.
        RouletteController.getInstance().setUpdateChipValuesOnUI(true);
        RouletteController.getInstance().setForcedCamView(false);
        visible = true;
        // Set here and in resume, so both a fresh build and a return from pause mark realAppExit.
        RuletGajaMain.realAppExit = true;
    }

    @Override
    public void pause() {
        Gdx.app.log(TAG, "RouletteScreen pause");
        // On Android the stage is released while paused; resume builds it again when no resize
        // follows.
        if(Gdx.app.getType().equals(Application.ApplicationType.Android)) {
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
        RuletGajaMain.realAppExit = true;
        visible = true;
        // The player is unmuted on every resume, whether or not the stage had to be rebuilt.
        game.unmutePlayer();
    }

    /**
     * Media is stopped and the stage released here (unless pause already did); dispose only logs.
     */
    @Override
    public void hide() {
        game.mutePlayer();
        game.stopMediaPlayer();
        // The field keeps the disposed stage, so render's screen check after act is what stops it
        // from being drawn again.
        if (stage != null) {
            stage.dispose();
        }
        visible = false;
        Gdx.app.log(TAG, "RouletteScreen hide");
    }

    @Override
    public void dispose() {
        Gdx.app.log(TAG, "RouletteScreen dispose");
    }

    public GajaRouletteLegalInfoWindow getGajaRouletteLegalInfoWindow() {
        return gajaRouletteLegalInfoWindow;
    }

    public GajaRouletteLogoutWindow getGajaRouletteLogoutWindow() {
        return gajaRouletteLogoutWindow;
    }

    public GajaRoulettePopupWindow getPopupWindow() {
        return popupWindow;
    }

    public GajaRoulettePaymentsWindow getGajaRoulettePaymentsWindow() {
        return gajaRoulettePaymentsWindow;
    }

    public GajaRouletteLeaveGameWindow getGajaRouletteLeaveGameWindow() {
        return gajaRouletteLeaveGameWindow;
    }

    public GajaRoulettePreferencesWindow getGajaRoulettePreferencesWindow() {
        return gajaRoulettePreferencesWindow;
    }

    /**
     * Attached to the CameraButton. It acts in touchUp instead of clicked, and does nothing when
     * the pointer is released off the button. toFront comes first so a window that becomes
     * visible sits on top.
     */
    private class SettingsClickListener extends ClickListener {
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            Asset.playClickSound();
            gajaRouletteSettingsWindow.toFront();
            gajaRouletteSettingsWindow.setVisible(!gajaRouletteSettingsWindow.isVisible());
        }
    }

    /**
     * Same touchUp pattern as SettingsClickListener. In DEMO builds a release does nothing, not
     * even the click sound; otherwise the payments window comes to the front while the general
     * popup and the logout window are hidden.
     */
    private class DollarButtonClickListener extends ClickListener {
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            if (RuletGajaMain.DEMO) {
                return;
            }
            Asset.playClickSound();
            getGajaRoulettePaymentsWindow().setVisible(true);
            getGajaRoulettePaymentsWindow().toFront();
            if(getPopupWindow().isVisible()) {
                getPopupWindow().setVisible(false);
            }
            getGajaRouletteLogoutWindow().setVisible(false);

        }
    }

    /**
     * Toggles the series window from SoundButton, bringing it to the front before changing its
     * visibility.
     */
    private class SeriesClickListener extends ClickListener {
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            Asset.playClickSound();
            gajaRouletteSeriesWindow.toFront();
            gajaRouletteSeriesWindow.setVisible(!gajaRouletteSeriesWindow.isVisible());
        }
    }

    /**
     * Asks the controller to go to the camera view with false; no window is toggled here.
     */
    private class GoToCameraClickListener extends ClickListener {
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            Asset.playClickSound();
            RouletteController.getInstance().handleGoToCamera(false);
        }
    }

    /**
     * Keeps the OpenMenu actor so each release over it flips the button's clicked flag and the
     * drop-down's visibility together.
     */
    private class MenuButtonClickListener extends ClickListener {
        private final OpenMenu openMenu;

        private MenuButtonClickListener(OpenMenu openMenu) {
            this.openMenu = openMenu;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            openMenu.setClicked(!openMenu.isClicked());
            Asset.playClickSound();
            // toFront comes before the toggle so the drop-down, once visible, sits above the table
            // and windows added after it.
            menuDropDown.toFront();
            menuDropDown.setVisible(!menuDropDown.isVisible());
        }
    }

}
