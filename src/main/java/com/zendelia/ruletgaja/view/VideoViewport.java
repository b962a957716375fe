/*
 * A ScalingViewport using Scaling.none whose update keeps the current screen position instead of
 * centring, so the viewport spans exactly the world size in pixels.
 */
package com.zendelia.ruletgaja.view;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

public class VideoViewport extends ScalingViewport {

    /**
     * Creates a new viewport using a new {@link com.badlogic.gdx.graphics.OrthographicCamera}.
     */
    public VideoViewport(float worldWidth, float worldHeight) {
        super(Scaling.none, worldWidth, worldHeight);
    }

    /**
     * Creates a new viewport using the provided camera.
     */
    public VideoViewport(float worldWidth, float worldHeight, Camera camera) {
        super(Scaling.none, worldWidth, worldHeight, camera);
    }

    @Override
    public void update(int screenWidth, int screenHeight, boolean centerCamera) {
        // Scaling.none returns the world size unchanged. For example, a 640x360 world in a
        // 1920x1080 window gets a 640x360 viewport left at its existing screen x and y.
        Vector2 scaled = this.getScaling().apply(this.getWorldWidth(), this.getWorldHeight(), screenWidth, screenHeight);
        int viewportWidth = Math.round(scaled.x);
        int viewportHeight = Math.round(scaled.y);
        this.setScreenBounds(this.getScreenX(), this.getScreenY(), viewportWidth, viewportHeight);
        this.apply(centerCamera);
    }
}
