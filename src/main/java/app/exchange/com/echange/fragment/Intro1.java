/*
 * Shows the first intro page and, when the fragment is created, asks the user for permission to
 * read SMS if it has not been granted yet.
 */
package app.exchange.com.echange.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.exchange.com.echange.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class Intro1 extends Fragment {
    /**
     * Optional arguments. Their values are read into the fields below when arguments are supplied.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private static String TAG = "Intro1";

    private OnFragmentInteractionListener mListener;

    public Intro1() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The check runs on every creation, so the prompt reappears until the permission is
        // granted.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Permission to record denied");
            makeRequest();
        }
    }

    protected void makeRequest() {
        // The request goes through the host activity, so its result with request code 101 is
        // delivered to that activity's permission callback.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.READ_SMS},
                101);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_intro1, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference when the fragment leaves its activity.
        mListener = null;
    }

    /**
     * A callback interface for the host with no methods.
     */
    public interface OnFragmentInteractionListener {
    }
}
