/*
 * Shows the partnership document as a PDF from the app's assets and keeps the driver's background
 * service and location updates running while the screen is open. onCreate loads preferences, wires
 * the close button and the push receiver, then picks the asset by the driver rule. onResume starts
 * ServiceApp if needed, sends a location update when the timer is idle and registers the receiver;
 * onPause removes the registration and may stop the timer. The close icon and the toolbar home
 * item both go through onBackPressed, which restarts ProfilActivity as a fresh task.
 */
package com.fennolor.can.bos_driver_mobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.fennolor.can.bos_driver_mobile.Helper.Config;
import com.fennolor.can.bos_driver_mobile.MainActivity;
import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.service.ServiceApp;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

public class KemitraanActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {
    private PDFView kemitraanPdfviewer;
    private ImageView profilImgClose;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Set once in onCreate and then shared by the receiver, the asset choice and onPause, so
     * onCreate must run before any of them.
     */
    private SharedPreferences sp;

    /**
     * Both names hold the same asset, so either branch below shows the same file; changing one
     * name gives CAR drivers a different document.
     */
    private String asset_nama_car = "kemitraan.pdf";
    private String asset_nama_ride = "kemitraan.pdf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kemitraan);
        initView();

        sp = getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);


        profilImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KemitraanActivity.this.onBackPressed();
            }
        });

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only "pushNotification" actions do anything. "Cancel Order" goes to
                // Config.getStatusOrder, and a payload with an opening brace raises the order
                // popup over MainActivity. Null or other payloads are ignored.
                if (!intent.getAction().equals("registrationComplete")) {
                    if (intent.getAction().equals("pushNotification")) {
                        intent.getStringExtra("message");
                        String payload = intent.getStringExtra("payload");
                        if (payload != null) {
                            if (payload.equals("Cancel Order")) {
                                Config.getStatusOrder("KemitraanActivity", KemitraanActivity.this);
                            } else if (payload.contains("{")) {
                                if (!sp.getBoolean("ada_order", false)) {
                                    if (!sp.getBoolean("tampil_dialog_order", false)) {
                                        Config.tampilpopup = false;
                                    }
                                }

                                // The shared flag is cleared right before it is tested, so the
                                // popup opens for each order payload and the flag is set true
                                // afterwards.
                                Config.tampilpopup = false;
                                if (!Config.tampilpopup) {
                                    Config.popupdapatorder(KemitraanActivity.this, MainActivity.class, getSupportFragmentManager());
                                    Config.tampilpopup = true;
                                }
                            }
                        }
                    }
                }
            }
        };


        // The comparison ignores case, and a missing rule reads as empty. So "car" or "Car" loads
        // asset_nama_car, and any other value, including none, loads asset_nama_ride.
        if (sp.getString("SHARED_DRIVER_RULE", "").equalsIgnoreCase("CAR")) {
            // The viewer reports page changes, load completion and page errors back to this
            // activity. It places 10 units of spacing between pages and adds a draggable scroll
            // handle.
            kemitraanPdfviewer.fromAsset(asset_nama_car)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .scrollHandle(new DefaultScrollHandle(this))
                    .spacing(10)
                    .onPageError(this)
                    .load();
        }else{
            kemitraanPdfviewer.fromAsset(asset_nama_ride)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .scrollHandle(new DefaultScrollHandle(this))
                    .spacing(10)
                    .onPageError(this)
                    .load();
        }
    }

    /**
     * The toolbar home item routes through onBackPressed, which finishes the screen itself; super
     * is still called for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }


    private void initView() {
        kemitraanPdfviewer = findViewById(R.id.kemitraan_pdfviewer);
        profilImgClose = findViewById(R.id.profil_img_close);
    }


    /**
     * These callbacks must exist because the PDF viewer's listeners are set to this activity;
     * page, load and error events currently have no effect.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // ServiceApp is started only when Config reports it is not running, so resuming repeatedly
        // does not start it again.
        if (!Config.isMyServiceRunning(ServiceApp.class, KemitraanActivity.this)) {
            KemitraanActivity.this.startService(new Intent(KemitraanActivity.this, ServiceApp.class));
        }
        if (!Config.isTimerRunning()) {
            ServiceApp.updatelokasikeserver(getApplicationContext(), null);
        }
        // The same receiver is registered under two filters, and one unregister call in onPause or
        // onBackPressed removes both.
        LocalBroadcastManager.getInstance(KemitraanActivity.this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(KemitraanActivity.this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(KemitraanActivity.this).unregisterReceiver(mRegistrationBroadcastReceiver);
        // The timer stops only when ONOFFbyUSER is false and SHARED_STATUSONLINE is true. For
        // example, an offline driver, or one who toggled status manually, keeps the timer running.
        if (!sp.getBoolean("ONOFFbyUSER", false) &&
                sp.getBoolean("SHARED_STATUSONLINE", false)) {
            Config.stoptimer();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LocalBroadcastManager.getInstance(KemitraanActivity.this).unregisterReceiver(mRegistrationBroadcastReceiver);
        Intent intent = new Intent(KemitraanActivity.this, ProfilActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


}
