/*
 * Group base that picks the cell size by the same 14-by-8 rule as the field actors, but computes
 * no horizontal offset.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;

public class RouletteGroup extends Group {
    protected float SMALL_FIELD_XY_DIMENSION = calcFieldDimension();

    private float calcFieldDimension(){
        float dim = Gdx.graphics.getWidth() / 14f;
        if(dim * 8 < Gdx.graphics.getHeight()){
            return dim;
        } else {
            return Gdx.graphics.getHeight() / 8f;
        }
    }
}
