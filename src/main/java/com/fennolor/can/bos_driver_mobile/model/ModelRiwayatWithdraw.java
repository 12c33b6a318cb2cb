/*
 * Mutable row for one withdraw history entry: amount, status and transaction date, all kept as
 * text.
 */
package com.fennolor.can.bos_driver_mobile.model;

public class ModelRiwayatWithdraw {

    private String jml_saldo, status, tgl_transaksi;
    /**
     * Starts as an empty string, not null like the other fields, so getType_tanggal returns ""
     * until it is set.
     */
    private String type_tanggal = "";

    public String getJml_saldo() {
        return jml_saldo;
    }

    public void setJml_saldo(String jml_saldo) {
        this.jml_saldo = jml_saldo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTgl_transaksi() {
        return tgl_transaksi;
    }

    public void setTgl_transaksi(String tgl_transaksi) {
        this.tgl_transaksi = tgl_transaksi;
    }

    public String getType_tanggal() {
        return type_tanggal;
    }

    public void setType_tanggal(String type_tanggal) {
        this.type_tanggal = type_tanggal;
    }
}
