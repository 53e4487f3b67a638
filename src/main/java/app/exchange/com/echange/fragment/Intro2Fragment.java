/*
 * Runs the phone-number login on the second intro page and then signs the user in to the app's
 * server. The start button opens the Account Kit screen. On success, the verified phone number and
 * access token are posted to the server, which returns the app's own auth token and user. An
 * active user's login details are stored in preferences before the app moves to the dashboard, or
 * to settings when the name or email is missing. An inactive user is logged out and sent to a
 * notification screen. A single progress dialog opened before the login screen must be closed on
 * each of these exits.
 */
package app.exchange.com.echange.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.exchange.com.echange.AccountKitDemoApplication;
import app.exchange.com.echange.DashboardActivity;
import app.exchange.com.echange.NotificationActivity;
import app.exchange.com.echange.R;
import app.exchange.com.echange.SettingsActivity;
import app.exchange.com.echange.bean.AuthUser;
import app.exchange.com.echange.helper.PrefManager;
import app.exchange.com.echange.misc.CommonFunction;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.SkinManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 */
public class Intro2Fragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private static String TAG = "Intro2Fragment";
    private OnFragmentInteractionListener mListener;
    private CallbackManager callbackManager;
    TextView start;
    PrefManager pref;
    private ProgressDialog spinnerD;
    /**
     * Marks the Account Kit result in onActivityResult; results with any other code go to
     * callbackManager.
     */
    public static int APP_REQUEST_CODE = 99;

    public Intro2Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_intro2, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The SDK is initialised and the CallbackManager created here, before the start button can
        // be tapped, so both exist by the time a result arrives.
        FacebookSdk.sdkInitialize(getContext());
        callbackManager=CallbackManager.Factory.create();
        // Looked up in the activity's views, not this fragment's view, so the button must be part
        // of the activity's current layout.
        start = getActivity().findViewById(R.id.start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initAccountKitSmsFlow();
            }
        });
    }

    public void initAccountKitSmsFlow() {
        Intent intent = new Intent(getActivity(), AccountKitActivity.class);
        // A PHONE login with a TOKEN response, so a successful result carries an access token
        // rather than an authorization code.
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN);
        configurationBuilder.setUIManager(new SkinManager(
                SkinManager.Skin.TRANSLUCENT,
                getResources().getColor(R.color.aquaBlue),
                R.drawable.bg1,
                SkinManager.Tint.WHITE,
                0.1));

        intent.putExtra(
                AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                configurationBuilder.build());
        // Shown before launch. It is dismissed on login error, on cancel, when the account can't be
        // fetched, on a server reply, or on a request error.
        spinnerD = ProgressDialog.show(getActivity(), "Working...",
                "Taking you in. . .", true, false);
        // Started from the fragment, so the result is delivered to this fragment's
        // onActivityResult.
        startActivityForResult(intent, APP_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == APP_REQUEST_CODE) { // confirm that this response matches your request
            // The login result comes under the "account_kit_log_in_result" extra key.
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            String toastMessage;
            // There are three outcomes. An error or a cancel closes the spinner here, while a
            // success keeps it open through the account fetch and the server call.
            if (loginResult.getError() != null) {
                spinnerD.dismiss();
                toastMessage = loginResult.getError().getErrorType().getMessage();

            } else if (loginResult.wasCancelled()) {
                spinnerD.dismiss();
            } else {
                // The flow continues only when the result holds an access token; its token string
                // is what gets posted to the server.
                if (loginResult.getAccessToken() != null) {
                    toastMessage = "Success:" + loginResult.getAccessToken().getAccountId();
                    getAccount(loginResult.getAccessToken().getToken());
                }
            }
        } else {
            // Results for other request codes go to the Facebook callback manager.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void getAccount(final String accessToken) {
        // Asynchronous: the access token is captured as final so the callback can pass it on with
        // the phone number taken from the account.
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                PhoneNumber phoneNumber = account.getPhoneNumber();
                String parsedPhoneNumber = phoneNumber.getPhoneNumber();
                Log.i(TAG,"Parsed Phone Number is " + parsedPhoneNumber);
                Log.i(TAG, "Phone Number object is " + new Gson().toJson(phoneNumber));
                moveToHomeScreen(parsedPhoneNumber, accessToken);
            }

            @Override
            public void onError(AccountKitError accountKitError) {
                Log.e("AccountKit",accountKitError.toString());
                // A failed account fetch ends the flow, so the spinner is closed here.
                spinnerD.dismiss();
            }
        });
    }

    /**
     * Delegates straight to the server call; nothing is done locally before it.
     */
    private void moveToHomeScreen(String mobileNumber, String accessToken) {
        updateAuthTokenForMobile(mobileNumber, accessToken);
    }

    public interface OnFragmentInteractionListener {
    }

    /**
     * Storing string data in SharedPreferences
     * */
    public void setSharedPreference(String mobileNumber, AuthUser authUserDetails) {
        // pref is created here, and onResponse writes name and email through it right after this
        // call, so this method must run first.
        pref = new PrefManager(getActivity());
        // Stores the login with two nulls, then the mobile number and the server's auth token. The
        // user id is stored separately as a string under "id".
        pref.createLogin(null,null,mobileNumber,
                authUserDetails.getAuth_token());
        pref.setSharedPreferenceKV("id",String.valueOf(authUserDetails.getUser().getId()));
    }

    private void updateAuthTokenForMobile(final String mobileNumber, final String accessToken) {
        Log.i(TAG, "Updating Access Token for Auth Token for Mobile "
                + mobileNumber);
        // A form POST whose body fields come from getParams below. The reply is handled in
        // onResponse, and network or HTTP failures go to onErrorResponse.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://service.example/api/v1/auth_user", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Auth response received");
                // Any exception in parsing or navigation is logged and closes the spinner.
                try {
                    Log.i(TAG, "Update Token for Mobile");
                    AuthUser authUserDetails = CommonFunction.getAuthUser(response);
                    // Only an active user gets a stored session and moves into the app.
                    if(authUserDetails.getUser().isActive()) {
                        setSharedPreference(mobileNumber, authUserDetails);
                        pref.setSharedPreferenceKV("name", authUserDetails.getUser().getName());
                        pref.setSharedPreferenceKV("email",authUserDetails.getUser().getEmail());
                        Intent intent;
                        // Both name and email must be non-null to reach the dashboard. Otherwise
                        // the user is sent to settings.
                        if((authUserDetails.getUser().getName()!=null) && (authUserDetails.getUser().getEmail()!=null)) {
                            intent = new Intent(getActivity(), DashboardActivity.class);
                        } else {
                            intent = new Intent(getActivity(), SettingsActivity.class);
                        }
                        // The next screen receives the mobile number under the "message" key.
                        intent.putExtra("message", mobileNumber);
                        startActivity(intent);
                        spinnerD.dismiss();
                        // Finishing the host activity removes the intro from the back stack.
                        getActivity().finish();
                    } else {
                        // An inactive account is signed out of Account Kit. The stored session is
                        // cleared only when pref exists, which is the case only if
                        // setSharedPreference ran earlier in this fragment.
                        AccountKit.logOut();
                        if(pref!=null){
                            pref.clearSession();
                        }
                        Intent intent = new Intent(getActivity(), NotificationActivity.class);
                        intent.putExtra("notification_message", "Your Account seems to be locked, " +
                                "kindly contact us at info@service.example");
                        startActivity(intent);
                        spinnerD.dismiss();
                        getActivity().finish();
                    }
                    // Runs after either branch, so the spinner is closed even if a branch above
                    // did not close it.
                    spinnerD.dismiss();
                } catch (Exception e) {
                // JSON error
                Log.d(TAG, "Exception parsing message : ", e);
                spinnerD.dismiss();
            }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors end the flow, so the spinner is closed.
                Log.e(TAG, "Error: ", error);
                spinnerD.dismiss();
            }
        }) {

            // Volley calls this when building the request body. Only the key names are logged, not
            // the number or token.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to login url
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile",mobileNumber);
                params.put("token",accessToken);
                Log.e(TAG, "Posting params: " + params.keySet().toString());

                return params;
            }

        };

        // Adding request to request queue
        AccountKitDemoApplication.getInstance().addToRequestQueue(strReq);
    }
}
