/*
 * Builds the panel shown after a password-recovery request: a background, a wrapped message, a
 * success or failure icon, and, on success, a button that asks the game to open the email client.
 * The constructor lays everything out as fractions of the given width and height. setIsOK later
 * swaps the message and icon in place and toggles the button's visibility.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.util.CustomerSupport;

public class RecoverPasswordResult extends Group {
    private Label description;
    private Image icon, background;
    private TextButton openEmail;
    private RuletGajaMain game;

    public RecoverPasswordResult(RuletGajaMain game, boolean isOk, float width, float height) {
        this.setWidth(width);
        this.setHeight(height);
        this.game = game;
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Asset.getFont();
        labelStyle.fontColor = new Color(243f / 255, 205f / 255, 108f / 255, 1);

        // The outcome picks the message key and the icon texture together.
        if (isOk) {
            description = new Label(MultilanguageSupport.getInstance().getValue("forgot.pass.request.OK"), labelStyle);
            icon = new Image(Asset.getTextureByName("uspesno"));
        } else {
            description = new Label(MultilanguageSupport.getInstance().getValue("forgot.pass.request.NOK"), labelStyle);
            icon = new Image(Asset.getTextureByName("neuspesno"));
        }

        background = new Image(Asset.getTextureByName("polje"));
        background.setPosition(0, 0);
        background.setWidth(width);
        background.setHeight(height);

        // The button is always built so setIsOK can refer to it, but it is only given a listener
        // and attached to the group when the result is OK.
        TextButton.TextButtonStyle openEmailStyle = new TextButton.TextButtonStyle();
        openEmailStyle.up = new TextureRegionDrawable(Asset.getTextureByName("PRIJAVITE-SE"));
        openEmailStyle.down = new TextureRegionDrawable(Asset.getTextureByName("P_PRIJAVITE_SE"));
        openEmailStyle.font = Asset.getButtonsFont();
        openEmailStyle.fontColor = new Color(243f / 255, 205f / 255, 108f / 255, 1);
        openEmail = new TextButton(MultilanguageSupport.getInstance().getValue("forgot.pass.check.email"), openEmailStyle);
        // The button sits in the lower right, from 60.5% to 94% of the width and from 10% to 42%
        // of the height.
        openEmail.setPosition(0.605f * width, 0.1f * height);
        openEmail.setWidth(0.335f * width);
        openEmail.setHeight(0.32f * height);

        // Wrapping needs a set width; the text starts at 20% of the width and runs to the right
        // edge.
        description.setWrap(true);
        description.setWidth(this.getWidth() * 0.8f);
        description.setPosition(this.getWidth() * 0.2f, this.getHeight() * 0.6f);

        // The icon is a square whose side is 10% of the panel width, so its height does not follow
        // the panel height.
        icon.setWidth(0.1f * width);
        icon.setHeight(0.1f * width);
        icon.setPosition(width * 0.05f, height * 0.5f);

        // The background is added first so the message and icon draw on top of it.
        this.addActor(background);
        this.addActor(description);
        this.addActor(icon);

        if(isOk) {
            openEmail.addListener(new InputListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    // A press released off the button is cancelled.
                    if (event.getListenerActor().hit(x, y, true) == null) {
                        return;
                    }
                    RecoverPasswordResult.this.game.customerSupportAction(CustomerSupport.OPEN_EMAIL_CLIENT, null);
                }

                // Returning true claims the touch, which is what makes scene2d deliver the
                // matching touchUp; the click sound plays on press.
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    Asset.playClickSound();
                    return true;
                }
            });
            this.addActor(openEmail);
        }
    }

    public void setIsOK(boolean isOk) {
        // The old icon is removed and a new Image is created, so the new one must be re-added and
        // sized again below.
        icon.remove();
        openEmail.setVisible(isOk);
        if (isOk) {
            description.setText(MultilanguageSupport.getInstance().getValue("forgot.pass.request.OK"));
            icon = new Image(Asset.getTextureByName("uspesno"));
        } else {
            description.setText(MultilanguageSupport.getInstance().getValue("forgot.pass.request.NOK"));
            icon = new Image(Asset.getTextureByName("neuspesno"));
        }

        this.addActor(icon);
        icon.setWidth(this.getWidth() * 0.1f);
        icon.setHeight(this.getWidth() * 0.1f);
        icon.setPosition(this.getWidth() * 0.05f, this.getHeight() * 0.5f);
    }
}
