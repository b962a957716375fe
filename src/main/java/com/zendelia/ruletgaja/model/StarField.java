/*
 * Base class for square board cells that are identified by a texture id and placed by row and
 * column. Subclasses fill the protected fields list. getFields hands out that same list object,
 * not a copy.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.zendelia.ruletgaja.asset.Asset;

import java.util.ArrayList;
import java.util.List;

public abstract class StarField extends RouletteField {

    protected List<Integer> fields = new ArrayList<Integer>();
    protected final String id;
    protected final float row;
    protected final float column;

    public StarField(String id, float row, float column) {
        this.id = id;
        this.row = row;
        this.column = column;
        
        setHeight(SMALL_FIELD_XY_DIMENSION);
        setWidth(SMALL_FIELD_XY_DIMENSION);
        // The row spacing of 1.05 cells leaves a small vertical gap. draw repeats the same
        // formula, so the two must change together.
        setPosition(column * SMALL_FIELD_XY_DIMENSION, row * 1.05f * SMALL_FIELD_XY_DIMENSION);
    }

    public String getId() {
        return id;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(Asset.getByName(id), column * SMALL_FIELD_XY_DIMENSION, row * 1.05f * SMALL_FIELD_XY_DIMENSION, SMALL_FIELD_XY_DIMENSION - 2, SMALL_FIELD_XY_DIMENSION-2);
    }

    public List<Integer> getFields() {
        return fields;
    }


}
