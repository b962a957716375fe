/*
 * Builds an on-screen numeric keypad that edits one NumericField. The constructor sizes the panel
 * from the screen and derives the key size. It then lets addKeys create and place every button,
 * and adds the background before the keys so the keys draw over it. Each key's listener plays the
 * click sound on press and acts on release only when the release lands over that key. Digit and
 * minus keys append to the field's text, delete drops the last character, enter calls the field's
 * next(false), and cancel hides the keypad and clears the text. show is the hook the field uses to
 * toggle visibility.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zendelia.ruletgaja.asset.Asset;

public class NumericKeyboard extends Group implements NumericField.OnscreenKeyboard {

    /**
     * Every button field is null until addKeys runs, and the constructor adds them as children
     * right after. Adding a key therefore means creating it in addKeys and also adding it in the
     * constructor.
     */
    private ImageButton key0;
    private ImageButton key2;
    private ImageButton key3;
    private ImageButton key4;
    private ImageButton key5;
    private ImageButton key6;
    private ImageButton key7;
    private ImageButton key8;
    private ImageButton key9;
    private ImageButton keyOne;
    private ImageButton keyCancel;
    private ImageButton keyDel;
    private ImageButton keyNext;
    private ImageButton keyMinus;

    /**
     * Both sizes are set once in the constructor and read by addKeys for every position, so they
     * do not follow later changes to the screen size.
     */
    private float keyHeight;
    private float keyWidth;

    private final NumericField numericField;
    private final Image background;

    /**
     * compact picks 35% of the screen height instead of 45%. The panel always spans the full
     * screen width and sits at its parent's origin.
     */
    public NumericKeyboard(final NumericField numericField, boolean compact) {
        this.numericField = numericField;
        setPosition(0, 0);
        setWidth(Gdx.graphics.getWidth());
        if (compact) {
            setHeight(Gdx.graphics.getHeight() * 0.35f);
        } else {
            setHeight(Gdx.graphics.getHeight() * 0.45f);
        }

        background = new Image(Asset.getTextureByName("grey"));
        background.setPosition(0, 0);
        background.setWidth(getWidth());
        background.setHeight(getHeight());

        // Four rows of keyHeight fill the panel exactly, and keys are a fixed 1.93 times as wide
        // as they are tall. For a 1000-pixel-high screen without compact, the panel is 450,
        // keyHeight is 112.5 and keyWidth is about 217.1.
        keyHeight = getHeight() * 0.25f;
        keyWidth = keyHeight * 1.93f;

        // Must follow the size setup above, because addKeys reads getWidth, keyWidth and keyHeight
        // for every button.
        addKeys();

        // Children draw in the order they are added, so the background goes first to stay beneath
        // the keys.
        addActor(background);
        addActor(keyOne);
        addActor(key2);
        addActor(key3);
        addActor(key4);
        addActor(key5);
        addActor(key6);
        addActor(key7);
        addActor(key8);
        addActor(key9);
        addActor(keyMinus);
        addActor(key0);
        addActor(keyDel);
        addActor(keyNext);
        addActor(keyCancel);
    }

    /**
     * Lays the keys out in a four-column grid centred on the panel. Column left edges are at the
     * centre minus 2, minus 1, plus 0 and plus 1 key widths, and rows sit at y = 3, 2, 1 and 0 key
     * heights from the bottom. On a 1080-wide panel with keyWidth 217, the columns start at 106,
     * 323, 540 and 757. Digits 1 to 9 fill the top three rows of the first three columns, the
     * bottom row holds minus, zero and delete, and the fourth column holds cancel and enter at
     * double height.
     */
    private void addKeys() {
        // Each key gets its own style whose up, down and checked images are the same texture, so a
        // pressed key looks the same as a released one.
        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        style.imageUp = new TextureRegionDrawable(Asset.getTextureByName("keyboard_one"));
        style.imageDown = new TextureRegionDrawable(Asset.getTextureByName("keyboard_one"));
        style.imageChecked = new TextureRegionDrawable(Asset.getTextureByName("keyboard_one"));
        keyOne = new ImageButton(style);
        keyOne.setPosition(getWidth() * 0.5f - keyWidth * 2, keyHeight * 3);
        keyOne.setHeight(keyHeight);
        keyOne.setWidth(keyWidth);

        style = new ImageButton.ImageButtonStyle();
        style.imageUp = new TextureRegionDrawable(Asset.getTextureByName("keyboard_two"));
        style.imageDown = new TextureRegionDrawable(Asset.getTextureByName("keyboard_two"));
        style.imageChecked = new TextureRegionDrawable(Asset.getTextureByName("keyboard_two"));
        key2 = new ImageButton(style);
        key2.setPosition(getWidth() * 0.5f - keyWidth * 1, keyHeight * 3);
        key2.setHeight(keyHeight);
        key2.setWidth(keyWidth);

        style = new ImageButton.ImageButtonStyle();
        style.imageUp = new TextureRegionDrawable(Asset.getTextureByName("keyboard_three"));
        style.imageDown = new TextureRegionDrawable(Asset.getTextureByName("keyboard_three"));
        style.imageChecked = new TextureRegionDrawable(Asset.getTextureByName("keyboard_three"));
        key3 = new ImageButton(style);
        key3.setPosition(getWidth() * 0.5f, keyHeight * 3);
        key3.setHeight(keyHeight);
        key3.setWidth(keyWidth);


        style = new ImageButton.ImageButtonStyle();
        style.imageUp = new TextureRegionDrawable(Asset.getTextureByName("keyboard_four"));
        style.imageDown = new TextureRegionDrawable(Asset.getTextureByName("keyboard_four"));
        style.imageChecked = new TextureRegionDrawable(Asset.getTextureByName("keyboard_four"));
        key4 = new ImageButton(style);
        key4.setPosition(getWidth() * 0.5f - keyWidth * 2, keyHeight * 2);
        key4.setHeight(keyHeight);
        key4.setWidth(keyWidth);

        style = new ImageButton.ImageButtonStyle();
        style.imageUp = new TextureRegionDrawable(Asset.getTextureByName("keyboard_five"));
        style.imageDown = new TextureRegionDrawable(Asset.getTextureByName("keyboard_five"));
        style.imageChecked = new TextureRegionDrawable(Asset.getTextureByName("keyboard_five"));
        key5 = new ImageButton(style);
        key5.setPosition(getWidth() * 0.5f - keyWidth * 1, keyHeight * 2);
        key5.setHeight(keyHeight);
        key5.setWidth(keyWidth);

        style = new ImageButton.ImageButtonStyle();
        style.imageUp = new TextureRegionDrawable(Asset.getTextureByName("keyboard_six"));
        style.imageDown = new TextureRegionDrawable(Asset.getTextureByName("keyboard_six"));
        style.imageChecked = new TextureRegionDrawable(Asset.getTextureByName("keyboard_six"));
        key6 = new ImageButton(style);
        key6.setPosition(getWidth() * 0.5f, keyHeight * 2);
        key6.setHeight(keyHeight);
        key6.setWidth(keyWidth);

        style = new ImageButton.ImageButtonStyle();
        style.imageUp = new TextureRegionDrawable(Asset.getTextureByName("keyboard_seven"));
        style.imageDown = new TextureRegionDrawable(Asset.getTextureByName("keyboard_seven"));
        style.imageChecked = new TextureRegionDrawable(Asset.getTextureByName("keyboard_seven"));
        key7 = new ImageButton(style);
        key7.setPosition(getWidth() * 0.5f - keyWidth * 2, keyHeight * 1);
        key7.setHeight(keyHeight);
        key7.setWidth(keyWidth);


        style = new ImageButton.ImageButtonStyle();
        style.imageUp = new TextureRegionDrawable(Asset.getTextureByName("keyboard_eight"));
        style.imageDown = new TextureRegionDrawable(Asset.getTextureByName("keyboard_eight"));
        style.imageChecked = new TextureRegionDrawable(Asset.getTextureByName("keyboard_eight"));
        key8 = new ImageButton(style);
        key8.setPosition(getWidth() * 0.5f - keyWidth * 1, keyHeight * 1);
        key8.setHeight(keyHeight);
        key8.setWidth(keyWidth);

        style = new ImageButton.ImageButtonStyle();
        style.imageUp = new TextureRegionDrawable(Asset.getTextureByName("keyboard_nine"));
        style.imageDown = new TextureRegionDrawable(Asset.getTextureByName("keyboard_nine"));
        style.imageChecked = new TextureRegionDrawable(Asset.getTextureByName("keyboard_nine"));
        key9 = new ImageButton(style);
        key9.setPosition(getWidth() * 0.5f, keyHeight * 1);
        key9.setHeight(keyHeight);
        key9.setWidth(keyWidth);

        style = new ImageButton.ImageButtonStyle();
        style.imageUp = new TextureRegionDrawable(Asset.getTextureByName("keyboard_minus"));
        style.imageDown = new TextureRegionDrawable(Asset.getTextureByName("keyboard_minus"));
        style.imageChecked = new TextureRegionDrawable(Asset.getTextureByName("keyboard_minus"));
        keyMinus = new ImageButton(style);
        // Bottom row, y = 0: minus, zero and delete take the first three columns.
        keyMinus.setPosition(getWidth() * 0.5f - keyWidth * 2, 0);
        keyMinus.setHeight(keyHeight);
        keyMinus.setWidth(keyWidth);

        style = new ImageButton.ImageButtonStyle();
        style.imageUp = new TextureRegionDrawable(Asset.getTextureByName("keyboard_zero"));
        style.imageDown = new TextureRegionDrawable(Asset.getTextureByName("keyboard_zero"));
        style.imageChecked = new TextureRegionDrawable(Asset.getTextureByName("keyboard_zero"));
        key0 = new ImageButton(style);
        key0.setPosition(getWidth() * 0.5f - keyWidth * 1, 0);
        key0.setHeight(keyHeight);
        key0.setWidth(keyWidth);

        style = new ImageButton.ImageButtonStyle();
        style.imageUp = new TextureRegionDrawable(Asset.getTextureByName("keyboard_delete"));
        style.imageDown = new TextureRegionDrawable(Asset.getTextureByName("keyboard_delete"));
        style.imageChecked = new TextureRegionDrawable(Asset.getTextureByName("keyboard_delete"));
        keyDel = new ImageButton(style);
        keyDel.setPosition(getWidth() * 0.5f, 0);
        keyDel.setHeight(keyHeight);
        keyDel.setWidth(keyWidth);

        style = new ImageButton.ImageButtonStyle();
        style.imageUp = new TextureRegionDrawable(Asset.getTextureByName("keyboard_enter"));
        style.imageDown = new TextureRegionDrawable(Asset.getTextureByName("keyboard_enter"));
        style.imageChecked = new TextureRegionDrawable(Asset.getTextureByName("keyboard_enter"));
        keyNext = new ImageButton(style);
        keyNext.setPosition(getWidth() * 0.5f + keyWidth * 1, 0);
        // Enter is two rows tall from y = 0, covering the bottom two cells of the fourth column.
        keyNext.setHeight(keyHeight * 2);
        keyNext.setWidth(keyWidth);

        style = new ImageButton.ImageButtonStyle();
        style.imageUp = new TextureRegionDrawable(Asset.getTextureByName("keyboard_cancel"));
        style.imageDown = new TextureRegionDrawable(Asset.getTextureByName("keyboard_cancel"));
        style.imageChecked = new TextureRegionDrawable(Asset.getTextureByName("keyboard_cancel"));
        keyCancel = new ImageButton(style);
        keyCancel.setPosition(getWidth() * 0.5f + keyWidth * 1, keyHeight * 2);
        // Cancel starts at two key heights and is also two rows tall, so it reaches 4 × keyHeight,
        // the top of the panel. Together with enter it fills the fourth column.
        keyCancel.setHeight(keyHeight * 2);
        keyCancel.setWidth(keyWidth);

        // add click listeners
        keyOne.addListener(new NumericKeyListener("1"));
        key2.addListener(new NumericKeyListener("2"));
        key3.addListener(new NumericKeyListener("3"));
        key4.addListener(new NumericKeyListener("4"));
        key5.addListener(new NumericKeyListener("5"));
        key6.addListener(new NumericKeyListener("6"));
        key7.addListener(new NumericKeyListener("7"));
        key8.addListener(new NumericKeyListener("8"));
        key9.addListener(new NumericKeyListener("9"));
        // Minus goes through the same append path as the digits, so it is added at the end of the
        // text like any other character.
        keyMinus.addListener(new NumericKeyListener("-"));
        key0.addListener(new NumericKeyListener("0"));
        // Delete, enter and cancel have their own listeners because they change the text or the
        // keypad rather than append a character.
        keyDel.addListener(new DeleteKeyListener());
        keyNext.addListener(new EnterKeyListener());
        keyCancel.addListener(new CancelKeyListener());
    }

    /**
     * Only toggles this group's visibility; the field's text is left as it is.
     */
    @Override
    public void show(boolean visible) {
        setVisible(visible);
    }

    /**
     * Appends its fixed key string to the field when a press on its key ends over that key.
     */
    private class NumericKeyListener extends InputListener {
        private final String key;

        private NumericKeyListener(String key) {
            this.key = key;
        }

        /**
         * Returning true claims the touch, which is what makes scene2d deliver the matching
         * touchUp to this listener. The click sound plays on press even if the release is later
         * cancelled.
         */
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Asset.playClickSound();
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // A press released off the button is cancelled.
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            // The key is always appended at the end of the text, whatever the cursor position:
            // text "12" with key "3" gives "123". The field's moveCursor(true, true) call follows
            // the append.
            numericField.setText(numericField.getText() + key);
            numericField.moveCursor(true, true);
            super.touchUp(event, x, y, pointer, button);
        }
    }

    private class DeleteKeyListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Asset.playClickSound();
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            // The length check keeps substring from getting an end index of -1 on empty text. For
            // "123" the text becomes "12" and the cursor is put at 2, the end of the text.
            if (numericField.getText().length() > 0) {
                numericField.setText(numericField.getText().substring(0, numericField.getText().length() - 1));
                numericField.setCursorPosition(numericField.getText().length());
            }
            super.touchUp(event, x, y, pointer, button);
        }
    }

    private class EnterKeyListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Asset.playClickSound();
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            // Enter itself changes neither text nor visibility; it only calls the field's
            // next(false).
            numericField.next(false);
            super.touchUp(event, x, y, pointer, button);
        }
    }

    private class CancelKeyListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Asset.playClickSound();
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            if (event.getListenerActor().hit(x, y, true) == null) {
                return;
            }
            // Hides the keypad first, then clears the field to an empty string whatever it held.
            show(false);
            numericField.setText("");
            super.touchUp(event, x, y, pointer, button);
        }
    }
}
