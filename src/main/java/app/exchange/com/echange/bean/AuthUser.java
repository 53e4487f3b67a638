/*
 * Holds the auth token and user that Intro2Fragment reads from the login reply.
 */
package app.exchange.com.echange.bean;

public class AuthUser {
    private String auth_token;
    private User user;

    public String getAuth_token() {
        return auth_token;
    }

    public User getUser() {
        return user;
    }
}
