/*
 * Shows a session id and a clock in a small box at the top of the screen. When the controller
 * holds a server timestamp, act parses it, shows it and clears it, so each timestamp is used once.
 * Between updates, the parsed date moves forward every frame by the wall-clock time since the
 * previous frame. The parsed date and the frame timestamps are static, so all instances share
 * them.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.controller.RouletteController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SystemTime extends RouletteGroup {
    private static long now, previous;
    private static Date setDate = null;
    /**
     * Server timestamps must match this pattern: year-month-day, a literal T, then
     * hours:minutes:seconds.
     */
    private static final SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    private final Label label;
    private final Image background;
    private Label time;

    public SystemTime() {
        super();
        setWidth(SMALL_FIELD_XY_DIMENSION * 2);
        setHeight(SMALL_FIELD_XY_DIMENSION * 0.5f);
        // This y places the box's top edge at the top of the screen.
        setPosition(SMALL_FIELD_XY_DIMENSION * 9.8f, (Gdx.graphics.getHeight() - getHeight()));

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Asset.getButtonsFont();
        style.fontColor = new Color(243 / 255f, 205 / 255f, 108 / 255f, 1f);

        // In test mode a fixed SID is shown instead of the controller's session id.
        if(RuletGajaMain.TEST){
            label = new Label("SID: " + 468797, style);
        } else {
            label = new Label("SID: " + RouletteController.getInstance().getsID(), style);
        }
        label.setPosition(0, 0);
        label.setWidth(getWidth());
        label.setAlignment(Align.center);

        background = new Image(Asset.getTextureByName("systemTime"));
        background.setPosition(0, 0);
        background.setWidth(getWidth());
        background.setHeight(getHeight());

        time = new Label("-", style);
        time.setPosition(0, getHeight() * 0.44f);
        time.setWidth(getWidth());
        time.setAlignment(Align.center);

        this.addActor(background);
        this.addActor(label);
        this.addActor(time);
    }

    @Override
    public void act(float delta) {
        if (RouletteController.getInstance().getServerTimestamp() != null) {
            try {
                setDate = sdfInput.parse(RouletteController.getInstance().getServerTimestamp());
                time.setText(sdf.format(setDate));
                // Clearing the timestamp only after a successful parse stops it being parsed
                // again. If the parse fails, the timestamp stays set and is retried every frame.
                RouletteController.getInstance().setServerTimestamp(null);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        now = new Date().getTime();
        // previous is zero only before the first frame, so the first step is zero rather than the
        // whole epoch time.
        if (previous == 0L) {
            previous = now;
        }
        if (setDate != null) {
            // For example, frames 16 ms apart move the shown time forward by 16 ms.
            setDate.setTime(setDate.getTime() + (now - previous));
            time.setText(sdf.format(setDate));
        }
        // Advanced every frame, so a server time that arrives later gets only this frame's time.
        previous = now;
        // The SID text is rebuilt every frame, so a session id set after construction appears
        // without recreating the group.
        if (RuletGajaMain.TEST) {
            label.setText("SID: " + 4687977);
        } else {
            label.setText("SID: " + RouletteController.getInstance().getsID());
        }
        super.act(delta);
    }

}
