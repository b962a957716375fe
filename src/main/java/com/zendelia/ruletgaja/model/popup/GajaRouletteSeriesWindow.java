/*
 * A square popup that shows a single image and hides or shows itself when clicked. It is centred
 * horizontally at the bottom of its parent, and the image fills it exactly. On every frame act()
 * moves it to the front, so it draws over siblings even if they were added later. The inner
 * listener holds the window and flips its visibility when a press is released over it.
 */
package com.zendelia.ruletgaja.model.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zendelia.ruletgaja.asset.Asset;

public class GajaRouletteSeriesWindow extends Group {



    private final Image background;

    public GajaRouletteSeriesWindow(float screenWidth, float size) {
        // Centres the window horizontally. With screenWidth 1000 and size 400, x = 500 -
        // 200 = 300.
        this.setPosition(screenWidth * 0.5f - size * 0.5f, 0);
        this.setWidth(size);
        this.setHeight(size);

        // The image fills the window, so the whole window area is the clickable region.
        background = new Image(Asset.getTextureByName("RG_Series"));

        background.setPosition(0, 0);
        background.setWidth(size);
        background.setHeight(size);



        addActor(background);
        addListener(new SeriesClickListener(this));
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return super.hit(x, y, touchable);
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        // Runs on every frame and moves this group to the end of its parent's children, which
        // keeps it on top of the draw order.
        toFront();
    }

    private class SeriesClickListener extends ClickListener {
        GajaRouletteSeriesWindow gajaRouletteSeriesWindow;

        public SeriesClickListener(GajaRouletteSeriesWindow gajaRouletteSeriesWindow) {
            this.gajaRouletteSeriesWindow = gajaRouletteSeriesWindow;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // A press released off the button is cancelled.
            if (!isOver(event.getListenerActor(), x, y)) {
                return;
            }
            Asset.playClickSound();
            // Flips the current visibility, so a click on the visible window hides it.
            gajaRouletteSeriesWindow.setVisible(!gajaRouletteSeriesWindow.isVisible());
        }
    }
}
