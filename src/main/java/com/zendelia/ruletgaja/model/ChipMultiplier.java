/*
 * Shows a one-cell selector for one chip multiplier value. It draws the id texture when
 * RouletteController's current multiplier equals its own value, and the "P_"-prefixed texture
 * otherwise. Both are drawn at a place computed from row and column rather than the actor's x and
 * y.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.controller.RouletteController;

public class ChipMultiplier extends RouletteField {

	private final String id;
	private final String passiveTextue;
	private final float row, column;
	private final int multiplier;

	public ChipMultiplier(String id, float row, float column, int multiplier) {
		this.id = id;
		setName("COIN_UI_" + id);
		this.passiveTextue = "P_" + id;
		this.row = row;
		this.column = column;
		this.multiplier = multiplier;
		setHeight(SMALL_FIELD_XY_DIMENSION);
		setWidth(SMALL_FIELD_XY_DIMENSION);
		// Rows are spaced 1.05 cells apart, so row 2 sits at 2.1 cells. draw repeats this formula
		// and has to stay in step with it.
		setPosition(column * SMALL_FIELD_XY_DIMENSION, row * 1.05f
				* SMALL_FIELD_XY_DIMENSION);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// This is checked on every frame, so every instance whose value matches the controller is
		// drawn active and all others passive.
		if (RouletteController.getInstance().getChipMultiplier() == multiplier) {
			batch.draw(Asset.getByName(id), column * SMALL_FIELD_XY_DIMENSION,
					row * 1.05f * SMALL_FIELD_XY_DIMENSION,
					SMALL_FIELD_XY_DIMENSION - 2, SMALL_FIELD_XY_DIMENSION - 2);
		} else {
			batch.draw(Asset.getByName(passiveTextue), column
					* SMALL_FIELD_XY_DIMENSION, row * 1.05f
					* SMALL_FIELD_XY_DIMENSION, SMALL_FIELD_XY_DIMENSION - 2,
					SMALL_FIELD_XY_DIMENSION - 2);
		}
	}

	public int getMultiplier() {
		return multiplier;
	}
}
