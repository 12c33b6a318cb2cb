/*
 * Runs a repeating timer that, while the driver is marked online, calls Config.senddatatoserver.
 * onStartCommand hands off to updatelokasikeserver, which keeps its Handler and Timer in Config
 * fields, so a later start finds the handler already set and schedules nothing new. Every 45
 * seconds the timer thread posts work to that handler, which checks the SHARED_STATUSONLINE
 * preference and connectivity first. The Task runnable is a separate path: it reports the driver
 * offline and calls Config.stoptimer.
 */
package com.fennolor.can.bos_driver_mobile.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.fennolor.can.bos_driver_mobile.Helper.Config;
import com.fennolor.can.bos_driver_mobile.Helper.GPSTracker;
import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.server.ApiServiceServer;
import com.fennolor.can.bos_driver_mobile.server.ClientServer;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceApp  extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a started-only service that clients cannot bind to.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With a null snackbar, ticks that find no connectivity show nothing and simply skip
        // sending.
        updatelokasikeserver(getApplicationContext(),null);

        // With START_NOT_STICKY, a service killed by the system is not recreated until something
        // starts it again, so the timer does not come back on its own.
        return Service.START_NOT_STICKY;

    }
    @Override
    public void onDestroy() {
        Log.e("CEK BOS","update location destroy");
    }

    /**
     * Acts only when the driver did not switch off by hand (ONOFFbyUSER false) and the stored flag
     * says online; otherwise run does nothing.
     */
    private class Task implements Runnable {
        @Override
        public void run() {

            // This is the same preferences file the timer loop reads, so clearing
            // SHARED_STATUSONLINE here makes later ticks skip senddatatoserver.
            final SharedPreferences sp = getSharedPreferences("com.fennolor.can.travelinrider", MODE_PRIVATE);

            if (!sp.getBoolean("ONOFFbyUSER",false) && sp.getBoolean("SHARED_STATUSONLINE",false)) {
                ApiServiceServer service = ClientServer.getInstanceRetrofit();
                // A missing id or token falls back to an empty string and is still sent.
                Call<ResponseBody> call = service.status_update(
                        sp.getString("SHARED_DRIVER_ID", ""),
                        sp.getString("SHARED_DRIVER_TOKEN", ""),
                        "offline"
                );
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                // A missing error key counts as success because optString returns
                                // the "false" default, so a reply like {"ok":1} clears the flag,
                                // while {"error":"true"} leaves it set.
                                JSONObject jo = response.body() == null ? null : new JSONObject(response.body().string());
                                if (jo != null && jo.optString("error", "false").equals("false")) {
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putBoolean("SHARED_STATUSONLINE", false);
                                    editor.commit();
                                    editor.apply();
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Network failures are ignored, so the flag stays true, yet the timer is still
                    // stopped below.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
                // This runs right after enqueue, not inside the callback, so the timer stops
                // whether or not the offline request succeeds.
                Config.stoptimer();
            }

        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    public static void updatelokasikeserver(final Context context, final TSnackbar mSnackbar){
        final SharedPreferences sp = context.getSharedPreferences(
                "com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
        // A GPSTracker is constructed on every call, even when the timer already exists and
        // nothing else happens.
        new GPSTracker(context);

        // Config.handlerServiceLocation is the run-once guard: once it is set, later calls skip
        // scheduling unless something clears the field.
        if(Config.handlerServiceLocation == null){
            // new Handler() binds to the calling thread's Looper; when called from onStartCommand
            // that is the main thread, so the posted work runs there, not on the Timer thread.
            Config.handlerServiceLocation = new Handler();
            Config.timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Config.handlerServiceLocation.post(new Runnable() {
                        public void run() {
                            // Any exception in a tick is caught and dropped, so the next tick 45
                            // seconds later runs as usual.
                            try {
                                // The flag is read on every tick, so changing the preference
                                // pauses or resumes sending without touching the timer.
                                if (sp.getBoolean("SHARED_STATUSONLINE",false)){
                                    if (Config.isOnlen(context)) {

                                        if(mSnackbar != null && mSnackbar.isShown()){
                                            mSnackbar.dismiss();
                                        }

                                        Config.senddatatoserver(context,mSnackbar);
                                        //send to server
                                    }else {
                                        // Only a caller that passed a snackbar gets the offline
                                        // warning, which is recolored and shown again on each tick
                                        // while connectivity is missing.
                                        if(mSnackbar != null ){
                                            View view = mSnackbar.getView();
                                            view.setBackgroundColor(Color.parseColor("#002AFB"));
                                            TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
                                            textView.setTextColor(Color.YELLOW);
                                            mSnackbar.show();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            };
            // A delay of 0 runs the first tick at once, and later ticks follow every 45000 ms,
            // that is every 45 seconds.
            Config.timer.schedule(timerTask, 0, 45000);

        }
    }

}
