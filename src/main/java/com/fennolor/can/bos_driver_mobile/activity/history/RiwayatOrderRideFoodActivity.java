/*
 * Hosts ride and food history as two tabs, each a RiwayatRideFoodFragment built with "ride" or
 * "food", in a ViewPager kept in step with a TabLayout in both directions. While in the foreground
 * it also listens for local push broadcasts. A "Cancel Order" payload is passed to
 * Config.getStatusOrder with this activity's name. A payload containing "{" opens the order popup
 * through Config.popupdapatorder and sets the static Config.tampilpopup flag. The receiver is
 * registered in onResume and unregistered in onPause, so messages sent while this screen is paused
 * are not handled here.
 */
package com.fennolor.can.bos_driver_mobile.activity.history;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.fennolor.can.bos_driver_mobile.Helper.Config;
import com.fennolor.can.bos_driver_mobile.MainActivity;
import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.activity.ProfilActivity;
import com.fennolor.can.bos_driver_mobile.fragment.riwayat.RiwayatRideFoodFragment;

public class RiwayatOrderRideFoodActivity extends AppCompatActivity {


    private TabLayout tabLayout;
    private ViewPager pager;

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riwayat_order_ride_food);

        initView();


        // A single receiver serves both actions; it tells them apart by the intent's action
        // string.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {


                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received


                    String message = intent.getStringExtra("message");

                    String payload = intent.getStringExtra("payload");

                    if (payload != null) {

                        // Only an exact "Cancel Order" payload takes this branch, and it passes
                        // the activity's class name as a plain string.
                        if (payload.equals("Cancel Order")) {
                            Config.getStatusOrder("RiwayatOrderRideFoodActivity", RiwayatOrderRideFoodActivity.this);
                        } else if (payload.contains("{")) {
                            SharedPreferences pref = getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
                            if (pref.getBoolean("ada_order", false) == true || pref.getBoolean("tampil_dialog_order", false)) {

                            } else {
                                Config.tampilpopup = false;
                            }


                            Config.tampilpopup = false;

                            if (Config.tampilpopup == false) {
                                // The popup gets this activity as context, MainActivity as a class
                                // argument and this screen's fragment manager.
                                Config.popupdapatorder(RiwayatOrderRideFoodActivity.this, MainActivity.class, getSupportFragmentManager());
                                // Config.tampilpopup is static, so other screens that use Config
                                // see this flag set after the popup is shown.
                                Config.tampilpopup = true;
                            }

                        }
                    }


                }
            }
        };

        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.judul_riwayat_motor)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.judul_riwayat_makanan)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The page count comes from the two tabs added above, so each tab has exactly one page.
        final PagerAdapterTV adapter = new PagerAdapterTV(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(adapter);
        // Swiping a page selects the matching tab, and the listener below moves the pager when a
        // tab is tapped, keeping both in step.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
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


    @Override
    protected void onResume() {
        super.onResume();
        // One receiver is registered for both actions and is unregistered in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the two registrations in onResume; one unregister call removes the receiver
        // from both filters.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unregisters before leaving, then starts ProfilActivity as the root of a new, cleared
        // task so back always ends on the profile.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);

        Intent i = new Intent(RiwayatOrderRideFoodActivity.this, ProfilActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }


    /**
     * Creates history fragments on demand by position: 0 gives the ride list, 1 gives the food
     * list, and any other position returns null. getCount returns the tab count passed in, so only
     * positions 0 and 1 are requested.
     */
    private class PagerAdapterTV extends FragmentStatePagerAdapter {

        private int totaltab;

        public PagerAdapterTV(FragmentManager fm, int totaltab) {
            super(fm);
            this.totaltab = totaltab;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new RiwayatRideFoodFragment("ride");
                case 1:
                    return new RiwayatRideFoodFragment("food");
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
