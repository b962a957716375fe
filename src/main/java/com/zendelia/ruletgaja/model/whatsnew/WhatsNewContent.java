/*
 * A full-screen panel showing one news item: a title with a close image beside it, wrapped body
 * text, an image and, when given, a red link. The constructor sets the size, builds label styles,
 * creates the actors in initObjects and lays them out in placeObjects. It then attaches the
 * caller's back listener to the close image. The order matters: placeObjects sizes every cell from
 * getWidth()/getHeight() and reads the actors initObjects created.
 */
package com.zendelia.ruletgaja.model.whatsnew;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.view.WhatsNewScreen;

public class WhatsNewContent extends Group {

    private Label contentTitle;
    private Label contentText;
    private Label contentLink;
    private Image contentImage;
    private Image backBtn;

    public WhatsNewContent(String title, String text, String image, String link, String linkPath,
                           WhatsNewScreen.BackButtonListener backButtonListener) {
        // The size must be set before placeObjects, because every table cell is sized from it.
        this.setWidth(Gdx.graphics.getWidth());
        this.setHeight(Gdx.graphics.getHeight());


        Label.LabelStyle labelTitleStyle = new Label.LabelStyle();
        labelTitleStyle.font = Asset.getFont();
        labelTitleStyle.fontColor = Asset.RG_FONT_COLOR;

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Asset.getFont18();
        labelStyle.fontColor = Asset.RG_FONT_COLOR;

        Label.LabelStyle labelStyleLink = new Label.LabelStyle();
        labelStyleLink.font = Asset.getFont18();
        labelStyleLink.fontColor = Color.RED;


        initObjects(title, text, image, link, labelTitleStyle, labelStyle, labelStyleLink, linkPath);
        placeObjects();

        backBtn.addListener(backButtonListener);
    }

    private void initObjects(String title, String text, String image, String link, Label.LabelStyle labelTitleStyle, Label.LabelStyle labelStyle, Label.LabelStyle labelStyleLink, final String linkPath) {
        contentTitle = new Label(title, labelTitleStyle);
        contentTitle.setWrap(true);
        contentText = new Label(text, labelStyle);
        contentText.setWrap(true);

        contentImage = new Image(Asset.getTextureByName(image));
        backBtn = new Image(Asset.getTextureByName("window_close"));
        // With a null link no link label is made, and placeObjects leaves out that row. The
        // displayed text is link, but the address opened is linkPath.
        if (link != null) {
            contentLink = new Label(link, labelStyleLink);
            contentLink.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Asset.playClickSound();
                    Gdx.net.openURI(linkPath);
                }
            });

        }

    }

    private void placeObjects() {
        Table table = new Table();
        table.setFillParent(true);
        // Row 1 holds the title (80% of the width) and a square close button whose sides are both
        // 7% of the width.
        table.add(contentTitle).width(getWidth() * 0.8f).height(getHeight() * 0.10f).align(Align.top);
        table.add(backBtn).width(getWidth()*0.07f).height(getWidth()*0.07f).align(Align.center);
        table.row();
        // Text and image rows span both columns, and the body text is anchored top-left inside its
        // 53%-high cell.
        table.add(contentText).width(getWidth() * 0.9f).height(getHeight() * 0.53f).colspan(2).align(Align.top).getActor().setAlignment(Align.topLeft);
        table.row();
        table.add(contentImage).width(getWidth() * 0.9f).height(getHeight() * 0.3f).colspan(2);
        table.row();
        if (contentLink != null) {
            table.add(contentLink).width(getWidth() * 0.9f).height(getHeight()*0.07f).colspan(2);
            table.row();
        }
        // The background is drawn behind the whole table, which fills this group.
        table.setBackground(new SpriteDrawable(Asset.getByName("polje")));
        addActor(table);
    }
}
