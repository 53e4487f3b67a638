/*
 * Read-only holder with no constructor arguments or setters, so its fields can only be filled
 * reflectively, as a JSON parser does; if a field is absent, id stays 0 and active stays false.
 */
package app.exchange.com.echange.bean;

/**
 * The user record of an auth_user reply. Name and email stay null until the user has given them.
 */
public class User {
    private long id;
    private String name;
    private String email;
    private boolean active;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public boolean isActive() {
        return active;
    }
}
