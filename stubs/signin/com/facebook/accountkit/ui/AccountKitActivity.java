/*
 * Stand-in for Account Kit's phone login screen (part of the sign-in service stand-in; the real
 * service is gone and sign-in services are not rebuilt). It asks for a phone number: a number logs
 * that account in and returns an access token, an empty number returns an error, back returns a
 * cancel. The result is an AccountKitLoginResult under AccountKitLoginResult.RESULT_KEY.
 */
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;

import java.util.UUID;

public class AccountKitActivity extends Activity {
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";

    public enum ResponseType {
        TOKEN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        AccountKitConfiguration configuration = (AccountKitConfiguration)
                getIntent().getSerializableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        if (configuration != null && configuration.skinManager != null) {
            layout.setBackgroundColor(configuration.skinManager.primaryColor);
        }
        final EditText phone = new EditText(this);
        phone.setHint("Phone number");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        layout.addView(phone);
        Button next = new Button(this);
        next.setText("Next");
        layout.addView(next);
        setContentView(layout);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logIn(phone.getText().toString().trim());
            }
        });
    }

    /**
     * Any non-empty number logs in at once with a random token and no SMS code, which Account Kit
     * required.
     */
    private void logIn(String number) {
        if (number.isEmpty()) {
            finishWith(RESULT_OK, new AccountKitLoginResult(null,
                    new AccountKitError(AccountKitError.Type.INVALID_PARAMETERS), false));
            return;
        }
        AccountKit.setCurrentAccount(new Account(new PhoneNumber(number)));
        finishWith(RESULT_OK, new AccountKitLoginResult(
                new AccessToken(UUID.randomUUID().toString(), UUID.randomUUID().toString()), null, false));
    }

    @Override
    public void onBackPressed() {
        finishWith(RESULT_CANCELED, new AccountKitLoginResult(null, null, true));
    }

    private void finishWith(int resultCode, AccountKitLoginResult result) {
        setResult(resultCode, new Intent().putExtra(AccountKitLoginResult.RESULT_KEY, result));
        finish();
    }
}
