/*
 * Posts one high-priority notification per call on the "order" channel, reading the sound URI and
 * the vibrate flag from the shared preference file. It also reports whether any foreground process
 * lists this package. On O and later the channel is recreated on each call; an existing channel
 * keeps its settings except the name, which takes the latest title. On those versions the
 * channel's own sound and vibration apply instead of the builder's.
 */
package com.fennolor.can.bos_driver_mobile.fcm;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.fennolor.can.bos_driver_mobile.Helper.Config;

import java.util.List;

public class NotificationUtils {

    /**
     * Single channel id shared by every notification posted here.
     */
    private static final String CHANNEL_ID = "order";
    private final Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * timeStamp is System.currentTimeMillis() as text; the sound and vibration follow the
     * notification settings of PengaturanActivity.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        SharedPreferences sp = mContext.getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
        String suara = sp.getString(Config.URI_SUARA_NOTIFIKASI, "");
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0, so the newest
        // intent's extras win. FLAG_IMMUTABLE is added from M onward.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, flags);
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_HIGH));
        }
        // timeStamp must parse as a long, or Long.parseLong throws NumberFormatException. An empty
        // stored sound URI falls back to the default notification tone.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(Long.parseLong(timeStamp))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(suara.isEmpty() ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : Uri.parse(suara))
                .setContentIntent(pendingIntent);
        if (sp.getBoolean(Config.GETAR_SAAT_MENERIMA_NOTIF, false)) {
            // Pattern: wait 0 ms, vibrate 800, pause 400, vibrate 800.
            builder.setVibrate(new long[]{0, 800, 400, 800});
        }
        // The id is the current millisecond count wrapped into int range, so each call normally
        // posts a new notification instead of replacing the last one.
        manager.notify((int) (System.currentTimeMillis() % Integer.MAX_VALUE), builder.build());
    }

    /**
     * Returns false only when a foreground-importance process lists this package name; a null
     * ActivityManager or process list counts as background.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String pkg : process.pkgList) {
                        if (pkg.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }
}
