/*
 * Holds the decoded form of a JSON response: a top-level error flag, a message and a list of
 * Payload records, each a flat set of fields keyed by the names the server sends. Gson fills the
 * fields by reflection, matching each JSON key to its @SerializedName value rather than the Java
 * field name, so the getters and setters play no part in parsing. No value is checked or converted
 * after parsing; each field holds what the JSON carried, or null when its key is absent. The class
 * shares no state beyond its own fields and needs no call order between its accessors.
 */
package com.fennolor.can.bos_driver_mobile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Top-level response wrapper; one instance per parsed response body, with the per-record data
 * nested in the payload list.
 */
public class ModelRiwayatOrder {
    @SerializedName("error")
    @Expose
    private Boolean error;
    /**
     * Message text from the response, stored as given; null when the key is missing or the JSON
     * value is null.
     */
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Stays null when the response has no payload key or sends null, while an empty JSON array
     * yields an empty list, so callers must tell these two cases apart before iterating.
     */
    @SerializedName("payload")
    @Expose
    private ArrayList<Payload> payload = null;

    /**
     * Boxed Boolean, so a response without the error key leaves it null; unboxing it directly, as
     * in if (getError()), then throws NullPointerException.
     */
    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through it
     * changes this model's contents.
     */
    public ArrayList<ModelRiwayatOrder.Payload> getPayload() {
        return payload;
    }

    /**
     * Keeps the caller's list reference as is; later changes to that list show through getPayload.
     */
    public void setPayload(ArrayList<ModelRiwayatOrder.Payload> payload) {
        this.payload = payload;
    }



