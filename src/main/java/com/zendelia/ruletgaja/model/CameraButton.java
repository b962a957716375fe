/*
 * Shows a fixed one-cell button at column 13, row 1, drawn with the "settings" image and named
 * NAME. Equality and the hash use only the id, and every instance sets it to "settings", so any
 * two instances of this exact class are equal and hash alike.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zendelia.ruletgaja.asset.Asset;

public class CameraButton extends RouletteSimpleField {
	public static String NAME = "camera_button";
	private final String id;
	private final String passiveTextue;
	private final float row, column;

	public CameraButton() {
		this.id = "settings";
		this.passiveTextue = "P_settings";
		setName(NAME);
		this.row = 1;
		this.column = 13;
		// The touch bounds are a full cell, but draw uses a cell minus 2, so the touchable area is
		// slightly larger than the image.
		setHeight(SMALL_FIELD_XY_DIMENSION);
		setWidth(SMALL_FIELD_XY_DIMENSION);
		setPosition(column * SMALL_FIELD_XY_DIMENSION, row
				* SMALL_FIELD_XY_DIMENSION);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Drawing uses the fixed row and column rather than getX and getY, so moving the actor
		// does not move the image.
		batch.draw(Asset.getByName(id), column * SMALL_FIELD_XY_DIMENSION, row
				* SMALL_FIELD_XY_DIMENSION, SMALL_FIELD_XY_DIMENSION - 2,
				SMALL_FIELD_XY_DIMENSION - 2);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// This defers to the superclass hit test instead of returning null, as the decorative
		// fields here do.
		return super.hit(x, y, touchable);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final CameraButton other = (CameraButton) obj;
		if (this.getId() == null ? other.getId() != null : !this.getId().equals(
				other.getId())) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hash = 3;
		// Because the id is always "settings", every instance gets 53 * 3 plus that string's hash,
		// which agrees with equals.
		hash = 53 * hash + (this.getId() != null ? this.getId().hashCode() : 0);
		return hash;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		// The constructor always sets NAME, so the class-name fallback only runs if the name is
		// later cleared.
		String name = getName();
		if (name == null) {
			name = getClass().getName();
			int dotIndex = name.lastIndexOf('.');
			name = (dotIndex == -1) ? name : name.substring(dotIndex + 1);
		}
		return name;
	}
}
