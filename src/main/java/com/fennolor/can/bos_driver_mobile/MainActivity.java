/*
 * Runs the driver's main screen: a toolbar with the driver's name, avatar and online switch, a
 * bottom navigation that swaps fragments in R.id.frame_layout, and background checks of balance,
 * pending orders and location. Most shared state lives in the preferences file opened in onCreate
 * (ada_order, tampil_dialog_order, order_id, ONOFFbyUSER, SHARED_STATUSONLINE and others) and in
 * the static Config.tampilpopup guard, which panggilpopuporder, getStatusOrder and the lifecycle
 * methods read and reset. onCreate builds views, the push receiver and the GoogleApiClient;
 * onResume starts the 20-second cekordermode loop, stops ServiceCekOrder, registers the receiver
 * and asks the server about the current order, while onPause undoes this and starts
 * ServiceCekOrder instead. The online switch goes through get_minimal_saldo and get_saldo, which
 * compare the balance with the server minimum before going online or offline and scheduling or
 * cancelling the JobUpdate job.
 */
package com.fennolor.can.bos_driver_mobile;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.androidadvance.topsnackbar.TSnackbar;
import com.bumptech.glide.Glide;
import com.fennolor.can.bos_driver_mobile.Helper.Config;
import com.fennolor.can.bos_driver_mobile.Helper.Data;
import com.fennolor.can.bos_driver_mobile.activity.ProfilActivity;
import com.fennolor.can.bos_driver_mobile.activity.transaksi.TopUpSaldoUserActivity;
import com.fennolor.can.bos_driver_mobile.fragment.BerandaFragment;
import com.fennolor.can.bos_driver_mobile.fragment.SaldoFragment;
import com.fennolor.can.bos_driver_mobile.model.ModelMinimumsalo;
import com.fennolor.can.bos_driver_mobile.server.ClientServer;
import com.fennolor.can.bos_driver_mobile.service.ServiceApp;
import com.fennolor.can.bos_driver_mobile.service.ServiceCekOrder;
import com.fennolor.can.bos_driver_mobile.service.jobscheduler.JobUpdate;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.iid.FirebaseInstanceId;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as connection callback, failure listener and fused-location listener for the
 * GoogleApiClient built in onCreate, so onConnected, onConnectionFailed and onLocationChanged are
 * driven by that client rather than called directly.
 */
