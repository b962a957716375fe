/*
 * Shows a waiting indicator: a texture one tenth of the actor's width, centred horizontally on the
 * bottom edge, turned in 45-degree steps. act adds up elapsed time. draw, through rotate, advances
 * the angle once that total passes 0.2 seconds, so the step rate follows real time rather than
 * frame rate.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zendelia.ruletgaja.asset.Asset;

public class Spinner extends Actor {
    int angle = 360;
    float delay = 0;

    public Spinner(float x, float y, float width) {
        setName("Spinner");
        setHeight(width);
        setWidth(width);
        setPosition(x, y);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        rotate();
        // The origin at half the texture size rotates the texture about its own centre.
        batch.draw(Asset.getTextureByName("sacekajte"), getX() + (getWidth() / 2 - (getWidth() * 0.05f)), getY(), (getWidth() * 0.1f) / 2, (getWidth() * 0.1f) / 2, getWidth() * 0.1f, getWidth() * 0.1f, 1f, 1f, angle);
    }

    @Override
    public void act(float delta) {
        delay += delta;
        super.act(delta);
    }

    private int rotate(){
        if(delay > 0.2){
            // The angle steps through 360, 315, and so on down to 0. One more step gives -45,
            // which resets to 360.
            angle -= 45;
            if(angle < 0){
                angle = 360;
            }
            delay = 0f;
        }
        return angle;
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Returning null keeps the spinner from catching any touch.
        return null;
    }

}
