/*
 * Draws a one-cell recycle button at the parent's origin. It shows its pressed texture for a
 * single frame each time setIsHit(true) is called. Identity is the fixed id string, so any two
 * instances compare equal.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zendelia.ruletgaja.asset.Asset;

public class RecycleButton extends RouletteField {
    /**
     * Shared name that the constructor gives every instance.
     */
    public static String NAME = "BUTTON_RECYCLE";
    private final String id, passiveTextue;
    private final float row, column;
    private boolean isHit = false;

    public RecycleButton() {
        this.id = "RECYCLE";
        this.setName(NAME);
        this.row = 0;
        this.column = 0;
        setHeight(SMALL_FIELD_XY_DIMENSION);
        setWidth(SMALL_FIELD_XY_DIMENSION);
        setPosition(column * SMALL_FIELD_XY_DIMENSION, row * SMALL_FIELD_XY_DIMENSION);
        // The pressed texture name is the id with a "P_" prefix.
        passiveTextue = "P_" + id;
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The hit flag is cleared as soon as it is drawn, so the pressed look lasts one frame
        // unless something sets it again.
        if(isHit()){
            setIsHit(false);
            // Row and column are both 0, so these draws land at the batch origin and the 1.05
            // factor has no effect.
            batch.draw(Asset.getByName(passiveTextue), column * SMALL_FIELD_XY_DIMENSION, row * 1.05f * SMALL_FIELD_XY_DIMENSION, SMALL_FIELD_XY_DIMENSION - 2, SMALL_FIELD_XY_DIMENSION - 2);
        } else {
            batch.draw(Asset.getByName(id), column * SMALL_FIELD_XY_DIMENSION, row * 1.05f * SMALL_FIELD_XY_DIMENSION, SMALL_FIELD_XY_DIMENSION - 2, SMALL_FIELD_XY_DIMENSION - 2);
        }
    }

    @Override
    public Actor hit(float stageX, float stageY, boolean touchable) {
        return super.hit(stageX, stageY, touchable);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final RecycleButton other = (RecycleButton) obj;
        // Ids are compared null-safely. Because the constructor always sets "RECYCLE", all
        // instances are equal and share one hash.
        if ((this.getId() == null) ? (other.getId() != null) : !this.getId().equals(other.getId())) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 53 * hash + (getId() != null ? getId().hashCode() : 0);

        return hash;
    }


    public String getId() {
        return id;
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

    public boolean isHit() {
        return isHit;
    }

    public void setIsHit(boolean hit) {
        this.isHit = hit;
    }
}
