/*
 * Displays, in a single text view, a message handed over in the opening intent; other screens
 * start it to tell the user something, and it keeps no state of its own.
 */
package app.exchange.com.echange;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows the message of the extra "notification_message", such as the locked-account notice.
 */
public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ((TextView) findViewById(R.id.notification_message))
                .setText(getIntent().getStringExtra("notification_message"));
    }
}
