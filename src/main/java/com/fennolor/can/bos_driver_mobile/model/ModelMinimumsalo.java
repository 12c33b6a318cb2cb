/*
 * Holds one settings record decoded by Gson, mapping six upper-case JSON keys to private string
 * fields; an absent key leaves its field null, and nothing is parsed.
 */
package com.fennolor.can.bos_driver_mobile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelMinimumsalo {

    @SerializedName("TS_KEY")
    @Expose
    private String tSKEY;
    @SerializedName("SET_SALDO_RIDE")
    @Expose
    private String sETSALDORIDE;
    @SerializedName("SET_VEE")
    @Expose
    private String sETVEE;
    @SerializedName("SET_VALUE")
    @Expose
    private String sETVALUE;
    @SerializedName("TYPE_SET")
    @Expose
    private String tYPESET;
    @SerializedName("SET_KETERANGAN")
    @Expose
    private String sETKETERANGAN;


    public String getTS_KEY() {
        return tSKEY;
    }

    public void setTS_KEY(String value) {
        this.tSKEY = value;
    }

    public String getSET_SALDO_RIDE() {
        return sETSALDORIDE;
    }

    public void setSET_SALDO_RIDE(String value) {
        this.sETSALDORIDE = value;
    }

    public String getSET_VEE() {
        return sETVEE;
    }

    public void setSET_VEE(String value) {
        this.sETVEE = value;
    }

    public String getSET_VALUE() {
        return sETVALUE;
    }

    /**
     * Returns text only; Integer.parseInt("5000") gives 5000, while a null value makes that call
     * throw.
     */
    public void setSET_VALUE(String value) {
        this.sETVALUE = value;
    }

    public String getTYPE_SET() {
        return tYPESET;
    }

    public void setTYPE_SET(String value) {
        this.tYPESET = value;
    }

    public String getSET_KETERANGAN() {
        return sETKETERANGAN;
    }

    public void setSET_KETERANGAN(String value) {
        this.sETKETERANGAN = value;
    }


}
