/*
 * Shows the controller's current gain in a panel with a textured background and a localized
 * currency title on its left. The value label starts at "0" and is rewritten from
 * RouletteController on each act call, so it follows the gain without the controller calling this
 * class.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.controller.RouletteController;

public class MoneyField extends RouletteGroup {

    private TextButton textButton;
    private Label label;
    private final Image background;
    private final Label title;

    /**
     * The eur argument only becomes part of the actor name, and y comes before x. Position is in
     * small-field units, with a 0.19-unit x offset and 1.09 spacing in y; x 2 and y 1 give 2.19
     * and 1.09 units.
     */
    public MoneyField(String eur, float y, float x) {
        setName("CreditField" + eur);

        setHeight(SMALL_FIELD_XY_DIMENSION * 0.9f - 2);
        setWidth(SMALL_FIELD_XY_DIMENSION * 2.3f);
        setPosition(x * SMALL_FIELD_XY_DIMENSION + SMALL_FIELD_XY_DIMENSION * 0.19f, y * 1.09f * SMALL_FIELD_XY_DIMENSION);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Asset.getFont();
        labelStyle.fontColor = new Color(243f / 255, 205f / 255, 108f / 255, 1);
        label = new Label("0", labelStyle);
        // The value label starts near the middle of the panel, to the right of the title, which
        // covers the left 30 percent of the width.
        label.setPosition(getWidth() * 0.45f, getHeight() * 0.45f);
        label.setWidth(getWidth());
        label.setHeight(getHeight() * 0.1f);

        background = new Image(Asset.getTextureByName("bonus"));
        background.setPosition(0, 0);
        background.setWidth(getWidth());
        background.setHeight(getHeight());


        Label.LabelStyle infoLabelStyle = new Label.LabelStyle();
        infoLabelStyle.font = Asset.getFont();
        infoLabelStyle.fontColor = new Color(243f / 255, 205f / 255, 108f / 255, 1);
        title = new Label(MultilanguageSupport.getInstance().getValue("eur"), infoLabelStyle);
        title.setPosition(getWidth() * 0.01f, getHeight() * 0.1f);
        title.setWidth(getWidth() * 0.30f);
        title.setHeight(getHeight() * 0.8f);
        title.setAlignment(Align.center);

        addActor(background);
        addActor(label);
        addActor(title);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The gain is polled every frame rather than pushed, so the text is at most one frame
        // behind the controller.
        label.setText(String.valueOf(RouletteController.getInstance().getGain()));
    }
}
