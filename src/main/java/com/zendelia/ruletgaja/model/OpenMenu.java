/*
 * A menu button that draws a pressed texture while its clicked flag is set and the normal one
 * otherwise. The flag changes only through setClicked, since this class adds no listener of its
 * own.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zendelia.ruletgaja.asset.Asset;

public class OpenMenu extends RouletteSimpleField {
    private boolean clicked;

    public OpenMenu() {
        this.setName("MENU");
        // Half a small field tall and two wide, placed 12 small fields from the left with its top
        // edge on the top of the screen.
        this.setHeight(SMALL_FIELD_XY_DIMENSION * 0.5f);
        this.setWidth(SMALL_FIELD_XY_DIMENSION * 2);
        this.setPosition(SMALL_FIELD_XY_DIMENSION * 12, Gdx.graphics.getHeight() - this.getHeight());

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (clicked)
            batch.draw(Asset.getTextureByName("P_MENU"), this.getX(), this.getY(), this.getWidth(), this.getHeight());
        else
            batch.draw(Asset.getTextureByName("MENU"), this.getX(), this.getY(), this.getWidth(), this.getHeight());
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return super.hit(x, y, touchable);
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }


}
