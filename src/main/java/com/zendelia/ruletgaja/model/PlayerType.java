/*
 * Builds a header panel for the top of the screen showing a tier title and a location over a
 * background image, all sized from the shared cell size. The title comes from the stored limit, or
 * a fixed tier in test mode, and the location comes from the game's selected roulette, with a
 * placeholder address when none is available.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.util.PreferencesUtil;

public class PlayerType extends RouletteGroup {
    private final Image background;
    private final Label title, location;

    public PlayerType(RuletGajaMain game){
        // Size and position are in cell units: 2.3 wide and 0.6 tall, starting 2.2 cells from the
        // left, with y chosen so the top edge meets the top of the screen.
        this.setWidth(SMALL_FIELD_XY_DIMENSION * 2.3f);
        this.setHeight(SMALL_FIELD_XY_DIMENSION * 0.6f);
        this.setPosition(SMALL_FIELD_XY_DIMENSION * 2.2f, Gdx.graphics.getHeight() - this.getHeight());

        // The background fills the whole group from its origin.
        background =  new Image(Asset.getTextureByName("location"));
        background.setPosition(0, 0);
        background.setWidth(this.getWidth());
        background.setHeight(this.getHeight());


        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Asset.getRouletteLabelsFont();
        labelStyle.fontColor = new Color(243f / 255, 205f / 255, 108f / 255, 1);


        // Test mode always shows the bronze title. Otherwise the stored limit is matched ignoring
        // case, so "GOLD" and "gold" give the same text, and any other value shows DEMO.
        if(RuletGajaMain.TEST){
            title = new Label(MultilanguageSupport.getInstance().getValue("bronze"), labelStyle);
            title.setPosition(0.05f * this.getWidth(), this.getHeight() * 0.3f);
        } else {
            if (PreferencesUtil.getLimit().equalsIgnoreCase("gold")) {
                title = new Label(MultilanguageSupport.getInstance().getValue("gold"), labelStyle);
            } else if (PreferencesUtil.getLimit().equalsIgnoreCase("silver")) {
                title = new Label(MultilanguageSupport.getInstance().getValue("silver"), labelStyle);
            } else if (PreferencesUtil.getLimit().equalsIgnoreCase("bronze")) {
                title = new Label(MultilanguageSupport.getInstance().getValue("bronze"), labelStyle);
            } else {
                title = new Label("DEMO", labelStyle);
            }
            title.setPosition(0.05f * this.getWidth(), this.getHeight() * 0.3f);
        }

        if(RuletGajaMain.TEST){
            location = new Label("Example Street 1,\n Sample City", labelStyle);
            location.setPosition(0.5f * this.getWidth(), this.getHeight() * 0.12f);
        } else if (game.getUserData() != null && game.getUserData().getSelectedRoulette() != null) {
            location = new Label(game.getUserData().getSelectedRoulette().getFormatedLocation(), labelStyle);
            location.setPosition(0.5f * this.getWidth(), this.getHeight() * 0.12f);
        } else {
            location = new Label("Example Street 1,\n Sample City", labelStyle);
            location.setPosition(0.5f * this.getWidth(), this.getHeight() * 0.12f);
        }

        // The background is added first so it is drawn beneath both labels.
        this.addActor(background);
        this.addActor(title);
        this.addActor(location);
    }
}
