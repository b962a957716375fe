/*
 * Fixed-position panel built from a background image, a localized label read under the key
 * "paymentsBtn" and a sign image, all sized in small-field units.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;

public class PaymentsUIElement extends RouletteGroup {

    private final Label label;
    private final Image sign;
    private final Image background;

    public PaymentsUIElement() {
        this.setPosition(SMALL_FIELD_XY_DIMENSION * 9.8f, SMALL_FIELD_XY_DIMENSION * 6.5f);
        this.setWidth(SMALL_FIELD_XY_DIMENSION * 3.1f);
        this.setHeight(SMALL_FIELD_XY_DIMENSION * 0.9f);
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Asset.getFont();
        // Font colour is given as RGBA components in the 0 to 1 range.
        style.fontColor = new Color(0.9529412f, 0.8039216f, 0.42352942f, 1);
        label = new Label(MultilanguageSupport.getInstance().getValue("paymentsBtn"), style);
        // The label starts at 24% of the width to leave room for the sign, which sits at 2.5% and
        // is half the height wide.
        label.setPosition(this.getWidth() * 0.24f, this.getHeight() / 4);
        label.setWidth(this.getWidth());

        sign = new Image(Asset.getTextureByName("ZVEZDA4"));
        sign.setPosition(this.getWidth() * 0.025f, this.getHeight() / 4);
        // The sign is a square half the element's height, set a quarter up so it is centred
        // vertically.
        sign.setWidth(this.getHeight() / 2);
        sign.setHeight(this.getHeight() / 2);

        background = new Image(Asset.getTextureByName("systemTime"));
        background.setPosition(0, 0);
        background.setWidth(this.getWidth());
        background.setHeight(this.getHeight());
        // Background added first so the label and sign draw over it.
        this.addActor(background);
        this.addActor(label);
        this.addActor(sign);
    }

}
