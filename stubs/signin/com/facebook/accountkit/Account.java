/*
 * Stand-in for an Account Kit account (part of the sign-in service stand-in): the phone number it
 * was logged in with.
 */
package com.facebook.accountkit;

public class Account {
    private final PhoneNumber phoneNumber;

    public Account(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }
}
