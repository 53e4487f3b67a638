/*
 * Stand-in for Account Kit's skin (part of the sign-in service stand-in): the stand-in login
 * screen takes only the primary colour from it, as its background.
 */
package com.facebook.accountkit.ui;

import java.io.Serializable;

public class SkinManager implements Serializable {

    public enum Skin {
        TRANSLUCENT
    }

    public enum Tint {
        WHITE
    }

    final int primaryColor;

    public SkinManager(Skin skin, int primaryColor, int backgroundImage, Tint tint, double tintIntensity) {
        this.primaryColor = primaryColor;
    }
}
