/*
 * Form that prefills name and email from the stored session, requires both to be non-blank, saves
 * them to preferences and then replaces itself with the dashboard.
 */
package app.exchange.com.echange;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.exchange.com.echange.helper.PrefManager;

/**
 * Asks a signed-in user for the name and email the account lacks, stores them under the keys the
 * sign-in writes, then opens the dashboard. The extra "message" holds the mobile number.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        final PrefManager pref = new PrefManager(getApplicationContext());
        final EditText name = findViewById(R.id.settings_name);
        final EditText email = findViewById(R.id.settings_email);
        ((TextView) findViewById(R.id.settings_mobile)).setText(getIntent().getStringExtra("message"));
        // Prefilled from preferences, so a returning user edits rather than retypes; a missing
        // stored value shows as an empty field.
        name.setText(pref.getName());
        email.setText(pref.getEmail());
        findViewById(R.id.settings_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nameText = name.getText().toString().trim();
                String emailText = email.getText().toString().trim();
                // Name is checked first, so when both fields are blank only the name shows an
                // error, and nothing is saved until both pass.
                if (nameText.isEmpty()) {
                    name.setError("Enter your name");
                    return;
                }
                if (emailText.isEmpty()) {
                    email.setError("Enter your email");
                    return;
                }
                // These raw keys must equal PrefManager's KEY_NAME and KEY_EMAIL, because getName
                // and getEmail read those keys; each value is applied in its own edit.
                pref.setSharedPreferenceKV("name", nameText);
                pref.setSharedPreferenceKV("email", emailText);
                startActivity(new Intent(SettingsActivity.this, DashboardActivity.class));
                // Finishing removes the form from the back stack, so Back from the dashboard does
                // not return here.
                finish();
            }
        });
    }
}
