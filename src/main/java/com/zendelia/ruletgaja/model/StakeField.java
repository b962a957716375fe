/*
 * Builds the stake display: a group three cells wide holding a background image, a number label
 * and a translated title, placed by row and column. Each act call rewrites the number from the
 * controller's current stake. The label therefore follows the stake with no other code pushing
 * updates to it.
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

public class StakeField extends RouletteGroup {
    private TextButton textButton;
    private Label label;
    private final Image background;
    private final Label title;
    public StakeField(String id, float row, float column) {
        setName("CreditField"+id);
        setHeight(SMALL_FIELD_XY_DIMENSION*0.9f -2);
        setWidth(SMALL_FIELD_XY_DIMENSION * 3);
        // x is offset half a cell to the right of the column. y uses a row spacing of 1.09 cells,
        // so row 1 sits 1.09 cells up.
        setPosition(column * (SMALL_FIELD_XY_DIMENSION) + SMALL_FIELD_XY_DIMENSION * 0.5f, row * 1.09f * SMALL_FIELD_XY_DIMENSION);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Asset.getFont();
        // The colour is written as 0–255 RGB values divided by 255, giving the 0–1 floats that
        // Color expects.
        style.fontColor = new Color(243 / 255f, 205 / 255f, 108 / 255f, 1f);

        label = new Label("0", style);
        label.setPosition(getWidth() * 0.4f, getHeight() * 0.45f);
        label.setWidth(getWidth() * 1);
        label.setHeight(getHeight() * 0.1f);

        background = new Image(Asset.getTextureByName("kredit"));
        background.setPosition(0, 0);
        background.setWidth(getWidth());
        background.setHeight(getHeight());

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Asset.getButtonsFont();
        labelStyle.fontColor = new Color(243 / 255f, 205 / 255f, 108 / 255f, 1f);
        title = new Label(MultilanguageSupport.getInstance().getValue("stake"), labelStyle);
        title.setPosition(getWidth() * 0.01f, getHeight() * 0.1f);
        title.setWidth(getWidth() * 0.3f);
        title.setHeight(getHeight() * 0.8f);
        title.setAlignment(Align.center);

        // Children draw in the order they are added, so the background must be added first to stay
        // behind both labels.
        this.addActor(background);
        this.addActor(label);
        this.addActor(title);
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        // This runs after the children act, and it replaces the text every frame whether or not
        // the stake changed.
        label.setText(String.valueOf(RouletteController.getInstance().getStake()));
    }

}
