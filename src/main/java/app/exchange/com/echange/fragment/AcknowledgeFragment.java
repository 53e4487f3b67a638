/*
 * Shows the stored reservations that have at least one seat requested or volunteered, reusing
 * PrimaryAdapter for the cards. onCreate opens a progress dialog and a PrefManager, and
 * onCreateView sets up the list. showAcknowledged then reads the stored response JSON, maps seats
 * to reservations through PrimaryFragment, filters the reservations and installs a new adapter. It
 * runs on every resume and whenever the tab becomes visible after the view exists, and each run
 * closes the dialog.
 */
package app.exchange.com.echange.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.exchange.com.echange.R;
import app.exchange.com.echange.adapter.PrimaryAdapter;
import app.exchange.com.echange.bean.Data;
import app.exchange.com.echange.bean.SMSResponses;
import app.exchange.com.echange.helper.PrefManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AcknowledgeFragment extends Fragment {
    private RecyclerView rv;
    private ProgressDialog spinnerD;
    private PrefManager pref;
    private static String TAG = PrimaryFragment.class.getSimpleName();

    public AcknowledgeFragment() {    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is indeterminate and cannot be cancelled by the user; only showAcknowledged
        // dismisses it.
        spinnerD = ProgressDialog.show(getActivity(), "Working...",
                "Taking you in. . .", true, false);
        pref = new PrefManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_acknowledge, container, false);
        rv = view.findViewById(R.id.ack_recycler_view);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showAcknowledged();
    }

    /**
     * The stored copy changes when the PNR list loads, so it is read again each time this tab is
     * shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The rv check skips calls that arrive before onCreateView has created the list, since
        // showAcknowledged uses rv directly.
        if (isVisibleToUser && rv != null) {
            showAcknowledged();
        }
    }

    /**
     * Lists the stored reservations that have at least one seat requested or volunteered.
     */
    private void showAcknowledged() {
        // Gson yields null when no JSON is stored, which leaves the list empty below.
        SMSResponses smsResponses = new Gson().fromJson(pref.getAllPNRDetails(), SMSResponses.class);
        List<Data> acknowledged = new ArrayList<>();
        // Stays null when nothing is stored. The adapter is then given an empty list, so it never
        // binds a row and never reads the map.
        Map<String, ArrayList<Data>> seatMapping = null;
        if (smsResponses != null) {
            seatMapping = PrimaryFragment.mapSeatsToReservations(smsResponses);
            for (Data reservation : smsResponses.getData()) {
                // Each reservation's seats come from the map built just above, keyed by the
                // reservation id.
                for (Data seat : seatMapping.get(reservation.getId())) {
                    if (seat.getAttributes().isRequested() || seat.getAttributes().isVolunteer()) {
                        acknowledged.add(reservation);
                        // Stops at the first offered seat, so a reservation with several offered
                        // seats is added only once.
                        break;
                    }
                }
            }
        }
        // A new adapter replaces the previous one on every call, so the list always reflects the
        // latest stored copy.
        rv.setAdapter(new PrimaryAdapter(acknowledged, seatMapping, smsResponses));
        spinnerD.dismiss();
    }
}
