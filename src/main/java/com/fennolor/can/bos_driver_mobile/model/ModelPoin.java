/*
 * Holds one string value, poin_target, with a plain getter and setter and no validation.
 */
package com.fennolor.can.bos_driver_mobile.model;

public class ModelPoin {

    String poin_target;

    public String getPoin_target() {
        return poin_target;
    }

    public void setPoin_target(String poin_target) {
        this.poin_target = poin_target;
    }
}
