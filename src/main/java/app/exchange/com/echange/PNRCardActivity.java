/*
 * Shows one reservation card and lets the traveller mark, per seat, whether they would give up a
 * lower seat or want one, then sends those choices back to the server. onCreate reads the
 * reservation, its seat list and a cached response from the launching intent, shows the progress
 * dialog and, when a reservation is given, fetches fresh details by GET. The GET success path, and
 * its error path through updateViewFromIntentData, both lead to updateViewFromAPI, which fills the
 * header and builds the seat rows, checkboxes and a save or close button at runtime. The
 * checkboxes are kept in seat_volunteer_requester_mapping, which the listeners use to keep one
 * kind of choice across seats and which the save handler reads to build a PUT body. travelEpoch,
 * set from the travel time, gates every toggle and picks the button label.
 */
package app.exchange.com.echange;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.exchange.com.echange.bean.Data;
import app.exchange.com.echange.bean.PassengerInfo;
import app.exchange.com.echange.bean.SMSResponses;
import app.exchange.com.echange.helper.PrefManager;
import app.exchange.com.echange.misc.CommonFunction;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.facebook.accountkit.AccountKit;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the card's views and the state shared between the build step and the listeners; all of it
 * is touched on the main thread, from lifecycle methods, Volley callbacks and view listeners.
 */
public class PNRCardActivity extends AppCompatActivity {

    private TextView passenger_name, pnr_number, train_number, train_from_to, extra_info, dateTimeOfJourney;
    private static String TAG = PNRCardActivity.class.getSimpleName();
    /**
     * Seat records from the seat_details extra; an entry with a non-null seat_id counts as
     * exchanged and is listed under the header, the rest get checkbox rows.
     */
    private List<Data> seatDetails;
    private PrefManager pref;
    /**
     * Cached response from the pnr_seat_details extra; on save its included records get the new
     * volunteer and requested flags, and after a successful PUT the whole object is written back
     * to preferences.
     */
    private SMSResponses smsResponses;
    /**
     * Reservation from the pnr_details extra; its id keys the GET, and it fills the header when
     * the GET fails.
     */
    private Data pnrDetail;
    /**
     * Parsed GET response; only its first data record is read.
     */
    private PassengerInfo passInfo;
    /**
     * Maps each open seat's label view, tagged with the seat record id, to a two-element list:
     * index 0 is the volunteer checkbox, index 1 the request checkbox.
     */
    private Map<View, List<View>> seat_volunteer_requester_mapping;
    /**
     * Last toast shown, kept so displayToast can cancel it.
     */
    Toast toast;
    private ProgressDialog spinnerD;
    /**
     * Counts how often a checkbox was cleared because the other option on the same seat was
     * already checked; the warning toast only shows from the second time on.
     */
    private int count = 0;
    /**
     * Journey time in milliseconds, made from a travel_time in seconds times 1000, so 1000 s
     * becomes 1000000 ms; while it stays 0 every time check treats the journey as past.
     */
    private long travelEpoch = 0;

