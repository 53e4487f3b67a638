/*
 * Launch screen that pages between two intro fragments in a ViewPager.
 */
package app.exchange.com.echange;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import app.exchange.com.echange.fragment.Intro1;
import app.exchange.com.echange.fragment.Intro2Fragment;

/**
 * The launcher: the two intro pages, the second with the phone sign-in.
 */
public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        ViewPager pager = findViewById(R.id.intro_pager);
        // FragmentPagerAdapter keeps fragments it has created in the manager and reuses them, so
        // getItem builds each page only once; position 0 gives Intro1 and any other position gives
        // Intro2Fragment.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new Intro1() : new Intro2Fragment();
            }

            @Override
            public int getCount() {
                // Must match the cases getItem handles; a larger count would add extra
                // Intro2Fragment pages.
                return 2;
            }
        });
    }
}
