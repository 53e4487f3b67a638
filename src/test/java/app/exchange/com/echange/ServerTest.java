/*
 * Gives each Robolectric test a fresh seat-swap server and helpers that drive the Dashboard.
 * signIn stores a token that the server itself issued, so the stored session holds one the server
 * knows. idleUntil pumps the main looper until a condition holds. loadedList uses it to wait for a
 * filled list, cardOf finds a card by its PNR text, and cardIntent combines both to capture the
 * intent that a card's tap starts.
 */
package app.exchange.com.echange;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.exchange.com.echange.helper.PrefManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import seatswap.SeatSwapServer;

/**
 * Runs each test against the server stand-in on a free loopback port, with the app's queue
 * pointed at it through the "seatswap.server" setting. The screen is tall enough for every card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public abstract class ServerTest {
    protected static final String ASHA = "9800000001";
    protected SeatSwapServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which getPort then reports; the data path is
        // resolved against the working directory.
        server = new SeatSwapServer(0, "stubs/server/seatswap.json");
        System.setProperty("seatswap.server", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        AccountKitDemoApplication.getInstance().getRequestQueue().stop();
        server.stop();
        // System properties last for the whole JVM, so clearing this one keeps this test's port
        // out of later tests.
        System.clearProperty("seatswap.server");
    }

    /** Runs the main looper until the condition holds, for ten seconds at the most. */
    protected static void idleUntil(BooleanSupplier condition) {
        // The deadline uses wall-clock time because idleFor advances only the looper's clock.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs the main-looper tasks due within the next 20 ms, so results posted from other
            // threads are delivered between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    protected static PrefManager pref() {
        return new PrefManager(RuntimeEnvironment.getApplication());
    }

    /** Stores the session the sign-in would store, with a token the server issued. */
    protected void signIn(String mobile) {
        // authUser is called directly, not over HTTP, so the server already holds the token before
        // the app sends any request.
        pref().createLogin(null, null, mobile, server.authUser(mobile).get("auth_token").getAsString());
    }

    /** The holder of this PNR's card in a list that has been laid out. */
    protected static RecyclerView.ViewHolder cardOf(RecyclerView list, String pnr) {
        // Every position needs a laid-out view, since findViewHolderForAdapterPosition returns
        // null for a position without one.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (((TextView) holder.itemView.findViewById(R.id.pnr_number)).getText().toString().equals(pnr)) {
                return holder;
            }
        }
        throw new AssertionError("no card for " + pnr);
    }

    /** Waits until the Dashboard's list with this id shows this many cards. */
    protected static RecyclerView loadedList(DashboardActivity dashboard, int id, int count) {
        final RecyclerView list = dashboard.findViewById(id);
        // Also waits for as many child views as items, so that cardOf finds every holder; with
        // count 4, three attached views keep it idling.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count);
        return list;
    }

    /** The intent with which tapping this PNR's card on the Dashboard starts PNRCardActivity. */
    protected static Intent cardIntent(String pnr) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Any card count other than four in recycler_view makes loadedList time out.
        cardOf(loadedList(dashboard, R.id.recycler_view, 4), pnr).itemView.performClick();
        // Robolectric records the intent without launching the activity; null means the tap
        // started nothing.
        return shadowOf(dashboard).getNextStartedActivity();
    }
}
