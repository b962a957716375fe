/*
 * A fixed cell at grid row 1, column 0 whose texture shows the controller's chip mode: X in
 * place-chip mode and P_X otherwise. Equality and hash come from the constant id, so any two
 * instances of this exact class are equal and hash alike. toString falls back to the simple class
 * name when no name is set.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.controller.RouletteController;

public class XButton extends RouletteField {
    public static String NAME = "BUTTON_X";
    private final String id = "X";
    private final String passiveTextue = "P_" + id;
    private final float row;
    private final float column;

    public XButton() {
        super();
        setName(NAME);
        row = 1;
        column = 0;
        setHeight(SMALL_FIELD_XY_DIMENSION);
        setWidth(SMALL_FIELD_XY_DIMENSION);
        setPosition(column * SMALL_FIELD_XY_DIMENSION, row * SMALL_FIELD_XY_DIMENSION);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The mode is read on every draw, so the texture follows the controller with no call on
        // the button. The mode must be non-null, since equals is called on it.
        if (RouletteController.getInstance().getRouletteChipMode().equals(RouletteChipMode.PLACE_CHIP)) {
            batch.draw(Asset.getByName(id), column * SMALL_FIELD_XY_DIMENSION, row * SMALL_FIELD_XY_DIMENSION, SMALL_FIELD_XY_DIMENSION - 2, SMALL_FIELD_XY_DIMENSION - 2);
        } else {
            batch.draw(Asset.getByName(passiveTextue), column * SMALL_FIELD_XY_DIMENSION, row * SMALL_FIELD_XY_DIMENSION, SMALL_FIELD_XY_DIMENSION - 2, SMALL_FIELD_XY_DIMENSION - 2);
        }
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // This passes the call to the parent field unchanged, and it records no clicked position.
        return super.hit(x, y, touchable);
    }


    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // The classes must match exactly, so a subclass instance never equals an XButton.
        if (getClass() != o.getClass()) {
            return false;
        }
        final XButton other = (XButton) o;
        if ((this.getId() == null) ? (other.getId() != null) : !this.getId().equals(other.getId())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        // The hash is 53 times 3 plus the id's string hash. It uses the same field as equals, so
        // equal objects hash alike.
        hash = 53 * hash + ((this.getId() != null) ? this.getId().hashCode() : 0);
        return hash;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        // The constructor sets the name, so the class-name fallback applies only if the name is
        // later cleared.
        String str = getName();
        if (str == null) {
            str = getClass().getName();
            int idx = str.lastIndexOf('.');
            if (idx != -1) {
                str = str.substring(idx + 1);
            }
        }
        return str;
    }
}