    /**
     * One element of the payload array. Being a non-static inner class, each instance holds a
     * hidden reference to an enclosing ModelRiwayatOrder, so building one by hand needs an outer
     * instance, as in outer.new Payload().
     */
    public class Payload {
        /**
         * Keys are matched exactly and case-sensitively; a key spelled differently in the JSON
         * leaves its field null without any error, and extra keys the server sends are ignored.
         */
        @SerializedName("TRO_BIGID")
        @Expose
        private String tROBIGID;
        @SerializedName("TRO_NOID")
        @Expose
        private String tRONOID;
        @SerializedName("TRO_DRIVERID")
        @Expose
        private String tRODRIVERID;
        @SerializedName("TRO_DRIVERNAMA")
        @Expose
        private String tRODRIVERNAMA;
        @SerializedName("TRO_DRIVERNOPOL")
        @Expose
        private String tRODRIVERNOPOL;
        @SerializedName("TRO_DRIVER_PHOTO")
        @Expose
        private String tRODRIVERPHOTO;
        @SerializedName("TRO_DRIVEROLD_ID")
        @Expose
        private String tRODRIVEROLDID;
        @SerializedName("TRO_DRIVEROLD_NAMA")
        @Expose
        private String tRODRIVEROLDNAMA;
        @SerializedName("TRO_DRIVEROLD_NOPOL")
        @Expose
        private String tRODRIVEROLDNOPOL;
        @SerializedName("TRO_DRIVEROLD_PHOTO")
        @Expose
        private String tRODRIVEROLDPHOTO;
        @SerializedName("TRO_CUSTID")
        @Expose
        private String tROCUSTID;
        @SerializedName("TRO_CUSTNAME")
        @Expose
        private String tROCUSTNAME;
        @SerializedName("TRO_CUST_TELP")
        @Expose
        private String tROCUSTTELP;
        /**
         * Coordinates are kept as text; turning them into numbers, for example
         * Double.parseDouble("-6.2"), is left to the caller and fails with an exception on null or
         * empty values.
         */
        @SerializedName("TRO_LAT_TITIKAWAL")
        @Expose
        private String tROLATTITIKAWAL;
        @SerializedName("TRO_LNG_TITIKAWAL")
        @Expose
        private String tROLNGTITIKAWAL;
        @SerializedName("TRO_LAT_TITIKAKHIR")
        @Expose
        private String tROLATTITIKAKHIR;
        @SerializedName("TRO_LNG_TITIKAKHIR")
        @Expose
        private String tROLNGTITIKAKHIR;
        @SerializedName("TRO_TUJUAN_AWAL")
        @Expose
        private String tROTUJUANAWAL;
        @SerializedName("TRO_TUJUAN_AKHIR")
        @Expose
        private String tROTUJUANAKHIR;
        @SerializedName("TRO_JARAK_TEMPUH")
        @Expose
        private String tROJARAKTEMPUH;
        /**
         * Amounts are held as String; a JSON number in this slot is read into the string using its
         * literal text, so 15000 and 15000.0 arrive as two different strings and any arithmetic
         * needs parsing first.
         */
        @SerializedName("TRO_HARGA")
        @Expose
        private String tROHARGA;
        @SerializedName("TRO_PROMO")
        @Expose
        private String tROPROMO;
        @SerializedName("TRO_SUBTOTAL")
        @Expose
        private String tROSUBTOTAL;
        @SerializedName("TRO_JNS_BAYAR")
        @Expose
        private String tROJNSBAYAR;
        @SerializedName("TRO_STATUS_CANCEL")
        @Expose
        private String tROSTATUSCANCEL;
        /**
         * Typed as Object, so Gson picks the runtime type from the JSON value: a string becomes
         * String, a number Double by default, a nested object a map, an array a list, and null
         * stays null. Code reading it must check the type before casting.
         */
        @SerializedName("TRO_CANCEL_DRIVER")
        @Expose
        private Object tROCANCELDRIVER;
        @SerializedName("TRO_KETERANGAN")
        @Expose
        private String tROKETERANGAN;
        @SerializedName("TRO_STATUS")
        @Expose
        private String tROSTATUS;
        @SerializedName("TRO_SYS_DATETIME")
        @Expose
        private String tROSYSDATETIME;
        @SerializedName("TRO_CANCEL_CUST")
        @Expose
        private String tROCANCELCUST;
        @SerializedName("TRO_CANCEL_STATUS")
        @Expose
        private String tROCANCELSTATUS;
        @SerializedName("TRO_KETERANGAN_CANCEL")
        @Expose
        private String tROKETERANGANCANCEL;
        @SerializedName("TRO_CANCEL_TIME")
        @Expose
        private String tROCANCELTIME;
        /**
         * Fields from here on carry a different key prefix but are read from the same flat JSON
         * object as the TRO_ keys; no nested object is involved.
         */
        @SerializedName("RD_ID")
        @Expose
        private String rDID;
        @SerializedName("RT_DRIVER_ID")
        @Expose
        private String rTDRIVERID;
        @SerializedName("RT_ORDER_ID")
        @Expose
        private String rTORDERID;
        @SerializedName("RT_JML_RATING")
        @Expose
        private String rTJMLRATING;
        @SerializedName("RT_KOMENTAR")
        @Expose
        private String rTKOMENTAR;
        @SerializedName("RT_CREATED_TIME")
        @Expose
        private String rTCREATEDTIME;
        @SerializedName("RT_CREATED_COST")
        @Expose
        private String rTCREATEDCOST;
        @SerializedName("RT_CHECKIN")
        @Expose
        private String rTCHECKIN;
        @SerializedName("RT_CHECKIN_ON")
        @Expose
        private String rTCHECKINON;

        /**
         * Each accessor pair reads or writes one field directly, with no validation, trimming or
         * copying, and setters change only this in-memory object, never the server data.
         */
        public String getTROBIGID() {
            return tROBIGID;
        }

        public void setTROBIGID(String tROBIGID) {
            this.tROBIGID = tROBIGID;
        }

        public String getTRONOID() {
            return tRONOID;
        }

        public void setTRONOID(String tRONOID) {
            this.tRONOID = tRONOID;
        }

        public String getTRODRIVERID() {
            return tRODRIVERID;
        }

        public void setTRODRIVERID(String tRODRIVERID) {
            this.tRODRIVERID = tRODRIVERID;
        }

        public String getTRODRIVERNAMA() {
            return tRODRIVERNAMA;
        }

        public void setTRODRIVERNAMA(String tRODRIVERNAMA) {
            this.tRODRIVERNAMA = tRODRIVERNAMA;
        }

        public String getTRODRIVERNOPOL() {
            return tRODRIVERNOPOL;
        }

        public void setTRODRIVERNOPOL(String tRODRIVERNOPOL) {
            this.tRODRIVERNOPOL = tRODRIVERNOPOL;
        }

        public String getTRODRIVERPHOTO() {
            return tRODRIVERPHOTO;
        }

        public void setTRODRIVERPHOTO(String tRODRIVERPHOTO) {
            this.tRODRIVERPHOTO = tRODRIVERPHOTO;
        }

        public String getTRODRIVEROLDID() {
            return tRODRIVEROLDID;
        }

