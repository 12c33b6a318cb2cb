/*
 * Keeps the driver app's shared static state and helpers. One private SharedPreferences file holds
 * the login session and the current order, and most methods read it, make an asynchronous call
 * through ClientServer's Retrofit instance, and write the answer back. An order offer moves
 * through cari_order, then cek_status_order, then convertstringtojson, then popupdapatorder. The
 * offer dialog closes by accepting (terima_order or terima_resto), by declining, or by timing out
 * (tolak_order, then reset_shared_order). The static flags batalorder and sudahtampilorder, and
 * the fields dialogorder, pemilikdialog and ordertolak, carry state between these calls and across
 * screens. Permission requests, connectivity, root and mock-location checks, and formatting
 * helpers sit beside this flow.
 */
package com.fennolor.can.bos_driver_mobile.Helper;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.androidadvance.topsnackbar.TSnackbar;
import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.SplashActivity;
import com.fennolor.can.bos_driver_mobile.fragment.BerandaFragment;
import com.fennolor.can.bos_driver_mobile.server.ClientServer;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Config {

    public static boolean tampilpopup = false;
    /**
     * Set true when an offer dialog is shown and when an accept succeeds.
     */
    public static boolean sudahtampilorder = false;
    /**
     * Set true on a decline, a timeout or an accept the server rejects, and false on a successful
     * accept. Together with ordertolak it makes convertstringtojson drop a re-sent offer with the
     * same NOID.
     */
    public static boolean batalorder = false;

    /**
     * stoptimer nulls this field, and isTimerRunning reports a running timer only by this field
     * being non-null.
     */
    public static Handler handlerServiceLocation;
    public static Timer timer;
    public static Handler handlerServiceCekOrder;
    public static Timer timerServiceCekOrder;

    /**
     * Preference keys shared with other screens. popupdapatorder reads URI_SUARA_NOTIFIKASI as the
     * offer sound and GETAR_SAAT_MENERIMA_NOTIF to decide on vibration; convertstringtojson writes
     * the three ORDER_ keys for FOOD orders.
     */
    public static final String GETAR_SAAT_DISENTUH = "GETAR_SAAT_DISENTUH";
    public static final String GETAR_SAAT_MENERIMA_NOTIF = "GETAR_SAAT_MENERIMA_NOTIF";
    public static final String MODE_JAGA_LAYAR = "MODE_JAGA_LAYAR";
    public static final String URI_SUARA_NOTIFIKASI = "URI_SUARA_NOTIFIKASI";
    public static final String ORDER_FOOD_BIAYAANTAR = "ORDER_FOOD_BIAYAANTAR";
    public static final String ORDER_FOOD_BIAYABELI = "ORDER_FOOD_BIAYABELI";
    public static final String ORDER_NAMA_RESTO = "ORDER_NAMA_RESTO";
    public static final String SHARED_STATUS_TOPUP_DRIVER = "SHARED_STATUS_TOPUP_DRIVER";
    public static final String SHARED_TOPUP_JUMLAH_DRIVER = "SHARED_TOPUP_JUMLAH_DRIVER";
    public static final String SHARED_BANK_TOPUP_DRIVER = "SHARED_BANK_TOPUP_DRIVER";
    public static final String SHARED_NOREK_TOPUP_DRIVER = "SHARED_NOREK_TOPUP_DRIVER";
    public static final String SHARED_ATASNAMA_TOPUP_DRIVER = "SHARED_ATASNAMA_TOPUP_DRIVER";
    public static final String SHARED_IMG_BOS_TOPUP = "SHARED_IMG_BOS_TOPUP";
    public static final String SHARED_NOREK_BOS_TOPUP = "SHARED_NOREK_BOS_TOPUP";
    public static final String SHARED_BANK_BOS_TOPUP = "SHARED_BANK_BOS_TOPUP";
    public static final String SHARED_BANK_ID_BOS_TOPUP = "SHARED_BANK_ID_BOS_TOPUP";
    public static final String topupsaldo_session = "topupsaldo_session";
    public static final String witdraw_session = "witdraw_session";

    /**
     * hapus_login removes exactly these keys. SHARED_STATUSONLINE is among them, so after a logout
     * the stored online flag reads as its default.
     */
    private static final String[] KEY_LOGIN = {"SHARED_DRIVER_ID", "SHARED_DRIVER_TOKEN", "SHARED_DRIVER_NAMA",
            "SHARED_DRIVER_RULE", "SHARED_DRIVER_AVATAR", "SHARED_DRIVER_HP", "SHARED_DRIVER_EMAIL",
            "SHARED_DRIVER_KENDARAAN_PLAT", "SHARED_DRIVER_IMEI", "SHARED_DRIVER_DEVICE_ID",
            "SHARED_DRIVER_VERSION", "SHARED_DRIVER_BUILD", "SHARED_STATUSONLINE", "ONOFFbyUSER"};
    /**
     * reset_shared_order removes exactly these keys. ada_order and tampil_dialog_order are not
     * listed; reset_shared_order sets them to false instead of removing them.
     */
    private static final String[] KEY_ORDER = {"order_id", "customer_type_order", "status_order", "customer_nama",
            "customer_telpon", "customer_id", "customer_lat", "customer_long", "customer_akhir_lat",
            "customer_akhir_long", "customer_alamat_awal", "customer_alamat_tujuan", "customer_harga",
            "customer_promo", "customer_type_bayar", "customer_jarak", "customer_catatan",
            ORDER_FOOD_BIAYAANTAR, ORDER_FOOD_BIAYABELI, ORDER_NAMA_RESTO, "CUS_CHAT_SIZE"};

    /** An offer older than this many seconds (from its *_SYS_DATETIME) is not taken. */
    private static final long BATAS_ORDER = 70L;

    /**
     * The offer dialog that is currently open, or null. popupdapatorder sets this field and
     * pemilikdialog together, and onDismiss clears it, so at most one offer dialog is tracked.
     */
    private static AlertDialog dialogorder;
    private static Activity pemilikdialog;
    /** The order_id of the offer declined or let lapse last; while batalorder holds it is not offered again. */
    private static String ordertolak = "";

    /**
     * Every method here uses this same private file, so a key written by one screen is read by all
     * the others.
     */
    private static SharedPreferences pref(Context context) {
        return context.getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
    }

    /**
     * With a null context nothing is shown.
     */
    public static void customToast(Context context, String pesan) {
        if (context != null) {
            Toast.makeText(context, pesan, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses a server datetime in the device's default time zone and returns the seconds elapsed
     * since it. For example, a time 90 s in the past gives 90, and a future time gives a negative
     * number. An unparseable string gives Long.MAX_VALUE, so any comparison against BATAS_ORDER
     * treats it as stale.
     */
    public static long jarak_waktu(String tanggal) {
        try {
            Date waktu = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(tanggal);
            return (System.currentTimeMillis() - waktu.getTime()) / 1000L;
        } catch (ParseException e) {
            return Long.MAX_VALUE;
        }
    }

    /**
     * Scales to exactly the given size without keeping the aspect ratio; filtering is off.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, false);
    }

    /**
     * Returns true only when an active network exists and reports itself connected. A null manager
     * or no active network gives false.
     */
    public static boolean isOnlen(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Matches on the fully qualified class name of each running service that ActivityManager
     * reports. A null manager gives false.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void stoptimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handlerServiceLocation = null;
    }

    public static boolean isTimerRunning() {
        return handlerServiceLocation != null;
    }

    /**
     * Returns true when the build tags contain "test-keys" or when any listed su or Superuser file
     * exists. Only existence is checked, not whether the file can run.
     */
    public static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : new String[]{"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su",
                "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * On API 18 and up, the given fix itself is judged, and a null location counts as not mocked.
     * Below API 18, the global developer setting is read instead: any value other than "0",
     * including a missing setting, counts as mock. A toast is shown whenever the result is true.
     */
    public static boolean isMockLocationOn(Location location, Activity activity) {
        boolean palsu;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            palsu = location != null && location.isFromMockProvider();
        } else {
            palsu = !"0".equals(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION));
        }
        if (palsu) {
            customToast(activity, "Lokasi palsu (mock location) terdeteksi, matikan aplikasi lokasi palsu");
        }
        return palsu;
    }

    /**
     * Collects the permissions not yet granted. They are requested only when the context is an
     * Activity, with kode as the request code that comes back in onRequestPermissionsResult.
     * Returns true only if everything was already granted, so a false result means the caller must
     * wait for that callback. Example: with CAMERA granted and storage not, code 13 requests
     * storage alone and the method returns false.
     */
    private static boolean mintaijin(Context context, int kode, String... izin) {
        ArrayList<String> kurang = new ArrayList<>();
        for (String p : izin) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                kurang.add(p);
            }
        }
        if (!kurang.isEmpty() && context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, kurang.toArray(new String[0]), kode);
        }
        return kurang.isEmpty();
    }

    /**
     * The request codes 10 to 13 tell the four callers apart in onRequestPermissionsResult.
     */
    public static boolean mintaijinsemua(Activity activity) {
        return mintaijin(activity, 10, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean mintaijinmaps(Activity activity) {
        return mintaijin(activity, 11, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean mintaijinrecord(Activity activity) {
        return mintaijin(activity, 12, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * This is the only caller that takes a plain Context. From a non-Activity context it only
     * checks and never asks.
     */
    public static boolean mintaijinKameraPenyimpanan(Context context) {
        return mintaijin(context, 13, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Asks the server to set the driver online or offline. The stored SHARED_STATUSONLINE changes
     * only when the answer has error false; a missing error key counts as failure. Every path ends
     * in selesai, which hides the progress bar and puts the switch back to the stored value.
     */
    public static void update_status(final Context context, final boolean online, final String tag,
                                     final Switch aSwitch, final ProgressBar progressBar) {
        final SharedPreferences sp = pref(context);
        Log.e("STATUS", tag + " online " + online);
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        ClientServer.getInstanceRetrofit().status_update(sp.getString("SHARED_DRIVER_ID", ""),
                sp.getString("SHARED_DRIVER_TOKEN", ""), online ? "online" : "offline").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject jo = new JSONObject(response.body().string());
                    if (!jo.optBoolean("error", true)) {
                        // The write uses commit, so it is finished before selesai reads the same
                        // key.
                        sp.edit().putBoolean("SHARED_STATUSONLINE", online).commit();
                    } else {
                        customToast(context, jo.optString("message", jo.optString("msg")));
                    }
                } catch (JSONException | IOException | NullPointerException e) {
                    e.printStackTrace();
                }
                selesai();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                customToast(context, "Periksa koneksi internet anda");
                selesai();
            }

            private void selesai() {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                // Example: the driver turns the switch on and the server answers error true. The
                // stored value stays false, so the switch is set back to off.
                if (aSwitch != null) aSwitch.setChecked(sp.getBoolean("SHARED_STATUSONLINE", false));
            }
        });
    }

    /**
     * Reads the static GPSTracker.lokasi after constructing a GPSTracker. With no fix, nothing is
     * sent. The current order_id goes along with the position and is empty when no order is
     * stored.
     */
    public static void senddatatoserver(Context context, final TSnackbar mSnackbar) {
        new GPSTracker(context);
        Location lokasi = GPSTracker.lokasi;
        if (lokasi == null) {
            return;
        }
        SharedPreferences sp = pref(context);
        ClientServer.getInstanceRetrofit().update_lat_longs(sp.getString("SHARED_DRIVER_ID", ""),
                sp.getString("SHARED_DRIVER_TOKEN", ""), String.valueOf(lokasi.getLatitude()),
                String.valueOf(lokasi.getLongitude()), sp.getString("order_id", "")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (mSnackbar != null) mSnackbar.show();
            }
        });
    }

    /**
     * Here a missing error key defaults to false, unlike update_status, so only an explicit error
     * true ends the session. A network failure changes nothing.
     */
    public static void cekValidToken(final Activity activity) {
        SharedPreferences sp = pref(activity);
        ClientServer.getInstanceRetrofit().cek_token(sp.getString("SHARED_DRIVER_ID", ""),
                sp.getString("SHARED_DRIVER_TOKEN", "")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject jo = new JSONObject(response.body().string());
                    if (jo.optBoolean("error", false)) {
                        customToast(activity, jo.optString("message", jo.optString("msg")));
                        // Only this device's session ends here: postLogout would also drop the
                        // token of the device that replaced it.
                        hapus_login(activity);
                        Intent intent = new Intent(activity, SplashActivity.class);
                        // Clearing the task removes the logged-in screens, so back cannot return
                        // to them after the keys are gone.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                    }
                } catch (JSONException | IOException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * The logout request is sent without waiting for it, and the local login keys are removed at
     * once; the server's answer is ignored.
     */
    public static void forceLogout(Activity activity) {
        ClientServer.getInstanceRetrofit().postLogout(pref(activity).getString("SHARED_DRIVER_ID", ""))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
        hapus_login(activity);
    }

    /**
     * Uses commit, so the keys are gone before the next screen reads them.
     */
    private static void hapus_login(Context context) {
        SharedPreferences.Editor editor = pref(context).edit();
        for (String key : KEY_LOGIN) {
            editor.remove(key);
        }
        editor.commit();
    }

    /**
     * Clears every order key and marks that there is no order and no pending dialog, then calls
     * Data.deleteFolderVn.
     */
    public static void reset_shared_order(Context context) {
        SharedPreferences.Editor editor = pref(context).edit();
        for (String key : KEY_ORDER) {
            editor.remove(key);
        }
        editor.putBoolean("ada_order", false);
        editor.putBoolean("tampil_dialog_order", false);
        editor.commit();
        Data.deleteFolderVn(context);
    }

    /**
     * Turns JSON null and missing keys into "". Plain optString would return the text "null" for a
     * JSON null value.
     */
    private static String ambil(JSONObject o, String key) {
        return o.isNull(key) ? "" : o.optString(key, "");
    }

    /**
     * Stores the order of a cek_status_order answer. An order this driver has taken
     * (DRIVER_GOTO_BASE / DRIVER_HAS_ARRIVED) becomes the running order (ada_order, no dialog); an
     * offer within BATAS_ORDER seconds becomes a pending offer (ada_order and tampil_dialog_order);
     * anything else (finished, cancelled, stale or declined offer) clears the stored order. With
     * tampil (BerandaFragment's look-up, on MainActivity) a pending offer is shown at once.
     */
    public static void convertstringtojson(JSONObject resp, String orderType, Context context, boolean tampil,
                                           long detik, FragmentManager fm) {
        // Without a payload, nothing is stored or reset.
        JSONObject p = resp.optJSONObject("payload");
        if (p == null) {
            return;
        }
        // Any type other than FOOD or CAR, for example RIDE, uses the TRO_ prefix.
        String prefix = orderType.equals("FOOD") ? "TFO_" : orderType.equals("CAR") ? "TCO_" : "TRO_";
        String status = ambil(p, prefix + "STATUS");
        boolean jalan = status.equals("DRIVER_GOTO_BASE") || status.equals("DRIVER_HAS_ARRIVED");
        // Matches only while batalorder is set and the payload's NOID equals the last declined
        // order_id.
        boolean ditolak = batalorder && ambil(p, prefix + "NOID").equals(ordertolak);
        // A running order is kept whatever its age, status or decline state. Example: a pending
        // offer aged 80 s (over the 70 s limit) is cleared, while a DRIVER_HAS_ARRIVED order aged
        // 80 s is stored.
        if (!jalan && (ditolak || detik > BATAS_ORDER || status.equals("TO_DRIVER_FINISHED") || status.contains("CANCEL"))) {
            reset_shared_order(context);
            return;
        }
        SharedPreferences.Editor e = pref(context).edit();
        // For FOOD, the start point is the restaurant's position and there is no promo field.
        if (prefix.equals("TFO_")) {
            e.putString("customer_nama", ambil(p, "TFO_CUSTNAMA"));
            e.putString("customer_telpon", ambil(p, "TFO_CUSTTELPON"));
            e.putString("customer_lat", ambil(p, "TFO_RESTO_LAT"));
            e.putString("customer_long", ambil(p, "TFO_RESTO_LONG"));
            e.putString("customer_akhir_lat", ambil(p, "TFO_LAT_AKHIR"));
            e.putString("customer_akhir_long", ambil(p, "TFO_LONG_AKHIR"));
            e.putString("customer_alamat_awal", ambil(p, "TFO_FOOD_START"));
            e.putString("customer_alamat_tujuan", ambil(p, "TFO_FOOD_FINISH"));
            e.putString("customer_harga", ambil(p, "TFO_SUBTOTAL"));
            e.putString("customer_promo", "");
            e.putString("customer_jarak", ambil(p, "TFO_JARAK"));
            e.putString(ORDER_FOOD_BIAYAANTAR, ambil(p, "TFO_ONGKIR"));
            e.putString(ORDER_FOOD_BIAYABELI, ambil(p, "TFO_HARGA"));
            e.putString(ORDER_NAMA_RESTO, ambil(p, "TFO_RESTO_NAMA"));
        } else {
            e.putString("customer_nama", ambil(p, prefix + "CUSTNAME"));
            // The phone number key is spelled differently for CAR and for the other non-food
            // types.
            e.putString("customer_telpon", ambil(p, prefix.equals("TCO_") ? "TCO_CUSTTELP" : "TRO_CUST_TELP"));
            e.putString("customer_lat", ambil(p, prefix + "LAT_TITIKAWAL"));
            e.putString("customer_long", ambil(p, prefix + "LNG_TITIKAWAL"));
            e.putString("customer_akhir_lat", ambil(p, prefix + "LAT_TITIKAKHIR"));
            e.putString("customer_akhir_long", ambil(p, prefix + "LNG_TITIKAKHIR"));
            e.putString("customer_alamat_awal", ambil(p, prefix + "TUJUAN_AWAL"));
            e.putString("customer_alamat_tujuan", ambil(p, prefix + "TUJUAN_AKHIR"));
            e.putString("customer_harga", ambil(p, prefix + "HARGA"));
            e.putString("customer_promo", ambil(p, prefix + "PROMO"));
            e.putString("customer_jarak", ambil(p, prefix + "JARAK_TEMPUH"));
        }
        e.putString("customer_id", ambil(p, prefix + "CUSTID"));
        e.putString("customer_type_bayar", ambil(p, prefix + "JNS_BAYAR"));
        e.putString("customer_catatan", ambil(p, prefix + "KETERANGAN"));
        e.putBoolean("ada_order", true);
        // tampil_dialog_order is true only for a pending offer; popupdapatorder relies on this to
        // tell an offer from a running order.
        e.putBoolean("tampil_dialog_order", !jalan);
        // status_order is written here only for a running order; for an offer it keeps what
        // cari_order wrote.
        if (jalan) {
            e.putString("status_order", status.equals("DRIVER_HAS_ARRIVED") ? "arrived" : "terima");
        }
        e.commit();
        // cari_order passes tampil false and shows the dialog itself after this returns.
        if (tampil && !jalan && context instanceof Activity) {
            popupdapatorder((Activity) context, null, fm);
        }
    }

    /**
     * isDestroyed exists only from API 17, so older devices check isFinishing alone. pemilikdialog
     * is set together with dialogorder, so it is non-null whenever this check reaches it.
     */
    public static boolean isShowPop() {
        return dialogorder != null && dialogorder.isShowing() && !pemilikdialog.isFinishing()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !pemilikdialog.isDestroyed());
    }

    /**
     * Shows the pending offer. With no offer stored yet (a push only says that one exists), the
     * driver's newest order is looked up first, as MainActivity does on resume. A running order
     * (ada_order without tampil_dialog_order) shows nothing.
     */
    public static void popupdapatorder(final Activity activity, final Class<?> kelas, final FragmentManager fm) {
        final SharedPreferences sp = pref(activity);
        // A running order (ada_order without tampil_dialog_order) shows nothing.
        if (sp.getBoolean("ada_order", false) && !sp.getBoolean("tampil_dialog_order", false)) {
            return;
        }
        // Each lookup is asynchronous and may call back into this method once the offer is stored.
        // A RIDE driver also gets a FOOD lookup, and an empty rule makes cari_order return at
        // once.
        if (!sp.getBoolean("ada_order", false) || sp.getString("customer_nama", "").isEmpty()) {
            String rule = sp.getString("SHARED_DRIVER_RULE", "");
            cari_order(activity, kelas, fm, rule);
            if (rule.equals("RIDE")) {
                cari_order(activity, kelas, fm, "FOOD");
            }
            return;
        }
        // Only one offer dialog at a time, and none on a finishing activity.
        if (isShowPop() || activity.isFinishing()) {
            return;
        }
        // The type comes from customer_type_order, which cari_order writes; it picks the accept
        // call and the FOOD layout.
        final String type = sp.getString("customer_type_order", "");
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_order, null);
        ((TextView) view.findViewById(R.id.dialogorder_tv_judul)).setText("Order Baru " + type);
        ((TextView) view.findViewById(R.id.dialogorder_tv_nama)).setText(sp.getString("customer_nama", ""));
        ((TextView) view.findViewById(R.id.dialogorder_tv_dari)).setText(sp.getString("customer_alamat_awal", ""));
        ((TextView) view.findViewById(R.id.dialogorder_tv_ke)).setText(sp.getString("customer_alamat_tujuan", ""));
        ((TextView) view.findViewById(R.id.dialogorder_tv_jarak)).setText(sp.getString("customer_jarak", "") + " KM");
        ((TextView) view.findViewById(R.id.dialogorder_tv_harga)).setText(rupiah(sp.getString("customer_harga", ""))
                + " ( " + sp.getString("customer_type_bayar", "") + " )");
        // For FOOD, the restaurant name, delivery fee and food price are shown in their own block.
        if (type.equals("FOOD")) {
            view.findViewById(R.id.dialogorder_lin_food).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.dialogorder_tv_resto)).setText(sp.getString(ORDER_NAMA_RESTO, ""));
            ((TextView) view.findViewById(R.id.dialogorder_tv_ongkir)).setText(rupiah(sp.getString(ORDER_FOOD_BIAYAANTAR, "")));
            ((TextView) view.findViewById(R.id.dialogorder_tv_makanan)).setText(rupiah(sp.getString(ORDER_FOOD_BIAYABELI, "")));
        }
        final Button btnTerima = view.findViewById(R.id.dialogorder_btn_terima);
        Button btnTolak = view.findViewById(R.id.dialogorder_btn_tolak);

        // Not cancelable, so the back button cannot close it; only accept, decline, or the timeout
        // do.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        final Handler handler = new Handler(Looper.getMainLooper());
        // About 15 s without an answer counts as declining (help text in BantuanFragment).
        final Runnable lewat = new Runnable() {
            @Override
            public void run() {
                // If this dialog has already been dismissed or replaced, dialogorder no longer
                // points to it and a late timeout does nothing.
                if (dialog == dialogorder) {
                    tolak_order(activity, dialog);
                }
            }
        };
        // An empty setting uses the default notification sound. getRingtone can return null, hence
        // the null checks where it is played and stopped.
        String suara = sp.getString(URI_SUARA_NOTIFIKASI, "");
        final Ringtone ringtone = RingtoneManager.getRingtone(activity, suara.isEmpty()
                ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : Uri.parse(suara));
        // The vibrator is fetched only when vibration on a new notification is turned on.
        final Vibrator vibrator = sp.getBoolean(GETAR_SAAT_MENERIMA_NOTIF, false)
                ? (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE) : null;
        // Every way of closing the dialog passes through here, so the timeout, the sound and the
        // vibration stop in one place. dialogorder is cleared only if it still refers to this
        // dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handler.removeCallbacks(lewat);
                if (ringtone != null) ringtone.stop();
                if (vibrator != null) vibrator.cancel();
                if (dialog == dialogorder) dialogorder = null;
            }
        });
        btnTolak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tolak_order(activity, dialog);
            }
        });
        btnTerima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timeout is removed while the accept is in flight, so it cannot decline the
                // order halfway through. It is posted again if the request fails.
                handler.removeCallbacks(lewat);
                // The button is disabled until the request fails, so a second tap cannot send a
                // second accept.
                btnTerima.setEnabled(false);
                Call<ResponseBody> call;
                if (type.equals("FOOD")) {
                    // FOOD orders are accepted through terima_resto, which also sends the status
                    // DRIVER_GOTO_BASE.
                    call = ClientServer.getInstanceRetrofit().terima_resto(sp.getString("SHARED_DRIVER_ID", ""),
                            sp.getString("SHARED_DRIVER_TOKEN", ""), type, sp.getString("order_id", ""), "DRIVER_GOTO_BASE");
                } else {
                    call = ClientServer.getInstanceRetrofit().terima_order(sp.getString("SHARED_DRIVER_ID", ""),
                            sp.getString("SHARED_DRIVER_TOKEN", ""), type, sp.getString("order_id", ""));
                }
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Any server answer closes the dialog before the body is parsed.
                        tutup(dialog);
                        try {
                            JSONObject jo = new JSONObject(response.body().string());
                            if (!jo.optBoolean("error", true)) {
                                // This writes the same running state that convertstringtojson
                                // stores for an accepted order: ada_order true, no dialog, and
                                // status_order "terima".
                                sp.edit().putBoolean("tampil_dialog_order", false).putBoolean("ada_order", true)
                                        .putString("status_order", "terima").commit();
                                sudahtampilorder = true;
                                batalorder = false;
                                tampil_order_jalan(activity, kelas, fm);
                            } else {
                                customToast(activity, jo.optString("message", jo.optString("msg")));
                                // A rejected accept counts as a decline, but ordertolak keeps its
                                // previous value.
                                batalorder = true;
                                reset_shared_order(activity);
                            }
                        } catch (JSONException | IOException | NullPointerException e) {
                            // On an unreadable body the dialog is already closed, but
                            // tampil_dialog_order stays true, so the next popupdapatorder shows
                            // the same offer again.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        customToast(activity, "Periksa koneksi internet anda");
                        btnTerima.setEnabled(true);
                        // After a network failure the driver can tap again and gets a fresh 15 s
                        // before the offer lapses.
                        handler.postDelayed(lewat, 15000L);
                    }
                });
            }
        });

        // The static state is set before show, so isShowPop blocks a second dialog started from
        // another callback.
        dialogorder = dialog;
        pemilikdialog = activity;
        sudahtampilorder = true;
        dialog.show();
        handler.postDelayed(lewat, 15000L);
        if (ringtone != null) ringtone.play();
        // The pattern is no delay, 800 ms on, 400 ms off. Repeat index 0 loops it until onDismiss
        // cancels it.
        if (vibrator != null) vibrator.vibrate(new long[]{0, 800, 400}, 0);
    }

    /**
     * No server call is made. The order_id is read before reset_shared_order removes it; for
     * example, declining order 42 sets ordertolak to "42", and a later payload with NOID 42 is
     * dropped while batalorder stays true.
     */
    private static void tolak_order(Activity activity, AlertDialog dialog) {
        tutup(dialog);
        batalorder = true;
        ordertolak = pref(activity).getString("order_id", "");
        reset_shared_order(activity);
    }

    private static void tutup(AlertDialog dialog) {
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException ignored) {
            // the owning activity is gone
        }
    }

    /**
     * After an accept: another screen opens MainActivity, whose BerandaFragment shows the order; on
     * MainActivity the BerandaFragment view is rebuilt so loadDataOrder shows it.
     */
    private static void tampil_order_jalan(Activity activity, Class<?> kelas, FragmentManager fm) {
        if (kelas != null) {
            Intent intent = new Intent(activity, kelas);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        } else if (fm != null && !fm.isDestroyed()) {
            Fragment f = fm.findFragmentById(R.id.frame_layout);
            if (f instanceof BerandaFragment && !((BerandaFragment) f).isOrder()) {
                fm.beginTransaction().detach(f).attach(f).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Formats with the Indonesian locale's currency format, so "15000" becomes an amount such as
     * Rp15.000. A non-numeric string, including "", is returned unchanged.
     */
    private static String rupiah(String harga) {
        try {
            return NumberFormat.getCurrencyInstance(new Locale("in", "ID")).format(Double.valueOf(harga));
        } catch (NumberFormatException e) {
            return harga;
        }
    }

    /**
     * Same lookup as MainActivity.cek_and_get_id_order/getStatusOrder: take the newest order of this
     * type when it is recent and no order is held, fetch it, store it and show the offer.
     */
    private static void cari_order(final Activity activity, final Class<?> kelas, final FragmentManager fm, final String acces) {
        // An empty rule means the driver's service type is unknown, so nothing is looked up.
        if (acces.isEmpty()) {
            return;
        }
        final SharedPreferences sp = pref(activity);
        ClientServer.getInstanceRetrofit().get_order_id(sp.getString("SHARED_DRIVER_ID", ""),
                sp.getString("SHARED_DRIVER_TOKEN", ""), acces).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject o = new JSONObject(response.body().string());
                    String prefix = acces.equals("FOOD") ? "TFO_" : acces.equals("CAR") ? "TCO_" : "TRO_";
                    String tgl = o.optString(prefix + "SYS_DATETIME");
                    final String id = o.optString(prefix + "NOID", "");
                    // A BIGID of "0" or missing, or an empty datetime, means there is no order.
                    // Nothing is fetched while an order is already held.
                    if (o.optString(prefix + "BIGID", "0").equals("0") || tgl.isEmpty() || sp.getBoolean("ada_order", false)) {
                        return;
                    }
                    // The age is measured once here and passed on, so convertstringtojson judges
                    // staleness by the same number.
                    final long detik = jarak_waktu(tgl);
                    if (detik > BATAS_ORDER) {
                        return;
                    }
                    // order_id is written before the status call, and the answer is checked
                    // against it below.
                    sp.edit().putString("order_id", id).putString("customer_type_order", acces)
                            .putString("status_order", "terima").commit();
                    ClientServer.getInstanceRetrofit().cek_status_order(sp.getString("SHARED_DRIVER_ID", ""),
                            sp.getString("SHARED_DRIVER_TOKEN", ""), acces, id)
                            .enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    // A RIDE driver runs two lookups. If the other lookup wrote
                                    // its own order_id in the meantime, this answer belongs to an
                                    // order that is no longer stored and is dropped.
                                    if (!id.equals(sp.getString("order_id", ""))) {
                                        return;
                                    }
                                    try {
                                        JSONObject jo = new JSONObject(response.body().string());
                                        if (!jo.optBoolean("error", true)) {
                                            convertstringtojson(jo, acces, activity, false, detik, fm);
                                            // The dialog is shown only if convertstringtojson
                                            // stored a pending offer with a customer name.
                                            // popupdapatorder then skips the lookup branch and
                                            // builds the dialog.
                                            if (sp.getBoolean("tampil_dialog_order", false)
                                                    && !sp.getString("customer_nama", "").isEmpty()) {
                                                popupdapatorder(activity, kelas, fm);
                                            }
                                        } else {
                                            // An error answer clears everything this lookup
                                            // stored. Network failures at either step leave the
                                            // preferences as they are.
                                            reset_shared_order(activity);
                                        }
                                    } catch (JSONException | IOException | NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                }
                            });
                } catch (JSONException | IOException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Screens other than MainActivity call this on a "Cancel Order" push, as
     * MainActivity.getStatusOrder does.
     */
    public static void getStatusOrder(final String sumber, final Activity activity) {
        final SharedPreferences sp = pref(activity);
        ClientServer.getInstanceRetrofit().cek_status_order(sp.getString("SHARED_DRIVER_ID", ""),
                sp.getString("SHARED_DRIVER_TOKEN", ""), sp.getString("customer_type_order", ""),
                sp.getString("order_id", "")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject object = new JSONObject(response.body().string());
                    Log.e("STATUS ORDER", sumber);
                    // getBoolean throws on a missing error key, which the catch below absorbs. The
                    // dialog appears only for a cancel message while a running order is held, not
                    // during a pending offer.
                    if (object.getBoolean("error") && object.optString("msg").contains("sudah dicancel")
                            && sp.getBoolean("ada_order", false) && !sp.getBoolean("tampil_dialog_order", false)
                            && !activity.isFinishing()) {
                        new AlertDialog.Builder(activity).setCancelable(false)
                                .setMessage("Orderan telah di cancel oleh user")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Clearing the order before going to the splash screen
                                        // means it will not load the cancelled order again. Only
                                        // FLAG_ACTIVITY_NEW_TASK is added, so the current task is
                                        // not cleared.
                                        reset_shared_order(activity);
                                        Intent intent = new Intent(activity, SplashActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        activity.startActivity(intent);
                                    }
                                }).show();
                    }
                } catch (JSONException | IOException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
