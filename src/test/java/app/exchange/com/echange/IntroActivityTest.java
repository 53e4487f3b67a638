/*
 * Robolectric tests of the launch flow, from IntroActivity through phone login to the screen the
 * user record selects: the dashboard, the settings form or the locked notice. The helpers drive
 * the login activity by hand. tapStart builds it from the intent the launcher started for a
 * result, submit fills in its form, and returnResult passes its result back. logInWith chains all
 * three and waits for the launcher to finish. Tests then read the next started activity and the
 * stored preferences, so they depend on the preference keys the app writes.
 */
package app.exchange.com.echange;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.exchange.com.echange.fragment.Intro1;
import app.exchange.com.echange.fragment.Intro2Fragment;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.ui.AccountKitActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class IntroActivityTest extends ServerTest {

    private IntroActivity intro;
    /**
     * The launch request is kept so that returnResult can deliver the result against the same
     * intent that started the login screen.
     */
    private ShadowActivity.IntentForResult loginRequest;

    /** Opens the launcher, taps start and returns the stand-in login screen it opened. */
    private AccountKitActivity tapStart() {
        intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.start).performClick();
        // Robolectric records the start instead of performing it, so the login activity is built
        // manually from the recorded intent.
        loginRequest = shadowOf(intro).getNextStartedActivityForResult();
        return Robolectric.buildActivity(AccountKitActivity.class, loginRequest.intent).setup().get();
    }

    /** Hands the login screen's result back to the launcher, as Android does when it finishes. */
    private void returnResult(AccountKitActivity login) {
        // Fails early unless the login screen has finished itself, because only a finished
        // screen's result code and data are what Android would deliver.
        assertTrue(login.isFinishing());
        shadowOf(intro).receiveResult(loginRequest.intent, shadowOf(login).getResultCode(),
                shadowOf(login).getResultIntent());
    }

    /** Types the number into the stand-in login screen and taps its button. */
    private static void submit(AccountKitActivity login, String number) {
        // The form is taken to be the first child of the content root, with the number field at
        // index 0 and the submit button at index 1.
        ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(number);
        form.getChildAt(1).performClick();
    }

    private void logInWith(String number) {
        AccountKitActivity login = tapStart();
        submit(login, number);
        returnResult(login);
        // Waits until the launcher finishes, which the successful-login tests need before they
        // read the next started activity.
        idleUntil(() -> intro.isFinishing());
    }

    private Intent nextStarted(Class<? extends Activity> type) {
        Intent next = shadowOf(intro).getNextStartedActivity();
        // Each call consumes one recorded start, so successive calls return successive started
        // activities.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void launcherShowsBothIntroPagesWithStart() {
        intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Also checks that the manifest uses AccountKitDemoApplication, on which getInstance and
        // the shared queue rely.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AccountKitDemoApplication);
        ViewPager pager = intro.findViewById(R.id.intro_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Both pages exist right after setup because ViewPager keeps one page on each side of the
        // current one alive by default.
        assertTrue(intro.getSupportFragmentManager().getFragments().get(0) instanceof Intro1);
        assertTrue(intro.getSupportFragmentManager().getFragments().get(1) instanceof Intro2Fragment);
        assertEquals("Start", ((TextView) intro.findViewById(R.id.start)).getText().toString());
    }

    @Test
    public void readSmsIsAskedWithCode101OnlyWhenNotGranted() {
        intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        // The launcher asks for READ_SMS alone, with request code 101.
        assertEquals(101, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_SMS}, request.requestedPermissions);

        // A fresh launcher built after the grant must not ask again; getLastRequestedPermission is
        // tracked per activity, so null means this instance never asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertNull(shadowOf(intro).getLastRequestedPermission());
    }

    @Test
    public void userWithNameAndEmailLandsOnDashboardWithSessionStored() {
        logInWith(ASHA);
        // The mobile number used to log in is passed on in the message extra.
        assertEquals(ASHA, nextStarted(DashboardActivity.class).getStringExtra("message"));
        assertNotNull(pref().getAuthToken());
        assertEquals("Asha Rao", pref().getName());
        assertEquals("asha@example.com", pref().getEmail());
        // The user id is stored as text under the raw key id, which PrefManager has no getter for,
        // so it is read straight from the echange file; mode 0 is MODE_PRIVATE.
        assertEquals("1", RuntimeEnvironment.getApplication()
                .getSharedPreferences("echange", 0).getString("id", null));
        // The login spinner must be closed once the launcher has finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newUserFillsInSettingsThenReachesDashboard() {
        // A number whose user record lacks a name or email is sent to the settings form instead of
        // the dashboard.
        logInWith("9811111111");
        Intent settingsIntent = nextStarted(SettingsActivity.class);
        assertNull(pref().getName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        assertEquals("9811111111", ((TextView) settings.findViewById(R.id.settings_mobile)).getText().toString());

        // Saving with blank fields must leave the form open.
        settings.findViewById(R.id.settings_save).performClick();
        assertFalse(settings.isFinishing());
        ((EditText) settings.findViewById(R.id.settings_name)).setText("Meera Iyer");
        ((EditText) settings.findViewById(R.id.settings_email)).setText("meera@example.com");
        settings.findViewById(R.id.settings_save).performClick();

        assertEquals("Meera Iyer", pref().getName());
        assertEquals("meera@example.com", pref().getEmail());
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void inactiveUserIsLoggedOutAndSeesLockedNotice() {
        logInWith("9800000003");
        Intent notice = nextStarted(NotificationActivity.class);
        // A locked-out login must leave no token in preferences.
        assertNull(pref().getAuthToken());
        // A one-element array lets the anonymous callback set a flag, since a captured local must
        // be effectively final.
        final boolean[] loggedOut = {false};
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
            }

            @Override
            public void onError(AccountKitError error) {
                loggedOut[0] = true;
            }
        });
        // Relies on the callback having run before getCurrentAccount returned; onError means there
        // is no current account, so the login was ended as well.
        assertTrue(loggedOut[0]);
        NotificationActivity shown = Robolectric.buildActivity(NotificationActivity.class, notice).setup().get();
        assertTrue(((TextView) shown.findViewById(R.id.notification_message)).getText().toString()
                .startsWith("Your Account seems to be locked"));
    }

    @Test
    public void cancelledOrFailedLoginDismissesSpinner() {
        AccountKitActivity login = tapStart();
        // The spinner opens as soon as start is tapped, before any result comes back.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Pressing Back cancels the login screen, and that cancelled result must still close the
        // spinner.
        login.onBackPressed();
        returnResult(login);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        login = tapStart();
        // Submitting an empty number is the failing case; after it the spinner is closed and the
        // launcher stays open for another try.
        submit(login, "");
        returnResult(login);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(intro.isFinishing());
    }

    @Test
    public void failedAccountFetchOrReplyWithoutUserDismissesSpinner() throws Exception {
        AccountKitActivity login = tapStart();
        submit(login, ASHA);
        // Logging out after submitting but before the result is delivered makes the later account
        // lookup fail.
        AccountKit.logOut();
        returnResult(login);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A local server on a loopback port (port 0 lets the system pick a free one). It answers
        // every path with status 200 and the body {}, a reply that holds no user.
        HttpServer noUser = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        noUser.createContext("/", exchange -> {
            // The length 2 matches the two bytes of {}.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        noUser.start();
        // Routes the app's API requests to this server through the seatswap.server rewrite, which
        // takes effect when the request queue is built.
        System.setProperty("seatswap.server", "http://127.0.0.1:" + noUser.getAddress().getPort());
        try {
            login = tapStart();
            submit(login, ASHA);
            returnResult(login);
            // The closing spinner marks the reply as handled; without a user in the reply, the
            // launcher must not finish.
            idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(intro.isFinishing());
        } finally {
            // Stopped in finally, so the port is released even when an assertion fails.
            noUser.stop(0);
        }
    }
}
