/*
 * Confirmation panel built as a scene2d Group: grey background, logo, translated message, and OK
 * and Cancel buttons, each sized and placed as a fraction of the panel. Cancel plays the click
 * sound and hides the panel while leaving it in the stage. OK plays the click sound and has the
 * stored game object switch to a fresh GameConfigScreen, leaving the panel itself untouched.
 */
package com.zendelia.ruletgaja.model.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.view.GameConfigScreen;

public class GajaRouletteLeaveRouletteWindow extends Group {

	/**
	 * Needed by the OK listener to call setScreen.
	 */
	private final RuletGajaMain game;
	private final TextButton textButton;
	private final Image icon;
	private final Image background;
	private final TextButton okButton;
	private final TextButton cancelButton;

	public GajaRouletteLeaveRouletteWindow(float width, float height, RuletGajaMain game) {
		// The panel covers the middle half horizontally and 60% vertically from a fifth of the way
		// up: 1000 by 800 gives 500 by 480 at (250, 160).
		this.setPosition(width / 4, height * 0.2f);
		this.setWidth(width / 2);
		this.setHeight(height * 0.6f);

		this.game = game;

		TextButtonStyle labelstyle = new TextButtonStyle();
		labelstyle.font = Asset.getFont();
		labelstyle.fontColor = Color.WHITE;

		TextButtonStyle okstyle = new TextButtonStyle();
		okstyle.up = new TextureRegionDrawable(Asset.getTextureByName("ok"));
		okstyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_ok"));
		okstyle.disabled = new TextureRegionDrawable(Asset.getTextureByName("P_ok"));
		okstyle.font = Asset.getButtonsFont();
		okstyle.fontColor = Color.WHITE;

		TextButtonStyle cancelstyle = new TextButtonStyle();
		cancelstyle.up = new TextureRegionDrawable(Asset.getTextureByName("cancel"));
		cancelstyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_cancel"));
		cancelstyle.disabled = new TextureRegionDrawable(Asset.getTextureByName("P_cancel"));
		cancelstyle.font = Asset.getButtonsFont();
		cancelstyle.fontColor = Color.WHITE;

		// No wrapping is set on this label, so a long translation is not broken into lines.
		textButton = new TextButton(MultilanguageSupport.getInstance().getValue("leaveRoulettePop"), labelstyle);
		textButton.setPosition(0, this.getHeight() * 0.5f);
		textButton.setWidth(this.getWidth());
		textButton.setHeight(this.getHeight() * 0.10f);

		background = new Image(Asset.getTextureByName("grey"));
		background.setPosition(0, 0);
		background.setWidth(getWidth());
		background.setHeight(getHeight());

		icon = new Image(Asset.getTextureByName("LOGO"));
		// The logo is centred by taking half its width off the panel's middle, and its height
		// follows the panel width at a 0.146 to 0.214 ratio.
		icon.setPosition(this.getWidth() / 2 - getWidth() * 0.214f / 2, this.getHeight() * 0.7f);
		icon.setWidth(this.getWidth() * 0.214f);
		icon.setHeight(this.getWidth() * 0.146f);

		okButton = new TextButton(MultilanguageSupport.getInstance().getValue("OK_BTN"), okstyle);
		// The buttons share a row 10% up: OK runs from 10% to 40% of the width and Cancel from 60%
		// to 90%, leaving equal outer margins.
		okButton.setPosition(this.getWidth() * 0.1f, this.getHeight() * 0.1f);
		okButton.setWidth(this.getWidth() * 0.3f);
		okButton.setHeight(this.getHeight() * 0.15f);
		okButton.addListener(new OKButtonClickListener(this));

		cancelButton = new TextButton(MultilanguageSupport.getInstance().getValue("CANCEL_BTN"), cancelstyle);
		cancelButton.setPosition(this.getWidth() * 0.6f, this.getHeight() * 0.1f);
		cancelButton.setWidth(this.getWidth() * 0.3f);
		cancelButton.setHeight(this.getHeight() * 0.15f);
		cancelButton.addListener(new CancelButtonClickListener(this));

		// Add order sets drawing order, so the background stays underneath.
		this.addActor(background);
		this.addActor(icon);
		this.addActor(textButton);
		this.addActor(okButton);
		this.addActor(cancelButton);

	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Plain delegation to Group.hit, which looks for the topmost touchable child at the point.
		return super.hit(x, y, touchable);
	}

	private class CancelButtonClickListener extends ClickListener {
		GajaRouletteLeaveRouletteWindow win;

		public CancelButtonClickListener(GajaRouletteLeaveRouletteWindow win) {
			this.win = win;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);
			// A press released off the button is cancelled.
			if (!isOver(event.getListenerActor(), x, y)) {
				return;
			}
			Asset.playClickSound();
			// setVisible(false) stops drawing and hit-testing of the panel but keeps it attached.
			win.setVisible(false);
		};
	}

	private class OKButtonClickListener extends ClickListener {
		GajaRouletteLeaveRouletteWindow win;

		public OKButtonClickListener(GajaRouletteLeaveRouletteWindow win) {
			this.win = win;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);
			// Ignores a release that ends outside the OK button.
			if (!isOver(event.getListenerActor(), x, y)) {
				return;
			}
			Asset.playClickSound();
			// Builds a new GameConfigScreen on each press and passes the same game object to it.
			game.setScreen(new GameConfigScreen(game));
		};
	}

}
