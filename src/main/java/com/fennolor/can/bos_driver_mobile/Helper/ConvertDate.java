package com.fennolor.can.bos_driver_mobile.Helper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reformats server timestamps. Every parse and format uses the Indonesian locale, so month names
 * come out in Indonesian.
 */
public class ConvertDate {

    /**
     * Input must be in the form "yyyy-MM-dd HH:mm:ss", and only the time is returned. For example,
     * "2020-03-05 14:07:30" gives "14:07". A value that does not parse is returned as it is.
     */
    public static String convertDate(String tanggal) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("ID"));
        Date date = null;
        try {
            date = dateFormat.parse(tanggal);
        } catch (Exception e) {
            return tanggal;
        }

        return new SimpleDateFormat("HH:mm", new Locale("ID")).format(date);
    }

    /**
     * Takes the same input form and returns the date, so "2020-03-05 14:07:30" gives "05 Mar
     * 2020". A value that does not parse is returned as it is.
     */
    public static String convertDateTahun(String tanggal) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("ID"));
        Date date = null;
        try {
            date = dateFormat.parse(tanggal);
        } catch (Exception e) {
            return tanggal;
        }

        return new SimpleDateFormat("dd MMM yyyy", new Locale("ID")).format(date);
    }

    /**
     * Pads a loose "m:s" value to two digits each, so "3:5" becomes "03:05". A value that does not
     * parse is returned as it is.
     */
    public static String convertMenit(String menit) {

        DateFormat dateFormat = new SimpleDateFormat("m:s", new Locale("ID"));
        Date date = null;
        try {
            date = dateFormat.parse(menit);
        } catch (Exception e) {
            return menit;
        }

        return new SimpleDateFormat("mm:ss", new Locale("ID")).format(date);
    }


}
