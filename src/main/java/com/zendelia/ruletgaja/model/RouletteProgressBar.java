/*
 * Shows the betting countdown as a bar that shrinks while bets are open, empties when they close
 * and refills on results. It follows the phase reported by RouletteController on each frame.
 * progress counts the used length from the left, and the actor width holds the remaining length.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.controller.RouletteController;

public class RouletteProgressBar extends RouletteField {
    private boolean setupPlaceBet;
    private float progress = 0f, maxValue, offsetX;

    public RouletteProgressBar() {
        this.setName("RouletteProgressBar");
        this.setHeight(SMALL_FIELD_XY_DIMENSION * 0.25f);
        maxValue = SMALL_FIELD_XY_DIMENSION * 9.6f;
        this.setPosition(SMALL_FIELD_XY_DIMENSION * 2 * 1.08f, SMALL_FIELD_XY_DIMENSION * 5 + SMALL_FIELD_XY_DIMENSION * 0.1f);

        // When the bar is created mid-round, the elapsed bet time is applied first so the bar
        // starts part-way down. setupPlaceBet then stays false, so the bar is not refilled.
        if (RouletteController.getInstance().getBetTimeElapsed() > 0) {
            getIncrement(RouletteController.getInstance().getBetTimeElapsed());
        }
        this.setWidth(maxValue - progress);
        setupPlaceBet = RouletteController.getInstance().getBetTimeElapsed() == 0;
    }

    @Override
    public Actor hit(float stageX, float stageY, boolean touchable) {
        // Returning null keeps the bar out of touch handling.
        return null;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (RouletteController.getInstance().getCurrentPhase().equals(Phase.PLACE_BET)) {
            resetProgressBar();
            if (progress < maxValue) {
                setWidth(getWidth() - getIncrement(delta));
            }
        } else if (RouletteController.getInstance().getCurrentPhase().equals(Phase.BETS_CLOSED)) {
            progress = maxValue;
            setWidth(0);
            setupPlaceBet = true;
        } else if (RouletteController.getInstance().getCurrentPhase().equals(Phase.RESULTS)) {
            progress = 0;
            setWidth(maxValue);
            setupPlaceBet = true;
        }
    }

    private void resetProgressBar() {
        // setupPlaceBet is raised by the other phases, and by the constructor unless the bet time
        // has already run, so entering PLACE_BET restarts the bar from full width exactly once.
        if (setupPlaceBet) {
            progress = 0;
            setWidth(maxValue);
            setupPlaceBet = false;
        }
    }

    private float getIncrement(float delta) {
        // The length per second is maxValue divided by the bet duration; for example, 960 over 20
        // s gives 48 per second. Negative steps are dropped and progress is capped at maxValue.
        offsetX = (maxValue / RouletteController.getInstance().getBetDuration()) * delta;
        if (offsetX < 0) {
            offsetX = 0;
        }
        progress += offsetX;
        if (progress > maxValue) {
            progress = maxValue;
        }
        return offsetX;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The bar texture spans the full length, then "polje" is drawn from progress onward at the
        // current width, so only the used part shows the bar.
        batch.draw(Asset.getByName("progress_bar"), this.getX(), this.getY(), maxValue, this.getHeight());
        batch.draw(Asset.getByName("polje"), this.getX() + progress, this.getY(), this.getWidth(), this.getHeight());
    }
}
