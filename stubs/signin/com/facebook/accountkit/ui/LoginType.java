/*
 * Stand-in for Account Kit's login types (part of the sign-in service stand-in).
 */
package com.facebook.accountkit.ui;

public enum LoginType {
    /**
     * Account Kit also offers EMAIL.
     */
    PHONE
}
