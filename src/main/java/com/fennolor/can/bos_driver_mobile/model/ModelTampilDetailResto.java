/*
 * Mutable holder of four String values, exposed through getter and setter pairs with no checks.
 */
package com.fennolor.can.bos_driver_mobile.model;

public class ModelTampilDetailResto {
    /**
     * Package-private fields can also be set directly from this package. qtymenu and hargamenu are
     * text, so counts or totals need parsing first.
     */
    String gambar_menu,namamenu,qtymenu,hargamenu;
    public String getGambar_menu() {
        return gambar_menu;
    }

    public void setGambar_menu(String gambar_menu) {
        this.gambar_menu = gambar_menu;
    }

    public String getNamamenu() {
        return namamenu;
    }

    public void setNamamenu(String namamenu) {
        this.namamenu = namamenu;
    }

    public String getQtymenu() {
        return qtymenu;
    }

    public void setQtymenu(String qtymenu) {
        this.qtymenu = qtymenu;
    }

    public String getHargamenu() {
        return hargamenu;
    }

    public void setHargamenu(String hargamenu) {
        this.hargamenu = hargamenu;
    }
}
