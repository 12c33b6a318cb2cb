/*
 * Static helpers that format an integer as Indonesian currency, turn a millisecond duration into
 * "HH:MM:SS", read the display width in pixels, and recursively delete the app's recording folder
 * on external storage. deleteFolderVn builds that folder path and passes it to deleteDir, which
 * removes contents depth-first before the folder itself.
 */
package com.fennolor.can.bos_driver_mobile.Helper;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.fennolor.can.bos_driver_mobile.R;

import java.io.File;
import java.text.NumberFormat;
import java.util.Locale;

public class Data {

    /**
     * The "in"/"ID" locale supplies the currency symbol, grouping and decimal separators.
     */
    public static String convertRupiah(Integer harga) {
        Locale localeID = new Locale("in", "ID");
        NumberFormat formatRupiah = NumberFormat.getCurrencyInstance(localeID);
        return formatRupiah.format((double) harga);
    }

    /**
     * Each unit is found by repeated division of the seconds value. Example: 3725000 ms gives 3725
     * seconds, 62 minutes and 1 hour, so the parts are 5, 2 and 1, and the result is "01:02:05".
     * Hours are not taken modulo anything, so a long duration can show more than two hour digits.
     */
    public static String timeFormater(float duration) {
        float second = duration / 1000;
        long detik = (long) second;
        second = second / 60;
        long menit = (long) second;
        second = second / 60;
        long jam = (long) second;

        Long seconds = detik % 60;
        String sec = String.valueOf(seconds);
        if (seconds == 0)
            sec = "00";

        if (seconds < 10 && seconds > 0) {
            sec = "0" + sec;
        }

        Long minutes = menit % 60;
        String min = String.valueOf(minutes);
        if (minutes == 0)
            min = "00";

        if (minutes < 10 && minutes > 0) {
            min = "0" + min;
        }

        Long hour = jam;
        String hours = String.valueOf(hour);
        if (hour == 0)
            hours = "00";


        if (hour < 10 && hour > 0) {
            hours = "0" + hours;
        }

        return hours + ":" + min + ":" + sec;
    }

    public static int getDisplayWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }


    public static void deleteFolderVn(Context context) {
        try {
            // Any exception here, including from deleteDir, is swallowed, so callers get no sign
            // of failure.
            File dir = new File(Environment.getExternalStorageDirectory(), "/" + context.getString(R.string.app_name) + "/RECORDING");
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * A child that fails to delete stops the walk at once and returns false, leaving the remaining
     * children and the folder in place. A null or non-existent path returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }
}
