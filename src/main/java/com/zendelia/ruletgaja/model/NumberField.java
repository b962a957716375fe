/*
 * A single roulette number cell placed on a grid from its row and column and drawn from the number
 * texture for its id. While blinking, act advances a timer and draw switches between the passive
 * and active textures in half-second steps, restarting the cycle after one second. Hit testing
 * records where the cell was touched, and equals and hashCode rest on the id alone.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zendelia.ruletgaja.asset.Asset;

public class NumberField extends RouletteField {

    /**
     * Seconds since blinking started; act holds it at zero while the cell is not blinking.
     */
    private float blinkTimer;
    private boolean blinking;
    private final Integer id;
    private final float row;
    private final float column;

    public NumberField(Integer id, float row, float column) {
        this.id = id;
        setName("NUMBER_" + id);
        this.row = row;
        this.column = column;
        setHeight(SMALL_FIELD_XY_DIMENSION);
        setWidth(SMALL_FIELD_XY_DIMENSION);
        // Rows count down from the top: row 0 sits at y 4 units and row 2 at y 2 units, with x
        // equal to the column in units.
        setPosition(SMALL_FIELD_XY_DIMENSION * column, SMALL_FIELD_XY_DIMENSION * (2 - row) + SMALL_FIELD_XY_DIMENSION * 2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Textures are drawn 2 pixels smaller than the cell on each axis, leaving a gap between
        // neighbours. By operator precedence, the next test reads as "blinking with the timer in
        // (0.5, 1]" or "not blinking", so a still cell always shows the active texture.
        if (blinking && blinkTimer < 0.5f && blinkTimer > 0) {
            batch.draw(Asset.getPassiveNumber(getId()), SMALL_FIELD_XY_DIMENSION * column, SMALL_FIELD_XY_DIMENSION * (2 - row) + SMALL_FIELD_XY_DIMENSION * 2, SMALL_FIELD_XY_DIMENSION - 2, SMALL_FIELD_XY_DIMENSION - 2);
        } else if (blinking && blinkTimer > 0.5f && blinkTimer <= 1 || (!blinking)) {
            batch.draw(Asset.getNumber(getId()), SMALL_FIELD_XY_DIMENSION * column, SMALL_FIELD_XY_DIMENSION * (2 - row) + SMALL_FIELD_XY_DIMENSION * 2, SMALL_FIELD_XY_DIMENSION - 2, SMALL_FIELD_XY_DIMENSION - 2);
        } else if (blinking && blinkTimer > 1) {
            batch.draw(Asset.getNumber(getId()), SMALL_FIELD_XY_DIMENSION * column, SMALL_FIELD_XY_DIMENSION * (2 - row) + SMALL_FIELD_XY_DIMENSION * 2, SMALL_FIELD_XY_DIMENSION - 2, SMALL_FIELD_XY_DIMENSION - 2);
            // Past one second, the active texture is drawn once more and the timer restarts just
            // above zero, so the following frames fall back into the passive half.
            blinkTimer = 0.01f;
        }
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (super.hit(x, y, touchable) != null) {
            // On a hit, the local point is stored for the field. A miss resets it to -1, -1, so no
            // stale point from an earlier touch is left behind.
            getClickedPosition().x = x;
            getClickedPosition().y = y;
            return this;
        } else {
            getClickedPosition().x = -1;
            getClickedPosition().y = -1;
            return null;
        }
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

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final NumberField other = (NumberField) obj;
        // Two cells are equal when their ids are equal, with two null ids counting as equal.
        // hashCode uses the same id, so the two methods agree.
        if (this.getId() == null ? other.getId() != null : !this.getId().equals(other.getId())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 159 + (this.getId() != null ? this.getId().hashCode() : 0);
    }

    public Integer getId() {
        return id;
    }

    @Override
    public String toString() {
        // The constructor names every cell NUMBER_ plus its id, so the simple class name is only a
        // fallback if the name is later cleared.
        String name = getName();
        if (name == null) {
            name = getClass().getName();
            int dotIndex = name.lastIndexOf('.');
            if (dotIndex != -1)
                name = name.substring(dotIndex + 1);
        }
        return name;
    }

    @Override
    public FieldHitZone getDefaultFieldHitZone() {
        // When no default zone has been assigned, the second of the inherited middle hit zones is
        // used.
        return defaultFieldHitZone == null ? getMiddleFieldHitZones().get(1) : defaultFieldHitZone;
    }

    public boolean isBlinking() {
        return blinking;
    }

    public void setBlinking(boolean blinking) {
        this.blinking = blinking;
    }
}
