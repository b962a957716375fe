/*
 * Draws a four-cell-wide table field that can blink between its pressed texture and its normal
 * one, and compares instances by their index. act advances a timer only while blinking is set and
 * zeroes it otherwise. draw picks the texture from that timer, so setBlinking drives the whole
 * cycle.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zendelia.ruletgaja.asset.Asset;

public class QuadSpecialField extends RouletteField {
    /**
     * Grid row and column in cell units; draw uses them directly rather than the actor position.
     */
    private final float row, column;
    private final int id;
    private float blinkTimer;
    private boolean blinking;

    public QuadSpecialField(String id, float row, float column, int index) {
        this.id = index;
        this.setName(id);
        this.row = row;
        this.column = column;
        setHeight(SMALL_FIELD_XY_DIMENSION);
        setWidth(SMALL_FIELD_XY_DIMENSION * 4);
        setPosition(column * SMALL_FIELD_XY_DIMENSION, row * SMALL_FIELD_XY_DIMENSION);
        // The single default hit zone carries the index and the MIDDLE_2 position.
        setDefaultFieldHitZone(new FieldHitZone(index, FieldPosition.MIDDLE_2));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // A timer between 0 and 0.5 s shows the "P_" texture and 0.5 to 1 s shows the normal one;
        // past 1 s it draws the normal texture and restarts the cycle. Each image is drawn 2
        // pixels short of the cell size in both directions.
        if (blinking && blinkTimer < 0.5f && blinkTimer > 0.0f) {
            batch.draw(Asset.getByName("P_" + this.getName()), column * SMALL_FIELD_XY_DIMENSION, row * SMALL_FIELD_XY_DIMENSION, SMALL_FIELD_XY_DIMENSION * 4 - 2, SMALL_FIELD_XY_DIMENSION - 2);
        } else if ((blinking && blinkTimer > 0.5f && blinkTimer <= 1.0f) || !blinking) {
            batch.draw(Asset.getByName(getName()), column * SMALL_FIELD_XY_DIMENSION, row * SMALL_FIELD_XY_DIMENSION, SMALL_FIELD_XY_DIMENSION * 4 - 2, SMALL_FIELD_XY_DIMENSION - 2);
        } else if (blinking && blinkTimer > 1f) {
            batch.draw(Asset.getByName(getName()), column * SMALL_FIELD_XY_DIMENSION, row * SMALL_FIELD_XY_DIMENSION, SMALL_FIELD_XY_DIMENSION * 4 - 2, SMALL_FIELD_XY_DIMENSION - 2);
            // Restarting at 0.01 rather than 0 keeps the next frame inside the first window, which
            // needs a timer strictly above zero.
            blinkTimer = 0.01f;
        }
    }

    @Override
    public Actor hit(float stageX, float stageY, boolean touchable) {
        return super.hit(stageX, stageY, touchable);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (blinking) {
            blinkTimer += delta;
        } else {
            blinkTimer = 0;
        }
    }

    /**
     * Equality and the hash use only the index, so two fields with different names but the same
     * index are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final QuadSpecialField other = (QuadSpecialField) obj;
        if (this.getId() != other.getId()) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 53 * hash + this.getId();

        return hash;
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
        String name = this.getName();
        if (name == null) {
            name = this.getClass().getName();
            int idx = name.lastIndexOf('.');
            if (idx != -1) {
                name = name.substring(idx + 1);
            }
        }
        return name;
    }
}
