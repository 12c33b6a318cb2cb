/*
 * Mutable holder for the month, date and day parts of one date, each kept as a String and null
 * until set.
 */
package com.fennolor.can.bos_driver_mobile.model;

public class ModelTanggal {

    private String bulan, tanggal, hari;

    public String getBulan() {
        return bulan;
    }

    public void setBulan(String bulan) {
        this.bulan = bulan;
    }

    public String getTanggal() {
        return tanggal;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }

    public String getHari() {
        return hari;
    }

    public void setHari(String hari) {
        this.hari = hari;
    }
}
