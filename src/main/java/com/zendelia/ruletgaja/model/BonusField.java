/*
 * Builds a bonus panel from a background image, a localized title and a value label, and rewrites
 * the value every frame from the RouletteController singleton. The children are laid out as
 * fractions of the panel's own width and height. When bonus is active the value shows the regular
 * credit, and otherwise it shows the bonus credit. In test or demo builds the constructor gives
 * the value "DEMO" instead of asking the controller.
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

public class BonusField extends RouletteGroup {

	private final Image background;
	private final Label label;
	private final Label value;
	private boolean currentBonusStatus;
	private RuletGajaMain game;

	public BonusField(RuletGajaMain game) {
		this.game = game;
		// Position and size are in cell units and must be set before the children are created,
		// because their layout reads getWidth and getHeight. With a cell size of 50 the panel is
		// 115 by 42.5.
		this.setPosition(SMALL_FIELD_XY_DIMENSION * 2.2f,
				SMALL_FIELD_XY_DIMENSION * 6.5f);
		setWidth(SMALL_FIELD_XY_DIMENSION * 2.3f);
		setHeight(SMALL_FIELD_XY_DIMENSION * 0.85f);
		LabelStyle fieldStyle = new LabelStyle();
		fieldStyle.font = Asset.getFont();
		fieldStyle.fontColor = new Color(0.9529412f, 0.8039216f, 0.42352942f,
				1f);
		LabelStyle titleStyle = new LabelStyle();
		titleStyle.font = Asset.getButtonsFont();
		titleStyle.fontColor = new Color(0.9529412f, 0.8039216f, 0.42352942f,
				1f);
		this.label = new Label(MultilanguageSupport.getInstance().getValue(
				"bonus"), titleStyle);
		if (RuletGajaMain.TEST || RuletGajaMain.DEMO) {
			this.value = new Label("DEMO", fieldStyle);
		} else {
			// This uses the same rule as act, so the text set here matches what the first frame
			// will show.
			if (RouletteController.getInstance().isBonusActive())
				this.value = new Label(String.valueOf(RouletteController
						.getInstance().getCredit()), fieldStyle);
			else
				this.value = new Label(String.valueOf(RouletteController
						.getInstance().getBonusCredit()), fieldStyle);
		}
		this.label.setPosition(getWidth() * 0.125f, getHeight() * 0.3f);
		this.label.setWidth(getWidth() * 0.15f);
		this.label.setAlignment(Align.center);
		this.value.setPosition(getWidth() * 0.45f, getHeight() * 0.24f);
		this.value.setWidth(getWidth() * 0.5f);
		this.value.setAlignment(Align.center);
		this.background = new Image(Asset.getTextureByName("bonus"));
		this.background.setPosition(0, 0);
		this.background.setWidth(getWidth());
		this.background.setHeight(getHeight());
		// A scene2d group draws its children in the order they were added, so the background goes
		// first and both labels are drawn over it.
		addActor(background);
		addActor(label);
		addActor(value);

	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (RouletteController.getInstance().isBonusActive())
			this.value.setText(String.valueOf(RouletteController.getInstance()
					.getCredit()));
		else
			this.value.setText(String.valueOf(RouletteController.getInstance()
					.getBonusCredit()));
	}

}
