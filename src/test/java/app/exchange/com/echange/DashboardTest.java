/*
 * Robolectric tests of the dashboard after sign-in: the reservation cards, the intent sent when a
 * card is tapped, and the filtering on the second tab. Each test starts from the fully set up
 * DashboardActivity built in openDashboard. Card contents are read through view ids, so the layout
 * ids are part of what these tests pin down.
 */
package app.exchange.com.echange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import app.exchange.com.echange.bean.Data;
import app.exchange.com.echange.bean.SMSResponses;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DashboardTest extends ServerTest {

    private DashboardActivity dashboard;

    @Before
    public void openDashboard() {
        signIn(ASHA);
        // setup() runs create, start and resume, so anything started in onResume, such as the
        // reservation load, is already queued.
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    private static String text(RecyclerView.ViewHolder card, int id) {
        return ((TextView) card.itemView.findViewById(id)).getText().toString();
    }

    private static int colour(RecyclerView.ViewHolder card) {
        // Cards are CardViews whose background is a ColorStateList; the tests compare its default
        // colour.
        return ((CardView) card.itemView).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void pnrListShowsOneCardPerReservationColouredByExchangeStatus() {
        // A second instance taken only to start, used to check the icon's scale animation without
        // waiting for any load.
        DashboardActivity starting = Robolectric.buildActivity(DashboardActivity.class).create().start().get();
        assertTrue(starting.findViewById(R.id.train_icon).getAnimation() instanceof ScaleAnimation);
        RecyclerView list = loadedList(dashboard, R.id.recycler_view, 4);
        // Loading the list must also leave the raw reply cached in preferences.
        assertNotNull(pref().getAllPNRDetails());

        RecyclerView.ViewHolder some = cardOf(list, "4521098761");
        assertEquals("NDLS-BCT/12952", text(some, R.id.from_to));
        assertTrue(text(some, R.id.dateTimeOfJourney).contains("2033"));
        // This reservation has the five seats listed in PNRCardActivityTest, and its status shows
        // the first four numbers followed by an ellipsis.
        assertEquals("23, 24, 25, 26...", text(some, R.id.status));
        assertEquals(Color.parseColor("#008000"), colour(some));

        RecyclerView.ViewHolder none = cardOf(list, "4521098762");
        // A reservation with a single seat shows only that seat's number.
        assertEquals("7", text(none, R.id.status));
        assertEquals(Color.parseColor("#ff8000"), colour(none));

        RecyclerView.ViewHolder cancelled = cardOf(list, "4521098763");
        // The third card's date has no time part, unlike the first card's date.
        assertEquals("01-01-2030", text(cancelled, R.id.dateTimeOfJourney));
        assertEquals(Color.parseColor("#aabbcc"), colour(cancelled));

        // The fourth reservation, whose journey is past according to PNRCardActivityTest, still
        // gets the same colour as the first.
        assertEquals(Color.parseColor("#008000"), colour(cardOf(list, "4521098764")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tappingCardOpensItsReservation() {
        // Tapping the card for 4521098762 must start a card screen whose extras carry that
        // reservation, only its own seat and the whole reply with all four reservations.
        cardOf(loadedList(dashboard, R.id.recycler_view, 4), "4521098762").itemView.performClick();
        Intent card = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PNRCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("11", ((Data) card.getSerializableExtra("pnr_details")).getId());
        List<Data> seats = (List<Data>) card.getSerializableExtra("seat_details");
        assertEquals(1, seats.size());
        assertEquals("46", seats.get(0).getId());
        assertEquals(4, ((SMSResponses) card.getSerializableExtra("pnr_seat_details")).getData().size());
    }

    @Test
    public void acknowledgeTabListsOnlyReservationsWithAnOfferedSeat() {
        loadedList(dashboard, R.id.recycler_view, 4);
        ((ViewPager) dashboard.findViewById(R.id.main_tabs_pager)).setCurrentItem(1);
        RecyclerView acknowledged = loadedList(dashboard, R.id.ack_recycler_view, 2);
        cardOf(acknowledged, "4521098761");
        cardOf(acknowledged, "4521098762");
        // Every dialog shown during both loads must have been dismissed, so no progress spinner is
        // left open.
        for (Dialog spinner : ShadowDialog.getShownDialogs()) {
            assertFalse(spinner.isShowing());
        }
    }
}
