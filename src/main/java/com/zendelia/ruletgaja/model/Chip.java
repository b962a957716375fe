/*
 * Draws one chip marker for a betting zone, with the zone's chip count printed on it. The count is
 * read from RouletteController on every draw. The actor's x and y are a field corner, and the
 * zone's FieldPosition picks one of nine anchors: 0, half a cell (half the field width for
 * MIDDLE_2) or a full cell along each axis, with the chip image centred on that anchor. act
 * advances a blink timer that draw reads to hide the chip for part of each cycle. hit always
 * returns null, so chips never take touches, and equality uses the id only.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.controller.RouletteController;

public class Chip extends RouletteField {

	private final Integer id;
	private final FieldHitZone fieldHitZone;
	private final RouletteField field;
	/**
	 * Half a cell. Every image offset subtracts half of this value so the chip is centred on its
	 * anchor point rather than starting at it.
	 */
	protected final float CHIP_XY_DIMENSION = SMALL_FIELD_XY_DIMENSION / 2f;

	public Chip(Integer id, float sourceX, float sourceY,
			FieldHitZone fieldHitZone, RouletteField field) {
		this.id = id;
		// For example, id 7 gives the actor name "CHIP_7".
		setName("CHIP_" + id);
		setHeight(CHIP_XY_DIMENSION);
		setWidth(CHIP_XY_DIMENSION);
		setPosition(sourceX, sourceY);
		this.fieldHitZone = fieldHitZone;
		this.field = field;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		// While blinking, the chip is hidden for a timer in (0, 0.5] and shown in (0.5, 1]. The
		// values 0 and exactly 0.5 also draw nothing. Above 1 the timer resets to 0 and nothing is
		// drawn that frame, so each cycle is about one second with the first half hidden.
		if (blinking && blinkTimer < 0.5f && blinkTimer > 0f)
			/* invisible */
			;
		else if ((blinking && blinkTimer > 0.5f
				&& blinkTimer <= 1f)
				|| !blinking) {
			if (fieldHitZone.getFieldPosition().equals(
					FieldPosition.LOWER_1)) {
				// LOWER_1 anchors at the corner itself. The text is shifted left by calcXOffset
				// quarters of a chip and up by calcYOffset / 4.2 of a chip, so a count of 5 starts
				// an eighth of a chip left of x.
				batch.draw(Asset.getByName("CHIP"),
						getX() - CHIP_XY_DIMENSION / 2, getY()
								- CHIP_XY_DIMENSION / 2, CHIP_XY_DIMENSION,
						CHIP_XY_DIMENSION);
				// The font is chosen from the count, and the same count is printed. A null count
				// would fail here on toString.
				Asset.getChipFont(
						RouletteController.getInstance().getChipCountForField(
								fieldHitZone)).draw(
						batch,
						RouletteController.getInstance()
								.getChipCountForField(fieldHitZone).toString(),
						getX() - CHIP_XY_DIMENSION * calcXOffset() / 4f, getY()
								+ CHIP_XY_DIMENSION * calcYOffset() / 4.2f);
			} else if (fieldHitZone.getFieldPosition().equals(
					FieldPosition.LOWER_2)) {
				// LOWER_2 moves the anchor half a cell to the right, for both the image and the
				// text.
				batch.draw(Asset.getByName("CHIP"),
						getX() - CHIP_XY_DIMENSION / 2
								+ SMALL_FIELD_XY_DIMENSION / 2,
						getY() - CHIP_XY_DIMENSION / 2, CHIP_XY_DIMENSION,
						CHIP_XY_DIMENSION);
				Asset.getChipFont(
						RouletteController.getInstance().getChipCountForField(
								fieldHitZone)).draw(
						batch,
						RouletteController.getInstance()
								.getChipCountForField(fieldHitZone).toString(),
						getX() - CHIP_XY_DIMENSION * calcXOffset() / 4f
								+ SMALL_FIELD_XY_DIMENSION / 2, getY()
								+ CHIP_XY_DIMENSION * calcYOffset() / 4.2f);
			} else if (fieldHitZone.getFieldPosition().equals(
					FieldPosition.LOWER_3)) {
				// LOWER_3 moves the anchor a full cell to the right.
				batch.draw(Asset.getByName("CHIP"),
						getX() + SMALL_FIELD_XY_DIMENSION - CHIP_XY_DIMENSION
								/ 2, getY() - CHIP_XY_DIMENSION / 2,
						CHIP_XY_DIMENSION, CHIP_XY_DIMENSION);
				Asset.getChipFont(
						RouletteController.getInstance().getChipCountForField(
								fieldHitZone)).draw(
						batch,
						RouletteController.getInstance()
								.getChipCountForField(fieldHitZone).toString(),
						getX() - CHIP_XY_DIMENSION * calcXOffset() / 4f
								+ SMALL_FIELD_XY_DIMENSION, getY()
								+ CHIP_XY_DIMENSION * calcYOffset() / 4.2f);
			} else if (fieldHitZone.getFieldPosition().equals(
					FieldPosition.MIDDLE_1)) {
				// Adding half a chip to y puts the image centre at y + CHIP_XY_DIMENSION, which is
				// half a cell up. This makes the MIDDLE row sit halfway up the field.
				batch.draw(Asset.getByName("CHIP"),
						getX() - CHIP_XY_DIMENSION / 2, getY()
								+ CHIP_XY_DIMENSION / 2, CHIP_XY_DIMENSION,
						CHIP_XY_DIMENSION);
				Asset.getChipFont(
						RouletteController.getInstance().getChipCountForField(
								fieldHitZone)).draw(
						batch,
						RouletteController.getInstance()
								.getChipCountForField(fieldHitZone).toString(),
						getX() - CHIP_XY_DIMENSION * calcXOffset() / 4f,
						getY() + CHIP_XY_DIMENSION * calcYOffset() / 4.2f
								+ SMALL_FIELD_XY_DIMENSION / 2);
			} else if (fieldHitZone.getFieldPosition().equals(
					FieldPosition.MIDDLE_2)) {
				// MIDDLE_2 uses half of the owning field's width rather than half a cell, so it
				// stays centred on fields wider than one cell.
				batch.draw(Asset.getByName("CHIP"),
						(getX() - CHIP_XY_DIMENSION / 2)
								+ field.getWidth() / 2, getY()
								+ CHIP_XY_DIMENSION / 2, CHIP_XY_DIMENSION,
						CHIP_XY_DIMENSION);
				Asset.getChipFont(
						RouletteController.getInstance().getChipCountForField(
								fieldHitZone)).draw(
						batch,
						RouletteController.getInstance()
								.getChipCountForField(fieldHitZone).toString(),
						(getX() - CHIP_XY_DIMENSION * calcXOffset() / 4f)
								+ field.getWidth() / 2, getY()
								+ CHIP_XY_DIMENSION * calcYOffset() / 4.2f
								+ SMALL_FIELD_XY_DIMENSION / 2);
			} else if (fieldHitZone.getFieldPosition().equals(
					FieldPosition.MIDDLE_3)) {
				// MIDDLE_3 is a full cell right and half a cell up.
				batch.draw(Asset.getByName("CHIP"),
						(getX() + SMALL_FIELD_XY_DIMENSION - CHIP_XY_DIMENSION / 2),
								getY() + CHIP_XY_DIMENSION / 2, CHIP_XY_DIMENSION,
						CHIP_XY_DIMENSION);
				Asset.getChipFont(
						RouletteController.getInstance().getChipCountForField(
								fieldHitZone)).draw(
						batch,
						RouletteController.getInstance()
								.getChipCountForField(fieldHitZone).toString(),
						getX() - CHIP_XY_DIMENSION * calcXOffset() / 4f
								+ SMALL_FIELD_XY_DIMENSION, getY()
								+ CHIP_XY_DIMENSION * calcYOffset() / 4.2f
								+ SMALL_FIELD_XY_DIMENSION / 2);
			} else if (fieldHitZone.getFieldPosition().equals(
					FieldPosition.UPPER_1)) {
				// UPPER_1 is a full cell up at the left edge.
				batch.draw(Asset.getByName("CHIP"),
						getX() - CHIP_XY_DIMENSION / 2, getY()
								+ SMALL_FIELD_XY_DIMENSION - CHIP_XY_DIMENSION
								/ 2, CHIP_XY_DIMENSION, CHIP_XY_DIMENSION);
				Asset.getChipFont(
						RouletteController.getInstance().getChipCountForField(
								fieldHitZone)).draw(
						batch,
						RouletteController.getInstance()
								.getChipCountForField(fieldHitZone).toString(),
						getX() - CHIP_XY_DIMENSION * calcXOffset() / 4f, getY()
								+ SMALL_FIELD_XY_DIMENSION
								+ CHIP_XY_DIMENSION * calcYOffset() / 4.2f);
			} else if (fieldHitZone.getFieldPosition().equals(
					FieldPosition.UPPER_2)) {
				// UPPER_2 is half a cell right and a full cell up.
				batch.draw(Asset.getByName("CHIP"),
						getX() - CHIP_XY_DIMENSION / 2
								+ SMALL_FIELD_XY_DIMENSION / 2, getY()
								+ SMALL_FIELD_XY_DIMENSION - CHIP_XY_DIMENSION
								/ 2, CHIP_XY_DIMENSION, CHIP_XY_DIMENSION);
				Asset.getChipFont(
						RouletteController.getInstance().getChipCountForField(
								fieldHitZone)).draw(
						batch,
						RouletteController.getInstance()
								.getChipCountForField(fieldHitZone).toString(),
						getX() - CHIP_XY_DIMENSION * calcXOffset() / 4f
								+ SMALL_FIELD_XY_DIMENSION / 2, getY()
								+ SMALL_FIELD_XY_DIMENSION
								+ CHIP_XY_DIMENSION * calcYOffset() / 4.2f);
			} else {
				// Every position not matched above, including UPPER_3, lands on the corner a full
				// cell right and a full cell up.
				batch.draw(Asset.getByName("CHIP"),
						getX() + SMALL_FIELD_XY_DIMENSION - CHIP_XY_DIMENSION
								/ 2, getY() + SMALL_FIELD_XY_DIMENSION
								- CHIP_XY_DIMENSION / 2, CHIP_XY_DIMENSION,
						CHIP_XY_DIMENSION);
				Asset.getChipFont(
						RouletteController.getInstance().getChipCountForField(
								fieldHitZone)).draw(
						batch,
						RouletteController.getInstance()
								.getChipCountForField(fieldHitZone).toString(),
						getX() - CHIP_XY_DIMENSION * calcXOffset() / 4f
								+ SMALL_FIELD_XY_DIMENSION, getY()
								+ SMALL_FIELD_XY_DIMENSION
								+ CHIP_XY_DIMENSION * calcYOffset() / 4.2f);
			}
		} else if (blinking && blinkTimer > 1f)
			this.blinkTimer = 0;

	}

	/**
	 * Wider numbers need more left shift. Under 10 gives 0.5, 10 to 99 gives 1.1, 100 to 999 gives
	 * 1.9, and 1000 or more gives 1.3. The count must not be null, because comparing it unboxes it.
	 */
	private float calcXOffset() {
		if (RouletteController.getInstance().getChipCountForField(fieldHitZone) < 10)
			return 0.5f;
		else if (RouletteController.getInstance().getChipCountForField(
				fieldHitZone) >= 10
				&& RouletteController.getInstance().getChipCountForField(
						fieldHitZone) < 100)
			return 1.1f;
		else if (RouletteController.getInstance().getChipCountForField(
				fieldHitZone) >= 100
				&& RouletteController.getInstance().getChipCountForField(
						fieldHitZone) < 1000)
			return 1.9f;
		else
			return 1.3f;
	}

	/**
	 * Counts of 1000 or more lower the text to 0.55 / 4.2 of a chip above the anchor, instead of
	 * 0.9 / 4.2.
	 */
	private float calcYOffset() {
		if (RouletteController.getInstance().getChipCountForField(fieldHitZone) < 1000)
			return 0.9f;
		else
			return 0.55f;
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return null;
	}

	public Integer getId() {
		return id;
	}

	/**
	 * The timer is in seconds and is held at 0 while not blinking, so a new blink always starts in
	 * its hidden half.
	 */
	private float blinkTimer;
	private boolean blinking;

	@Override
	public void act(float delta) {
		// The timer grows only while blinking. draw resets it once it passes 1.
		super.act(delta);
		if (blinking) {
			blinkTimer = blinkTimer + delta;
		} else {
			blinkTimer = 0f;
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Chip other = (Chip) obj;
		if (this.getId() == null ? other.getId() != null : !this.getId().equals(
				other.getId())) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hash = 3;
		// This hash depends only on the id, so chips that are equal by id hash the same.
		hash = 53 * hash + (this.getId() != null ? this.getId().hashCode() : 0);
		return hash;
	}

	@Override
	public String toString() {
		// The constructor always sets the name "CHIP_" + id, so the class-name fallback only runs
		// if the name is later cleared.
		String name = getName();
		if (name == null) {
			name = getClass().getName();
			int dotIndex = name.lastIndexOf('.');
			name = (dotIndex == -1) ? name : name.substring(dotIndex + 1);
		}
		return name;
	}

	public boolean isBlinking() {
		return blinking;
	}

	public void setBlinking(boolean blinking) {
		this.blinking = blinking;
	}
}
