/*
 * A credit-style panel that shows the controller's current gain next to a localized "gain" title,
 * drawn over a background image. Size and position are derived from the cell size and a row and
 * column. act rewrites the amount label on every frame, so the display follows the controller
 * without any explicit updates.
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

public class GainField extends RouletteGroup {
	
	private TextButton textButton;
	
	private Label label;
	
    private final Image background;

    private final Label title;
    
	public GainField(String fieldName, float r, float c) {
		setName("CreditField" + fieldName);
		
		// Height is 0.9 of a cell minus 2 pixels, and width spans three cells.
		setHeight((SMALL_FIELD_XY_DIMENSION * 0.9f)- 2);
        setWidth(SMALL_FIELD_XY_DIMENSION * 3);
        // Column maps to x with an extra offset of 0.77 cells, and row is scaled by 1.09 cells.
        // For example, c=2 and r=1 gives x=2.77*S and y=1.09*S. The trailing "- 0" does not change
        // the value.
        setPosition(((c * SMALL_FIELD_XY_DIMENSION) + (SMALL_FIELD_XY_DIMENSION * 0.77f)) - 0, r * 1.09f * SMALL_FIELD_XY_DIMENSION);
		
		Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Asset.getFont();
        // RGB components 243, 205 and 108 are divided by 255 to fit the 0–1 range that Color
        // expects, with full alpha. The title uses the same colour.
        labelStyle.fontColor = new Color(243/255f, 205/255f, 108/255f, 1f);

        label = new Label("0", labelStyle);
		label.setPosition(getWidth() * 0.4f, getHeight() * 0.45f);
		label.setWidth(getWidth());
		label.setHeight(getHeight() * 0.1f);
		
        background = new Image(Asset.getTextureByName("kredit"));
        background.setPosition(0, 0);
        background.setWidth(getWidth());
        background.setHeight(getHeight());
        
        // Title
        final Label.LabelStyle titleStyle = new Label.LabelStyle();
    	titleStyle.font = Asset.getButtonsFont();
    	titleStyle.fontColor = new Color(243/255f, 205/255f, 108/255f, 1f);
		title = new Label(MultilanguageSupport.getInstance().getValue("gain"), titleStyle);
		title.setPosition(getWidth() * 0.01f, getHeight() * 0.1f);
		title.setWidth(getWidth() * 0.3f);
		title.setHeight(getHeight() * 0.8f);
		title.setAlignment(Align.center);
		
		// The background is added first so that it is drawn beneath both labels.
		addActor(background);
		addActor(label);
		addActor(title);
		
	}
	
	@Override
	public void act(float delta) {
	    super.act(delta);
	    
	    // The label is refreshed from the controller on every frame, starting from the "0" set at
	    // construction.
	    label.setText("" + (String.valueOf(RouletteController.getInstance().getGain())));
	}
}
