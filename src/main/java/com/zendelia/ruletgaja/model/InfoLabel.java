/*
 * A blinking banner at the top centre of the screen. It shows one prompt texture during the
 * PLACE_BET phase and another texture in every other phase. act drives two timers: one paces the
 * flashes, and the other limits flashing to about 1.6 seconds after creation or after each phase
 * change. draw shows the texture only while the flash timer is below 0.2. The banner ignores
 * touches.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.controller.RouletteController;

public class InfoLabel extends RouletteField {
	
	private float blinkTimer;
	
	private float totalBlinkTimer;
	
	/**
	 * The cell size is one fourteenth of the screen width. This class's constructor and draw use
	 * it for sizing.
	 */
	protected final float SMALL_FIELD_XY_DIMENSION = Gdx.graphics.getWidth() / 14.0f;

    private final float row;

    private final float column;
    
    private Phase currentPhase;

	public InfoLabel() {
		setName("InfoLabel");
		row = 7.0f;
		column = 5.0f;
		setHeight(SMALL_FIELD_XY_DIMENSION * 0.8f);
        setWidth(SMALL_FIELD_XY_DIMENSION * 4);
        setPosition(column * SMALL_FIELD_XY_DIMENSION, row * SMALL_FIELD_XY_DIMENSION);
        currentPhase = RouletteController.getInstance().getCurrentPhase();
    }
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The phase is read fresh from the controller on every draw, so the texture switches on
		// the first frame after a phase change.
		if(Phase.PLACE_BET.equals(RouletteController.getInstance().getCurrentPhase())) {
			if(blinkTimer < 0.2f) {
				// The banner is horizontally centred on the screen with its top edge at the screen
				// top, regardless of the actor's position.
				batch.draw(Asset.getTextureByName("vase_uloge_molim"), Gdx.graphics.getWidth() / 2
						- getWidth() / 2, Gdx.graphics.getHeight() - getHeight(), getWidth(), getHeight());
			}
		}
		else {
			if(blinkTimer < 0.2f) {
				batch.draw(Asset.getTextureByName("ulaganje_zavrseno"), Gdx.graphics.getWidth() / 2
						- getWidth() / 2, Gdx.graphics.getHeight() - getHeight(), getWidth(), getHeight());
			}
		}
	}
	
	@Override
	public void act(float delta) {
		// While the total is under 1.61 s, the flash timer runs from 0 to just past 0.4 and then
		// resets. Each cycle is visible for its first 0.2 s, which gives about four flashes.
		// Afterwards the timer is held at 0, so the texture stays on screen.
		totalBlinkTimer += delta;
		if(totalBlinkTimer < 1.61f) {
			if(blinkTimer > 0.4f) {
				blinkTimer = 0;
			}
			blinkTimer += delta;
		}
		else {
			blinkTimer = 0;
		}
		
		// A phase change restarts the total timer, which begins a new flashing sequence.
		if(this.currentPhase != RouletteController.getInstance().getCurrentPhase()) {
			this.currentPhase = RouletteController.getInstance().getCurrentPhase();
			totalBlinkTimer = 0;
		}
	    super.act(delta);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return null;
	}
}
