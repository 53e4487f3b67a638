package app.exchange.com.echange.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.exchange.com.echange.R;
import app.exchange.com.echange.helper.PrefManager;

public class AcknowledgeFragment extends Fragment {
    private RecyclerView rv;
    private ProgressDialog spinnerD;
    private PrefManager pref;
    /**
     * Uses PrimaryFragment's name, so log lines from here carry that tag.
     */
    private static String TAG = PrimaryFragment.class.getSimpleName();

    public AcknowledgeFragment() {    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Indeterminate and not cancelable by the user, so it stays on screen until code dismisses
        // it.
        spinnerD = ProgressDialog.show(getActivity(), "Working...",
                "Taking you in. . .", true, false);
        pref = new PrefManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_acknowledge, container, false);
        rv = (RecyclerView) view.findViewById(R.id.ack_recycler_view);
        // Lets RecyclerView skip re-measuring itself when item contents change.
        rv.setHasFixedSize(true);
        return view;
    }
}
