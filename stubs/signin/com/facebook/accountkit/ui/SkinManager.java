/*
 * Stand-in for Account Kit's skin (part of the sign-in service stand-in): the stand-in login
 * screen takes its background colour from it.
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

    final Skin skin;
    final int primaryColor;
    final int backgroundImage;
    final Tint tint;
    final double tintIntensity;

    public SkinManager(Skin skin, int primaryColor, int backgroundImage, Tint tint, double tintIntensity) {
        this.skin = skin;
        this.primaryColor = primaryColor;
        this.backgroundImage = backgroundImage;
        this.tint = tint;
        this.tintIntensity = tintIntensity;
    }
}
