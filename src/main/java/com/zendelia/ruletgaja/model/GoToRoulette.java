/*
 * A top-left field with the fixed id "go_to_roulette", which also names the texture it draws. It
 * occupies two cells by half a cell. Hit testing is left to the parent class.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zendelia.ruletgaja.asset.Asset;

public class GoToRoulette extends RouletteSimpleField {
	
	private final String id;

	public GoToRoulette() {
		id = "go_to_roulette";
		setName("GoToRoulette");
		setHeight(SMALL_FIELD_XY_DIMENSION * 0.5f);
		setWidth(SMALL_FIELD_XY_DIMENSION * 2);
		setPosition(0, Gdx.graphics.getHeight() - getHeight());
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The texture is drawn at fixed screen coordinates (x 0, top edge at the screen top)
		// rather than at the actor's x and y. Moving the actor therefore does not move the image,
		// although the hit area follows the actor's bounds.
		batch.draw(Asset.getTextureByName(id), 0, Gdx.graphics.getHeight() - getHeight(), getWidth(), getHeight());
    }
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return super.hit(x, y, touchable);
	}
	
	public String getId() {
        return id;
    }
	
	@Override
	public String toString() {
		String name = this.getName();
		if (name == null) {
			name = this.getClass().getName();
			int i = name.lastIndexOf('.');
			if (i != -1)
			{
				name = name.substring(i + 1);
			}
		}
		return name;
	}
}
