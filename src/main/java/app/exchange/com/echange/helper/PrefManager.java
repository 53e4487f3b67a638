/*
 * Wraps one private preferences file that holds the login session fields and the last raw
 * reservations reply. Every write uses apply. Apply updates the in-memory values at once and saves
 * to disk in the background, so a read right after a write already sees the new value.
 */
package app.exchange.com.echange.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in session and the last reservations reply, kept in SharedPreferences.
 */
public class PrefManager {
    private static final String PREF_NAME = "echange";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_AUTH_TOKEN = "auth_token";
    private static final String KEY_ALL_PNR_DETAILS = "all_pnr_details";

    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Writes all four session fields in a single edit, so they change together.
     */
    public void createLogin(String name, String email, String mobile, String authToken) {
        pref.edit()
                .putString(KEY_NAME, name)
                .putString(KEY_EMAIL, email)
                .putString(KEY_MOBILE, mobile)
                .putString(KEY_AUTH_TOKEN, authToken)
                .apply();
    }

    /**
     * Stores any key exactly as given; callers must use the same strings as the KEY_ constants for
     * the getters to find the value.
     */
    public void setSharedPreferenceKV(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    public String getAuthToken() {
        return pref.getString(KEY_AUTH_TOKEN, null);
    }

    public String getName() {
        return pref.getString(KEY_NAME, null);
    }

    public String getEmail() {
        return pref.getString(KEY_EMAIL, null);
    }

    public void setAllPNRDetails(String json) {
        pref.edit().putString(KEY_ALL_PNR_DETAILS, json).apply();
    }

    /**
     * The stored reservations reply, or null before the first one arrived.
     */
    public String getAllPNRDetails() {
        return pref.getString(KEY_ALL_PNR_DETAILS, null);
    }

    /**
     * Removes every key in the file, including the cached reservations reply, not only the session
     * fields.
     */
    public void clearSession() {
        pref.edit().clear().apply();
    }
}
