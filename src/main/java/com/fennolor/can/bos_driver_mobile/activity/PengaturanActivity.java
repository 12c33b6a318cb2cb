/*
 * Settings screen where the driver toggles touch vibration, vibration on incoming jobs and
 * keep-screen-on mode, picks a notification sound and views device details stored in shared
 * preferences. onCreate builds the push receiver, loads the stored values into the switches, then
 * attaches listeners that write each change back through one shared editor. The sound picker is
 * started with request code 44, and its answer returns through onActivityResult, which stores the
 * chosen URI. The receiver is registered in onResume and removed in onPause or onBackPressed;
 * onBackPressed also restarts ProfilActivity as a new task.
 */
package com.fennolor.can.bos_driver_mobile.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.fennolor.can.bos_driver_mobile.Helper.Config;
import com.fennolor.can.bos_driver_mobile.MainActivity;
import com.fennolor.can.bos_driver_mobile.R;

public class PengaturanActivity extends AppCompatActivity {

    private ImageView profilImgClose;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private Switch pSwitchBegetarSentuh;
    private Switch pSwitchBegetarPekerjaanMasuk;
    private Switch pSwitchLayarMenyala;
    private LinearLayout pPilihNadaDering, linBootom;
    /**
     * sp and editor are set in onCreate, and this one editor is shared by every switch listener
     * and by onActivityResult, so every saved change passes through it.
     */
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Holds the current sound URI as a string. It seeds the picker's preselected entry and is
     * replaced after each successful picker result.
     */
    private String ringtonepilihan=null;
    private TextView pTvImei,pTvDeviceId,pTvVersion,pTvBuild,pTvAppversion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pengaturan);
        initView();


        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Handles only "pushNotification" actions. "Cancel Order" goes to
                // Config.getStatusOrder with this screen's name, a payload with an opening brace
                // opens the order popup over MainActivity, and null or other payloads are ignored.
                if (!intent.getAction().equals("registrationComplete")) {
                    if (intent.getAction().equals("pushNotification")) {
                        intent.getStringExtra("message");
                        String payload = intent.getStringExtra("payload");
                        if (payload != null) {
                            if (payload.equals("Cancel Order")) {
                                Config.getStatusOrder("PengaturanActivity", PengaturanActivity.this);
                            } else if (payload.contains("{")) {
                                SharedPreferences sp = getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
                                if (!sp.getBoolean("ada_order", false)) {
                                    if (!sp.getBoolean("tampil_dialog_order", false)) {
                                        Config.tampilpopup = false;
                                    }
                                }

                                // Clearing the shared static flag just before testing it means
                                // every order payload opens the popup, after which the flag is set
                                // true.
                                Config.tampilpopup = false;
                                if (!Config.tampilpopup) {
                                    Config.popupdapatorder(PengaturanActivity.this, MainActivity.class, getSupportFragmentManager());
                                    Config.tampilpopup = true;
                                }
                            }
                        }
                    }
                }
            }
        };

        sp = getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Read before the picker can be opened, so the picker can mark the stored sound as already
        // selected.
        ringtonepilihan = sp.getString(Config.URI_SUARA_NOTIFIKASI, "");
        //SET DEFAULT ON SWITCH SELECT


        if (sp.getBoolean(Config.MODE_JAGA_LAYAR, false)) {
            // The switches are set from preferences before their listeners are attached below, so
            // this initial state is not written back. Moving these lines after the listeners could
            // trigger a save, and a permission request for the touch switch.
            pSwitchLayarMenyala.setChecked(true);

        } else {
            pSwitchLayarMenyala.setChecked(false);
        }

        if (sp.getBoolean(Config.GETAR_SAAT_DISENTUH, false)) {
            pSwitchBegetarSentuh.setChecked(true);

        } else {
            pSwitchBegetarSentuh.setChecked(false);
        }

        if (sp.getBoolean(Config.GETAR_SAAT_MENERIMA_NOTIF, false)) {
            pSwitchBegetarPekerjaanMasuk.setChecked(true);

        } else {
            pSwitchBegetarPekerjaanMasuk.setChecked(false);
        }


        //EVENTLISTENER
        pSwitchBegetarSentuh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on stores true and, on API 23 and above, requests
                // write-settings access with request codes 1 and 46. Turning it off stores false
                // and sets the ringer to normal mode.
                AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
                if (isChecked) {
                    editor.putBoolean(Config.GETAR_SAAT_DISENTUH, true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ActivityCompat.requestPermissions(PengaturanActivity.this,
                                new String[]{Manifest.permission.WRITE_SETTINGS}, 1);
                        // Settings.System.canWrite picks the path. Without write access the
                        // request with code 46 is made; with access, the version and access are
                        // checked again before HAPTIC_FEEDBACK_ENABLED is touched.
                        if (!Settings.System.canWrite(PengaturanActivity.this)) {
                            ActivityCompat.requestPermissions(PengaturanActivity.this,
                                    new String[]{Manifest.permission.WRITE_SETTINGS}, 46);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ActivityCompat.requestPermissions(PengaturanActivity.this,
                                    new String[]{Manifest.permission.WRITE_SETTINGS}, 1);
                            if (!Settings.System.canWrite(PengaturanActivity.this)) {
                                ActivityCompat.requestPermissions(PengaturanActivity.this,
                                        new String[]{Manifest.permission.WRITE_SETTINGS}, 46);
                            } else {

                                // Reached only when system settings write access is held. It turns
                                // the system haptic feedback setting on when it is off; a missing
                                // value is treated as on.
                                boolean hapticFeedbackEnabled = (Settings.System.getInt(
                                        getContentResolver(),
                                        Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) == 0) ? false : true;
                                if (hapticFeedbackEnabled == false) {
                                    Settings.System.putInt(getContentResolver(),
                                            Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
                                }
                            }

                        }
                    }
                } else {
                    editor.putBoolean(Config.GETAR_SAAT_DISENTUH, false);
                    am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                }
                // commit writes the edits synchronously, so the flag is saved before the listener
                // returns; apply then schedules the same editor's state.
                editor.commit();
                editor.apply();

            }
        });

        pSwitchBegetarPekerjaanMasuk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the preference changes here; nothing else on this screen reads
                // GETAR_SAAT_MENERIMA_NOTIF.
                if (isChecked) {
                    editor.putBoolean(Config.GETAR_SAAT_MENERIMA_NOTIF, true);
                } else {
                    editor.putBoolean(Config.GETAR_SAAT_MENERIMA_NOTIF, false);
                }
                editor.commit();
                editor.apply();
            }
        });
        pSwitchLayarMenyala.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same save pattern as above, for the keep-screen-on flag stored under
                // Config.MODE_JAGA_LAYAR.
                if (isChecked) {
                    editor.putBoolean(Config.MODE_JAGA_LAYAR, true);

                } else {
                    editor.putBoolean(Config.MODE_JAGA_LAYAR, false);
                }
                editor.commit();
                editor.apply();
            }
        });
        pPilihNadaDering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system picker limited to notification sounds and preselects
                // ringtonepilihan when it is set. Request code 44 links the answer to
                // onActivityResult.
                Intent ringtoneintent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                ringtoneintent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                ringtoneintent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.pilih_ringtone));
                ringtoneintent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                        ringtonepilihan == null ? null : Uri.parse(ringtonepilihan));
                startActivityForResult(ringtoneintent, 44);
            }
        });

        profilImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PengaturanActivity.this.onBackPressed();
            }
        });
        setupdataperangkat();
    }

    /**
     * Fills the device panel from preferences with empty fallbacks, so a missing value shows only
     * its label. The app version text is a fixed literal and is not read from the package.
     */
    private void setupdataperangkat() {
        SharedPreferences sp = getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
        pTvImei.setText("IMEI : "+sp.getString("SHARED_DRIVER_IMEI", ""));
        pTvDeviceId.setText("Device ID : "+sp.getString("SHARED_DRIVER_DEVICE_ID", ""));
        pTvVersion.setText("Version : "+sp.getString("SHARED_DRIVER_VERSION", ""));
        pTvBuild.setText("Build : "+sp.getString("SHARED_DRIVER_BUILD", ""));
        pTvAppversion.setText("App Version :1.9.27");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result for request code 44 is handled, so cancelling the picker leaves
        // both the field and the stored preference unchanged.
        if (resultCode == RESULT_OK && requestCode == 44) {
            Uri uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // When the picker returns no sound, ringtonepilihan is cleared for this screen but the
            // stored preference is left as it was. The previous sound is therefore preselected
            // again when the screen is reopened.
            if (uri != null) {
                editor.putString(Config.URI_SUARA_NOTIFIKASI, uri.toString());
                ringtonepilihan = uri.toString();
                editor.commit();
                editor.apply();
            } else {
                ringtonepilihan = null;
            }

        }
    }

    private void initView() {
        profilImgClose = findViewById(R.id.profil_img_close);
        pSwitchBegetarSentuh = (Switch) findViewById(R.id.p_switch_begetar_sentuh);

        pSwitchBegetarPekerjaanMasuk = (Switch) findViewById(R.id.p_switch_begetar_pekerjaan_masuk);

        pSwitchLayarMenyala = (Switch) findViewById(R.id.p_switch_layar_menyala);
        pPilihNadaDering = findViewById(R.id.p_pilih_nada_dering);
        linBootom = findViewById(R.id.lin_bootom);
        pTvImei = findViewById(R.id.p_tv_imei);
        pTvDeviceId = findViewById(R.id.p_tv_device_id);
        pTvVersion = findViewById(R.id.p_tv_version);
        pTvBuild = findViewById(R.id.p_tv_build);
        pTvAppversion = findViewById(R.id.p_tv_appversion);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // One receiver registered under two filters; a single unregister call in onPause or
        // onBackPressed removes both.
        LocalBroadcastManager.getInstance(PengaturanActivity.this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(PengaturanActivity.this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }

    @Override
    public void onBackPressed() {
        // After super.onBackPressed, ProfilActivity is started with NEW_TASK and CLEAR_TASK, which
        // replaces the task so this screen is not left behind it.
        super.onBackPressed();
        LocalBroadcastManager.getInstance(PengaturanActivity.this).unregisterReceiver(mRegistrationBroadcastReceiver);
        Intent intent = new Intent(this, ProfilActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(PengaturanActivity.this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }
}
