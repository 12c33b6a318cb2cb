/*
 * Polls the server for a new order for the signed-in driver and hands a fresh one to the rest of
 * the app. Each start of the service schedules, at most once, a task on the shared Config timer.
 * Every 25 s that task checks the driver's online flag, the network and whether the app is in the
 * background, then calls cek_and_get_id_order once per order type. A fresh order's id and type are
 * written to SharedPreferences and passed to getStatusOrder, which may notify a cancellation or
 * launch SplashActivity. The ada_data_cek and tgl_id_ fields and Config.tampilpopup carry state
 * between polls, and stopTimer must clear both Config fields so a later start can schedule again.
 */
package com.fennolor.can.bos_driver_mobile.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.fennolor.can.bos_driver_mobile.Helper.Config;
import com.fennolor.can.bos_driver_mobile.SplashActivity;
import com.fennolor.can.bos_driver_mobile.fcm.NotificationUtils;
import com.fennolor.can.bos_driver_mobile.server.ClientServer;

import java.io.IOException;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceCekOrder extends Service {

    private Handler handler;
    /**
     * Holds the timestamp of the order first seen within the 70 limit; later polls reuse it for
     * the age check instead of re-reading it.
     */
    private String tgl_id_ = "";
    /**
     * Set on the first in-window sighting of a nonzero order id and cleared only when the server
     * returns an id of "0", so a held order is recorded once but its status is checked on every
     * poll.
     */
    private boolean ada_data_cek = false;
    private String TAG = ServiceCekOrder.class.getSimpleName();
    /**
     * Static so stopTimer can reach it without an instance; it is canceled at each start and by
     * stopTimer, while the polling itself runs on Config.timerServiceCekOrder.
     */
    public static Timer timer;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (handler != null) {
            Log.e("SERVICE", "handler not null");
        } else {
            Log.e("SERVICE", "handler null");
        }
        // Canceling here stops any task on this static timer before the Config timer is
        // considered.
        if (timer != null) {
            timer.cancel();
            Log.e("SERVICE", "timer not null");
        } else {
            Log.e("SERVICE", "timer null");
        }
        // The same preference file holds the online flag, driver credentials and the order fields
        // that getStatusOrder and JobUpdate read.
        final SharedPreferences sp = getSharedPreferences("com.fennolor.can.travelinrider", MODE_PRIVATE);
        // Keyed on the handler rather than the timer: repeated starts reuse the running schedule,
        // and only after stopTimer nulls both fields is a new Timer created.
        if (Config.handlerServiceCekOrder == null) {
            // Service.onStartCommand runs on the main thread, so this Handler posts the poll back
            // to the main looper while the Timer thread only triggers it.
            Config.handlerServiceCekOrder = new Handler();
            Config.timerServiceCekOrder = new Timer();
            final TimerTask t = new TimerTask() {
                @Override
                public void run() {
                    // Posting to the handler moves the preference reads and network calls off the
                    // Timer thread; any exception is swallowed so one bad poll does not cancel the
                    // Timer.
                    Config.handlerServiceCekOrder.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (sp.getBoolean("SHARED_STATUSONLINE", false)) {
                                    if (Config.isOnlen(getApplicationContext())) {
                                        // Polling happens only while online, connected and in the
                                        // background; in the foreground this service makes no
                                        // request.
                                        if (NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                                            // RIDE drivers also poll for FOOD orders
                                            if (sp.getString("SHARED_DRIVER_RULE", "").equals("RIDE")) {
                                                // Both calls share ada_data_cek and tgl_id_, so
                                                // whichever response arrives later decides their
                                                // values.
                                                cek_and_get_id_order(sp.getString("SHARED_DRIVER_RULE",""));
                                                cek_and_get_id_order("FOOD");
                                            } else {
                                                cek_and_get_id_order(sp.getString("SHARED_DRIVER_RULE",""));
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
            };
            // The first poll runs immediately, then every 25000 ms until the Timer is canceled.
            Config.timerServiceCekOrder.schedule(t, 0, 25000L);
        }


        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Requests the newest order id for one order type and runs a small state machine on the reply.
     * A nonzero id seen for the first time, with an age of at most 70 by Config.jarak_waktu, is
     * stored as order_id with status "terima". While ada_data_cek stays true, each successful poll
     * calls getStatusOrder.
     */
    private void cek_and_get_id_order(final String access) {
        Log.e("CEK BOS","cek order");
        final SharedPreferences sp = getSharedPreferences("com.fennolor.can.travelinrider", MODE_PRIVATE);
        // An empty driver rule, the default when none is stored, makes the call a no-op.
        if (!access.isEmpty()) {
            // While ada_order is true an order is already held and no poll is sent.
            if (!sp.getBoolean("ada_order", false)) {
                // enqueue is asynchronous; Retrofit on Android delivers the callback on the main
                // thread, so the fields below are not touched concurrently.
                Call<ResponseBody> call_c = ClientServer.getInstanceRetrofit().get_order_id(sp.getString("SHARED_DRIVER_ID", ""), sp.getString("SHARED_DRIVER_TOKEN", ""), access);
                call_c.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // A non-2xx reply is dropped without changing any state; the next tick
                        // asks again.
                        if (response.isSuccessful()) {
                            JSONObject object = null;
                            try {
                                if (response.body() != null) {
                                    // The body stream can be read only once. With a null body
                                    // object stays null, no case runs, but an earlier
                                    // ada_data_cek still triggers the status check below.
                                    object = new JSONObject(response.body().string());
                                }
                                // Each type reads its own key prefix; any other access string
                                // matches no case, yet the status check below can still run from
                                // an earlier sighting.
                                switch (access) {
                                    case "RIDE":
                                        if (object != null) {
                                            // A missing TRO_BIGID defaults to "", which is not
                                            // "0", so it is treated as a real order and goes on to
                                            // the timestamp check.
                                            if (object.optString("TRO_BIGID", "").equals("0")) {
                                                ada_data_cek = false;
                                            } else {
                                                if (!ada_data_cek) {
                                                    // optString without a default returns "" for a
                                                    // missing key, which the isEmpty test below rejects.
                                                    tgl_id_ = object.optString("TRO_SYS_DATETIME");
                                                    if (!tgl_id_.isEmpty()) {
                                                        // For example, an age of 45 stores the order; 71
                                                        // stores nothing and leaves ada_data_cek false, so
                                                        // later ticks look at the same order again.
                                                        if (Config.jarak_waktu(tgl_id_) <= 70) {
                                                            // ada_order is checked again because it may have
                                                            // been set between sending the request and receiving
                                                            // this reply.
                                                            if (!sp.getBoolean("ada_order", false)) {
                                                                ada_data_cek = true;
                                                                SharedPreferences.Editor editor = sp.edit();
                                                                editor.putString("order_id", object.optString("TRO_NOID", ""));
                                                                // access "RIDE" comes only from a stored rule of
                                                                // "RIDE", so this stores "RIDE".
                                                                editor.putString("customer_type_order", sp.getString("SHARED_DRIVER_RULE", ""));
                                                                editor.putString("status_order", "terima");
                                                                editor.commit();
                                                                editor.apply();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    case "FOOD":
                                        if (object != null) {
                                            if (object.optString("TFO_BIGID", "").equals("0")) {
                                                ada_data_cek = false;
                                            } else {
                                                if (!ada_data_cek) {
                                                    tgl_id_ = object.optString("TFO_SYS_DATETIME");
                                                    if (!tgl_id_.isEmpty()) {
                                                        if (Config.jarak_waktu(tgl_id_) <= 70) {
                                                            if (!sp.getBoolean("ada_order", false)) {
                                                                ada_data_cek = true;
                                                                SharedPreferences.Editor editor = sp.edit();
                                                                editor.putString("order_id", object.optString("TFO_NOID", ""));
                                                                editor.putString("status_order", "terima");
                                                                // Fixed to "FOOD" because RIDE drivers also poll
                                                                // this type, and copying their rule would record the
                                                                // wrong order type.
                                                                editor.putString("customer_type_order", "FOOD");
                                                                editor.commit();
                                                                editor.apply();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    case "CAR":
                                        if (object != null) {
                                            if (object.optString("TCO_BIGID", "").equals("0")) {
                                                ada_data_cek = false;
                                            } else {
                                                if (!ada_data_cek) {
                                                    tgl_id_ = object.optString("TCO_SYS_DATETIME");
                                                    if (!tgl_id_.isEmpty()) {
                                                        if (Config.jarak_waktu(tgl_id_) <= 70) {
                                                            if (!sp.getBoolean("ada_order", false)) {
                                                                ada_data_cek = true;
                                                                SharedPreferences.Editor editor = sp.edit();
                                                                editor.putString("order_id", object.optString("TCO_NOID", ""));
                                                                // access "CAR" arises only when the stored rule is
                                                                // "CAR", so the copied rule equals "CAR".
                                                                editor.putString("customer_type_order", sp.getString("SHARED_DRIVER_RULE", ""));
                                                                editor.putString("status_order", "terima");
                                                                editor.commit();
                                                                editor.apply();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                }

                                if (ada_data_cek) {
                                    // Uses the stored tgl_id_, not this reply's time, so once the
                                    // first sighting's age passes 70 the status checks stop even
                                    // though ada_data_cek stays true.
                                    if (Config.jarak_waktu(tgl_id_) <= 70) {
                                        getStatusOrder("waktu 40 deti", Config.jarak_waktu(tgl_id_));
                                    }
                                }
                            } catch (JSONException | IOException e) {
                                // A malformed body is only logged; the stored state is left as it
                                // was.
                                e.printStackTrace();
                            }
                        }
                    }

                    // Network failures are ignored; the next tick retries.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });

            }
        }
    }

    /**
     * Checks the stored order_id and customer_type_order with the server. A "sudah dicancel" error
     * is shown as a notification; a payload is handed to Config.convertstringtojson and may launch
     * SplashActivity.
     */
    private void getStatusOrder(final String from, final long jarak) {
        final SharedPreferences sp = getSharedPreferences("com.fennolor.can.travelinrider", MODE_PRIVATE);
        // Sends the order_id and customer_type_order stored by cek_and_get_id_order, so it
        // reflects whichever type last wrote them.
        Call<ResponseBody> call_c = ClientServer.getInstanceRetrofit().cek_status_order(sp.getString("SHARED_DRIVER_ID", ""), sp.getString("SHARED_DRIVER_TOKEN", ""), sp.getString("customer_type_order", ""), sp.getString("order_id", ""));
        call_c.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An error code carries no body; like a failure, it is left to the next tick.
                if (response.body() == null) return;
                try {
                    JSONObject object = new JSONObject(response.body().string());
                    // getBoolean and getString throw if "error" or "msg" is missing; the catch
                    // below only logs that.
                    if (object.getBoolean("error") && object.getString("msg").contains("sudah dicancel")) {
                        // The notice is shown only when an order is held and tampil_dialog_order
                        // is false. A service has no window for a dialog, so it is a notification;
                        // opening it starts the app, whose status check shows the cancellation.
                        if (sp.getBoolean("ada_order", false) && !sp.getBoolean("tampil_dialog_order", false)) {
                            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            new NotificationUtils(getApplicationContext()).showNotificationMessage("BOS DRIVER",
                                    "Orderan telah di cancel oleh user", String.valueOf(System.currentTimeMillis()), intent);
                        }
                    } else {
                        // An error reply with any other message does nothing.
                        if (!object.getBoolean("error")) {
                            JSONObject payload = object.getJSONObject("payload");
                            if (payload != null) {
                                // The payload is passed on only while no order is held.
                                if (!sp.getBoolean("ada_order", false)) {
                                    // The jarak value from the caller is passed through so the
                                    // converter receives the order's age as measured by
                                    // Config.jarak_waktu.
                                    Config.convertstringtojson(object, sp.getString("customer_type_order", ""), getApplicationContext(), false, jarak, null);
                                    // tampilpopup is only set here and is set even when
                                    // customer_nama is empty, so once set, later results skip the
                                    // launch.
                                    if (!Config.tampilpopup) {
                                        // An empty customer_nama skips the launch, yet tampilpopup
                                        // is still set below.
                                        if (!sp.getString("customer_nama", "").isEmpty()) {
                                            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                                            intent.putExtra("from_service", true);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            // The extra from_service tells SplashActivity the
                                            // launch came from this service.
                                            getApplicationContext().startActivity(intent);

                                            //PowerManager (bangun handphone)
                                            PowerManager.WakeLock wakelock = ((PowerManager) Objects.requireNonNull(getSystemService(Context.POWER_SERVICE)))
                                                    .newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
                                            // ACQUIRE_CAUSES_WAKEUP turns the screen on at the
                                            // moment of acquiring; the 600000 ms argument is a
                                            // timeout, and the lock is released on the next line.
                                            wakelock.acquire(600000L);
                                            wakelock.release();

                                            // If the activity launch has not brought the app
                                            // forward, a notification is shown as well, carrying
                                            // the extra "service".
                                            if (NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                                                Intent intent3 = new Intent(getApplicationContext(), SplashActivity.class);
                                                intent3.putExtra("service", true);
                                                NotificationUtils mNotificationUtils = new NotificationUtils(getApplicationContext());
                                                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                mNotificationUtils.showNotificationMessage("BOS DRIVER", "Anda mendapat order baru", String.valueOf(System.currentTimeMillis()), intent3);
                                            }
                                        }
                                        // Set after the launch attempt, so later status results
                                        // for this order do not start SplashActivity again.
                                        Config.tampilpopup = true;
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException | IOException e) {
                    // Parse or read errors are only logged; the next tick repeats the check.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the Config fields here lets the next onStartCommand build a fresh Timer and
        // Handler.
        stopTimer();
        Log.e("CEK BOS","cek order destroy");
    }

    /**
     * Static so other code can stop polling without the service instance; both Config fields are
     * nulled together because onStartCommand schedules only when the handler is null.
     */
    public static void stopTimer() {
        if (Config.timerServiceCekOrder != null) {
            Config.timerServiceCekOrder.cancel();
            Config.timerServiceCekOrder = null;
            Config.handlerServiceCekOrder = null;
        }
        if (timer != null) {
            // Timer.cancel may be called more than once without error, so the timer needs no reset
            // here.
            timer.cancel();
        }
    }
}
