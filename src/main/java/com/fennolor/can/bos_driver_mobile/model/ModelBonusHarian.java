/*
 * Holds two strings, value and vee, each read and written through its own getter and setter.
 */
package com.fennolor.can.bos_driver_mobile.model;

public class ModelBonusHarian {
    String value, vee;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getVee() {
        return vee;
    }

    public void setVee(String vee) {
        this.vee = vee;
    }
}
