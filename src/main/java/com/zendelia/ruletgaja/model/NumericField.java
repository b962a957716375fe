package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

/**
 * Text field for amounts, account numbers and PINs, typed on the screen's NumericKeyboard instead
 * of the system keyboard.
 */
public class NumericField extends TextField {

    public NumericField(String text, TextFieldStyle style) {
        super(text, style);
    }

    /**
     * Tapping the field shows this keypad.
     */
    public void setKeyboard(NumericKeyboard keyboard) {
        setOnscreenKeyboard(keyboard);
    }

    /**
     * Public so that NumericKeyboard can move the cursor after writing a key.
     */
    @Override
    public void moveCursor(boolean forward, boolean jump) {
        super.moveCursor(forward, jump);
    }

    /**
     * Enter on the keypad ends typing, so the keypad is hidden.
     */
    @Override
    public void next(boolean up) {
        getOnscreenKeyboard().show(false);
    }
}