        public void setTRODRIVEROLDID(String tRODRIVEROLDID) {
            this.tRODRIVEROLDID = tRODRIVEROLDID;
        }

        public String getTRODRIVEROLDNAMA() {
            return tRODRIVEROLDNAMA;
        }

        public void setTRODRIVEROLDNAMA(String tRODRIVEROLDNAMA) {
            this.tRODRIVEROLDNAMA = tRODRIVEROLDNAMA;
        }

        public String getTRODRIVEROLDNOPOL() {
            return tRODRIVEROLDNOPOL;
        }

        public void setTRODRIVEROLDNOPOL(String tRODRIVEROLDNOPOL) {
            this.tRODRIVEROLDNOPOL = tRODRIVEROLDNOPOL;
        }

        public String getTRODRIVEROLDPHOTO() {
            return tRODRIVEROLDPHOTO;
        }

        public void setTRODRIVEROLDPHOTO(String tRODRIVEROLDPHOTO) {
            this.tRODRIVEROLDPHOTO = tRODRIVEROLDPHOTO;
        }

        public String getTROCUSTID() {
            return tROCUSTID;
        }

        public void setTROCUSTID(String tROCUSTID) {
            this.tROCUSTID = tROCUSTID;
        }

        public String getTROCUSTNAME() {
            return tROCUSTNAME;
        }

        public void setTROCUSTNAME(String tROCUSTNAME) {
            this.tROCUSTNAME = tROCUSTNAME;
        }

        public String getTROCUSTTELP() {
            return tROCUSTTELP;
        }

        public void setTROCUSTTELP(String tROCUSTTELP) {
            this.tROCUSTTELP = tROCUSTTELP;
        }

        public String getTROLATTITIKAWAL() {
            return tROLATTITIKAWAL;
        }

        public void setTROLATTITIKAWAL(String tROLATTITIKAWAL) {
            this.tROLATTITIKAWAL = tROLATTITIKAWAL;
        }

        public String getTROLNGTITIKAWAL() {
            return tROLNGTITIKAWAL;
        }

        public void setTROLNGTITIKAWAL(String tROLNGTITIKAWAL) {
            this.tROLNGTITIKAWAL = tROLNGTITIKAWAL;
        }

        public String getTROLATTITIKAKHIR() {
            return tROLATTITIKAKHIR;
        }

        public void setTROLATTITIKAKHIR(String tROLATTITIKAKHIR) {
            this.tROLATTITIKAKHIR = tROLATTITIKAKHIR;
        }

        public String getTROLNGTITIKAKHIR() {
            return tROLNGTITIKAKHIR;
        }

        public void setTROLNGTITIKAKHIR(String tROLNGTITIKAKHIR) {
            this.tROLNGTITIKAKHIR = tROLNGTITIKAKHIR;
        }

        public String getTROTUJUANAWAL() {
            return tROTUJUANAWAL;
        }

        public void setTROTUJUANAWAL(String tROTUJUANAWAL) {
            this.tROTUJUANAWAL = tROTUJUANAWAL;
        }

        public String getTROTUJUANAKHIR() {
            return tROTUJUANAKHIR;
        }

        public void setTROTUJUANAKHIR(String tROTUJUANAKHIR) {
            this.tROTUJUANAKHIR = tROTUJUANAKHIR;
        }

        public String getTROJARAKTEMPUH() {
            return tROJARAKTEMPUH;
        }

        public void setTROJARAKTEMPUH(String tROJARAKTEMPUH) {
            this.tROJARAKTEMPUH = tROJARAKTEMPUH;
        }

        public String getTROHARGA() {
            return tROHARGA;
        }

        public void setTROHARGA(String tROHARGA) {
            this.tROHARGA = tROHARGA;
        }

        public String getTROPROMO() {
            return tROPROMO;
        }

        public void setTROPROMO(String tROPROMO) {
            this.tROPROMO = tROPROMO;
        }

        public String getTROSUBTOTAL() {
            return tROSUBTOTAL;
        }

        public void setTROSUBTOTAL(String tROSUBTOTAL) {
            this.tROSUBTOTAL = tROSUBTOTAL;
        }

        public String getTROJNSBAYAR() {
            return tROJNSBAYAR;
        }

        public void setTROJNSBAYAR(String tROJNSBAYAR) {
            this.tROJNSBAYAR = tROJNSBAYAR;
        }

