package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

/**
 * Text field of the login, register and password forms. Screens turn on password mode for the
 * fields that hold a password.
 */
public class PasswordField extends TextField {

    public PasswordField(String text, TextFieldStyle style) {
        super(text, style);
    }
}
