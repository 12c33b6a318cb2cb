package com.fennolor.can.bos_driver_mobile.service.jobscheduler;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.fennolor.can.bos_driver_mobile.Helper.Config;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Job that checks every 13 s and sends the driver location once the driver is online and connected;
 * that send ends the job.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JobUpdate extends JobService {

    private Handler handler;
    private Timer timer;
    private SharedPreferences sp;

    @Override
    public boolean onStartJob(final JobParameters params) {
        sp = getApplicationContext().getSharedPreferences("com.fennolor.can.travelinrider", MODE_PRIVATE);

        if (handler == null) {
            handler = new Handler();
        }
        // Cancelling an earlier timer keeps a repeated onStartJob from leaving two send loops.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();

        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updatelokasi(getApplicationContext(), params);
                            Log.e("JOBS", "call call");
                        } catch (Exception ignored) {

                        }
                    }
                });
            }
        };
        // The first check is immediate, then every 13000 ms until a send ends the job.
        timer.schedule(t, 0, 13000L);
        Log.e("JOBS", "run job 2");
        // true keeps the job running after return; it ends when jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.e("JOBS", "stop run job 2");
        if (timer != null) {
            timer.cancel();
        }

        // true asks the scheduler to run the job again later.
        return true;
    }

    void updatelokasi(final Context context, JobParameters parameters) {
        if (sp.getBoolean("SHARED_STATUSONLINE", false) && Config.isOnlen(context)) {
            Config.senddatatoserver(context, null);
            // This is reached only after a send, so while offline the job is never marked
            // finished. true asks for a reschedule, which starts a new timer.
            jobFinished(parameters, true);
            timer.cancel();
        }
    }
}
