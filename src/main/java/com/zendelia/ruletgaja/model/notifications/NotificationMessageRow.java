/*
 * Lays out one notification as a full-width row, 15% of screen height tall, over a background
 * texture stretched to fill it. The constructor builds two label styles and then places the actors
 * that use them, so that order must hold. Title and content are trimmed and shortened before they
 * are shown. An unread marker appears only when the message is not read.
 */
package com.zendelia.ruletgaja.model.notifications;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.zendelia.ruletgaja.asset.Asset;

import org.apache.commons.lang3.StringUtils;

public class NotificationMessageRow extends Group {
    private Image bakground;
    private Image newMessageImage;
    private Label titleLabel;
    private Label dateLabel;
    private Label contentLabel;
    private TextButton contentButton;

    public NotificationMessageRow(String title, String content, boolean read, String date) {
        this.setWidth(Gdx.graphics.getWidth());
        this.setHeight(Gdx.graphics.getHeight() * 0.15f);

        // Must run before placeObjects, which reads titleStyle and contentStyle; otherwise the
        // labels would be built with null styles.
        initLabelStyle();
        placeObjects(title, content, read, date);
    }

    Label.LabelStyle titleStyle;
    Label.LabelStyle contentStyle;

    private void placeObjects(String title, String content, boolean read, String date) {
        bakground = new Image(Asset.getTextureByName("polje"));
        bakground.setPosition(0, 0);
        bakground.setWidth(this.getWidth());
        bakground.setHeight(this.getHeight());

        newMessageImage = new Image(Asset.getTextureByName("CHIP"));
        // Top-right corner: in a 1000×180 row the marker sits at x 920, y 130.5 and is 36 px
        // square, because its size follows row height.
        newMessageImage.setPosition(this.getWidth() * 0.92f, this.getHeight() * 0.725f);
        newMessageImage.setWidth(this.getHeight() * 0.2f);
        newMessageImage.setHeight(this.getHeight() * 0.2f);

        // abbreviate keeps a title of 45 characters or fewer; a longer one becomes its first 42
        // characters plus "...". The trim call means title must not be null.
        titleLabel = new Label(StringUtils.abbreviate(title.trim(), 45), titleStyle);
        titleLabel.setPosition(this.getWidth() * 0.05f, this.getHeight() * 0.7f);
        titleLabel.setWidth(Gdx.graphics.getHeight() * 0.05f);
        titleLabel.setHeight(Gdx.graphics.getHeight() * 0.05f);

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = Asset.getFont18();
        buttonStyle.fontColor = new Color(0.9529412f, 0.8039216f, 0.42352942f, 1);

        contentButton = new TextButton(content, buttonStyle);
        contentButton.setPosition(this.getWidth() * 0.05f, this.getHeight() * 0.2f);
        contentButton.setWidth(this.getWidth() * 0.8f);
        contentButton.setHeight(this.getHeight() * 0.4f);
        contentButton.align(Align.left);
        contentButton.setClip(true);

        // Content is shortened the same way at 200 characters and wraps within 95% of the row
        // width, which keeps long text inside the row.
        contentLabel = new Label(StringUtils.abbreviate(content.trim(), 200), contentStyle);
        contentLabel.setPosition(this.getWidth() * 0.05f, this.getHeight() * 0.025f);
        contentLabel.setWidth(this.getWidth() * 0.95f);
        contentLabel.setHeight(this.getHeight() * 0.7f);
        contentLabel.setWrap(true);

        dateLabel = new Label(date, contentStyle);
        dateLabel.setPosition(this.getWidth() * 0.725f, this.getHeight() * 0.025f);

        // The background is added first so that later actors draw above it; the marker is added
        // last and only for unread messages.
        this.addActor(bakground);
        this.addActor(titleLabel);
        this.addActor(contentLabel);
        this.addActor(dateLabel);
        if (!read) this.addActor(newMessageImage);
    }

    private void initLabelStyle() {
        titleStyle = new Label.LabelStyle();
        titleStyle.font = Asset.getFont();
        titleStyle.fontColor = new Color(0.9529412f, 0.8039216f, 0.42352942f, 1);

        contentStyle = new Label.LabelStyle();
        contentStyle.font = Asset.getFont18();
        contentStyle.fontColor = new Color(0.9529412f, 0.8039216f, 0.42352942f, 1);
    }


}
