/*
 * Draws a fixed square cell at grid row 0, column 13 of the board using the texture stored under
 * its id. Its equality is value-style: two instances are equal when their ids match. Because the
 * id is a constant, this holds for any two instances of this exact class. Hit testing is left to
 * the parent field.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zendelia.ruletgaja.asset.Asset;

public class SoundButton extends RouletteSimpleField{
    public static String NAME = "sound_button";
    private final String id = "RG_series_small";
    private final String passiveTextue = "P" + id;
    private final float row;
    private final float column;
    public SoundButton(){
        super();
        setName(NAME);
        row = 0;
        column = 13;
        setHeight(SMALL_FIELD_XY_DIMENSION);
        setWidth(SMALL_FIELD_XY_DIMENSION);
        setPosition(column * SMALL_FIELD_XY_DIMENSION, row * SMALL_FIELD_XY_DIMENSION);
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The position comes from row and column, not from getX/getY. The cell is drawn 2 units
        // smaller than its bounds on each axis, which leaves a gap between neighbouring cells.
        batch.draw(Asset.getByName(id), column * SMALL_FIELD_XY_DIMENSION, row * SMALL_FIELD_XY_DIMENSION, SMALL_FIELD_XY_DIMENSION-2, SMALL_FIELD_XY_DIMENSION-2);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return super.hit(x, y, touchable);
    }

    @Override
    public boolean equals(Object o) {
        if(o == null){
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        final SoundButton other = (SoundButton) o;
        if ((this.getId() == null) ? (other.getId() != null) : !this.getId().equals(other.getId())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        // The hash is built from the id alone, so it agrees with equals. Since the id is fixed,
        // every instance gets the same hash.
        hash = 53 * hash + ((this.getId() != null) ? this.getId().hashCode() : 0);
        return hash;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        // The constructor sets the name, so this fallback runs only if the name is later set to
        // null. In that case a class name ending in .SoundButton gives SoundButton, the part after
        // the last dot.
        String str = getName();
        if(str == null){
            str = getClass().getName();
            int idx = str.lastIndexOf('.');
            if(idx != -1){
                str = str.substring(idx+1);
            }
        }
        return str;
    }
}
