/*
 * Draws the shared "background" texture over a rectangle given in grid cells, scaled by
 * SMALL_FIELD_XY_DIMENSION, and never takes touches, so it only decorates.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zendelia.ruletgaja.asset.Asset;

public class Background extends RouletteSimpleField {

	private final Integer id;
	private final float row, column;
	private final float width, height;

	/**
	 * x follows the column argument and y the row argument.
	 */
	public Background(Integer id, float column, float row, int width, int height) {
		this.column = column;
		this.id = id;
		this.row = row;
		this.width = width;
		this.height = height;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The rectangle comes from the stored column, row, width and height, not the actor's own
		// bounds. It starts 2 units left of and below the cell corner and grows by 2, so with a
		// cell size of 50, column 1 and row 2 it starts at (48, 98).
		batch.draw(Asset.getTextureByName("background"), column * SMALL_FIELD_XY_DIMENSION - 2, row * SMALL_FIELD_XY_DIMENSION - 2,
				width * SMALL_FIELD_XY_DIMENSION + 2, height * SMALL_FIELD_XY_DIMENSION + 2);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// A null result makes scene2d treat this actor as not hit, so touches pass to actors
		// beneath it.
		return null;
	}

}
