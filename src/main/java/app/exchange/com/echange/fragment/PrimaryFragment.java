/*
 * Fetches the signed-in account's reservations each time the fragment resumes, caches the raw
 * reply in preferences and binds a card list through PrimaryAdapter. A blocking progress dialog
 * opens in onCreate and is dismissed on success, on failure or in onDestroy.
 * mapSeatsToReservations turns the reply's flat included list into one seat list per reservation,
 * matched by id. The adapter receives those lists together with the reservations and the whole
 * reply. Requests go through the app's shared Volley queue and carry the stored token as bearer
 * authorization.
 */
package app.exchange.com.echange.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.exchange.com.echange.AccountKitDemoApplication;
import app.exchange.com.echange.R;
import app.exchange.com.echange.adapter.PrimaryAdapter;
import app.exchange.com.echange.bean.Data;
import app.exchange.com.echange.bean.SMSResponses;
import app.exchange.com.echange.helper.PrefManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The account's reservations, one card each. They are loaded again on every resume, so choices
 * saved on a card show when the list comes back.
 */
public class PrimaryFragment extends Fragment {
    private RecyclerView rv;
    private ProgressDialog spinnerD;
    private PrefManager pref;
    private static String TAG = PrimaryFragment.class.getSimpleName();

    public PrimaryFragment() {    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The last argument, false, makes the dialog non-cancelable, so only the callbacks or
        // onDestroy close it. It is shown once per fragment instance while every resume reloads,
        // so later reloads run without it.
        spinnerD = ProgressDialog.show(getActivity(), "Working...",
                "Taking you in. . .", true, false);
        pref = new PrefManager(getActivity());
    }

    @Override
    public void onDestroy() {
        // Covers a fragment that is destroyed before any reply arrives, so the dialog does not
        // outlive the fragment.
        spinnerD.dismiss();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_primary, container, false);
        rv = view.findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getReservations();
    }

    /**
     * Maps each reservation id to its seats from the included items, in the order the
     * reservation lists them. Every reservation gets a list, empty when it has no seats.
     */
    public static Map<String, ArrayList<Data>> mapSeatsToReservations(SMSResponses responses) {
        // Included items are indexed by id first, so each seat link resolves with a single map
        // lookup; if an id repeats, the last item wins.
        Map<String, Data> included = new HashMap<>();
        for (Data seat : responses.getIncluded()) {
            included.put(seat.getId(), seat);
        }
        Map<String, ArrayList<Data>> mapping = new HashMap<>();
        for (Data reservation : responses.getData()) {
            ArrayList<Data> seats = new ArrayList<>();
            // Links whose id is absent from included are skipped, so a reservation can end up with
            // fewer seats than it links. For example, links 41, 42 and 99 with only 41 and 42
            // included give [41, 42].
            for (Data link : reservation.getRelationships().getSeats().getData()) {
                if (included.containsKey(link.getId())) {
                    seats.add(included.get(link.getId()));
                }
            }
            // A repeated reservation id replaces the list stored for the earlier one.
            mapping.put(reservation.getId(), seats);
        }
        return mapping;
    }

    private void getReservations() {
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://seatswap.example/api/v1/reservations", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Parsing runs before caching, so a reply that Gson rejects is neither stored
                    // nor shown. The catch also covers replies that parse but lack data, included
                    // or relationships.
                    SMSResponses smsResponses = new Gson().fromJson(response, SMSResponses.class);
                    pref.setAllPNRDetails(response);
                    // A fresh adapter is built on every load from the reservations, the
                    // per-reservation seat lists and the full reply.
                    rv.setAdapter(new PrimaryAdapter(smsResponses.getData(),
                            mapSeatsToReservations(smsResponses), smsResponses));
                } catch (Exception e) {
                    Log.d(TAG, "Exception parsing message : ", e);
                }
                // Placed after the try, so the dialog closes even when parsing or binding fails.
                spinnerD.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: ", error);
                spinnerD.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley asks for headers when it sends the request, so the token is read from
                // preferences at send time rather than when the request is built.
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "bearer " + pref.getAuthToken());
                return headers;
            }
        };
        // Goes through the application instance so that all screens share one queue and its URL
        // rewriting.
        AccountKitDemoApplication.getInstance().addToRequestQueue(request);
    }
}
