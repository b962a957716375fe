/*
 * Shows a credit panel three cells wide, with a localized title beside a number that is refreshed
 * every frame. The number is "0" whenever the game's user data exists and reports bonus; otherwise
 * it is RouletteController's credit. The children are sized as fractions of the panel, so its
 * width and height are set before they are created.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.controller.RouletteController;

public class CreditField extends RouletteGroup {

	private Label label;
	private final Image background;
	private final Label title;
	private RuletGajaMain game;

	public CreditField(String id, float row, float column, RuletGajaMain game) {
		this.game = game;
		setName("CreditField" + id);
		setHeight(SMALL_FIELD_XY_DIMENSION * 0.9f - 2);
		setWidth(SMALL_FIELD_XY_DIMENSION * 3);
		// x adds 0.19 of a cell to the column. Rows are 1.09 cells apart, so row 2 starts at 2.18
		// cells.
		setPosition(column * SMALL_FIELD_XY_DIMENSION + SMALL_FIELD_XY_DIMENSION
				* 0.19f, row * 1.09f * SMALL_FIELD_XY_DIMENSION);
		LabelStyle fieldStyle = new LabelStyle();
		fieldStyle.font = Asset.getFont();
		fieldStyle.fontColor = new Color(0.9529412f, 0.8039216f, 0.42352942f,
				1f);
		// The label starts as "0" until the first act call replaces it.
		this.label = new Label("0", fieldStyle);
		this.label.setPosition(getWidth() * 0.4f, getHeight() * 0.45f);
		this.label.setWidth(getWidth());
		this.label.setHeight(getHeight() * 0.1f);
		this.background = new Image(Asset.getTextureByName("kredit"));
		this.background.setPosition(0, 0);
		this.background.setWidth(getWidth());
		this.background.setHeight(getHeight());
		LabelStyle titleStyle = new LabelStyle();
		titleStyle.font = Asset.getButtonsFont();
		titleStyle.fontColor = new Color(0.9529412f, 0.8039216f, 0.42352942f,
				1f);
		this.title = new Label(MultilanguageSupport.getInstance().getValue(
				"credit"), titleStyle);
		this.title.setPosition(getWidth() * 0.01f, getHeight() * 0.1f);
		this.title.setWidth(getWidth() * 0.3f);
		this.title.setHeight(getHeight() * 0.8f);
		this.title.setAlignment(Align.center);
		addActor(background);
		addActor(label);
		addActor(title);

	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// When getUserData returns null, the controller's credit is shown.
		if (game.getUserData() != null && game.getUserData().isBonus()) {
			this.label.setText("0");
		} else {
			this.label.setText(String.valueOf(RouletteController.getInstance()
					.getCredit()));
		}
	}

}
