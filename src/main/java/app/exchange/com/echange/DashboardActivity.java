/*
 * A screen with no logic of its own: all of its content, including the tabs, comes from the
 * inflated layout.
 */
package app.exchange.com.echange;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Home of a signed-in user; its layout holds MainTabsFragment.
 */
public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
    }
}
