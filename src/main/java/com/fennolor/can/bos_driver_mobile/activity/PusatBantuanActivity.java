/*
 * Hosts BantuanFragment in the frame_pb container and, while in the foreground, handles push
 * broadcasts with the same rules as the profile screen: "Cancel Order" triggers a status check and
 * a payload containing "{" opens the incoming-order popup. The receiver is registered in onResume
 * and removed in onPause. Back or the close icon reopens ProfilActivity as a new task, because
 * that screen cleared the back stack when it launched this one.
 */
package com.fennolor.can.bos_driver_mobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.fennolor.can.bos_driver_mobile.Helper.Config;
import com.fennolor.can.bos_driver_mobile.MainActivity;
import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.fragment.BantuanFragment;

public class PusatBantuanActivity extends AppCompatActivity {

    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private ImageView profilImgClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pusat_bantuan);
        initView();
        // The "registrationComplete" branch is empty; only push notifications with a payload lead
        // to any action.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    intent.getStringExtra("message");
                    String payload = intent.getStringExtra("payload");
                    if (payload != null) {
                        if (payload.equals("Cancel Order")) {
                            Config.getStatusOrder("PusatBantuanActivity", PusatBantuanActivity.this);
                        } else if (payload.contains("{")) {
                            // Reads the shared preference file anew for each order payload,
                            // because this activity keeps no reference to it.
                            SharedPreferences sp = getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
                            if (!sp.getBoolean("ada_order", false) && !sp.getBoolean("tampil_dialog_order", false))
                                Config.tampilpopup = false;
                            Config.tampilpopup = false;
                            if (!Config.tampilpopup) {
                                // Opens the order popup with MainActivity as the target and this
                                // activity's fragment manager.
                                Config.popupdapatorder(PusatBantuanActivity.this, MainActivity.class, getSupportFragmentManager());
                                Config.tampilpopup = true;
                            }
                        }
                    }
                }
            }
        };

        profilImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Uses replace rather than add, so after the activity is recreated the restored fragment
        // is swapped for a new BantuanFragment instead of being stacked with it.
        getSupportFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.frame_pb, new BantuanFragment())
                .commit();
    }

    private void initView() {
        profilImgClose = findViewById(R.id.profil_img_close);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers one receiver under two filters.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message is received
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A single unregister call removes both registrations made in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        // ProfilActivity is no longer in the back stack, so it is started again explicitly and
        // this screen finishes.
        super.onBackPressed();
        Intent i = new Intent(PusatBantuanActivity.this, ProfilActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        PusatBantuanActivity.this.finish();

    }
}
