/*
 * Pairs a four-tab TabLayout with a ViewPager: tapping a tab moves the pager, and swiping a page
 * moves the selected tab. The adapter builds the fragment for each position on demand. Its page
 * count comes from the tabs added just before it is created, so the tab order and the switch in
 * getItem must stay in step.
 */
package com.fennolor.can.bos_driver_mobile.activity.history;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.fragment.RiwayatTopupFragment;
import com.fennolor.can.bos_driver_mobile.fragment.RiwayatWithdrawFragment;
import com.fennolor.can.bos_driver_mobile.fragment.transaksi.RiwayatPendingFragment;
import com.fennolor.can.bos_driver_mobile.fragment.transaksi.RiwayatSaldoFragment;

/**
 * Transaction history: balance, pending, top-up and withdraw tabs.
 */
public class GLobalHistoryActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_history);

        // Must run before the tabs are added, since it fills both fields used below.
        initView();

        findViewById(R.id.glh_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tabLayout.addTab(tabLayout.newTab().setText("Saldo"));
        tabLayout.addTab(tabLayout.newTab().setText("Pending"));
        tabLayout.addTab(tabLayout.newTab().setText("Top Up"));
        tabLayout.addTab(tabLayout.newTab().setText("Withdraw"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Created after all four addTab calls, so getTabCount returns 4.
        final PagerAdapterTV adapter = new PagerAdapterTV(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(adapter);
        // Swipes update the selected tab; the listener below handles the other direction.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // setOnTabSelectedListener replaces any listener set earlier rather than adding a second
        // one.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);
    }


    /**
     * FragmentStatePagerAdapter may destroy off-screen fragments and keep only their saved state.
     * getItem is therefore called again when a position is revisited and must return a new
     * instance.
     */
    private class PagerAdapterTV extends FragmentStatePagerAdapter {

        /**
         * Number of pages, fixed at construction.
         */
        private int totaltab;

        public PagerAdapterTV(FragmentManager fm, int totaltab) {
            super(fm);
            this.totaltab = totaltab;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new RiwayatSaldoFragment();
                case 1:
                    return new RiwayatPendingFragment();
                case 2:
                    return new RiwayatTopupFragment();
                case 3:
                    return new RiwayatWithdrawFragment();
                // Positions beyond 3 get no fragment, so getCount must not exceed four.
                default:
                    return null;
            }
        }


        @Override
        public int getCount() {
            return totaltab;
        }
    }
}
