/*
 * Displays the seat label passed by the opener and keeps the seat id as that label's view tag, so
 * the id travels with the view without any further lookup.
 */
package app.exchange.com.echange;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows the seat it was opened for: extra "seat", such as "S4 23( lower )", and "seat_id".
 */
public class ContactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        TextView seat = findViewById(R.id.contact_seat);
        seat.setText(getIntent().getStringExtra("seat"));
        seat.setTag(getIntent().getStringExtra("seat_id"));
    }
}
