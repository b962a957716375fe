/*
 * Builds a title banner at its parent's origin from a background image and a centred gold label.
 * Both are 89% of the given width, so the right 11% of the group stays empty.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zendelia.ruletgaja.asset.Asset;

public class TextScreenTitle extends Group {
    private final Label label;
    private final Image background;

    public TextScreenTitle(String text, float width, float height) {
        super();

        setPosition(0, 0);
        setHeight(height);
        setWidth(width);


        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Asset.getFont();
        style.fontColor = new Color(243 / 255f, 205 / 255f, 108 / 255f, 1f);

        label = new Label(text, style);
        label.setPosition(0, 0);
        label.setWidth(getWidth()*0.89f);
        // The text is centred within the label's own 89% width, which matches the background, so
        // it sits over the background's middle.
        label.setAlignment(Align.center);


        background = new Image(Asset.getByName("tip-igre"));
        background.setPosition(0, 0);
        background.setWidth(getWidth()*0.89f);
        background.setHeight(getHeight());


        // The background is added before the label so the label draws on top.
        this.addActor(background);
        this.addActor(label);

    }
}
