/*
 * Stand-in for Account Kit's login configuration (part of the sign-in service stand-in).
 */
package com.facebook.accountkit.ui;

import java.io.Serializable;

public class AccountKitConfiguration implements Serializable {
    final LoginType loginType;
    final AccountKitActivity.ResponseType responseType;
    final SkinManager skinManager;

    private AccountKitConfiguration(AccountKitConfigurationBuilder builder) {
        loginType = builder.loginType;
        responseType = builder.responseType;
        skinManager = builder.skinManager;
    }

    public static class AccountKitConfigurationBuilder {
        private final LoginType loginType;
        private final AccountKitActivity.ResponseType responseType;
        private SkinManager skinManager;

        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
            this.loginType = loginType;
            this.responseType = responseType;
        }

        /**
         * Takes only a SkinManager, while Account Kit's builder accepts any UIManager, so no other
         * UI manager can be set.
         */
        public AccountKitConfigurationBuilder setUIManager(SkinManager skinManager) {
            this.skinManager = skinManager;
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(this);
        }
    }
}
