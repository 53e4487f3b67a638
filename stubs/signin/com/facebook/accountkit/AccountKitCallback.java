/*
 * Stand-in for Account Kit's callback type (part of the sign-in service stand-in).
 */
package com.facebook.accountkit;

public interface AccountKitCallback<T> {
    void onSuccess(T result);

    void onError(AccountKitError error);
}
