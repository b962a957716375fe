/*
 * A top-of-screen banner built from one text button. During PLACE_BET the button shows a localized
 * "yourBetsPlease" label in the ok style, and during BETS_CLOSED it shows "betsClosedBtn" in a
 * second style. act flashes the button for about two seconds after construction and after each
 * change into either phase, by toggling its disabled flag. During that window the group is also
 * made visible and brought to the front of its siblings. hit returns null, so the button is never
 * pressed by touch.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.controller.RouletteController;

public class InfoLabelNew extends RouletteGroup {
	
	private float blinkTimer;
	
	private float totalBlinkTimer;
	
	private Phase currentPhase;
	
	/**
	 * In each style the disabled look uses the same texture as the pressed look, so disabling the
	 * button makes it appear pressed.
	 */
	private final TextButton.TextButtonStyle imgStyleOK;
	
    private final TextButton.TextButtonStyle imgStyleCancel;
    
    private final TextButton okButton;

	public InfoLabelNew() {
		setName("InfoLabelNew");
		setHeight(SMALL_FIELD_XY_DIMENSION * 0.65f);
        setWidth(SMALL_FIELD_XY_DIMENSION * 5.1f);
        setPosition(SMALL_FIELD_XY_DIMENSION * 4.6f, Gdx.graphics.getHeight() - getHeight());
        currentPhase = RouletteController.getInstance().getCurrentPhase();
        
        imgStyleOK = new TextButton.TextButtonStyle();
		imgStyleOK.up = new TextureRegionDrawable(
				Asset.getTextureByName("ok"));
		imgStyleOK.down = new TextureRegionDrawable(
				Asset.getTextureByName("P_ok"));
		imgStyleOK.disabled = new TextureRegionDrawable(
				Asset.getTextureByName("P_ok"));
		imgStyleOK.font = Asset.getButtonsFont();
		imgStyleOK.fontColor = new Color(243 / 255f, 205 / 255f, 108 / 255f, 1f);

        imgStyleCancel = new TextButton.TextButtonStyle();
        imgStyleCancel.up = new TextureRegionDrawable(Asset.getTextureByName("DEMO-IGRA"));
        imgStyleCancel.down = new TextureRegionDrawable(Asset.getTextureByName("P_DEMO_IGRA"));
        imgStyleCancel.disabled = new TextureRegionDrawable(Asset.getTextureByName("P_DEMO_IGRA"));
        imgStyleCancel.font = Asset.getButtonsFont();
        imgStyleCancel.fontColor = new Color(243/255f, 205/255f, 108/255f, 1f);

        okButton = new TextButton(MultilanguageSupport.getInstance().getValue("yourBetsPlease"), imgStyleOK);
        this.okButton.setWidth(getWidth());
        this.okButton.setHeight(getHeight());
        this.okButton.setPosition(0, 0);
        
        // The initial style and text follow the controller's phase at construction. The style
        // given to the TextButton constructor is then reassigned here.
        if(currentPhase.equals(Phase.PLACE_BET)) {
        	okButton.setStyle(imgStyleOK);
            okButton.setText(MultilanguageSupport.getInstance().getValue("yourBetsPlease"));
        }
        else {
        	okButton.setStyle(imgStyleCancel);
        	okButton.setText(MultilanguageSupport.getInstance().getValue("betsClosedBtn"));
        }

        addActor(okButton);
	}
	
	@Override
	public void act(float delta) {
		// Trace with delta 0.15: a flash timer of 0 disables the button and becomes 0.15, which
		// keeps it disabled and becomes 0.30. At 0.30 the button is enabled and the timer becomes
		// 0.45. At 0.45 the timer resets to 0, and adding delta brings it to 0.15.
		totalBlinkTimer += delta;
		if(totalBlinkTimer < 2.01f) {
			setVisible(true);
			this.toFront();
			if(blinkTimer < 0.2f) {
				okButton.setDisabled(true);
			}
			else if(blinkTimer > 0.2f && blinkTimer < 0.4f) {
				okButton.setDisabled(false);
			}
			else {
				blinkTimer = 0;
			}
			blinkTimer += delta;
		}
		else {
			// Once the window has passed, the button is left enabled, showing its normal texture.
			okButton.setDisabled(false);
			blinkTimer = 0;
		}
		
		// The stored phase always follows the controller. Only PLACE_BET and BETS_CLOSED restart
		// the flashing and change the button's look, so other phases keep the previous text and
		// style.
		if(this.currentPhase != RouletteController.getInstance().getCurrentPhase()) {
			this.currentPhase = RouletteController.getInstance().getCurrentPhase();
			
			if(currentPhase.equals(Phase.PLACE_BET)) {
				totalBlinkTimer = 0;
                okButton.setStyle(imgStyleOK);
                okButton.setText(MultilanguageSupport.getInstance().getValue("yourBetsPlease"));
            }
            else if(currentPhase.equals(Phase.BETS_CLOSED)) {
            	totalBlinkTimer = 0;
            	okButton.setStyle(imgStyleCancel);
            	okButton.setText(MultilanguageSupport.getInstance().getValue("betsClosedBtn"));
            }
		}
	    super.act(delta);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Returning null hides this group and its button from hit testing, so touches go to actors
		// beneath it.
		return null;
	}
}
