/*
 * One entry in a horizontal strip of past numbers. Each entry draws the number's image in a square
 * about half a cell wide, at a slot chosen by its position index. It never responds to touches.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zendelia.ruletgaja.asset.Asset;

public class HistoryNumberField extends RouletteSimpleField {
	
	/**
	 * Each history square is 0.505 of a cell, which is slightly more than half.
	 */
	private final float HISTORY_NUMBER_FIELD_DIMENSION = SMALL_FIELD_XY_DIMENSION * 0.505f;
	
	private final Integer id;
	
	private int position;
	
	public HistoryNumberField(Integer id, int p) {
		this.id = id;
		setName("HistoryNumberField_" + id);
		position = p;
		setHeight(HISTORY_NUMBER_FIELD_DIMENSION);
		setWidth(HISTORY_NUMBER_FIELD_DIMENSION);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// x = 4.6*S + position*D + 2, with y fixed at 6.5*S + 2. For example, position 3 gives x =
		// 4.6*S + 1.515*S + 2 = 6.115*S + 2. The image is 1 pixel narrower than D so that adjacent
		// entries do not touch.
		batch.draw(Asset.getNumber(id), SMALL_FIELD_XY_DIMENSION * 4.6f + (position * HISTORY_NUMBER_FIELD_DIMENSION) + 2, SMALL_FIELD_XY_DIMENSION * 6.5f + 2,
                HISTORY_NUMBER_FIELD_DIMENSION - 1, HISTORY_NUMBER_FIELD_DIMENSION);
    }
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Returning null means this actor is never picked by hit testing, so touches pass through
		// to whatever lies beneath.
		return null;
	}
	
	@Override
	public String toString() {
		String name = this.getName();
		if (name == null) {
			name = this.getClass().getName();
			int i = name.lastIndexOf('.');
			if (i != -1)
			{
				name = name.substring(i + 1);
			}
		}
		return name;
	}
}
