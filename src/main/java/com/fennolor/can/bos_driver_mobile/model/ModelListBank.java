/*
 * Gson-mapped bank entry whose fields are read from the JSON keys named in SerializedName, such as
 * TB_BANK_NAMA. It has getters only, so its values come from deserialization.
 */
package com.fennolor.can.bos_driver_mobile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelListBank {

    @SerializedName("TB_BANK_ID")
    @Expose
    private String tBBANKID;
    @SerializedName("TB_BANK_NAMA")
    @Expose
    private String tBBANKNAMA;
    @SerializedName("TB_REKENING_NAMA")
    @Expose
    private String tBREKENINGNAMA;
    @SerializedName("TB_REKENING_NOMOR")
    @Expose
    private String tBREKENINGNOMOR;
    @SerializedName("TB_BANK_AVATAR")
    @Expose
    private String tBBANKAVATAR;

    public String getTBBANKID() {
        return tBBANKID;
    }

    public String getTBBANKNAMA() {
        return tBBANKNAMA;
    }

    public String getTBREKENINGNAMA() {
        return tBREKENINGNAMA;
    }

    public String getTBREKENINGNOMOR() {
        return tBREKENINGNOMOR;
    }

    public String getTBBANKAVATAR() {
        return tBBANKAVATAR;
    }
}
