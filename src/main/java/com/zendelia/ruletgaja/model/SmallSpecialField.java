/*
 * Draws a one-cell field with the texture named by its id and carries a single hit zone for its
 * index. It never takes touches itself because hit returns null.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zendelia.ruletgaja.asset.Asset;

public class SmallSpecialField extends RouletteField {
    private final float row, column;
    private final String id;

    public SmallSpecialField(String id, float rowIndex, float columnIndex, int index) {
        this.id = id;
        this.row = rowIndex;
        this.column = columnIndex;
        setDefaultFieldHitZone(new FieldHitZone(index));
        this.setName("SMAL_SPEC_FIELD_" + id + "_" + index);
        setHeight(SMALL_FIELD_XY_DIMENSION);
        setWidth(SMALL_FIELD_XY_DIMENSION);
        // Rows count downward from a base of two cells: row 0 sits at y = 4 cells and row 2 at y =
        // 2 cells. draw uses the same formula.
        setPosition(columnIndex * SMALL_FIELD_XY_DIMENSION, (2 - rowIndex) * SMALL_FIELD_XY_DIMENSION + SMALL_FIELD_XY_DIMENSION * 2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(Asset.getByName(id), column * SMALL_FIELD_XY_DIMENSION, (2 - row) * SMALL_FIELD_XY_DIMENSION + SMALL_FIELD_XY_DIMENSION * 2, SMALL_FIELD_XY_DIMENSION - 2, SMALL_FIELD_XY_DIMENSION - 2);
    }

    @Override
    public Actor hit(float stageX, float stageY, boolean touchable) {
        return null;
    }
}