public class MainActivity extends AppCompatActivity implements
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks,
        LocationListener {

    /**
     * A tap does not change the online status by itself: the click handler runs
     * get_minimal_saldo(true, true), and get_saldo later reads isChecked() to decide between going
     * online and offline. Hidden whenever ada_order is true.
     */
    Switch aSwitch;
    CircleImageView img_profil;
    TextView main_tv_namadriver;
    /**
     * Opens TopUpSaldoUserActivity; it takes the switch's place, being visible only while
     * ada_order is true.
     */
    ImageView main_img_topupsaldo;
    FrameLayout frameLayout;
    /**
     * Preferences file also read by the services and Config; it is opened in onCreate, so every
     * method and callback here relies on onCreate having run first.
     */
    SharedPreferences sp;
    /**
     * Drives cekordermode; null means no loop is running, which onResume checks before starting
     * one and onPause restores after cancelling.
     */
    Timer timer;
    /**
     * Passed with aSwitch to Config.update_status, which gets both views on every status change.
     */
    private ProgressBar mainProgressGantiswitch;

    private String TAG = MainActivity.class.getSimpleName();
    /**
     * Each item replaces the content of R.id.frame_layout. Home reuses the berandaFragment built
     * in onCreate, while performa and saldo create a new fragment on every tap; returning true
     * marks the tapped item selected, and an unknown id returns false so the selection stays as it
     * was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener

            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    getSupportFragmentManager().beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .replace(R.id.frame_layout, berandaFragment).commit();
                    return true;

                case R.id.navigation_performa:
                    getSupportFragmentManager().beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .replace(R.id.frame_layout, BerandaFragment.newInstance("performa")).commit();
                    return true;

                case R.id.navigation_saldo:
                    getSupportFragmentManager().beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .replace(R.id.frame_layout, new SaldoFragment()).commit();
                    return true;
            }
            return false;
        }
    };
    /**
     * Built once in onCreate with "beranda" and reused by the home tab and the default start
     * screen.
     */
    private BerandaFragment berandaFragment;
    TSnackbar snackbar = null;
    /**
     * Built with enableAutoManage, so Play services connects and disconnects it along with this
     * activity's lifecycle; onConnected then starts the GPS setup.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Last known fix, refreshed by menyalakan_gps when the client is connected and fine location
     * is granted.
     */
    private Location myLocation;
    /**
     * The JobUpdate job is found by this id in isJobRunning, stopJob and startJob, so it must
     * differ from every other job id the app schedules.
     */
    public static final int JOB_ID = 555;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before initView, because findViewById only finds views of the
        // inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        // Created before any fragment transaction or push callback can use it; the home tab and
        // the default branch at the end both rely on this instance.
        berandaFragment = BerandaFragment.newInstance("beranda");
        // The guard is cleared on each creation so the first panggilpopuporder call in this
        // instance shows the order popup.
        Config.tampilpopup = false;
        // Every later preference read in this class depends on this assignment.
        sp = getSharedPreferences("com.fennolor.can.travelinrider", MODE_PRIVATE);

        if (Config.isRooted()) {
            Toast.makeText(this, "rooted device", Toast.LENGTH_SHORT).show();
        }

        // A launch from a service with "from_service" sets the static dari_mati, lets the window
        // show over the lock screen, dismiss the keyguard and turn the screen on, and then tries
        // to show the order popup.
        if (getIntent().getBooleanExtra("from_service", false)) {
            dari_mati = true;
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

            if (!sp.getBoolean("ada_order", false)
                    && !sp.getBoolean("tampil_dialog_order", false)) {
                Config.tampilpopup = false;
            }



            panggilpopuporder();
        }

        // On a "baru_masuk" launch a notice dialog is shown unless an order dialog is already
        // pending; its OK button only dismisses it.
        if (getIntent().getBooleanExtra("baru_masuk", false)) {
            if(!sp.getBoolean("tampil_dialog_order", false)){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.titel_himbauan));
                builder.setMessage(getString(R.string.detail_himbauan));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }

        }

        // Not a manual toggle, so with enough balance get_saldo restores the online state on its
        // own; with too little it switches offline and, as tampilpopup is true, shows the
        // minimum-balance dialog.
        get_minimal_saldo(false, true);
        // Offline banner attached to frameLayout with indefinite length; it is built here but
        // stays hidden until show() is called.
        snackbar = TSnackbar.make(frameLayout, getString(R.string.anda_offline), TSnackbar.LENGTH_INDEFINITE);

        // Client id 0 and this activity are passed to enableAutoManage; this class receives the
        // callbacks and connection failures.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0, this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        // Only the "pushNotification" action is acted on, although the receiver is also registered
        // for "registrationComplete" in onResume; requireNonNull throws if an intent carries no
        // action. A payload containing "Cancel Order" triggers a server status check, one
        // containing "customer" tries the order popup, and a null payload is ignored.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (Objects.requireNonNull(intent.getAction()).equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");
                    String payload = intent.getStringExtra("payload");

                    if (payload != null) {
                        if (payload.contains("Cancel Order")) {
                            getStatusOrder("push");
                        } else if (payload.contains("customer")) {
                            // With an order active and its dialog pending, the guard is cleared so
                            // panggilpopuporder shows the popup without consulting
                            // Config.isShowPop().
                            if (sp.getBoolean("ada_order", false)
                                    && sp.getBoolean("tampil_dialog_order", false)) {
                                Config.tampilpopup = false;
                            }
                            Log.e("HOME", "Calling popup");
                            if (berandaFragment != null) {
                                panggilpopuporder();
                            } else {
                                panggilpopuporder();
                            }

                        } else {
                            Log.e("HOME", "unCalling popup");
                        }
                    }
                }
            }
        };


        // From API 23 the system haptic-feedback setting is written only when the app may write
        // system settings; otherwise WRITE_SETTINGS is requested with code 46. The write happens
        // only when the current value, read with default 1, is nonzero, so this branch keeps it at
        // 1 and the else branch turns it to 0.
        if (sp.getBoolean(Config.GETAR_SAAT_DISENTUH, false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_SETTINGS}, MY_PERMISSIONS_REQUEST_ACCOUNTS);
                if (!Settings.System.canWrite(this)) {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_SETTINGS}, 46);
                } else {
                    boolean mVibrateSet = Settings.System.getInt(getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0;
                    if (mVibrateSet) {
                        Settings.System.putInt(getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
                    }

                }
            }
        } else {
            // Same flow as above with the preference off, so a nonzero haptic setting is switched
            // to 0 and a setting already at 0 is left untouched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_SETTINGS}, MY_PERMISSIONS_REQUEST_ACCOUNTS);

                if (!Settings.System.canWrite(this)) {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_SETTINGS}, 46);
                } else {
                    boolean mVibrateSet = Settings.System.getInt(getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0;
                    if (mVibrateSet) {
                        Settings.System.putInt(getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
                    }

                }
            }
        }


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // On API 23 and up Config.mintaijinsemua is called, and called a second time when its
        // first call returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Config.mintaijinsemua(this)) {
                Config.mintaijinsemua(this);
            }
        }


        // Shows the stored name followed by the stored rule in parentheses; with neither key
        // present the text is " ()".
        main_tv_namadriver.setText(sp.getString("SHARED_DRIVER_NAMA", "") + " (" + sp.getString("SHARED_DRIVER_RULE", "") + ")");

        // On start-up a stored order whose dialog is still pending brings the popup back;
        // otherwise the guard is cleared.
        if (sp.getBoolean("ada_order", false)
                && sp.getBoolean("tampil_dialog_order", false)) {
            panggilpopuporder();
        } else {
            Config.tampilpopup = false;
        }

        main_img_topupsaldo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, TopUpSaldoUserActivity.class);
                startActivity(intent);
            }
        });

        // The tap has already flipped the switch before this runs; the balance check decides
        // whether the new state is applied.
        aSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                get_minimal_saldo(true, true);

            }
        });

        // The avatar URL is ClientServer.URL_IMAGE plus the stored avatar name, and the fallback
        // image shown on a failed load depends on the rule: CAR gets driver_profil, any other rule
        // profil_.
        if (sp.getString("SHARED_DRIVER_RULE", "").equals("CAR")) {
            Glide.with(this).load(ClientServer.URL_IMAGE + sp.getString("SHARED_DRIVER_AVATAR", ""))
                    .error(R.drawable.driver_profil).into(img_profil);
        } else {
            Glide.with(this).load(ClientServer.URL_IMAGE + sp.getString("SHARED_DRIVER_AVATAR", ""))
                    .error(R.drawable.profil_).into(img_profil);
        }


        // The profile screen starts in a new, cleared task, so this activity does not stay behind
        // it on the back stack.
        img_profil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ProfilActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });


        // cek apakah token masih valid
        Config.cekValidToken(this);

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Replacing the fragment directly does not go through the navigation listener, so the
        // saldo item is marked checked by hand to keep the bar in step with the fragment shown.
        if (getIntent().getBooleanExtra("b_riwayat", false)) {
            navigation.getMenu().findItem(R.id.navigation_saldo).setChecked(true);
            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.frame_layout, new SaldoFragment()).commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.frame_layout, berandaFragment).commit();
        }


        // Sent last, after views and preferences are ready, because its callback may show a dialog
        // on this activity.
        updatefcmtokentoserver();
    }

    /**
     * Static, so it keeps its value across activity instances in the same process; set true when
     * the activity is launched with "from_service".
     */
    static boolean dari_mati = false;
    /**
     * Created in onCreate, registered for two actions in each onResume and removed in each
     * onPause.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Created inside cekordermode on the calling thread, which from onResume is the main thread,
     * so the posted checks can touch views.
     */
    Handler handler;

    /**
     * Cancels any earlier timer, then runs a check immediately and every 20 seconds after. The
     * timer thread cannot touch views, so each tick posts the work to the main thread through
     * handler; any exception inside it is caught there and the loop carries on. Each run keeps
     * ServiceApp and the location upload going while online, retries the order popup and swaps the
     * switch and top-up icon by ada_order.
     */
    private void cekordermode() {
        if (timer != null) {
            timer.cancel();

        }
        handler = new Handler();
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            Log.e("CEK BOS", "main tread run");
                            // The default is true, so a missing SHARED_STATUSONLINE key counts as
                            // online and checks the switch.
                            if (sp.getBoolean("SHARED_STATUSONLINE", true)) {
                                aSwitch.setChecked(true);
                                if (!Config.isMyServiceRunning(ServiceApp.class, MainActivity.this)) {
                                    startService(new Intent(MainActivity.this, ServiceApp.class));
                                }
                                // The location upload is restarted only when Config reports its
                                // timer stopped, so ticks do not start a second upload loop.
                                if (!Config.isTimerRunning()) {
                                    ServiceApp.updatelokasikeserver(getApplicationContext(), null);
                                }
                            }
                            if (sp.getBoolean("ada_order", false)
                                    && sp.getBoolean("tampil_dialog_order", false)) {
                                panggilpopuporder();
                            } else {
                                Config.tampilpopup = false;
                            }

                            // An active order hides the switch so the driver cannot go offline
                            // mid-order; the top-up icon takes its place.
                            if (sp.getBoolean("ada_order", false)) {
                                main_img_topupsaldo.setVisibility(View.VISIBLE);
                                aSwitch.setVisibility(View.GONE);
                            } else {
                                main_img_topupsaldo.setVisibility(View.GONE);
                                aSwitch.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                        }
                    }
                });
            }
        };

        // Delay 0 and period 20000 ms: the first check runs at once, then every 20 seconds until
        // the timer is cancelled.
        timer.schedule(timerTask, 0, 20000);
    }

    /**
     * Config.tampilpopup is the once-only guard for the order popup. Once it is set, the popup is
     * shown again only when Config.isShowPop() returns false.
     */
    private void panggilpopuporder() {

        if (!Config.tampilpopup) {
            // Both branches set the guard after showing the popup, so a later call only shows it
            // again once Config.isShowPop() returns false.
            Config.popupdapatorder(this, null, getSupportFragmentManager());
            Config.tampilpopup = true;
        } else {

            if (!Config.isShowPop()) {
                Config.popupdapatorder(this, null, getSupportFragmentManager());
                Config.tampilpopup = true;
            }
        }
    }

    /**
     * Sends driver id, token, stored customer type and order id to the server; Retrofit on Android
     * delivers onResponse on the main thread, so the dialogs and views can be touched directly. An
     * error reply whose msg contains "sudah dicancel" ends the order, and a success reply with a
     * payload fills in order data and may show the popup.
     */
    private void getStatusOrder(String sumber) {
        ClientServer.getInstanceRetrofit().cek_status_order(sp.getString("SHARED_DRIVER_ID", ""),
                sp.getString("SHARED_DRIVER_TOKEN", ""),
                sp.getString("customer_type_order", ""),
                sp.getString("order_id", "")).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // An error code carries no body; like a failure, it leaves the order as it is.
                if (response.body() == null) return;
                try {
                    // getBoolean and getJSONObject throw JSONException when "error" or "payload"
                    // is missing or of the wrong type; the catch below absorbs that and leaves the
                    // order as it is.
                    JSONObject object = new JSONObject(Objects.requireNonNull(response.body()).string());

                    if (object.getBoolean("error") && object.getString("msg").contains("sudah dicancel")) {
                        // The cancel dialog appears only for an active order whose order dialog is
                        // not pending, and it cannot be dismissed without OK.
                        if (sp.getBoolean("ada_order", false) && !sp.getBoolean("tampil_dialog_order", false)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setCancelable(false);
                            builder.setMessage("Orderan telah di cancel oleh user");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                    // OK stops the polling loop, clears the stored order through
                                    // Config.reset_shared_order, restarts from SplashActivity and
                                    // then sets the switch and top-up icon from the updated
                                    // ada_order.
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    Config.reset_shared_order(MainActivity.this);

                                    Intent intent = new Intent(MainActivity.this, SplashActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    if (sp.getBoolean("ada_order", false)) {
                                        main_img_topupsaldo.setVisibility(View.VISIBLE);
                                        aSwitch.setVisibility(View.GONE);
                                    } else {
                                        main_img_topupsaldo.setVisibility(View.GONE);
                                        aSwitch.setVisibility(View.VISIBLE);
                                    }

                                }
                            });

                            // A finishing activity cannot host a dialog, so it is recreated; a
                            // failed show() likewise falls back to recreate().
                            if (isFinishing()) {
                                recreate();
                            } else {
                                try {
                                    builder.show();

                                } catch (Exception e) {
                                    recreate();
                                }
                            }

                        }
                    } else if (!object.getBoolean("error") && object.getJSONObject("payload") != null) {
                        // Chat replies are skipped. With no active order the reply is parsed into
                        // preferences by Config.convertstringtojson and the popup is shown only if
                        // the guard is clear and a customer name was stored; with an order active
                        // the reply is parsed only when customer_nama is still empty.
                        if (!object.optString("type", "").equals("chat")) {
                            if(!sp.getBoolean("ada_order",false)){
                                Config.convertstringtojson(object,
                                        sp.getString("customer_type_order", ""),
                                        getApplicationContext(), false, 30,getSupportFragmentManager()
                                );
                                if (!Config.tampilpopup) {
                                    if (!sp.getString("customer_nama", "").isEmpty()) {
                                        Config.popupdapatorder(MainActivity.this, null, getSupportFragmentManager());
                                        Config.tampilpopup = true;
                                    }
                                }
                            }else {
                                 if(sp.getString("customer_nama","").isEmpty()){
                                     Config.convertstringtojson(object,
                                             sp.getString("customer_type_order", ""),
                                             getApplicationContext(), false, 30,getSupportFragmentManager()
                                     );
                                 }
                            }
                        }
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, Throwable t) {
            }
        });


    }

    /**
     * Results go straight to the superclass; nothing here reacts to a granted or denied
     * permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Request code used for the WRITE_SETTINGS requests in onCreate.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCOUNTS = 1;

    /**
     * Sends driver id, token, the current FCM token, a fixed app version string and the platform
     * name. When the server replies without error and its code_version is above 66, a
     * non-cancellable dialog offers the store page, first through the market: scheme and, if no
     * app handles it, through the web address.
     */
    private void updatefcmtokentoserver() {

        SharedPreferences sharedPreferences = getSharedPreferences("com.fennolor.can.travelinrider", MODE_PRIVATE);
        ClientServer.getInstanceRetrofit().post_fcm(
                sharedPreferences.getString("SHARED_DRIVER_ID", ""),
                sharedPreferences.getString("SHARED_DRIVER_TOKEN", ""),
                FirebaseInstanceId.getInstance().getToken(),
                "1.9.27",
                "ANDROID"
        ).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Network failures and non-2xx replies are dropped without any notice to the user.
                if (response.isSuccessful()) {
                    try {
                        JSONObject object = new JSONObject(response.body().string());
                        if (!object.optBoolean("error", false)) {
                            String code_version = object.optString("code_version");
                            String android_version = object.optString("android_version");
                            // A missing or empty "code_version" (optString then returns "") makes
                            // Integer.valueOf throw NumberFormatException, so no notice is shown.
                            if (Integer.valueOf(code_version) > 66) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setTitle(getString(R.string.titel_himbauan_pengguna));
                                builder.setCancelable(false);
                                builder.setMessage(getString(R.string.update_apk, "1.9.27", android_version));
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fennolor.can.bos_driver_mobile")));
                                        } catch (ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("https://play.google.com/store/apps/details?id=com.fennolor.can.bos_driver_mobile")));
                                        }
                                    }
                                });
                                builder.show();

                            }
                        }
                    } catch (JSONException | IOException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });


    }

    /**
     * Acquired in onResume only when MODE_JAGA_LAYAR is on; onPause, onStop and onDestroy each try
     * to release it, swallowing the error a second release raises.
     */
    PowerManager.WakeLock wl;

    /**
     * All ids must exist in activity_main; a missing one leaves its field null and the first use
     * throws.
     */
    private void initView() {
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        main_tv_namadriver = (TextView) findViewById(R.id.main_tv_namadriver);
        aSwitch = (Switch) findViewById(R.id.main_switch_on_off);
        img_profil = (CircleImageView) findViewById(R.id.main_img_profil);
        main_img_topupsaldo = (ImageView) findViewById(R.id.main_img_topupsaldo);
        mainProgressGantiswitch = (ProgressBar) findViewById(R.id.main_progress_gantiswitch);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logs Config.sudahtampilorder on every resume.
        Log.e("HOMEIS", "status show order : " + Config.sudahtampilorder);

        // The loop is started only when onPause or a fresh creation left timer null, so repeated
        // resumes do not stack timers.
        if (timer == null) {
            cekordermode();
        }


        // While this screen is in front it does its own polling, so the background checker's timer
        // is stopped and, if running, its service too; onPause hands the work back.
        ServiceCekOrder.stopTimer();
        Intent intent = new Intent(MainActivity.this, ServiceCekOrder.class);

        if (Config.isMyServiceRunning(ServiceCekOrder.class, this)) {
            stopService(intent);
        }

        // With no order dialog pending the guard is cleared, letting a later push or tick show the
        // popup again.
        if (!sp.getBoolean("tampil_dialog_order", false)) {
            Config.tampilpopup = false;
        }

        // The screen-dim lock is held for at most 10 minutes (10 × 60 × 1000 = 600000 ms) and
        // releases itself when that runs out; turning the mode off releases any lock still held.
        if (sp.getBoolean(Config.MODE_JAGA_LAYAR, false)) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            assert pm != null;
            wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
            wl.acquire(10 * 60 * 1000L /*10 minutes*/);
        } else {
            if (wl != null && wl.isHeld()) {
                wl.release();
            }
        }


        // Not manual and without popup: a balance below the minimum switches the driver offline
        // silently, enough balance restores the online state.
        get_minimal_saldo(false, false);


        // The same receiver is registered for two actions; one unregisterReceiver call in onPause
        // removes both.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // The branches resolve to: order active and no dialog pending, or a dialog pending with or
        // without an order, ask the server about the stored order; only when both flags are false
        // does it look for a new order id.
        if (sp.getBoolean("ada_order", false)
                && !sp.getBoolean("tampil_dialog_order", false)) {
            getStatusOrder("cek status");
        } else if (!sp.getBoolean("ada_order", false)
                && !sp.getBoolean("tampil_dialog_order", false)) {


            // A RIDE driver is checked for both RIDE and FOOD orders; any other rule only for its
            // own.
            if (sp.getString("SHARED_DRIVER_RULE", "").equals("RIDE")) {
                cek_and_get_id_order(sp.getString("SHARED_DRIVER_RULE", ""));
                cek_and_get_id_order("FOOD");
            } else {
                cek_and_get_id_order(sp.getString("SHARED_DRIVER_RULE", ""));
            }


        } else {
            getStatusOrder("cek status");
        }


        // Same visibility rule as the polling loop, applied at once so the screen is correct
        // before the first tick.
        if (sp.getBoolean("ada_order", false)) {
            main_img_topupsaldo.setVisibility(View.VISIBLE);
            aSwitch.setVisibility(View.GONE);
        } else {
            main_img_topupsaldo.setVisibility(View.GONE);
            aSwitch.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The push receivers registered in onResume are registered again at the next resume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);

        // Cancelling and nulling the timer lets the next onResume start a fresh loop.
        if (timer != null) {
            timer.cancel();
            timer = null;
            Log.e("CEK ORDER", "stop main thread");
        }

        // ServiceCekOrder takes over order checking while the activity is hidden; startService can
        // throw IllegalStateException when the app may not start services from the background,
        // which is swallowed here.
        Intent intent = new Intent(MainActivity.this, ServiceCekOrder.class);

        if (!Config.isMyServiceRunning(ServiceCekOrder.class, this)) {
            try {
                startService(intent);
            } catch (IllegalStateException throwable) {
            }
        }

        // Release happens only if the mode is still on; a lock already released or timed out
        // throws on release, hence the catch.
        if (sp.getBoolean(Config.MODE_JAGA_LAYAR, false)) {
            if (wl != null) {
                try {
                    wl.release();
                } catch (Throwable th) {
                    // ignoring this exception, probably wakeLock was already released
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks the activity as no longer visible to code that reads the static flag.
        active = false;

        if (sp.getBoolean(Config.MODE_JAGA_LAYAR, false)) {
            if (wl != null) {
                try {
                    wl.release();
                } catch (Throwable th) {
                    // ignoring this exception, probably wakeLock was already released
                }
            }
        }
    }

    /**
     * Static visibility flag: true between onStart and onStop of the current instance.
     */
    static boolean active = false;

    @Override
    protected void onDestroy() {
        // The lock is released before super.onDestroy so it does not outlive the activity.
        if (sp.getBoolean(Config.MODE_JAGA_LAYAR, false)) {
            if (wl != null) {
                try {
                    wl.release();
                } catch (Throwable th) {
                    // ignoring this exception, probably wakeLock was already released
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Request code of the location-settings dialog; onActivityResult matches it to retry the GPS
     * setup.
     */
    private final static int REQUEST_CHECK_SETTINGS_GPS = 0x1;

    /**
     * Does nothing unless the client is connected and fine location is granted. It then stores the
     * last fix, requests high-accuracy updates every 3 seconds with this activity as listener, and
     * checks the device location settings. If they fall short but can be fixed, the system dialog
     * is shown, and onActivityResult calls this method again on RESULT_OK.
     */
    private void menyalakan_gps() {

        if (googleApiClient != null && googleApiClient.isConnected()) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                myLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setInterval(3000);
                locationRequest.setFastestInterval(3000);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                        .addLocationRequest(locationRequest);
                // Passed to the settings check so the dialog for turning on location is shown to
                // the user.
                builder.setAlwaysShow(true);
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);

                PendingResult<LocationSettingsResult>
                        result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
                result.setResultCallback(new ResultCallback() {
                    @Override
                    public void onResult(@NonNull Result result) {
                        final Status status = result.getStatus();
                        switch (status.getStatusCode()) {
                            case LocationSettingsStatusCodes.SUCCESS:
                                if (ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                                        == PackageManager.PERMISSION_GRANTED) {
                                    myLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                                }
                                break;
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                // Location settings are not satisfied. But could be fixed by showing the user
                                // a dialog.
                                try {
                                    // Show the dialog by calling startResolutionForResult(),
                                    // and check the result in onActivityResult().

                                    status.startResolutionForResult(MainActivity.this,
                                            REQUEST_CHECK_SETTINGS_GPS);
                                } catch (IntentSender.SendIntentException e) {
                                    // Ignore the error.
                                }
                                break;
                            // No dialog can fix the settings here, so nothing more is done; the
                            // updates requested above stay registered.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs after the auto-managed client connects; without fine-location permission at this point
     * menyalakan_gps returns without doing anything.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

        Config.mintaijinmaps(this);
        menyalakan_gps();

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Each fix is handed to Config.isMockLocationOn along with this activity.
     */
    @Override
    public void onLocationChanged(Location location) {
        Config.isMockLocationOn(location, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the settings dialog retries; a refusal leaves location updates as
        // they were.
        if (requestCode == REQUEST_CHECK_SETTINGS_GPS) {
            if (resultCode == RESULT_OK) {
                menyalakan_gps();
            }
        }
    }

    /**
     * Timestamp read from the latest order-id reply; also compared again after the switch in
     * cek_and_get_id_order.
     */
    private String tgl_id_ = "";
    /**
     * Set once a fresh order has been stored, cleared when the server reports id "0"; shared by
     * the RIDE and FOOD lookups onResume fires together.
     */
    private boolean ada_data_cek = false;

    /**
     * Does nothing for an empty access value or when an order id is already stored. The reply's id
     * field is picked by access (TRO_, TFO_ or TCO_ prefix); "0" means no order. Otherwise, when
     * the record's time passes Config.jarak_waktu(...) <= 70, the order number, type and status
     * "terima" are stored and getStatusOrder follows. E.g. a result of 45 stores the order, 80
     * skips it. Access values other than RIDE, FOOD and CAR match no case and only reach the final
     * check.
     */
    private void cek_and_get_id_order(String access) {

        if (!access.isEmpty()) {
            if (sp.getString("order_id", "").isEmpty()) {
                ClientServer.getInstanceRetrofit().get_order_id(
                        sp.getString("SHARED_DRIVER_ID", ""),
                        sp.getString("SHARED_DRIVER_TOKEN", ""),
                        access).enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                JSONObject object = new JSONObject(response.body().string());
                                String bigid;
                                switch (access) {
                                    case "RIDE":
                                        bigid = object.optString("TRO_BIGID", "");
                                        // optString returns "" for a missing field, which is not
                                        // "0", so that case continues to the timestamp check.
                                        if (!bigid.equals("0")) {
                                            if (!ada_data_cek) {
                                                tgl_id_ = object.optString("TRO_SYS_DATETIME");
                                                if (!tgl_id_.isEmpty()) {

                                                    if (Config.jarak_waktu(tgl_id_) <= 70L) {
                                                        // Checked again because the RIDE and FOOD requests
                                                        // run side by side; whichever reply arrives first
                                                        // stores its order and the other finds order_id
                                                        // filled.
                                                        if (sp.getString("order_id", "").isEmpty()) {
                                                            ada_data_cek = true;
                                                            SharedPreferences.Editor e = sp.edit();
                                                            e.putString("order_id", object.optString("TRO_NOID", ""));
                                                            e.putString("customer_type_order", sp.getString("SHARED_DRIVER_RULE", ""));
                                                            e.putString("status_order", "terima");
                                                            e.commit();
                                                            e.apply();
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            ada_data_cek = false;
                                        }
                                        break;
                                    case "FOOD":

                                        bigid = object.optString("TFO_BIGID", "");
                                        if (!bigid.equals("0")) {
                                            if (!ada_data_cek) {
                                                tgl_id_ = object.optString("TFO_SYS_DATETIME");
                                                if (!tgl_id_.isEmpty()) {

                                                    if (Config.jarak_waktu(tgl_id_) <= 70L) {
                                                        if (sp.getString("order_id", "").isEmpty()) {
                                                            ada_data_cek = true;
                                                            SharedPreferences.Editor e = sp.edit();
                                                            // FOOD orders store "FOOD" as customer type, while
                                                            // RIDE and CAR orders store the driver's rule.
                                                            e.putString("order_id", object.optString("TFO_NOID", ""));
                                                            e.putString("status_order", "terima");
                                                            e.putString("customer_type_order", "FOOD");
                                                            e.commit();
                                                            e.apply();
                                                        }

                                                    }
                                                }
                                            }

                                        } else {
                                            ada_data_cek = false;
                                        }
                                        break;
                                    case "CAR":

                                        bigid = object.optString("TCO_BIGID", "");
                                        if (!bigid.equals("0")) {
                                            if (!ada_data_cek) {
                                                tgl_id_ = object.optString("TCO_SYS_DATETIME");
                                                if (!tgl_id_.isEmpty()) {

                                                    if (Config.jarak_waktu(tgl_id_) <= 70L) {
                                                        if (sp.getString("order_id", "").isEmpty()) {
                                                            ada_data_cek = true;
                                                            SharedPreferences.Editor e = sp.edit();
                                                            e.putString("order_id", object.optString("TCO_NOID", ""));
                                                            e.putString("customer_type_order", sp.getString("SHARED_DRIVER_RULE", ""));
                                                            e.putString("status_order", "terima");
                                                            e.commit();
                                                            e.apply();
                                                        }

                                                    }
                                                }
                                            }
                                        } else {
                                            ada_data_cek = false;
                                        }
                                        break;
                                }

                                // The flag may still be true from an earlier reply, so the stored
                                // timestamp is re-checked before asking for the order status.
                                if (ada_data_cek) {
                                    if (Config.jarak_waktu(tgl_id_) <= 70L) {
                                        getStatusOrder("waktu 35 detik");
                                    }
                                }


                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });

            }
        }
    }

    /**
     * Fetches the minimum-balance list for the driver's rule and calls get_saldo once per entry
     * with its SET_VEE value; an empty list triggers nothing and several entries trigger several
     * balance checks. switchmanual and tampilpopup are passed through unchanged.
     */
    private void get_minimal_saldo(boolean switchmanual, boolean tampilpopup) {
        ClientServer.getInstanceRetrofit().get_driver_saldo_minimal(sp.getString("SHARED_DRIVER_ID", ""),
                sp.getString("SHARED_DRIVER_TOKEN", ""), sp.getString("SHARED_DRIVER_RULE", "")
        ).enqueue(new retrofit2.Callback<ArrayList<ModelMinimumsalo>>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(Call<ArrayList<ModelMinimumsalo>> call, Response<ArrayList<ModelMinimumsalo>> response) {
                if (response.isSuccessful()) {
                    ArrayList<ModelMinimumsalo> results = new ArrayList<>();
                    results = response.body();
                    for (int i = 0; i < results.size(); i++) {
                        String set_vee = results.get(i).getSET_VEE();
                        get_saldo(set_vee, switchmanual, tampilpopup);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ModelMinimumsalo>> call, Throwable t) {

            }
        });
    }

    /**
     * Compares the driver's balance with saldominimal. With enough balance a manual toggle follows
     * the switch (online plus job, or offline with ONOFFbyUSER set), while an automatic call keeps
     * ServiceApp and the location upload running and goes online unless the driver switched off by
     * hand. Too little balance, or an error reply, goes to saldo_kurang. The editor is created now
     * but written only from the callbacks.
     */
    private void get_saldo(final String saldominimal, final boolean switchmanual, final boolean tampilpopup) {
        Log.e("JOBS", "get_saldo call");
        final SharedPreferences.Editor editor = sp.edit();
        ClientServer.getInstanceRetrofit().get_saldo(sp.getString("SHARED_DRIVER_ID", ""),
                sp.getString("SHARED_DRIVER_TOKEN", "")).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject object = new JSONObject(response.body().string());

                        String jml_saldo = object.getString("jml_saldo");
                        // The server sends the balance as a formatted string, so it is normalised
                        // before parsing: "1.250.000,50" loses its decimal part ",50" and then
                        // every "." to become "1250000".
                        if (jml_saldo.contains(",")) jml_saldo = jml_saldo.substring(0, jml_saldo.indexOf(","));
                        if (jml_saldo.contains(".")) jml_saldo = jml_saldo.replace(".", "");
                        // "error" is compared as text, so only the exact string "false" counts as
                        // success.
                        if (object.getString("error").equals("false")) {
                            // The 9-digit cap keeps Integer.valueOf within int range: 999999999
                            // fits below 2147483647, while a 10-digit balance could overflow, and
                            // longer balances are left without any action.
                            if (jml_saldo.length() <= 9) {
                                // E.g. a balance "49.500" becomes 49500; against a minimum of
                                // "50000" it falls short and saldo_kurang switches the driver
                                // offline.
                                if (Integer.valueOf(jml_saldo) >= Integer.valueOf(saldominimal)) {
                                    if (switchmanual) {
                                        if (aSwitch.isChecked()) {
                                            editor.putBoolean("ONOFFbyUSER", false);
                                            Config.update_status(getApplicationContext(), true, "GETSALDO", aSwitch, mainProgressGantiswitch);
                                            if (!isJobRunning()) startJob();
                                        } else {
                                            // Job calls need API 22 or later, matching the check
                                            // inside isJobRunning and stopJob.
                                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                                                stopJob();
                                            }
                                            // ONOFFbyUSER true records that the driver went
                                            // offline by hand, which stops the automatic branch
                                            // below from bringing them online again.
                                            editor.putBoolean("ONOFFbyUSER", true);
                                            Config.stoptimer();
                                            Config.update_status(getApplicationContext(), false, "GETSALDO", aSwitch, mainProgressGantiswitch);
                                        }
                                        editor.apply();
                                    } else {
                                        if (!Config.isMyServiceRunning(ServiceApp.class, MainActivity.this)) {
                                            startService(new Intent(MainActivity.this, ServiceApp.class));
                                        }

                                        if (!Config.isTimerRunning()) {
                                            ServiceApp.updatelokasikeserver(getApplicationContext(), null);
                                        }

                                        // Both checks push the online status when the driver has
                                        // not switched off by hand, whatever SHARED_STATUSONLINE
                                        // holds; they differ only in the tag given to
                                        // Config.update_status.
                                        if (!sp.getBoolean("ONOFFbyUSER", false) && !sp.getBoolean("SHARED_STATUSONLINE", false)) {
                                            Config.update_status(getApplicationContext(), true, "ONRESUME 1", aSwitch, mainProgressGantiswitch);
                                        }

                                        if (!sp.getBoolean("ONOFFbyUSER", false) && sp.getBoolean("SHARED_STATUSONLINE", false)) {
                                            Config.update_status(getApplicationContext(), true, "ONRESUME 2", aSwitch, mainProgressGantiswitch);
                                        }
                                        if (!sp.getBoolean("ONOFFbyUSER", false) && !isJobRunning()) startJob();


                                    }

                                } else {
                                    saldo_kurang(jml_saldo);
                                }
                            }
                        } else {
                            saldo_kurang(jml_saldo);
                        }


                    } catch (JSONException | IOException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Forces the driver offline: ONOFFbyUSER is set so automatic checks do not bring them
            // back, Config's timer stops, the server status is set offline and the switch
            // unchecked. With tampilpopup the dialog shows the balance and minimum as rupiah via
            // Data.convertRupiah; a value Integer.valueOf cannot parse throws before the dialog
            // appears, and get_saldo's catch takes it.
            private void saldo_kurang(String jml_saldo) {
                editor.putBoolean("ONOFFbyUSER", true);
                Config.stoptimer();
                Config.update_status(getApplicationContext(), false, "ONDESTROY", aSwitch, mainProgressGantiswitch);
                aSwitch.setChecked(false);

                editor.commit();
                editor.apply();
                editor.apply();

                if (tampilpopup) {
                    // Title timestamp uses day/month/year, a bar, then hour:minute:second in the
                    // Indonesian locale.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy | HH:mm:ss", new Locale("ID"));
                    String formattedDate = simpleDateFormat.format(new Date());
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(getString(R.string.app_name) + "\n" + formattedDate);
                    builder.setMessage(getString(R.string.pesan_minimal_saldo,
                            Data.convertRupiah(Integer.valueOf(jml_saldo)), sp.getString("SHARED_DRIVER_RULE", ""),
                            Data.convertRupiah(Integer.valueOf(saldominimal))));
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set here and cleared in onStop, so other code can tell whether this screen is visible.
        active = true;
    }

    /**
     * Looks for JOB_ID among the scheduler's pending jobs; below API 22 or without a scheduler it
     * always reports false.
     */
    private boolean isJobRunning() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler != null) {
                List<JobInfo> jobs = scheduler.getAllPendingJobs();
                for (JobInfo job : jobs) {
                    if (job.getId() == JOB_ID) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Cancels JOB_ID only when it is pending; on older APIs it just logs.
     */
    private void stopJob() {
        Log.e("JOBS", "stop called");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (isJobRunning()) {
                JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
                if (scheduler != null) {
                    scheduler.cancel(JOB_ID);
                }
            }
        }
    }

    /**
     * A pending job is cancelled instead of rescheduled, so both callers check isJobRunning first
     * to reach the scheduling branch. The job needs any network but neither idle nor charging,
     * with a 2000 ms override deadline; on API 24 and up it is one-shot with a 3000 ms minimum
     * latency, on API 22–23 periodic every 3000 ms.
     */
    private void startJob() {
        Log.e("JOBS", "call");
        if (isJobRunning()) {
            Log.e("JOBS", "is running");
            stopJob();
        } else {
            ComponentName componentName = new ComponentName(this, JobUpdate.class);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                JobInfo.Builder info = new JobInfo.Builder(JOB_ID, componentName)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .setRequiresDeviceIdle(false)
                        .setRequiresCharging(false)
                        .setOverrideDeadline(2000);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    info.setMinimumLatency(3000);
                } else {
                    info.setPeriodic(3000);
                }

                JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // An IllegalArgumentException from building or scheduling the job is logged and
                // not rethrown.
                try {
                    if (scheduler != null) {
                        scheduler.schedule(info.build());
                        Log.e("JOBS", "run");
                    } else {
                        Log.e("JOBS", "cannot run job");
                    }
                } catch (IllegalArgumentException ex) {
                    Log.e("JOBS", "illegal " + ex.getMessage());
                }
            }
        }
    }

}
