/*
 * Builds an information panel as a scene2d Group: the constructor sizes it from the width and
 * height passed in, then stacks a grey background, logo, title, wrapped message text and an OK
 * button, and finally adds up to three red lines translated from error keys. Every child is placed
 * at fractions of the group's own size, so the size has to be set before any child is laid out.
 * Releasing a press on OK plays the click sound and detaches the whole group from its parent.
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
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;

import java.util.List;

public class GajaRegisterWindow extends Group {

	private final TextButton textButton;
	private final Image icon;
	private final Image background;
	private final TextButton okButton;
	private TextButton titleButton;
	/**
	 * These stay null unless the error list reaches that slot; with two keys, error3 is never
	 * created.
	 */
	private TextButton error1;
	private TextButton error2;
	private TextButton error3;

	public GajaRegisterWindow(float width, float height, String text, List<String> errors) {
		// For width 1000 and height 800 the panel sits at (10, 200) and is 980 by 400, leaving a
		// 1% margin on each side and centring it vertically.
		this.setPosition(0.01f * width, 0.25f * height);
		this.setWidth(width * 0.98f);
		this.setHeight(height * 0.5f);

		TextButtonStyle tbstyle = new TextButtonStyle();
		tbstyle.font = Asset.getFont();
		tbstyle.fontColor = Color.WHITE;

		// The red style is used only for the error lines; the white style above serves the title
		// and message.
		TextButtonStyle tbstyle2 = new TextButtonStyle();
		tbstyle2.font = Asset.getFont();
		tbstyle2.fontColor = Color.RED;

		TextButtonStyle okstyle = new TextButtonStyle();
		okstyle.up = new TextureRegionDrawable(Asset.getTextureByName("ok"));
		okstyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_ok"));
		okstyle.disabled = new TextureRegionDrawable(Asset.getTextureByName("P_ok"));
		okstyle.font = Asset.getButtonsFont();
		okstyle.fontColor = Color.WHITE;

		okButton = new TextButton(MultilanguageSupport.getInstance().getValue("OK_BTN"), okstyle);
		// The left edge is half the width minus 20% and the width is 40%, so the button is
		// centred: on a 980-wide panel it spans 294 to 686.
		okButton.setPosition(this.getWidth() / 2 - this.getWidth() * 0.2f, this.getHeight() * 0.1f);
		okButton.setWidth(getWidth() * 0.4f);
		okButton.setHeight(this.getHeight() * 0.12f);
		okButton.addListener(new OKButtonClickListener(this));
		okButton.setName("OK");

		textButton = new TextButton(text, tbstyle);
		textButton.setPosition(0, this.getHeight() * 0.55f);
		textButton.setWidth(this.getWidth());
		// The label cell is capped at 80% of the panel width and wrapping is on, so a long message
		// breaks into several lines instead of stretching past the panel.
		textButton.getLabelCell().width(this.getWidth() * 0.80f);
		textButton.getLabel().setWrap(true);

		background = new Image(Asset.getTextureByName("grey"));
		background.setPosition(0, 0);
		background.setWidth(getWidth());
		background.setHeight(getHeight());

		titleButton = new TextButton(MultilanguageSupport.getInstance().getValue("popInfo"), tbstyle);
		titleButton.setPosition(0, this.getHeight() * 0.73f);
		titleButton.setWidth(this.getWidth());

		icon = new Image(Asset.getTextureByName("LOGO"));
		icon.setPosition(this.getWidth() / 2 - getWidth() * 0.214f / 2, this.getHeight() * 0.8f);
		icon.setWidth(this.getWidth() * 0.214f);
		// The height comes from the panel width, not its height, so the logo keeps a fixed shape
		// whatever the panel's height.
		icon.setHeight(this.getWidth() * 0.146f);

		// Add order is draw order: the background goes first so it lies behind the rest, and later
		// actors are drawn over earlier ones.
		this.addActor(background);
		this.addActor(icon);
		this.addActor(textButton);
		this.addActor(okButton);
		this.addActor(titleButton);

		this.handleErrors(errors, tbstyle2);
	}

	// Shows the first three error keys as translated lines below the text; further ones are ignored.
	private void handleErrors(List<String> errors, TextButtonStyle style) {
		if (errors != null) {
			// i counts keys from 1 and picks the slot; each slot is 8% of the height below the
			// last, so on a 400-high panel the lines sit at y 180, 148 and 116.
			int i = 1;
			for (String key : errors) {
				if (i == 1) {
					error1 = new TextButton(MultilanguageSupport.getInstance().getValue(key), style);
					error1.setPosition(0, this.getHeight() * 0.45f);
					error1.setWidth(this.getWidth());
					this.addActor(error1);

				}
				if (i == 2) {
					error2 = new TextButton(MultilanguageSupport.getInstance().getValue(key), style);
					error2.setPosition(0, this.getHeight() * 0.37f);
					error2.setWidth(this.getWidth());
					this.addActor(error2);

				}
				if (i == 3) {
					error3 = new TextButton(MultilanguageSupport.getInstance().getValue(key), style);
					error3.setPosition(0, this.getHeight() * 0.29f);
					error3.setWidth(this.getWidth());
					this.addActor(error3);

				}
				// i grows for every key, so a fourth or later key still loops but matches no slot.
				i++;
			}
		}
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return super.hit(x, y, touchable);
	}

	/**
	 * Keeps the window it closes, passed in from the constructor.
	 */
	private class OKButtonClickListener extends ClickListener {
		GajaRegisterWindow win;

		public OKButtonClickListener(GajaRegisterWindow win) {
			this.win = win;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			// The base call runs first so the ClickListener's own press tracking is updated even
			// when the release is off the button.
			super.touchUp(event, x, y, pointer, button);
			// A press released off the button is cancelled.
			if (!isOver(event.getListenerActor(), x, y)) {
				return;
			}
			Asset.playClickSound();
			// Removing from the parent drops the panel from the stage, so showing it again needs a
			// new addActor call.
			win.remove();
		};
	}

}
