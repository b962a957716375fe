/*
 * A two-cell-wide bar pinned to the top-left corner of the screen, showing a localized
 * "goToCamera" title centred over a background image. It only builds and lays out its children and
 * has no behaviour of its own.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;

public class GoToCamera extends RouletteGroup {
	
    private final Image background;
    
	private final Label title;
	
	public GoToCamera() {
        setWidth(SMALL_FIELD_XY_DIMENSION * 2);
        setHeight(SMALL_FIELD_XY_DIMENSION * 0.6f);
        // y is the screen height minus the bar's own height, so the top edge of the bar touches
        // the top of the screen.
        setPosition(0, Gdx.graphics.getHeight() - getHeight());

		background = new Image(Asset.getTextureByName("systemTime"));
        background.setPosition(0, 0);
        background.setWidth(getWidth());
        background.setHeight(getHeight());

		// Title
        final Label.LabelStyle titleStyle = new Label.LabelStyle();
		titleStyle.font = Asset.getButtonsFont();
		titleStyle.fontColor = new Color(243/255f, 205/255f, 108/255f, 1f);
		title = new Label(MultilanguageSupport.getInstance().getValue("goToCamera"), titleStyle);
		// The title is centred using its preferred size at construction. For example, a bar 200
		// wide and a label 80 wide gives x = 100 - 40 = 60.
		title.setPosition(getWidth() / 2 - title.getWidth() / 2, getHeight() / 2 - title.getHeight() / 2);

		// The background is added before the title so that the title is drawn on top.
		addActor(background);
		addActor(title);
	}
}
