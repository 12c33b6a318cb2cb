/*
 * Plain holder for a title and an info text, filled and read only through its setters and getters.
 */
package com.fennolor.can.bos_driver_mobile.model;

public class ModelBantuan {

    private String fATITLE;
    private String fAINFO;

    public String getFATITLE() {
        return fATITLE;
    }

    public void setFATITLE(String fATITLE) {
        this.fATITLE = fATITLE;
    }

    public String getFAINFO() {
        return fAINFO;
    }

    public void setFAINFO(String fAINFO) {
        this.fAINFO = fAINFO;
    }
}
