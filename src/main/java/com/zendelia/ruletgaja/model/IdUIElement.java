/*
 * A fixed panel that shows a localized "user.id" caption and the player's id over a background
 * image. The id text is chosen once at construction: "DEMO" in test or demo mode, otherwise the
 * user id or "-". It never updates afterwards.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;

public class IdUIElement extends RouletteGroup {
	
	private final Label label;
	
	private final Label value;
	
    private final Image background;

	public IdUIElement(final RuletGajaMain game) {
		
		// The panel sits 2.2 cells from the left and 6.5 cells up. It is 2.3 cells wide and 0.6 of
		// a cell high.
		setPosition(SMALL_FIELD_XY_DIMENSION * 2.2f, SMALL_FIELD_XY_DIMENSION * 6.5f);
		setWidth(SMALL_FIELD_XY_DIMENSION * 2.3f);
		setHeight(SMALL_FIELD_XY_DIMENSION * 0.6f);
		
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = Asset.getFont();
		labelStyle.fontColor = new Color(243/255f, 205/255f, 108/255f, 1f);

		label = new Label(MultilanguageSupport.getInstance().getValue("user.id"), labelStyle);
        // Both flags must be off for the real id to be read. When the game has no user details,
        // "-" is shown instead of dereferencing null.
        if(!RuletGajaMain.TEST && !RuletGajaMain.DEMO) {
           value = new Label(game.getUserDetailsDTO() != null ?
        		   	game.getUserDetailsDTO().getId().toString() : "-", labelStyle);
        }
        else {
        	value = new Label("DEMO", labelStyle);
        }

        // The caption takes the span from 5% to 20% of the width and the value from 25% to 75%.
        // Both sit at one sixth of the height.
        label.setPosition(getWidth() * 0.05f, getHeight() / 6);
    	label.setWidth(getWidth() * 0.15f);
    	label.setAlignment(Align.center);
        
        value.setPosition(getWidth() * 0.25f, getHeight() / 6);
    	value.setWidth(getWidth() * 0.5f);
    	value.setAlignment(Align.center);

		background = new Image(Asset.getTextureByName("systemTime"));
        background.setPosition(0, 0);
        background.setWidth(getWidth());
        background.setHeight(getHeight());

        // The background is added first so that both labels draw above it.
        addActor(background);
        addActor(label);
        addActor(value);

	}
}
