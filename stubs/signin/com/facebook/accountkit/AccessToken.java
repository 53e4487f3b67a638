/*
 * Stand-in for Account Kit's access token (part of the sign-in service stand-in).
 */
package com.facebook.accountkit;

import java.io.Serializable;

public class AccessToken implements Serializable {
    private final String accountId;
    private final String token;

    public AccessToken(String accountId, String token) {
        this.accountId = accountId;
        this.token = token;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getToken() {
        return token;
    }
}
