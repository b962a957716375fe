/*
 * Paints the "background" texture over a fixed strip at 4.6 by 6.5 cells, 5.1 cells wide and 0.53
 * high, and takes no touches.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zendelia.ruletgaja.asset.Asset;

public class CustomBackground extends RouletteSimpleField {

	private final Integer id;

	public CustomBackground(Integer id) {
		this.id = id;
		setPosition(SMALL_FIELD_XY_DIMENSION * 4.6f + 2f,
				SMALL_FIELD_XY_DIMENSION * 6.5f + 2f);
		setWidth(SMALL_FIELD_XY_DIMENSION * 5.1f);
		setHeight(SMALL_FIELD_XY_DIMENSION * 0.53f);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// A width of zero or less skips drawing, so a width of 0 hides the strip.
		if (getWidth() > 0) {
			// The strip reads the actor's own bounds, so setPosition or setSize move it. Like
			// Background, it extends 2 units left and down.
			batch.draw(Asset.getTextureByName("background"), getX() - 2,
					getY() - 2, getWidth() + 2, getHeight() + 2);
		}
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return null;
	}

}
