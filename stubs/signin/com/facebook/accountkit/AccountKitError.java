/*
 * Stand-in for Account Kit's error (part of the sign-in service stand-in).
 */
package com.facebook.accountkit;

import java.io.Serializable;

public class AccountKitError implements Serializable {

    /**
     * Has three types only, while Account Kit's own enum also has network and server errors.
     */
    public enum Type {
        INITIALIZATION_ERROR("The SDK has not been initialized"),
        INVALID_PARAMETERS("Enter a phone number"),
        LOGIN_INVALIDATED("No account is logged in");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type errorType;

    public AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }

    @Override
    public String toString() {
        return errorType + ": " + errorType.getMessage();
    }
}
