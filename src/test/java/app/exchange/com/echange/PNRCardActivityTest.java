/*
 * Robolectric tests of the reservation card screen for the signed-in user. They cover header
 * fields, the volunteer and request boxes per seat, saving a choice, a past journey, failed and
 * unauthorized loads, the contact link and the notification banner. open waits until the seat rows
 * are built or the screen finishes. Seat boxes are found by ids the screen composes from digits,
 * so these tests depend on that numbering.
 */
package app.exchange.com.echange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.exchange.com.echange.bean.Data;
import app.exchange.com.echange.bean.SMSResponses;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Reservation 4521098761 has seats S4 23 lower, S4 24 upper, S4 25 window, S4 26 lower (volunteer
 * stored) and S4 27 (exchanged to S5 12), in that order; 4521098764's journey is past.
 */
public class PNRCardActivityTest extends ServerTest {

    @Before
    public void signInAsha() {
        signIn(ASHA);
    }

    private static PNRCardActivity open(Intent intent) {
        final PNRCardActivity card = Robolectric.buildActivity(PNRCardActivity.class, intent).setup().get();
        // Either condition ends the wait: seat rows mean the load was handled, and finishing
        // covers loads that close the screen, such as an unauthorized reply.
        idleUntil(() -> ((LinearLayout) card.findViewById(R.id.layout_vertical_binder)).getChildCount() > 0
                || card.isFinishing());
        return card;
    }

