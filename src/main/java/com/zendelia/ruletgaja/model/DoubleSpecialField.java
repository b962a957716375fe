/*
 * A roulette table field two cells wide and one cell high that draws itself on a grid and can
 * blink between its pressed texture (the name prefixed with "P_") and its normal texture. act
 * advances a blink timer only while blinking is on and sets it to zero otherwise. draw reads that
 * timer to pick the texture and wraps it back once it passes one second. Equality and hashing use
 * only the integer id, which is also given to the field's default hit zone.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zendelia.ruletgaja.asset.Asset;

public class DoubleSpecialField extends RouletteField {
	
	private final int id;
	
    private final float row;

    private final float column;
    
    private boolean blinking;
    
    private float blinkTimer;
	
	public DoubleSpecialField(String fn, float r, float c, int id) {
		this.id = id;
		setName(fn);
		row = r;
		column = c;
		// Width is two cells and height is one. The drawn image is 2 pixels smaller on each axis,
		// which leaves a gap between neighbouring fields.
		setHeight(SMALL_FIELD_XY_DIMENSION);
        setWidth(SMALL_FIELD_XY_DIMENSION * 2);
        // The grid position is converted to pixels by multiplying by the cell size. For example,
        // r=2 and c=3 places the field at (3*S, 2*S).
        setPosition(c * SMALL_FIELD_XY_DIMENSION, r * SMALL_FIELD_XY_DIMENSION);
        
        // The single-argument FieldHitZone constructor gives this zone the MIDDLE_2 position and
        // the same id as the field.
        setDefaultFieldHitZone(new FieldHitZone(id));
	}
	
	public void draw(Batch batch, float parentAlpha) {
        // Worked cycle: a timer of 0.3 draws the pressed texture, 0.7 draws the normal one, and
        // 1.02 draws the normal one and wraps back. Drawing uses the stored row and column rather
        // than the actor's current position.
        if (blinking && blinkTimer < 0.5f && blinkTimer > 0.0f) {
    		batch.draw(Asset.getByName("P_" + getName()), column * SMALL_FIELD_XY_DIMENSION,
                    row * SMALL_FIELD_XY_DIMENSION,
                    SMALL_FIELD_XY_DIMENSION * 2 - 2,
                    SMALL_FIELD_XY_DIMENSION - 2);
    	} else if ((blinking && blinkTimer > 0.5f && blinkTimer <= 1.0f) || !blinking) {
    		batch.draw(Asset.getByName(getName()), column * SMALL_FIELD_XY_DIMENSION,
                    row * SMALL_FIELD_XY_DIMENSION,
                    SMALL_FIELD_XY_DIMENSION * 2 - 2,
                    SMALL_FIELD_XY_DIMENSION - 2);
    	} else if (blinking && blinkTimer > 1) {
    		batch.draw(Asset.getByName(getName()), column * SMALL_FIELD_XY_DIMENSION,
                    row * SMALL_FIELD_XY_DIMENSION,
                    SMALL_FIELD_XY_DIMENSION * 2 - 2,
                    SMALL_FIELD_XY_DIMENSION - 2);
    		// The timer wraps to 0.01 rather than 0, so on the next frame it is already above zero
    		// and the cycle begins again in the pressed-texture branch.
    		blinkTimer = 0.01f;
    	} 
    }
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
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
		final DoubleSpecialField other = (DoubleSpecialField) obj;
		// Only ids are compared, so two fields with different names but the same id are equal.
		// hashCode (159 + id) agrees with this.
		if (getId() != other.getId()) {
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		return 159 + this.getId();
	}
	
	@Override
	public void act(float delta) {
	    super.act(delta);
	    if (blinking) {
	    	blinkTimer += delta;
	    } else {
	    	// Clearing the timer while not blinking means a later setBlinking(true) starts the
	    	// cycle from its beginning.
	    	blinkTimer = 0.0f;
	    }
	}

	public int getId() {
		return id;
	}
	
	public void setBlinking(boolean blinking) {
		this.blinking = blinking;
	}

	public boolean isBlinking() {
		return blinking;
	}

	@Override
	public String toString() {
		// If no name has been set, the simple class name is used, taken from the text after the
		// last dot of the full class name.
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
