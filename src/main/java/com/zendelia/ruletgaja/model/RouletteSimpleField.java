/*
 * Plain actor base with the same cell size and horizontal OFFSET rule as the table fields, but
 * without any hit zones.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class RouletteSimpleField extends Actor{
    protected float SMALL_FIELD_XY_DIMENSION = calcFieldDimension();
    protected float OFFSET;

    private float calcFieldDimension(){
        float dim = Gdx.graphics.getWidth() / 14f;
        if(dim * 8 < Gdx.graphics.getHeight()){
            OFFSET = 0;
            return dim;
        } else {
            OFFSET = (Gdx.graphics.getWidth() - ((Gdx.graphics.getHeight() / 8f) * 14)) / 2f;
            return Gdx.graphics.getHeight() / 8f;
        }
    }
}