    private static String text(PNRCardActivity card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** The volunteer (kind 1) or request (kind 2) box of the seat at this index. */
    private static CheckBox box(PNRCardActivity card, int kind, int seat) {
        // The id is the digits 10, then kind, then seat index, read as one number: kind 2 with
        // seat 1 gives 1021. Indexes 0 to 9 keep the ids distinct.
        return card.findViewById(Integer.parseInt("10" + kind + seat));
    }

    private static TextView button(PNRCardActivity card) {
        LinearLayout seats = card.findViewById(R.id.layout_vertical_binder);
        // The save or close button is always the last child of the seat rows container.
        return (TextView) seats.getChildAt(seats.getChildCount() - 1);
    }

    @Test
    public void headerAndSeatRowsComeFromTheServer() {
        PNRCardActivity card = open(cardIntent("4521098761"));
        assertEquals("Asha Rao", text(card, R.id.passenger_name));
        assertEquals("4521098761", text(card, R.id.pnr_number));
        assertEquals("NDLS-BCT", text(card, R.id.train_from_to));
        assertEquals("12952", text(card, R.id.train_number));
        assertTrue(text(card, R.id.dateTimeOfJourney).contains("2033"));

        // Seat 0 (lower) shows only the volunteer box, seat 1 (upper) shows only the request box,
        // and seat 2 (window) shows neither but shows a message instead.
        assertEquals(View.VISIBLE, box(card, 1, 0).getVisibility());
        assertEquals(View.GONE, box(card, 2, 0).getVisibility());
        assertEquals(View.GONE, box(card, 1, 1).getVisibility());
        assertEquals(View.VISIBLE, box(card, 2, 1).getVisibility());
        assertEquals(View.GONE, box(card, 1, 2).getVisibility());
        assertEquals(View.GONE, box(card, 2, 2).getVisibility());
        assertEquals("Enjoy your journey", ((TextView) ((LinearLayout) box(card, 1, 2).getParent()).getChildAt(1)).getText());
        // The volunteer choice already stored on seat 3 shows checked and disabled, so it cannot
        // be undone here.
        assertTrue(box(card, 1, 3).isChecked());
        assertFalse(box(card, 1, 3).isEnabled());
        // 1014 would be the volunteer box of seat 4, and the exchanged seat has no such box.
        assertNull(card.findViewById(1014));
        // The first row of the container is the heading for exchanged seats.
        assertEquals("Exchanged Seat", ((TextView) ((LinearLayout) card.findViewById(R.id.layout_vertical_binder)).getChildAt(0)).getText());
        assertEquals(" S5 12", text(card, 10044));
        assertEquals("Save", button(card).getText());
    }

    @Test
    public void onlyOneKindOfChoiceAtATime() {
        PNRCardActivity card = open(cardIntent("4521098761"));
        // Seat 3 already volunteers, so checking a request box is refused: the box unchecks itself
        // and a toast explains why.
        box(card, 2, 1).setChecked(true);
        assertFalse(box(card, 2, 1).isChecked());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You can either Request or Volunteer"));
        // Another volunteer box is accepted, because it matches the kind already chosen.
        box(card, 1, 0).setChecked(true);
        assertTrue(box(card, 1, 0).isChecked());
    }

    @Test
    public void saveSendsTheChoiceAndTheNextLoadShowsItLocked() {
        final PNRCardActivity card = open(cardIntent("4521098761"));
        box(card, 1, 0).setChecked(true);
        button(card).performClick();
        // The screen finishes once the save reply has been handled.
        idleUntil(card::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thanks for making the request."));
        // The cached reply must now mark seat 41, the first included item, as volunteering.
        Data stored = new Gson().fromJson(pref().getAllPNRDetails(), SMSResponses.class).getIncluded().get(0);
        assertEquals("41", stored.getId());
        assertTrue(stored.getAttributes().isVolunteer());

        // Reopening reloads from the server, and the saved choice now shows checked and locked,
        // like seat 3 did before.
        PNRCardActivity again = open(cardIntent("4521098761"));
        assertTrue(box(again, 1, 0).isChecked());
        assertFalse(box(again, 1, 0).isEnabled());
    }

    @Test
    public void pastJourneyRevertsChecksAndOnlyCloses() {
        PNRCardActivity card = open(cardIntent("4521098764"));
        // On a past journey any check is undone at once and a toast with this exact text is shown.
        box(card, 1, 0).setChecked(true);
        assertFalse(box(card, 1, 0).isChecked());
        assertEquals("Your journey date is already passsed.", ShadowToast.getTextOfLatestToast());
        // The bottom button reads Close and only finishes the screen.
        assertEquals("Close", button(card).getText());
        button(card).performClick();
        assertTrue(card.isFinishing());
    }

    @Test
    public void headerComesFromTheListWhenTheLoadFails() {
        // The intent is built under the first account; signing in with another number before
        // opening makes the load fail, so the header must come from the list data in the intent.
        Intent intent = cardIntent("4521098762");
        signIn("9822222222");
        PNRCardActivity card = open(intent);
        assertEquals("Asha Rao", text(card, R.id.passenger_name));
        assertEquals("4521098762", text(card, R.id.pnr_number));
        assertEquals("BCT-NDLS", text(card, R.id.train_from_to));
        // Seat rows still appear from the list data, here with a request box on seat 0.
        assertEquals(View.VISIBLE, box(card, 2, 0).getVisibility());
    }

    @Test
    public void unauthorizedLoadLogsOutToTheLockedNotice() {
        Intent intent = cardIntent("4521098761");
        // An unusable value under the raw auth_token key makes the server refuse the load.
        pref().setSharedPreferenceKV("auth_token", "expired");
        final PNRCardActivity card = open(intent);
        idleUntil(card::isFinishing);
        Intent notice = shadowOf(card).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), notice.getComponent().getClassName());
        assertTrue(notice.getStringExtra("notification_message").startsWith("Your Account seems to be locked"));
        // Being logged out to the notice also clears the token.
        assertNull(pref().getAuthToken());
    }

    @Test
    public void infoIconOpensContactForItsSeat() {
        PNRCardActivity card = open(cardIntent("4521098761"));
        ((LinearLayout) box(card, 1, 0).getParent()).findViewWithTag("41").performClick();
        Intent contact = shadowOf(card).getNextStartedActivity();
        assertEquals("S4 23( lower )", contact.getStringExtra("seat"));
        assertEquals("41", contact.getStringExtra("seat_id"));
        ContactActivity shown = Robolectric.buildActivity(ContactActivity.class, contact).setup().get();
        assertEquals("S4 23( lower )", ((TextView) shown.findViewById(R.id.contact_seat)).getText().toString());
    }

    @Test
    public void notificationMessageShowsAsBoldBlueBanner() {
        // The extra is added to the ordinary card intent, and the screen shows it in a banner
        // above the card.
        Intent intent = cardIntent("4521098762").putExtra("notification_message", "Seat S5 12 is yours");
        PNRCardActivity card = open(intent);
        TextView banner = card.findViewById(R.id.extra_info);
        assertEquals("Seat S5 12 is yours", banner.getText().toString());
        // Colour and bold style are checked as well as the text.
        assertEquals(Color.parseColor("#3575d3"), ((ColorDrawable) banner.getBackground()).getColor());
        assertEquals(Typeface.BOLD, banner.getTypeface().getStyle());
    }
}
