/*
 * A centred popup with no buttons that shows the gameInProgressPop message, the logo and a Spinner
 * over a grey background. It adds no listeners of its own, so the code that shows it must also
 * hide or remove it.
 */
package com.zendelia.ruletgaja.model.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.model.Spinner;

public class GajaRoulettePopupWindow extends Group {

    private final Image icon;
    private TextButton textButton;
    private final Image background;
    private Spinner spinner;

    public GajaRoulettePopupWindow(float width, float height) {
        setPosition(width * 0.25f, height * 0.2f);
        setWidth(width * 0.5f);
        setHeight(height * 0.6f);

        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = Asset.getFont();
        style.fontColor = Color.WHITE;

        icon = new Image(Asset.getTextureByName("LOGO"));
        icon.setPosition(getWidth() / 2 - (getWidth() * 0.214f / 2), getHeight() * 0.7f);
        icon.setWidth(getWidth() * 0.214f);
        icon.setHeight(getWidth() * 0.146f);

        textButton = new TextButton(MultilanguageSupport.getInstance().getValue("gameInProgressPop"), style);
        textButton.setPosition(0, getHeight() * 0.5f);
        textButton.setWidth(getWidth());
        textButton.setHeight(getHeight() * 0.1f);

        background = new Image(Asset.getTextureByName("grey"));
        background.setPosition(0, 0);
        background.setWidth(getWidth());
        background.setHeight(getHeight());

        // The spinner sits at 10% of the height. The first argument centres a span of 70% of the
        // width, the same span that is passed third. At width 640 that is x = 96 with a span of
        // 448.
        spinner = new Spinner(getWidth() / 2 - (getWidth() * 0.7f / 2), getHeight()*0.1f, getWidth()*0.7f);

        addActor(background);
        addActor(textButton);
        addActor(spinner);
        // The icon is added last, so it is drawn above the spinner and message and is checked
        // first for hits.
        addActor(icon);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return super.hit(x, y, touchable);
    }


}
