/*
 * Builds a square mail icon, each side 5% of screen height, whose texture shows whether there are
 * new notification messages when the icon is built.
 */
package com.zendelia.ruletgaja.model.notifications;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.util.NotificationsFIleUtil;

public class NewMessageIcon extends Group {
    private Image mailImage;

    public NewMessageIcon() {
        this.setWidth(Gdx.graphics.getHeight()*0.05f);
        this.setHeight(Gdx.graphics.getHeight()*0.05f);

        placeObjects();
    }

    private void placeObjects() {
        // Checked only here, so a later change in message state shows up only when a new icon is
        // built.
        if(NotificationsFIleUtil.hasNewMessages()) {
            mailImage = new Image(Asset.getTextureByName("letter2"));
        } else {
            mailImage = new Image(Asset.getTextureByName("letter"));
        }
        mailImage.setPosition(0,0);
        mailImage.setWidth(Gdx.graphics.getHeight()*0.05f);
        mailImage.setHeight(Gdx.graphics.getHeight()*0.05f);

        this.addActor(mailImage);
    }
}
