/*
 * Stand-in for Account Kit's phone number (part of the sign-in service stand-in): the number as
 * the user typed it.
 */
package com.facebook.accountkit;

public class PhoneNumber {
    private final String phoneNumber;

    public PhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
