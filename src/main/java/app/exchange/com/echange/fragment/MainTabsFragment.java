/*
 * Hosts a two-page ViewPager with "My PNRs" (PrimaryFragment) at position 0 and "Acknowledged"
 * (AcknowledgeFragment) at position 1, and starts a scale animation on the train icon once the
 * activity is created. The pager's adapter builds a new page fragment whenever the pager asks for
 * one.
 */
package app.exchange.com.echange.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.exchange.com.echange.R;

public class MainTabsFragment extends Fragment {

    ImageView train_icon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tabs, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up in the activity's views, which exist by onActivityCreated, so the icon must
        // belong to the activity layout.
        train_icon = getActivity().findViewById(R.id.train_icon);
        Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.scale);
        train_icon.startAnimation(animation);
        ViewPager tabs = getView().findViewById(R.id.main_tabs_pager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        // This support-library adapter also calls setUserVisibleHint on the pages, which
        // AcknowledgeFragment uses to reload.
        tabs.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 yields AcknowledgeFragment; getCount keeps positions
                // to 0 and 1.
                return position == 0 ? new PrimaryFragment() : new AcknowledgeFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "My PNRs" : "Acknowledged";
            }
        });
    }
}