        public String getTROSTATUSCANCEL() {
            return tROSTATUSCANCEL;
        }

        public void setTROSTATUSCANCEL(String tROSTATUSCANCEL) {
            this.tROSTATUSCANCEL = tROSTATUSCANCEL;
        }

        /**
         * Returns whatever runtime type Gson chose for this key, so the result may be a String,
         * Double, map, list or null.
         */
        public Object getTROCANCELDRIVER() {
            return tROCANCELDRIVER;
        }

        public void setTROCANCELDRIVER(Object tROCANCELDRIVER) {
            this.tROCANCELDRIVER = tROCANCELDRIVER;
        }

        public String getTROKETERANGAN() {
            return tROKETERANGAN;
        }

        public void setTROKETERANGAN(String tROKETERANGAN) {
            this.tROKETERANGAN = tROKETERANGAN;
        }

        public String getTROSTATUS() {
            return tROSTATUS;
        }

        public void setTROSTATUS(String tROSTATUS) {
            this.tROSTATUS = tROSTATUS;
        }

        public String getTROSYSDATETIME() {
            return tROSYSDATETIME;
        }

        public void setTROSYSDATETIME(String tROSYSDATETIME) {
            this.tROSYSDATETIME = tROSYSDATETIME;
        }

        /**
         * The stored value is a String but is handed out with static type Object, so a caller
         * needs a cast or toString to use it as text.
         */
        public Object getTROCANCELCUST() {
            return tROCANCELCUST;
        }

        public void setTROCANCELCUST(String tROCANCELCUST) {
            this.tROCANCELCUST = tROCANCELCUST;
        }

        /**
         * Same shape as the preceding getter: the String field comes back typed as Object and must
         * be cast before use as text.
         */
        public Object getTROCANCELSTATUS() {
            return tROCANCELSTATUS;
        }

        public void setTROCANCELSTATUS(String tROCANCELSTATUS) {
            this.tROCANCELSTATUS = tROCANCELSTATUS;
        }

        public String getTROKETERANGANCANCEL() {
            return tROKETERANGANCANCEL;
        }

        public void setTROKETERANGANCANCEL(String tROKETERANGANCANCEL) {
            this.tROKETERANGANCANCEL = tROKETERANGANCANCEL;
        }

        public String getTROCANCELTIME() {
            return tROCANCELTIME;
        }

        public void setTROCANCELTIME(String tROCANCELTIME) {
            this.tROCANCELTIME = tROCANCELTIME;
        }

        public String getRDID() {
            return rDID;
        }

        public void setRDID(String rDID) {
            this.rDID = rDID;
        }

        public String getRTDRIVERID() {
            return rTDRIVERID;
        }

        public void setRTDRIVERID(String rTDRIVERID) {
            this.rTDRIVERID = rTDRIVERID;
        }

        public String getRTORDERID() {
            return rTORDERID;
        }

        public void setRTORDERID(String rTORDERID) {
            this.rTORDERID = rTORDERID;
        }

        /**
         * Held as text like the other numeric-looking values; comparing or averaging requires
         * parsing, and parsing a null or empty value throws.
         */
        public String getRTJMLRATING() {
            return rTJMLRATING;
        }

        public void setRTJMLRATING(String rTJMLRATING) {
            this.rTJMLRATING = rTJMLRATING;
        }

        public String getRTKOMENTAR() {
            return rTKOMENTAR;
        }

        public void setRTKOMENTAR(String rTKOMENTAR) {
            this.rTKOMENTAR = rTKOMENTAR;
        }

        public String getRTCREATEDTIME() {
            return rTCREATEDTIME;
        }

        public void setRTCREATEDTIME(String rTCREATEDTIME) {
            this.rTCREATEDTIME = rTCREATEDTIME;
        }

        public String getRTCREATEDCOST() {
            return rTCREATEDCOST;
        }

        public void setRTCREATEDCOST(String rTCREATEDCOST) {
            this.rTCREATEDCOST = rTCREATEDCOST;
        }

        public String getRTCHECKIN() {
            return rTCHECKIN;
        }

        public void setRTCHECKIN(String rTCHECKIN) {
            this.rTCHECKIN = rTCHECKIN;
        }

        public String getRTCHECKINON() {
            return rTCHECKINON;
        }

        public void setRTCHECKINON(String rTCHECKINON) {
            this.rTCHECKINON = rTCHECKINON;
        }

    }
}
