/*
 * A bet cell whose id is chosen from its row: 0 gives 145, 1 gives 146, and anything else gives
 * 147. That id is registered as the cell's default hit zone. While blinking, act counts elapsed
 * time and draw switches between the P_2TO1 and 2TO1 textures in phases of about half a second.
 * hit stores the touch point, or -1, -1 when the touch misses.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zendelia.ruletgaja.asset.Asset;

public class TwoToOne extends RouletteField {

    private final int id;
    private float blinkTimer;
    private boolean blinking;

    public TwoToOne(float row, float column) {
        if (row == 0) {
            id = 145;
        } else if (row == 1) {
            id = 146;
        } else {
            id = 147;
        }
        setDefaultFieldHitZone(new FieldHitZone(id));
        setName("TwoToOne_" + id);
        setHeight(SMALL_FIELD_XY_DIMENSION);
        setWidth(SMALL_FIELD_XY_DIMENSION);
        // Rows are flipped, so row 0 sits highest. Row 0 gives a y of four cells and row 2 gives
        // two cells.
        setPosition(SMALL_FIELD_XY_DIMENSION * column, (SMALL_FIELD_XY_DIMENSION * (2 - row)) + SMALL_FIELD_XY_DIMENSION * 2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Between 0 and 0.5 seconds P_2TO1 is drawn, and between 0.5 and 1 second 2TO1 is drawn.
        // Past 1 second, 2TO1 is drawn and the timer rewinds to start the next cycle.
        if(blinking && blinkTimer < 0.5f && blinkTimer > 0){
            batch.draw(Asset.getByName("P_2TO1"), getX(), getY(), SMALL_FIELD_XY_DIMENSION - 2, SMALL_FIELD_XY_DIMENSION-2);
        } else if((blinking && blinkTimer > 0.5f && blinkTimer <= 1) || blinking == false){
            batch.draw(Asset.getByName("2TO1"), getX(), getY(), SMALL_FIELD_XY_DIMENSION - 2, SMALL_FIELD_XY_DIMENSION-2);
        } else if (blinking && blinkTimer > 1f){
            batch.draw(Asset.getByName("2TO1"), getX(), getY(), SMALL_FIELD_XY_DIMENSION - 2, SMALL_FIELD_XY_DIMENSION-2);
            // The timer rewinds to 0.01 rather than 0 because the first branch needs a timer above
            // zero.
            blinkTimer = .01f;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (blinking) {
            blinkTimer += delta;
        } else {
            // Holding the timer at zero while not blinking makes each new blink start at the
            // beginning of a cycle.
            blinkTimer = 0;
        }
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // The hit point goes into the clicked position so callers can read where on the cell the
        // touch landed.
        if (super.hit(x, y, touchable) != null) {
            getClickedPosition().x = x;
            getClickedPosition().y = y;
            return this;
        } else {
            getClickedPosition().x = -1;
            getClickedPosition().y = -1;
            return null;
        }
    }


    public boolean isBlinking() {
        return blinking;
    }

    public void setBlinking(boolean blinking) {
        this.blinking = blinking;
    }

    public Integer getId() {
        return id;
    }
}