    /**
     * Cancels the previous toast first so quick repeated toggles replace the message instead of
     * queueing one toast after another.
     */
    public void displayToast(String message, int len) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(PNRCardActivity.this, message, len);
        toast.show();
    }

    /**
     * Sends an authorized GET for the reservation and hands the result to the view builders; the
     * progress dialog is dismissed on each outcome, parse failure included.
     */
    public void getPNRInfoForID(String id) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://seatswap.example/api/v1/reservations/" + id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        try {
                            Log.i(TAG, "Making API request ");
                            // Parsing sits inside the try, so a malformed body only logs and
                            // dismisses the dialog, and no seat rows are built in that case.
                            passInfo = new Gson().fromJson(response,
                                    PassengerInfo.class);

                            spinnerD.dismiss();
                            updateViewFromAPI();

                        } catch (Exception e) {
                            Log.d(TAG, "Exception parsing message : ", e);
                            spinnerD.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: ", error);
                // The header falls back to the intent's reservation, and this call also builds the
                // seat rows, because it ends in updateViewFromAPI with passInfo never set by a
                // successful GET.
                updateViewFromIntentData(pnrDetail);
                spinnerD.dismiss();
                // networkResponse is null for errors without an HTTP reply, such as timeouts, so
                // only real replies reach the status switch.
                NetworkResponse networkResponse = error.networkResponse;
                try {
                    Log.i(TAG, "Network response : " + new Gson().toJson(networkResponse));

                } catch (Exception e) {
                    Log.e(TAG, "Error  : ", e);
                }
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                        // A 401 whose JSON body has an errors field logs the user out, clears the
                        // stored session and replaces this screen with a notice; other status
                        // codes are only logged.
                        case 401:
                            try {
                                String jsonError = new String(networkResponse.data);
                                Log.i(TAG, "Error response : " + jsonError);
                                JSONObject refObj = new JSONObject(jsonError);

                                // getString throws JSONException when the key is missing, so this
                                // branch runs whenever the field exists and a missing field lands
                                // in the catch below.
                                if (refObj.getString("errors") != null) {
                                    AccountKit.logOut();
                                    pref.clearSession();
                                    Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
                                    intent.putExtra("notification_message", "Your Account seems to be locked, kindly contact us at info@seatswap.example");
                                    startActivity(intent);
                                    finish();
                                }
                            } catch (JSONException jsonException) {
                                Log.e(TAG, "Error  : ", jsonException);
                            }
                            break;
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "bearer " + pref.getAuthToken());
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return super.getParams();

            }

        };
        // Queued on the application-wide request queue; Volley delivers the listener callbacks on
        // the main thread, which the view updates inside them rely on.
        AccountKitDemoApplication.getInstance().  addToRequestQueue(stringRequest );


    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
        spinnerD.dismiss();

    }

    @Override
    protected void onDestroy() {
        spinnerD.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pnrcard);

        extra_info = findViewById(R.id.extra_info);
        passenger_name = findViewById(R.id.passenger_name);
        pnr_number = findViewById(R.id.pnr_number);
        train_from_to = findViewById(R.id.train_from_to);
        train_number = findViewById(R.id.train_number);
        dateTimeOfJourney = findViewById(R.id.dateTimeOfJourney);
        pref = new PrefManager(getApplicationContext());

        // Indeterminate and not cancelable. It is dismissed by a response callback, by back or
        // when the screen is destroyed. Without a "pnr_details" extra no request is sent.
        spinnerD = ProgressDialog.show(PNRCardActivity.this, "Working...",
                "Taking you in. . .",
                true, false);
        Bundle bundle = getIntent().getExtras();
        pnrDetail = (Data) getIntent().getSerializableExtra("pnr_details");
        // The list arrives serialized and is cast to a raw List, so its elements are only treated
        // as Data where they are read.
        seatDetails = (List) getIntent().getSerializableExtra("seat_details");
        smsResponses = (SMSResponses) getIntent().getSerializableExtra("pnr_seat_details");
        String intent_message;
        // A message passed in from a push notification is shown as a bold banner above the card.
        if (bundle.containsKey("notification_message")) {
            intent_message = bundle.getString("notification_message");
            Log.i(TAG, "FCM Notification MEssage is " + intent_message);
            extra_info.setText(intent_message);
            extra_info.setBackgroundColor(Color.parseColor("#3575d3"));
            extra_info.setTypeface(extra_info.getTypeface(), Typeface.BOLD);
            extra_info.setPadding(15, 15, 15, 15);
        }

        if (pnrDetail != null) {
            // The reservation id is stored as the root view's tag; the save handler reads it back
            // for the PUT URL and the body's id field.
            getWindow().getDecorView().getRootView().setTag(pnrDetail.getId());
            getPNRInfoForID(pnrDetail.getId());
        }


    }

    /**
     * Fills the header from the first record of the GET response when there is one, then builds
     * the seat area: an exchanged-seats section, a divider, one row per open seat and, when any
     * seat is still open, a save or close button. It only appends to offerLayout.
     */
    public void updateViewFromAPI() {
        if (passInfo != null) {
            if (passInfo.getData().get(0).getAttributes().getPassenger_name() != null)
                passenger_name.setText(passInfo.getData().get(0).getAttributes().getPassenger_name().trim());
            pnr_number.setText(passInfo.getData().get(0).getAttributes().getPnr_no());

            train_from_to.setText(passInfo.getData().get(0).getAttributes().getFrom_to());

            train_number.setText(passInfo.getData().get(0).getAttributes().getTrain_no());
            // travel_time is in seconds; multiplying by 1000L keeps the product in long
            // arithmetic, since a value like 1700000000 s times 1000 would overflow an int.
            Date d = new Date(passInfo.getData().get(0).getAttributes().getTravel_time() * 1000L);
            dateTimeOfJourney.setText(CommonFunction.convertDateToFormat
                    ("dd-MMMM-yyyy HH:mm", d));
            // A zero travel time is still printed, but leaves travelEpoch at its previous value so
            // the time checks are not reset.
            if (passInfo.getData().get(0).getAttributes().getTravel_time() != 0) {
                travelEpoch = passInfo.getData().get(0).getAttributes().getTravel_time() * 1000L;
            }

            passInfo.getData().get(0).getRelationships().getSeats().getData();

        }
        final LinearLayout offerLayout = findViewById(R.id.layout_vertical_binder);
        Log.i(TAG, "Seat size is " + seatDetails.size());
        // Recreated here; the listeners built below read this field, not a local copy.
        seat_volunteer_requester_mapping = new HashMap<>();
        List<View> seat_checkboxes = new LinkedList<>();
        final AtomicBoolean matched = new AtomicBoolean(false);
        boolean any_exchange_done = false;
        int exchange_elements = 0;

        // First pass counts seats with a non-null seat_id; the flag decides whether the exchanged
        // header is drawn, the count whether the save button is shown.
        for (int j = 0; j < seatDetails.size(); j++) {
            if (seatDetails.get(j).getAttributes().getSeat_id() != null) {
                any_exchange_done = true;
                exchange_elements++;
            }
        }

        if (any_exchange_done) {
            // Section header, drawn only when at least one seat has been exchanged.
            TextView textView = new TextView(PNRCardActivity.this);
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 30, 0, 0);
            textView.setPadding(5, 10, 5, 10);
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            textView.setBackgroundColor(getResources().getColor(R.color.black));
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            textView.setText("Exchanged Seat");
            offerLayout.addView(textView);

             // Exchanged seats show the old coach and seat number struck through, followed by the
             // new seat_id in a second text.
             for (int i = 0; i < seatDetails.size(); i++) {
               final LinearLayout verticalSeatEtc = new LinearLayout(PNRCardActivity.this);
                 verticalSeatEtc.setBackgroundColor(getResources().getColor(R.color.black));

                 if (seatDetails.get(i).getAttributes().getSeat_id() != null) {
                 verticalSeatEtc.setId(i);
                 final LinearLayout.LayoutParams seatDetailsParams = new LinearLayout.LayoutParams(
                         RelativeLayout.LayoutParams.MATCH_PARENT,
                         RelativeLayout.LayoutParams.WRAP_CONTENT);
                 seatDetailsParams.setMargins(0, 30, 0, 0);
                 verticalSeatEtc.setPadding(10, 10, 10, 10);
                 verticalSeatEtc.setBackgroundColor(Color.parseColor("#f8f9f9"));
                 verticalSeatEtc.setGravity(Gravity.CENTER);
                 verticalSeatEtc.setLayoutParams(seatDetailsParams);


                 final TextView seatNo = new TextView(PNRCardActivity.this);
                 // Ids are built by string concatenation: for i = 3 this gives 1003 here and 10033
                 // for the seat_id text below.
                 seatNo.setId(Integer.parseInt("100" + i));
                 seatNo.setPadding(5, 0, 5, 0);
                 seatNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                 seatNo.setText(seatDetails.get(i).getAttributes().getCoach() + " "
                         + seatDetails.get(i).getAttributes().getSeat_no());
                 seatNo.setTag(seatDetails.get(i).getId());
                 seatNo.setTextColor(getResources().getColor(R.color.card_green));
                 verticalSeatEtc.addView(seatNo);
                 Log.i(TAG, "I m in " + seatDetails.get(i).getAttributes().getSeat_id());
                 seatNo.setPaintFlags(seatNo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                 verticalSeatEtc.setClickable(false);
                 matched.set(true);

                 final TextView seatId = new TextView(PNRCardActivity.this);
                 seatId.setId(Integer.parseInt("100" + i + i));
                 seatId.setPadding(5, 0, 5, 0);
                 seatId.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                 seatId.setText(" " + seatDetails.get(i).getAttributes().getSeat_id());
                 seatId.setTag(seatDetails.get(i).getId());
                 seatId.setTextColor(getResources().getColor(R.color.card_green));
                 verticalSeatEtc.addView(seatId);
             }
               offerLayout.addView(verticalSeatEtc);
             }
            }

        // This divider separates the exchanged section from the open seats and is drawn even when
        // no seat was exchanged.
        TextView textView = new TextView(PNRCardActivity.this);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 30, 0, 10);
        textView.setPadding(5, 2, 5, 2);
        textView.setLayoutParams(layoutParams);
        // A 1 px text view with a black background draws as a thin divider bar.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1);
        textView.setBackgroundColor(Color.parseColor("#000000"));
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setGravity(Gravity.CENTER);
        offerLayout.addView(textView);

        // Shared by every seat's listeners: a stored volunteer flag on any seat makes request
        // toggles on all seats revert, and a stored request flag likewise blocks every volunteer
        // toggle. AtomicBoolean serves as a mutable holder the anonymous listeners can capture.
        final AtomicBoolean already_volunteer = new AtomicBoolean(false);
        final AtomicBoolean already_requester = new AtomicBoolean(false);

        // Second pass builds a row for each seat without a seat_id: a label with coach, seat
        // number and position, then a row with the checkboxes and an info icon.
        for (int i = 0; i < seatDetails.size(); i++) {
            if (seatDetails.get(i).getAttributes().getSeat_id() == null) {
           final LinearLayout verticalSeatEtc = new LinearLayout(PNRCardActivity.this);
            verticalSeatEtc.setId(i);

            final LinearLayout.LayoutParams seatDetailsParams = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            verticalSeatEtc.setPadding(10, 10, 5, 10);
            verticalSeatEtc.setBackgroundColor(Color.parseColor("#f8f9f9"));
            verticalSeatEtc.setGravity(Gravity.CENTER);
            verticalSeatEtc.setLayoutParams(seatDetailsParams);
            verticalSeatEtc.setWeightSum(1);


                final TextView seatNoName = new TextView(PNRCardActivity.this);
                seatNoName.setId(Integer.parseInt("100" + i));
                seatNoName.setPadding(35, 35, 35, 35);
                seatNoName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                // The label has two lines; for coach S4, seat 23 and position upper it reads "  S4
                // 23" and then "( upper )", and the info click handler splits on that newline.
                seatNoName.setText("  " + seatDetails.get(i).getAttributes().getCoach() + " "
                        + seatDetails.get(i).getAttributes().getSeat_no() + "\n( "
                        + seatDetails.get(i).getAttributes().getPosition() + " )");
                // The tag is the seat record id; save sends it as the seat's id and the info click
                // matches on it.
                seatNoName.setTag(seatDetails.get(i).getId());
                seatNoName.setTextColor(getResources().getColor(R.color.white));
                seatNoName.setBackgroundColor(getResources().getColor(R.color.card_green));
                verticalSeatEtc.addView(seatNoName);


                try {
                    if (seatDetails.get(i).getId().equalsIgnoreCase("42")) {
                        Log.i(TAG, "mil gaya" + new Gson().toJson(seatDetails.get(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set when either stored flag is true; decides below whether both boxes are
                // locked.
                boolean disableCheckBoxes = false;

                final LinearLayout checkboxLL = new LinearLayout(PNRCardActivity.this);
                final LinearLayout.LayoutParams checkboxLLParams = new LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Checkbox ids use the prefixes 101 and 102 followed by the index, so seat 3 gets
                // 1013 and 1023; this container uses i + 105.
                checkboxLL.setId(i + 105);
                checkboxLL.setPadding(10, 10, 5, 10);
                checkboxLL.setBackgroundColor(Color.parseColor("#f8f9f9"));
                checkboxLL.setGravity(Gravity.LEFT);
                checkboxLL.setLayoutParams(checkboxLLParams);
                checkboxLL.setOrientation(LinearLayout.HORIZONTAL);

                final CheckBox cb_volunteer = new CheckBox(PNRCardActivity.this);
                cb_volunteer.setId(Integer.parseInt("101" + i));
                cb_volunteer.setText("I can manage with Upper Seat");
                cb_volunteer.setTextSize(12.0f);
                cb_volunteer.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
                cb_volunteer.setTextColor(Color.parseColor("#000000"));
                // Seats already stored as volunteer or requested show that state and lock both
                // boxes, so the stored choice cannot be changed here.
                if (seatDetails.get(i).getAttributes().isVolunteer()) {
                    disableCheckBoxes = true;
                    cb_volunteer.setChecked(true);
                    already_volunteer.set(true);
                }
                checkboxLL.addView(cb_volunteer);

                final CheckBox cb_request = new CheckBox(PNRCardActivity.this);
                cb_request.setId(Integer.parseInt("102" + i));
                cb_request.setText("Get me a lower Seat");
                cb_request.setTextSize(12.0f);
                cb_request.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
                cb_request.setTextColor(Color.parseColor("#000000"));
                if (seatDetails.get(i).getAttributes().isRequested()) {
                    cb_request.setChecked(true);
                    disableCheckBoxes = true;
                    already_requester.set(true);
                }
                if (disableCheckBoxes) {
                    cb_volunteer.setEnabled(false);
                    cb_request.setEnabled(false);
                }
                final LinearLayout.LayoutParams checkboxParams = new LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                checkboxParams.setMargins(5, 0, 0, 0);
                // Position decides which options exist, compared without case: an upper seat can
                // only request, a lower seat can only volunteer, and window or middle/aisle seats
                // get neither; any other position keeps both boxes. Hidden boxes stay in the map
                // and are still sent on save.
                if (seatDetails.get(i).getAttributes().getPosition().equalsIgnoreCase("upper")) {
                    cb_volunteer.setEnabled(false);
                    cb_volunteer.setTextColor(getResources().getColor(R.color.silver));
                    cb_volunteer.setButtonDrawable(R.drawable.ic_indeterminate_check_box_black_24dp);
                    cb_volunteer.setPadding(10, 0, 0, 0);
                    cb_volunteer.setLayoutParams(checkboxParams);
                    cb_volunteer.setVisibility(View.GONE);
                } else if (seatDetails.get(i).getAttributes().getPosition().equalsIgnoreCase("lower")) {
                    cb_request.setEnabled(false);
                    cb_request.setTextColor(getResources().getColor(R.color.silver));
                    cb_request.setButtonDrawable(R.drawable.ic_indeterminate_check_box_black_24dp);
                    cb_request.setPadding(10, 0, 0, 0);
                    cb_request.setLayoutParams(checkboxParams);
                    cb_request.setVisibility(View.GONE);

                } else if (seatDetails.get(i).getAttributes().getPosition().equalsIgnoreCase("window")
                        || seatDetails.get(i).getAttributes().getPosition().equalsIgnoreCase("middle/aisle")) {
                    cb_volunteer.setEnabled(false);
                    cb_volunteer.setTextColor(getResources().getColor(R.color.silver));
                    cb_volunteer.setButtonDrawable(R.drawable.ic_indeterminate_check_box_black_24dp);
                    cb_volunteer.setPadding(10, 0, 0, 0);
                    cb_volunteer.setLayoutParams(checkboxParams);
                    cb_volunteer.setVisibility(View.GONE);
                    cb_request.setEnabled(false);
                    cb_request.setTextColor(getResources().getColor(R.color.silver));
                    cb_request.setButtonDrawable(R.drawable.ic_indeterminate_check_box_black_24dp);
                    cb_request.setPadding(10, 0, 0, 0);
                    cb_request.setLayoutParams(checkboxParams);
                    cb_request.setVisibility(View.GONE);
                    // Replaces the two hidden options with a plain message for seats that take
                    // part in neither.
                    final TextView requestingText = new TextView(PNRCardActivity.this);
                    requestingText.setId(Integer.parseInt("100" + i));
                    requestingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    requestingText.setText("Enjoy your journey");
                    requestingText.setTextColor(getResources().getColor(R.color.black));
                    checkboxLL.addView(requestingText);
                }
                // The list is stored under the label view and then replaced with a fresh one so
                // the next seat does not share it; the order matters because the listeners and
                // save read index 0 as volunteer and index 1 as request.
                seat_checkboxes.add(cb_volunteer);
                seat_checkboxes.add(cb_request);
                seat_volunteer_requester_mapping.put(seatNoName, seat_checkboxes);
                seat_checkboxes = new LinkedList<>();
                // The request box goes after the volunteer box and any message text, and the info
                // icon is added last.
                checkboxLL.addView(cb_request);
                verticalSeatEtc.addView(checkboxLL);

                final ImageView seat_query = new ImageView(this);
                seat_query.setImageResource(R.drawable.ic_info_outline_black_24dp);
                seat_query.setTag(seatDetails.get(i).getId());
                checkboxLL.addView(seat_query);
                offerLayout.addView(verticalSeatEtc);
                // Checking volunteer on one seat clears the request box on every seat, this one
                // included, so requests and volunteering are not set at the same time. setChecked
                // calls made here also fire the other boxes' listeners when their state changes.
                cb_volunteer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // The time check comes first and also runs on unchecks, so once the
                        // journey is past, or its time is unknown, no box can be turned on.
                        if ( travelEpoch < System.currentTimeMillis()) {
                            cb_volunteer.setChecked(false);
                            displayToast("Your journey date is already passsed.", Toast.LENGTH_SHORT);
                            return;
                        }
                        // already_requester, set during the build, blocks volunteering on every
                        // seat.
                        if (already_requester.get() == false) {
                            if (isChecked) {
                                // The request state is read before the loop clears it; read
                                // afterwards it would always be false and count would never grow.
                                boolean requestWasChecked = cb_request.isChecked();
                                for (View view : seat_volunteer_requester_mapping.keySet()) {
                                    List<View> linkedList = seat_volunteer_requester_mapping.get(view);
                                    CheckBox cb = (CheckBox) linkedList.get(1);
                                    cb.setChecked(false);
                                }
                                if (requestWasChecked) {
                                    cb_request.setChecked(false);
                                    // With count starting at 0, the first clash clears the box
                                    // silently; from the second clash on the toast explains why.
                                    count++;
                                    if (count > 1) {
                                        displayToast("Both the options not possible at same time", Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                        }else {
                            cb_volunteer.setChecked(false);
                            displayToast("You can either Request or Volunteer, both the options are not possible at the same time", Toast.LENGTH_SHORT);
                        }
                    }
                });
                // Mirror of the volunteer listener: checking request clears the volunteer box on
                // every seat, and a stored volunteer flag on any seat makes the change revert.
                cb_request.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (travelEpoch < System.currentTimeMillis()) {
                            cb_request.setChecked(false);
                            displayToast("Your journey date is already passsed.", Toast.LENGTH_SHORT);
                            return;
                        }
                        if (already_volunteer.get() == false) {
                            if (isChecked) {
                                boolean volunteerWasChecked = cb_volunteer.isChecked();
                                for (View view : seat_volunteer_requester_mapping.keySet()) {
                                    List<View> linkedList = seat_volunteer_requester_mapping.get(view);
                                    CheckBox cb = (CheckBox) linkedList.get(0);
                                    cb.setChecked(false);
                                }
                                if (volunteerWasChecked) {
                                    cb_volunteer.setChecked(false);
                                    count++;
                                    if (count > 1) {
                                        displayToast("Both the options not possible at same time", Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                        }else{
                            cb_request.setChecked(false);
                            displayToast("You can either Request or Volunteer, both the options are not possible at the same time", Toast.LENGTH_SHORT);
                        }
                    }
                });

                // Finds the label whose tag matches this seat's id and opens the contact screen
                // with the label's two lines joined; for the lines "  S4 23" and "( upper )" the
                // seat extra becomes "S4 23( upper )".
                seat_query.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (View view : seat_volunteer_requester_mapping.keySet()) {

                            if (view.getTag().toString().equalsIgnoreCase(seat_query.getTag().toString())) {
                                Log.i(TAG, "Seat is " + ((TextView) view).getText().toString().split("\\n")[0]);
                                Intent intent = new Intent(getApplicationContext(), ContactActivity.class);
                                intent.putExtra("seat", ((TextView) view).getText().toString().split("\\n")[0].trim()
                                        + ((TextView) view).getText().toString().split("\\n")[1].trim());
                                intent.putExtra("seat_id", seat_query.getTag().toString());
                                startActivity(intent);
                            }

                        }

                    }


                });


            }
        }
            // After the journey time, or with no travel time known, the button reads Close and
            // only finishes the screen.
            String buttonText="";
            if(travelEpoch<System.currentTimeMillis()){
                buttonText="Close";
            }else{
                buttonText="Save";
            }

            // The save button is only shown while some seat has not been exchanged yet
            if(seatDetails.size()!=exchange_elements) {
                // For example, 3 seats with 1 exchanged gives 3 != 1, so the button shows; with
                // all 3 exchanged it is left out.
                TextView lastDividerBlock = new TextView(PNRCardActivity.this);
                final LinearLayout.LayoutParams lastdividerParams = new LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lastdividerParams.setMargins(0, 30, 0, 0);
                lastDividerBlock.setPadding(5, 1, 5, 1);
                lastDividerBlock.setLayoutParams(lastdividerParams);
                lastDividerBlock.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1);
                lastDividerBlock.setBackgroundColor(Color.parseColor("#000000"));
                lastDividerBlock.setTextColor(Color.parseColor("#ffffff"));
                lastDividerBlock.setGravity(Gravity.CENTER);
                offerLayout.addView(lastDividerBlock);

                final TextView saveButton = new TextView(PNRCardActivity.this);
                final LinearLayout.LayoutParams saveButtonParams = new LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                saveButtonParams.setMargins(0, 30, 0, 0);
                saveButton.setPadding(5, 10, 5, 10);
                saveButton.setLayoutParams(saveButtonParams);
                saveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                saveButton.setBackgroundColor(Color.parseColor("#4bb6ef"));
                saveButton.setTextColor(getResources().getColor(R.color.white));
                // The rounded shape replaces the solid background set just above.
                GradientDrawable shape = new GradientDrawable();
                shape.setCornerRadius(20);
                shape.setColor(getResources().getColor(R.color.khatarnaakblue));
                saveButton.setBackground(shape);
                saveButton.setGravity(Gravity.CENTER);
                saveButton.setText(buttonText);
                offerLayout.addView(saveButton);

                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label chosen at build time decides the action, so Close never sends
                        // a request.
                        if (saveButton.getText().toString().equalsIgnoreCase("Close")) {
                            finish();
                            return;
                        }
                        StringRequest pnrrequest;

                        // Builds a body with reservation.cancelled = 0,
                        // reservation.seats_attributes holding one object of id, volunteer and
                        // requested (0 or 1) per open seat, and the reservation id at the top
                        // level; HashMap iteration means the array order is not fixed.
                        JSONObject obj = new JSONObject();
                        JSONObject reservation = new JSONObject();
                        JSONArray seats_attributes = new JSONArray();
                        AtomicInteger takeCount = new AtomicInteger(0);
                        AtomicInteger offerCount = new AtomicInteger(0);
                        // The cached response's included records; those matching a seat id get the
                        // same flags, so the cache written on success matches what was sent.
                        List<Data> sendList = smsResponses.getIncluded();
                        for (View key : seat_volunteer_requester_mapping.keySet()) {

                            try {

                                List<View> value = seat_volunteer_requester_mapping.get(key);
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("id", key.getTag().toString());
                                jsonObject.put("volunteer", ((CheckBox) value.get(0)).isChecked() ? 1 : 0);
                                jsonObject.put("requested", ((CheckBox) value.get(1)).isChecked() ? 1 : 0);
                                seats_attributes.put(jsonObject);

                                for (Data data : sendList) {
                                    if (data.getId().equals(jsonObject.get("id"))) {
                                        // The flags were put as int 1 or 0, so equals(1) compares
                                        // boxed Integers and turns the value back into a boolean.
                                        data.getAttributes().setVolunteer(jsonObject.get("volunteer").equals(1));
                                        data.getAttributes().setRequested(jsonObject.get("requested").equals(1));
                                        break;
                                    }
                                }

                                Log.i(TAG, "For Seat " + ((TextView) key).getText()
                                        + "\t" + ((CheckBox) value.get(0)).getText() + "  is "
                                        + ((CheckBox) value.get(0)).isChecked() +
                                        ((CheckBox) value.get(1)).getText() + "  is "
                                        + ((CheckBox) value.get(1)).isChecked()
                                        + "\t Enabled" + ((CheckBox) value.get(0)).isEnabled());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            reservation.put("cancelled", 0);
                            reservation.put("seats_attributes", seats_attributes);
                            obj.put("reservation", reservation);
                            // Reads back the reservation id stored on the root view in onCreate.
                            obj.put("id", getWindow().getDecorView().getRootView().getTag());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Kept as a final string so the anonymous request below can return it from
                        // getBody.
                        final String requestBody = obj.toString();
                        Log.i(TAG, "Request Body is " + requestBody);
                        pnrrequest = new StringRequest(Request.Method.PUT, "https://seatswap.example/api/v1/reservations/"
                                + getWindow().getDecorView().getRootView().getTag(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d(TAG, response);
                                        try {


                                            Log.i(TAG, "Making API request ");
                                            // Preferences are only updated after the server
                                            // accepts the PUT; then the screen closes.
                                            pref.setAllPNRDetails(new Gson().toJson(smsResponses));
                                            Toast.makeText(PNRCardActivity.this, "Thanks for making the request." +
                                                    " We will get back to you shortly!", Toast.LENGTH_SHORT).show();
                                            finish();

                                        } catch (Exception e) {
                                            Log.d(TAG, "Exception parsing message : ", e);
                                            spinnerD.dismiss();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e(TAG, "Error: ", error);
                                spinnerD.dismiss();
                                NetworkResponse networkResponse = error.networkResponse;
                                try {
                                    Log.i(TAG, "Network response : " + new Gson().toJson(networkResponse));

                                } catch (Exception e) {
                                    Log.e(TAG, "Error  : ", e);
                                }
                                // Same 401 handling as the GET: an errors field in the body ends
                                // the session and moves to the notice screen.
                                if (networkResponse != null && networkResponse.data != null) {
                                    switch (networkResponse.statusCode) {
                                        case 401:
                                            try {
                                                String jsonError = new String(networkResponse.data);
                                                Log.i(TAG, "Error response : " + jsonError);
                                                JSONObject refObj = new JSONObject(jsonError);

                                                if (refObj.getString("errors") != null) {
                                                    AccountKit.logOut();
                                                    pref.clearSession();
                                                    Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
                                                    intent.putExtra("notification_message", "Your Account seems to be locked, kindly contact us at info@seatswap.example");
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            } catch (JSONException jsonException) {
                                                Log.e(TAG, "Error  : ", jsonException);
                                            }
                                            break;
                                    }
                                }

                                // Picks a toast text by Volley error type in this order; in Volley
                                // NoConnectionError is a subclass of NetworkError, so it takes the
                                // first branch.
                                String message = null;
                                if (error instanceof NetworkError) {
                                    message = "Cannot connect to Internet...Please check your connection!";
                                } else if (error instanceof ServerError) {
                                    message = "The server could not be found. Please try again after some time!!";
                                } else if (error instanceof AuthFailureError) {
                                    message = "Cannot connect to Internet...Please check your connection!";
                                } else if (error instanceof ParseError) {
                                    message = "Parsing error! Please try again after some time!!";
                                } else if (error instanceof NoConnectionError) {
                                    message = "Cannot connect to Internet...Please check your connection!";
                                } else if (error instanceof TimeoutError) {
                                    message = "Connection TimeOut! Please check your internet connection.";
                                }
                                Toast.makeText(PNRCardActivity.this, message, Toast.LENGTH_SHORT).show();

                            }
                        }) {
                            @Override
                            public byte[] getBody() {
                                try {
                                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                                } catch (UnsupportedEncodingException uee) {
                                    Log.e(TAG, "Unsupported Encoding while trying to get the bytes of %s using %s" + requestBody);
                                    return null;
                                }
                            }

                            @Override
                            public String getBodyContentType() {
                                return "application/json; charset=utf-8";
                            }


                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> params = new HashMap<String, String>();

                                params.put("Authorization", "bearer " + pref.getAuthToken());
                                params.put("Content-Type", "application/json; charset=utf-8");
                                return params;


                            }

                            @Override
                            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                                String responseString = "";
                                if (response != null) {
                                    responseString = String.valueOf(response.statusCode);
                                }
                                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
                            }

                        };

                        // Queued like the GET; the screen only closes from the success callback.
                        AccountKitDemoApplication.getInstance().  addToRequestQueue(pnrrequest );

                    }
                });
            }
}


    /**
     * Fills the header from the intent's reservation when the GET fails, showing the PNR number in
     * place of a missing passenger name. pnrDetail is non-null here because the GET is only sent
     * when it is. It ends by calling updateViewFromAPI, which builds the seat rows from
     * seatDetails.
     */
    public void updateViewFromIntentData(Data pnrDetails) {
        passenger_name.setText(pnrDetails.getAttributes().getPassenger_name() != null ?
                pnrDetails.getAttributes().getPassenger_name().trim() : pnrDetails.getAttributes().getPnr_no());
        pnr_number.setText(pnrDetails.getAttributes().getPnr_no());
        train_from_to.setText(pnrDetails.getAttributes().getFrom_to());
        train_number.setText(pnrDetails.getAttributes().getTrain_no());
        dateTimeOfJourney.setText(CommonFunction.convertDateToFormat("dd-MMMM-yyyy HH:mm", pnrDetails.getAttributes().getTravel_time()*1000L));
        // As in updateViewFromAPI, a zero travel time is displayed but does not change
        // travelEpoch.
        if (pnrDetails.getAttributes().getTravel_time() != 0) {
            travelEpoch = pnrDetails.getAttributes().getTravel_time() * 1000L;
        }
        updateViewFromAPI();
    }
}
