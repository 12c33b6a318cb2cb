/*
 * Shows the logged-in driver's profile from stored preferences and links its menu rows to other
 * screens, each opened as a new task that clears the current one. Logout asks for confirmation,
 * sends the stored driver id and token to the server, and when the reply's "error" field is
 * "false" it stops the background service, clears order state and restarts at the splash screen.
 * While in the foreground, a local broadcast receiver reacts to push payloads: "Cancel Order"
 * triggers an order status check, and a payload containing "{" opens the incoming-order popup.
 * Resuming also restarts the background service and pushes a location update if no timer is
 * running.
 */
package com.fennolor.can.bos_driver_mobile.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fennolor.can.bos_driver_mobile.Helper.Config;
import com.fennolor.can.bos_driver_mobile.MainActivity;
import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.SplashActivity;
import com.fennolor.can.bos_driver_mobile.activity.history.RiwayatOrderActivity;
import com.fennolor.can.bos_driver_mobile.activity.history.RiwayatOrderRideFoodActivity;
import com.fennolor.can.bos_driver_mobile.server.ClientServer;
import com.fennolor.can.bos_driver_mobile.service.ServiceApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfilActivity extends AppCompatActivity {

    /**
     * Menu rows looked up in initView; each gets its click handler in onCreate.
     */
    private LinearLayout profilLinearGantiPW;
    private LinearLayout profilLinearRiwayatOrder;
    private LinearLayout profilLinearPerjanjian;
    private LinearLayout profilLinearKeluar;
    private LinearLayout profilLinearPusatBantuan;
    private LinearLayout profilLinearSetting,profilLinearBonusHarian;

    //profil
    private TextView profilTvNama;
    private TextView profilTvHp;
    private TextView profilTvPlat;
    private TextView profilTvEmail;
    private CircleImageView imgProfil;

    /**
     * Preference file that holds the driver's data, session token and order flags;
     * PusatBantuanActivity opens the same file by name.
     */
    SharedPreferences sp;
    private ImageView profilImgClose;
    /**
     * Registered in onResume for two actions and unregistered in onPause, so push notifications
     * are handled only while this screen is in the foreground.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil);
        initView();
        sp = getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    intent.getStringExtra("message");
                    // The payload decides the action: the exact text "Cancel Order" asks Config
                    // for the current order status, any text containing "{" is treated as a new
                    // order, and anything else or a missing payload does nothing.
                    String payload = intent.getStringExtra("payload");
                    if (payload != null) {
                        if (payload.equals("Cancel Order")) {
                            Config.getStatusOrder("ProfilActivity", ProfilActivity.this);
                        } else if (payload.contains("{")) {
                            if (!sp.getBoolean("ada_order", false) && !sp.getBoolean("tampil_dialog_order", false))
                                Config.tampilpopup = false;
                            Config.tampilpopup = false;
                            // Config.tampilpopup is set to true once the popup has been opened.
                            if (!Config.tampilpopup) {
                                // Opens the incoming-order popup on this activity's fragment
                                // manager, with MainActivity passed as the target screen.
                                Config.popupdapatorder(ProfilActivity.this, MainActivity.class, getSupportFragmentManager());
                                Config.tampilpopup = true;
                            }
                        }
                    }
                }
            }
        };

        // Runs after initView and after sp is assigned, since it writes into the views using
        // values read from sp.
        setdatadriver();
        profilLinearPerjanjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfilActivity.this, KemitraanActivity.class);
                // CLEAR_TASK removes this activity from the back stack, so the target screen has
                // to reopen the profile itself; PusatBantuanActivity does this in its
                // onBackPressed.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        profilLinearPusatBantuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfilActivity.this, PusatBantuanActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        profilLinearSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfilActivity.this, PengaturanActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);


            }
        });

        profilLinearGantiPW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfilActivity.this, GantiPasswordActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        profilLinearBonusHarian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfilActivity.this, BonusHarianActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        profilLinearKeluar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the "Ya" handler can build a dialog from the same builder.
                final AlertDialog.Builder dialog = new AlertDialog.Builder(ProfilActivity.this);
                dialog.setCancelable(true);
                dialog.setMessage("Apakah anda yakin ingin keluar ?");
                dialog.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A dialog built from the same builder, never shown: the confirmation closes
                        // itself when its button is tapped.
                        final AlertDialog alert = dialog.create();
                        // Shown for the length of the logout request and dismissed in every branch
                        // of the callback.
                        final ProgressDialog pd = new ProgressDialog(ProfilActivity.this);
                        pd.setMessage("Logout...");
                        pd.show();
                        // A key missing from preferences is sent as an empty string; Retrofit
                        // delivers the callback on the main thread, so the UI can be touched
                        // directly inside it.
                        ClientServer.getInstanceRetrofit().logout(sp.getString("SHARED_DRIVER_ID", ""), sp.getString("SHARED_DRIVER_TOKEN", ""), "APP_OFFLINE").
                                enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        // A non-2xx reply is reported with the same connection
                                        // message as a network failure.
                                        if (response.isSuccessful()) {
                                            pd.dismiss();
                                            try {
                                                // The service is stopped before the body is parsed,
                                                // so it stays stopped even if parsing fails or the
                                                // server reports an error.
                                                stopService(new Intent(ProfilActivity.this, ServiceApp.class));

                                                // body().string() can throw IOException, and
                                                // getString throws JSONException when "error" is
                                                // missing; both are only printed, and the user stays
                                                // on this screen.
                                                JSONObject jsonObject = new JSONObject(response.body().string());
                                                String error = jsonObject.getString("error");
                                                // Compared as text, so only the exact string "false"
                                                // completes the logout; any other value leaves the
                                                // session as it is and shows no message.
                                                if (error.equals("false")) {
                                                    alert.dismiss();
                                                    // The order matters: the timer is stopped and the
                                                    // stored order state is reset before
                                                    // Config.forceLogout runs, then this screen closes
                                                    // and the splash screen starts in a cleared task.
                                                    Config.stoptimer();
                                                    Config.reset_shared_order(ProfilActivity.this);
                                                    Config.forceLogout(ProfilActivity.this);
                                                    Config.stoptimer();
                                                    ProfilActivity.this.finish();
                                                    Intent i = new Intent(ProfilActivity.this, SplashActivity.class);
                                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    ProfilActivity.this.startActivity(i);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            pd.dismiss();
                                            Config.customToast(ProfilActivity.this, "Periksa koneksi internet anda");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        pd.dismiss();
                                        Config.customToast(ProfilActivity.this, "Periksa koneksi internet anda");
                                    }
                                });
                    }
                });

                // With no action here, the tap only closes the confirmation dialog.
                dialog.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

                dialog.show();
            }
        });

        profilLinearRiwayatOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A driver whose stored rule is "RIDE" sees the ride/food history; any other
                // value, including a missing key read as "", opens the general order history.
                if (sp.getString("SHARED_DRIVER_RULE","").equals("RIDE")){
                    startActivity((new Intent(getApplicationContext(), RiwayatOrderRideFoodActivity.class)));
                } else {
                    startActivity((new Intent(getApplicationContext(), RiwayatOrderActivity.class)));
                }
            }
        });

        profilImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon goes through the same path as the system back button.
                onBackPressed();
            }
        });
    }


    /**
     * Fills the profile views from preferences, so missing keys show as empty text. The avatar URL
     * is ClientServer.URL_IMAGE followed by the stored path, and the profil_ drawable is shown if
     * Glide cannot load it.
     */
    private void setdatadriver() {

        profilTvNama.setText(sp.getString("SHARED_DRIVER_NAMA", ""));
        profilTvHp.setText(sp.getString("SHARED_DRIVER_HP", ""));
        profilTvPlat.setText(sp.getString("SHARED_DRIVER_KENDARAAN_PLAT", ""));
        Glide.with(this)
                .load(ClientServer.URL_IMAGE + sp.getString("SHARED_DRIVER_AVATAR", ""))
                .error(R.drawable.profil_)
                .into(imgProfil);
        profilTvEmail.setText(sp.getString("SHARED_DRIVER_EMAIL", ""));

    }

    private void initView() {
        profilImgClose = findViewById(R.id.profil_img_close);
        profilTvNama = findViewById(R.id.profil_tv_nama);
        profilTvEmail = findViewById(R.id.profil_tv_email);
        profilTvHp = findViewById(R.id.profil_tv_hp);
        profilTvPlat = findViewById(R.id.profil_tv_plat);
        profilLinearRiwayatOrder = findViewById(R.id.profil_linear_riwayat_order);
        profilLinearPerjanjian = findViewById(R.id.profil_linear_perjanjian);
        // The document-submission row is only found here to hide it; it gets no click handler.
        LinearLayout penyerahanDokumen = findViewById(R.id.profil_linear_penyerahan_dokumen);
        penyerahanDokumen.setVisibility(View.GONE);
        profilLinearKeluar = findViewById(R.id.profil_linear_keluar);
        profilLinearGantiPW = findViewById(R.id.profil_linear_ganti_password);
        imgProfil = findViewById(R.id.img_profil);

        profilLinearPusatBantuan = findViewById(R.id.profil_linear_pusat_bantuan);
        // The help-centre row starts hidden even though onCreate gives it a click handler.
        profilLinearPusatBantuan.setVisibility(View.GONE);
        profilLinearSetting = findViewById(R.id.profil_linear_setting);
        profilLinearBonusHarian = findViewById(R.id.profil_linear_bonus_harian);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts ServiceApp whenever the driver returns to this screen and it is not running.
        if (!Config.isMyServiceRunning(ServiceApp.class,this)) {
            startService((new Intent(this, ServiceApp.class)));
        }
        if (!Config.isTimerRunning()) {
            // Sends one location update when Config reports no running timer.
            ServiceApp.updatelokasikeserver(getApplicationContext(), null);
        }
        // The same receiver is registered under two filters;
        // LocalBroadcastManager.unregisterReceiver removes every registration of a receiver, so
        // the single call in onPause undoes both.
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
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        // The timer is stopped on pause only while the driver is marked online and the ONOFFbyUSER
        // flag is false.
        if (!sp.getBoolean("ONOFFbyUSER", false) && sp.getBoolean("SHARED_STATUSONLINE", false))
            Config.stoptimer();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        // Back always leads to MainActivity in a fresh task, because the launching screen was
        // cleared when this one opened.
        Intent i = new Intent(ProfilActivity.this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        ProfilActivity.this.finish();
    }


}
