/*
 * Stand-in for the Account Kit sign-in service: it keeps the account that the stand-in
 * AccountKitActivity logged in, in memory, until logOut(). The real service is gone and sign-in
 * services are not rebuilt.
 */
package com.facebook.accountkit;

import com.facebook.FacebookSdk;

public final class AccountKit {
    private static Account currentAccount;

    public static synchronized void setCurrentAccount(Account account) {
        currentAccount = account;
    }

    /**
     * Calls back at once, on this thread; Account Kit fetched the account over the network.
     */
    public static synchronized void getCurrentAccount(AccountKitCallback<Account> callback) {
        if (!FacebookSdk.isInitialized()) {
            callback.onError(new AccountKitError(AccountKitError.Type.INITIALIZATION_ERROR));
        } else if (currentAccount == null) {
            callback.onError(new AccountKitError(AccountKitError.Type.LOGIN_INVALIDATED));
        } else {
            callback.onSuccess(currentAccount);
        }
    }

    public static synchronized void logOut() {
        currentAccount = null;
    }
}
