/*
 * Holds the client-side state of a roulette round in one shared instance: the money and bonus
 * balances, the chips on each field, the stake, the winning number and fields, and the phase.
 * Server messages drive the round. handleBetOn opens betting and resets the table, handleGiveBet
 * closes it, handlePlayerWin records the results, and handlePlayerCredit refreshes the balances.
 * Taps go through getField, which maps a point inside a cell to a hit zone, then through
 * increaseFieldChipCount or decreaseFieldChipCount, which move amounts between credit and stake
 * within per-group limits. The game is set only by initRoulette or initRouletteForTest, and the
 * limit lookups read indexGroup, so those and loadIndexGroupMap must run before bets are handled.
 */
package com.zendelia.ruletgaja.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.json.BetOn;
import com.zendelia.ruletgaja.json.GroupLimit;
import com.zendelia.ruletgaja.json.PlayerCredit;
import com.zendelia.ruletgaja.json.PlayerReconnected;
import com.zendelia.ruletgaja.json.PlayerWin;
import com.zendelia.ruletgaja.json.UserData;
import com.zendelia.ruletgaja.json.WinStructure;
import com.zendelia.ruletgaja.model.FieldHitZone;
import com.zendelia.ruletgaja.model.Phase;
import com.zendelia.ruletgaja.model.RouletteChipMode;
import com.zendelia.ruletgaja.model.RouletteField;
import com.zendelia.ruletgaja.model.StarField;
import com.zendelia.ruletgaja.util.FileUtil;
import com.zendelia.ruletgaja.util.PreferencesUtil;
import com.zendelia.ruletgaja.view.RouletteScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RouletteController {
	private final String TAG = "RouletteController";
	private static RouletteController INSTANCE;

	private RuletGajaMain game;

	/**
	 * The longer screen side divided by 14 gives the side of one table cell. For example,
	 * 1920x1080 gives about 137.14. This runs once at construction, so recalcFieldSize must be
	 * called after the screen size changes.
	 */
	private float fieldSize = (Gdx.graphics.getWidth() < Gdx.graphics.getHeight() ? Gdx.graphics.getHeight() : Gdx.graphics.getWidth()) / 14f;
	private float half = fieldSize / 2f;
	private float quarter = fieldSize / 4f;

	/**
	 * The nine rectangles tile one cell in its own coordinates. Both the columns and the rows have
	 * widths quarter, half, quarter. Rows are l (y from 0), then m, then u. With fieldSize 100, l1
	 * spans 0..25 on both axes and m2 is the 50x50 centre at 25..75.
	 */
	private Rectangle l1 = new Rectangle(0, 0, quarter, quarter);
	private Rectangle l2 = new Rectangle(quarter, 0, half, quarter);
	private Rectangle l3 = new Rectangle(quarter + half, 0, quarter, quarter);

	private Rectangle m1 = new Rectangle(0, quarter, quarter, half);
	private Rectangle m2 = new Rectangle(quarter, quarter, half, half);
	private Rectangle m3 = new Rectangle(quarter + half, quarter, quarter, half);

	private Rectangle u1 = new Rectangle(0, quarter + half, quarter, quarter);
	private Rectangle u2 = new Rectangle(quarter, quarter + half, half, quarter);
	private Rectangle u3 = new Rectangle(quarter + half, quarter + half, quarter, quarter);

	/**
	 * Maps a field id to its limit-group id. It is filled by loadIndexGroupMap and read by
	 * getMinLimit and getMaxLimit.
	 */
	private Map<Integer, Integer> indexGroup;

	/**
	 * chipMultiplier is the amount one tap adds. It is -1 in remove mode, which handleXClick sets,
	 * and previousChipMultiplier keeps the value to restore.
	 */
	private int chipMultiplier, previousChipMultiplier;
	/**
	 * Field id to the amount bet on it this round. previousFieldChipCounts holds the last
	 * non-empty round for handleRecycleClick. Both are sorted, so iteration runs in ascending
	 * field id.
	 */
	private Map<Integer, Integer> fieldChipCounts;
	private Map<Integer, Integer> previousFieldChipCounts;
	/**
	 * credit is the spendable balance: bonusCredit when bonusActive, else moneyCredit. Every chip
	 * placed lowers it and raises stake by the same amount.
	 */
	private int credit, moneyCredit, bonusCredit;
	private boolean bonusActive;
	private int stake, gain;
	private LinkedList<Integer> lastTenNumbers;
	private Integer currentNumber;

	private List<Integer> winFields;

	// Set on the socket's thread and read in the camera tasks' loops on theirs.
	private volatile Phase currentPhase;
	/**
	 * Phase at the moment the connection dropped. It is compared with the server's state on
	 * reconnect.
	 */
	private Phase lastKnownPhase;
	private RouletteChipMode rouletteChipMode;
	private Integer betDuration;
	private boolean updateChipValuesOnUI;

	private List<GroupLimit> groupLimits;

	private boolean forcedCamView, betClosedSoundPlayed;

	/**
	 * Wall-clock milliseconds when betting opened; 0 means no timer is running.
	 */
	private long betTimeStarted;

	private String sID, serverTimestamp;

	private RouletteController() {
		chipMultiplier = 1;
		previousChipMultiplier = 1;
		fieldChipCounts = Collections.synchronizedSortedMap(new TreeMap<Integer, Integer>());
		previousFieldChipCounts = Collections.synchronizedSortedMap(new TreeMap<Integer, Integer>());
		credit = 0;
		moneyCredit = 0;
		bonusCredit = 0;
		bonusActive = false;
		stake = 0;
		gain = 0;
		lastTenNumbers = new LinkedList<Integer>();
		currentNumber = null;
		winFields = new ArrayList<Integer>();
		currentPhase = Phase.NEXT_SPIN;
		lastKnownPhase = Phase.NEXT_SPIN;
		rouletteChipMode = RouletteChipMode.PLACE_CHIP;
		betDuration = 22;
		groupLimits = new ArrayList<GroupLimit>();
	}


	public static RouletteController getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new RouletteController();
		}

		return INSTANCE;
	}

	// Each cell checks its 3x3 grid of hit zones; a zone that isn't there falls through to the next one.
	public FieldHitZone getField(RouletteField field) {
		// Rectangle.contains includes edges, so a point on a shared border matches whichever
		// rectangle is tested first in this order.
		if (l1.contains(field.getClickedPosition().x, field.getClickedPosition().y)) {
			if (field.getLowerFieldHitZones().size() > 0) {
				return field.getLowerFieldHitZones().get(0);
			}
		}
		if (l2.contains(field.getClickedPosition().x, field.getClickedPosition().y)) {
			if (field.getLowerFieldHitZones().size() > 1) {
				return field.getLowerFieldHitZones().get(1);
			}
		}
		if (l3.contains(field.getClickedPosition().x, field.getClickedPosition().y)) {
			if (field.getLowerFieldHitZones().size() > 2) {
				return field.getLowerFieldHitZones().get(2);
			}
		}
		if (m1.contains(field.getClickedPosition().x, field.getClickedPosition().y)) {
			if (field.getMiddleFieldHitZones().size() > 0) {
				return field.getMiddleFieldHitZones().get(0);
			}
		}
		if (m2.contains(field.getClickedPosition().x, field.getClickedPosition().y)) {
			if (field.getMiddleFieldHitZones().size() > 1) {
				return field.getMiddleFieldHitZones().get(1);
			}
		}
		if (m3.contains(field.getClickedPosition().x, field.getClickedPosition().y)) {
			if (field.getMiddleFieldHitZones().size() > 2) {
				return field.getMiddleFieldHitZones().get(2);
			}
		}
		if (u1.contains(field.getClickedPosition().x, field.getClickedPosition().y)) {
			if (field.getUpperFieldHitZones().size() > 0) {
				return field.getUpperFieldHitZones().get(0);
			}
		}
		if (u2.contains(field.getClickedPosition().x, field.getClickedPosition().y)) {
			if (field.getUpperFieldHitZones().size() > 1) {
				return field.getUpperFieldHitZones().get(1);
			}
		}
		if (u3.contains(field.getClickedPosition().x, field.getClickedPosition().y)) {
			if (field.getUpperFieldHitZones().size() > 2) {
				return field.getUpperFieldHitZones().get(2);
			}
		}
		// Reached when the point lies outside all nine rectangles, or when the matching list is
		// too short, e.g. a click in l1 on a cell whose lower list is empty.
		return field.getDefaultFieldHitZone();
	}

	public Integer getChipMultiplier() {
		return chipMultiplier;
	}

	/**
	 * Picking a chip value always leaves remove mode. previousChipMultiplier is not touched.
	 */
	public void setChipMultiplier(int chipMultiplier) {
		this.rouletteChipMode = RouletteChipMode.PLACE_CHIP;
		this.chipMultiplier = chipMultiplier;
	}

	/**
	 * Returns true whenever the multiplier is positive and credit covers one multiplier, even if
	 * the limits refuse the bet. Returns false for a null zone, for remove mode (-1) or for too
	 * little credit.
	 */
	public boolean increaseFieldChipCount(FieldHitZone field) {
		if (field != null) {
			int minLimit = getMinLimit(field.getId());
			if (credit >= chipMultiplier && chipMultiplier > 0) {
				// The first chip on an empty field is scaled by the group minimum. With multiplier
				// 2 and minimum 5 the field gets 10, which needs credit and max of at least 10.
				// Later taps add only the multiplier, so 10 becomes 12 while that stays within
				// max.
				if (getFieldChipCounts().get(field.getId()) == null && credit >= (chipMultiplier * minLimit)
						&& getMaxLimit(field.getId()) >= chipMultiplier * minLimit) {
					getFieldChipCounts().put(field.getId(), chipMultiplier * minLimit);
					credit -= chipMultiplier * minLimit;
					stake += chipMultiplier * minLimit;
				}
				else if (getFieldChipCounts().get(field.getId()) != null) {
					Integer valueInMap = getFieldChipCounts().get(field.getId());
					if (valueInMap == null) {
						valueInMap = 0;
					}
					Integer value = valueInMap + chipMultiplier;
					if (getMaxLimit(field.getId()) >= value) {
						getFieldChipCounts().put(field.getId(), value);
						credit -= chipMultiplier;
						stake += chipMultiplier;
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Takes the whole amount off the field, not one chip, and moves it from stake back to credit.
	 * A field without chips is left alone; the zone itself must be non-null.
	 */
	public void decreaseFieldChipCount(FieldHitZone field) {
		Integer value = getFieldChipCounts().get(field.getId());
		if (value != null) {
			credit += value;
			stake -= value;
			getFieldChipCounts().remove(field.getId());
		}
	}

	/**
	 * Yields 0 for a null zone, a null id or a field without chips.
	 */
	public Integer getChipCountForField(FieldHitZone fieldHitZone) {
		return (fieldHitZone != null && getFieldChipCounts() != null && fieldHitZone.getId() != null && getFieldChipCounts().get(fieldHitZone.getId()) != null) ? getFieldChipCounts().get(fieldHitZone.getId()) : 0;
	}

	private boolean hasChipsOnTable() {
		return getFieldChipCounts().size() > 0;
	}

	/**
	 * With an empty table, replays the previous round's bets in ascending field id; otherwise
	 * doubles the bets now on the table.
	 */
	public void handleRecycleClick() {
		if (!hasChipsOnTable()) {
			Iterator<Map.Entry<Integer, Integer>> iterator = previousFieldChipCounts.entrySet().iterator();
			Map.Entry<Integer, Integer> entry = null;
			while (iterator.hasNext()) {
				entry = iterator.next();
				// When credit runs short, that field gets all the remaining credit and the replay
				// stops, so later fields stay empty. For example, previous {5:100, 9:100} with
				// credit 150 gives field 5 100 and field 9 50, leaving credit 0.
				if (credit < entry.getValue()) {
					getFieldChipCounts().put(entry.getKey(), credit);
					stake += credit;
					credit = 0;
					break;
				}
				else {
					getFieldChipCounts().put(entry.getKey(), entry.getValue());
					credit -= entry.getValue();
					stake += entry.getValue();
				}
			}
			setUpdateChipValuesOnUI(true);
		}
		else {
			doubleAllBets();
		}
	}

	/**
	 * A field is doubled when credit exceeds its amount, but capped at its group max. For example,
	 * 30 with max 50 and credit 100 becomes 50, costing 20. When credit is not greater than the
	 * amount, all remaining credit is added only if the total stays within max.
	 */
	private void doubleAllBets() {
		for (Map.Entry<Integer, Integer> entry : getFieldChipCounts().entrySet()) {
			int maxLimit = getMaxLimit(entry.getKey());
			if (entry.getValue() != null) {
				if (credit > entry.getValue()) {
					if (maxLimit >= entry.getValue() * 2) {
						credit -= entry.getValue();
						stake += entry.getValue();
						getFieldChipCounts().put(entry.getKey(), entry.getValue() * 2);
					}
					else {
						int maxPossibleForFieldId = maxLimit - entry.getValue();
						credit -= maxPossibleForFieldId;
						stake += maxPossibleForFieldId;
						getFieldChipCounts().put(entry.getKey(), entry.getValue() + maxPossibleForFieldId);
					}
				}
				else if (maxLimit >= entry.getValue() + credit) {
					getFieldChipCounts().put(entry.getKey(), entry.getValue() + credit);
					stake += credit;
					credit = 0;
				}
			}
		}
	}

	/**
	 * The first press enters remove mode and parks the multiplier. The second press refunds the
	 * whole stake, clears the table and restores the parked multiplier.
	 */
	public void handleXClick() {
		if (rouletteChipMode == RouletteChipMode.REMOVE_CHIP) {
			credit += stake;
			this.stake = 0;
			fieldChipCounts.clear();
			setUpdateChipValuesOnUI(true);
			setChipMultiplier(previousChipMultiplier);
			rouletteChipMode = RouletteChipMode.PLACE_CHIP;
		}
		else {
			rouletteChipMode = RouletteChipMode.REMOVE_CHIP;
			previousChipMultiplier = chipMultiplier;
			chipMultiplier = -1;
		}
	}

	public Integer getCurrentNumber() {
		return currentNumber;
	}

	public Phase getCurrentPhase() {
		return currentPhase;
	}
	
	public boolean isUpdateChipValuesOnUI() {
		return updateChipValuesOnUI;
	}

	public void setUpdateChipValuesOnUI(boolean updateChipValuesOnUI) {
		this.updateChipValuesOnUI = updateChipValuesOnUI;
	}

	/**
	 * Bets on each field of the star group as a tap on it does (increaseFieldChipCount), so it
	 * places only the chips that the credit covers.
	 */
	public void setChipsOnStarFields(StarField starField) {
		for (Integer fieldId : starField.getFields()) {
			increaseFieldChipCount(new FieldHitZone(fieldId));
		}
		setUpdateChipValuesOnUI(true);
	}

	/**
	 * Opens a new betting round from the server message. The table is copied to
	 * previousFieldChipCounts only when it holds chips, so a round without bets keeps the older
	 * set for recycling.
	 */
	public void handleBetOn(BetOn betOn) {
		if (!getFieldChipCounts().isEmpty()) {
			previousFieldChipCounts.clear();
			previousFieldChipCounts.putAll(getFieldChipCounts());
		}
		getFieldChipCounts().clear();
		currentNumber = null;
		stake = 0;
		gain = 0;
		this.sID = betOn.getIdspin();
		groupLimits.clear();
		groupLimits.addAll(betOn.getConstraints().getGroupLimits());
		game.getUserData().setBonus(betOn.getBonus());
		this.serverTimestamp = betOn.getTimestamp();
		currentPhase = Phase.PLACE_BET;
		lastTenNumbers.clear();
		winFields.clear();
		lastTenNumbers.addAll(betOn.getLastNumbers());
		moneyCredit = betOn.getCredit();
		bonusCredit = betOn.getBonus_credit();
		bonusActive = betOn.isBonus();
		// Credit is reloaded from the server's balances rather than from what was left on the
		// table.
		setCreditForCalculations();
		betDuration = betOn.getBetDuration();
		// Starts the timer that getBetTimeElapsed reads.
		betTimeStarted = System.currentTimeMillis();

		if (RouletteScreen.visible || game.isPlayerVisible()) {
			Asset.playSound("PlaceBets");
		}

		// If the round opens in remove mode, place mode and the parked multiplier come back.
		if (rouletteChipMode.equals(RouletteChipMode.REMOVE_CHIP)) {
			rouletteChipMode = RouletteChipMode.PLACE_CHIP;
			chipMultiplier = previousChipMultiplier;
		}

		Gdx.app.log(TAG, "BetOn Phase set: " + currentPhase);
	}

	/**
	 * forcedCamView is cleared here, so a forced camera view lasts until the results.
	 */
	public void handlePlayerWin(PlayerWin playerWin) {
		Gdx.app.log(TAG, "Show results.");
		forcedCamView = false;
		currentPhase = Phase.RESULTS;
		getInstance().clearBetTimer();
		currentNumber = playerWin.getWinNumber();
		game.getUserData().setBonus(playerWin.getBonus());
		this.sID = playerWin.getIdspin();
		if (playerWin.getWinStructure() != null) {
			// winFields is cleared in handleBetOn, not here, so these places are appended to
			// whatever the round already holds.
			for (WinStructure winStructure: playerWin.getWinStructure()) {
				winFields.add(winStructure.getPlace());
			}
		}
		gain = playerWin.getTotalWin();
		if (game.isPlayerVisible() || RouletteScreen.visible) {
			Asset.playNumberSound(currentNumber);
		}
	}

	public void handlePlayerCredit(PlayerCredit playerCredit) {
		// The credit arrives as a string here but as an int in BetOn. parseInt throws
		// NumberFormatException on a non-numeric value.
		moneyCredit = Integer.parseInt(playerCredit.getCredit());
		bonusCredit = playerCredit.getBonus_credit();
		bonusActive = playerCredit.isBonus();
		setCreditForCalculations();
	}

	/**
	 * Overwrites credit with the active balance; stake is left as it is.
	 */
	private void setCreditForCalculations() {
		if (bonusActive) {
			credit = bonusCredit;
		}
		else {
			credit = moneyCredit;
		}
	}

	/**
	 * Closes the socket only when the connection dropped during betting and the server has since
	 * moved to another phase. lastKnownPhase starts as NEXT_SPIN and changes only in
	 * handleConnectionLost.
	 */
	public void handlePlayerReconnected(PlayerReconnected playerReconnected) {
		if (lastKnownPhase != null && lastKnownPhase != mapPhase(playerReconnected.getRuletState())) {
			if (Phase.PLACE_BET == lastKnownPhase) {
				WebSocketController.getInstance().close();
			}
		}
	}

	public void handleConnectionLost() {
		lastKnownPhase = currentPhase;
	}

	// Maps the server's roulette state code to a phase.
	private Phase mapPhase(String phase) {
		// Codes 3 and 4 both map to BETS_CLOSED. Unknown or null codes fall back to NEXT_SPIN.
		if ("1".equals(phase)) {
			return Phase.NEXT_SPIN;
		}
		else if ("2".equals(phase)) {
			return Phase.PLACE_BET;
		}
		else if ("3".equals(phase)) {
			return Phase.BETS_CLOSED;
		}
		else if ("4".equals(phase)) {
			return Phase.BETS_CLOSED;
		}
		else if ("5".equals(phase)) {
			return Phase.RESULTS;
		}
		else {
			return Phase.NEXT_SPIN;
		}
	}

	public void loadIndexGroupMap() {
		indexGroup = FileUtil.getIndexGroupMap();
	}


	/**
	 * Finds the field's group in indexGroup and returns that group's max from this round's limits.
	 * With no group or no matching limit it returns 0, so no bet fits, or 1000 in test mode.
	 */
	private int getMaxLimit(int fieldId) {
		Integer groupId = indexGroup.get(fieldId);
		if (groupId != null) {
			for (GroupLimit limit: groupLimits) {
				if (limit.getId() == groupId) {
					return limit.getMax();
				}
			}
		}
		return RuletGajaMain.TEST ? 1000 : 0;
	}

	/**
	 * Same lookup for the minimum, which scales the first chip on a field. It falls back to 0, or
	 * 5 in test mode.
	 */
	public int getMinLimit(int fieldId) {
		Integer groupId = indexGroup.get(fieldId);
		if (groupId != null) {
			for (GroupLimit limit: groupLimits) {
				if (limit.getId() == groupId) {
					return limit.getMin();
				}
			}
		}
		return RuletGajaMain.TEST ? 5 : 0;
	}

	/**
	 * Closes betting. With the camera preference and Wi-Fi, it starts the camera view unless the
	 * user already forced it or the app is paused. If the view was already forced, it plays the
	 * no-more-bets sound when a view is visible. Without the camera, the sound plays only for a
	 * visible table while not paused.
	 */
	public void handleGiveBet() {
		currentPhase = Phase.BETS_CLOSED;
		betClosedSoundPlayed = false;
		if (PreferencesUtil.startCamera() && game.isWiFiConnected()) {
			if (RuletGajaMain.realAppExit && !forcedCamView) {
				if (!RuletGajaMain.appPaused) {
					Gdx.app.log("RuletGaja", "Starting cam view...");
					game.startCameraView();
				}
			} else if (forcedCamView && (RouletteScreen.visible || game.isPlayerVisible())) {
				Asset.playSound("NoMoreBets");
			}
		} else{
			if (RouletteScreen.visible && !RuletGajaMain.appPaused) {
				Asset.playSound("NoMoreBets");
			}
		}

	}

	/**
	 * Marks the camera view as forced, which handleGiveBet checks later. Without the camera or
	 * Wi-Fi it can instead reload the table screen in landscape.
	 */
	public void handleGoToCamera(boolean reloadRouletteScreen) {
		Gdx.app.log("RuletGaja", "Start cam view: " + PreferencesUtil.startCamera());
		forcedCamView = true;
		if (PreferencesUtil.startCamera() && game.isWiFiConnected()) {
			Gdx.app.log("RuletGaja", "Starting cam view...");
			RouletteScreen.visible = false;
			game.startCameraView();
		}
		else {
			if (reloadRouletteScreen) {
				game.setLandscapeRequestedOrientation();
				game.setScreen(new RouletteScreen(game));
			}
		}
	}

	public Integer getBetDuration() {
		return betDuration;
	}

	public Map<Integer, Integer> getFieldChipCounts() {
		return fieldChipCounts;
	}

	public LinkedList<Integer> getLastTenNumbers() {
		return lastTenNumbers;
	}

	public int getCredit() {
		return credit;
	}

	public int getBonusCredit() {
		return bonusCredit;
	}

	public int getStake() {
		return stake;
	}

	public int getGain() {
		return gain;
	}

	
	public RouletteChipMode getRouletteChipMode() {
		return rouletteChipMode;
	}

	public void setStake(int stake) {
		this.stake = stake;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}
	
	public int getMoneyCredit() {
		return moneyCredit;
	}

	/**
	 * Resets balances, chips, history and the bet timer for a new session. The previous round's
	 * bets, win fields, group limits and chip mode are kept.
	 */
	public void initRoulette(RuletGajaMain game) {
		this.game = game;
		credit = 0;
		moneyCredit = 0;
		bonusCredit = 0;
		stake = 0;
		gain = 0;
		chipMultiplier = 1;
		fieldChipCounts.clear();
		lastTenNumbers.clear();
		clearBetTimer();
		currentPhase = Phase.NEXT_SPIN;
	}

	/**
	 * Fills fixed test values: 10000 credit, the numbers 0 to 9 as history, and betting already
	 * open.
	 */
	public void initRouletteForTest(RuletGajaMain game) {
		this.game = game;
		credit = 10000;
		moneyCredit = 10000;
		bonusCredit = 0;
		stake = 1;
		chipMultiplier = 1;
		gain = 0;
		fieldChipCounts.clear();
		UserData userData = new UserData();
		userData.setBonus_credit(505L);
		game.setUserData(userData);
		currentPhase = Phase.PLACE_BET;
		lastTenNumbers.clear();
		for (int i = 0; i < 10; i++) {
			lastTenNumbers.add(i, i);
		}
		updateChipValuesOnUI = true;
		game.setLandscapeRequestedOrientation();
	}

	public boolean isForcedCamView() {
		return forcedCamView;
	}

	public void setForcedCamView(boolean forcedCamView) {
		this.forcedCamView = forcedCamView;
	}

	public List<Integer> getWinFields() {
		return winFields;
	}

	public float getFieldSize() {
		return fieldSize;
	}

	/**
	 * Rebuilds fieldSize and all nine hit rectangles from the current screen size. getField needs
	 * this after a resize because the field initializers ran only once.
	 */
	public void recalcFieldSize() {
		fieldSize = (Gdx.graphics.getWidth() < Gdx.graphics.getHeight() ? Gdx.graphics.getHeight() : Gdx.graphics.getWidth()) / 14f;
		half = fieldSize / 2f;
		quarter = fieldSize / 4f;

		l1 = new Rectangle(0, 0, quarter, quarter);
		l2 = new Rectangle(quarter, 0, half, quarter);
		l3 = new Rectangle(quarter + half, 0, quarter, quarter);

		m1 = new Rectangle(0, quarter, quarter, half);
		m2 = new Rectangle(quarter, quarter, half, half);
		m3 = new Rectangle(quarter + half, quarter, quarter, half);

		u1 = new Rectangle(0, quarter + half, quarter, quarter);
		u2 = new Rectangle(quarter, quarter + half, half, quarter);
		u3 = new Rectangle(quarter + half, quarter + half, quarter, quarter);
		Gdx.app.log("RouletteController", "CONST: " + fieldSize);
	}

	/**
	 * Whole seconds since betting opened, e.g. 22500 ms gives 22. Returns 0 when the timer is
	 * cleared or the clock reads earlier than the start.
	 */
	public long getBetTimeElapsed() {
		long elapsed = System.currentTimeMillis() - betTimeStarted;
		return (betTimeStarted == 0 || elapsed <= 0) ? 0 : (elapsed / 1000);
	}

	public void clearBetTimer() {
		betTimeStarted = 0;
	}

	public RuletGajaMain getGame() {
		return this.game;
	}

	public boolean isBetClosedSoundPlayed() {
		return betClosedSoundPlayed;
	}

	public void setBetClosedSoundPlayed(boolean betClosedSoundPlayed) {
		this.betClosedSoundPlayed = betClosedSoundPlayed;
	}

	/**
	 * Never returns null, even before any spin id has arrived.
	 */
	public String getsID() {
		return sID != null ? sID : "";
	}

	public String getServerTimestamp() {
		return serverTimestamp;
	}

	public void setServerTimestamp(String serverTimestamp) {
		this.serverTimestamp = serverTimestamp;
	}

	public boolean isBonusActive() {
		return bonusActive;
	}
}
