/*
 * Holds one parsed JSON response for Gson: a top-level "error" flag, a "msg" string and a
 * "payload" array whose elements are bound to the nested Payload class. Gson fills the private
 * fields by reflection, matching each JSON key to a field through its @SerializedName value, so
 * the Java field names play no part in parsing. Nothing here validates or converts values: every
 * getter returns the stored reference as is, and any key missing from the JSON leaves its field
 * null. Callers read the rows through getPayload() and then use the per-row getters on each
 * Payload.
 */
package com.fennolor.can.bos_driver_mobile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Only suppresses compiler and IDE warnings about unused members; it has no effect on parsing or
 * at run time.
 */
@SuppressWarnings("unused")
public class ModelRiwayatOrderCAR {

    /**
     * Boxed Boolean rather than boolean, so a missing or null "error" key leaves it null, and code
     * that unboxes getError() in a condition then throws NullPointerException.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Stays null when the "payload" key is missing or holds JSON null, while an empty array gives
     * an empty list, so callers must check for null before iterating.
     */
    @SerializedName("payload")
    @Expose
    private ArrayList<Payload> payload = null;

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
     * Returns the stored list itself, not a copy, so adding or removing rows through it changes
     * this response object.
     */
    public ArrayList<Payload> getPayload() {
        return payload;
    }

    /**
     * Keeps the caller's list by reference and accepts null; later changes to that list are seen
     * through getPayload().
     */
    public void setPayload(ArrayList<Payload> payload) {
        this.payload = payload;
    }

    /**
     * Non-static inner class, so code that creates one by hand needs an enclosing instance, as in
     * response.new Payload(). Each element of the "payload" array maps to one instance, with keys
     * in two groups prefixed THO_ and TCO_ and every value typed as String or Object.
     */
    public class Payload {

        /**
         * String fields take a JSON string as is; Gson's String adapter also accepts a number or
         * boolean and stores its text, and a JSON null leaves the field null.
         */
        @SerializedName("THO_BIGID")
        @Expose
        private String tHOBIGID;
        @SerializedName("THO_ORDERID")
        @Expose
        private String tHOORDERID;
        @SerializedName("THO_DRIVERID")
        @Expose
        private String tHODRIVERID;
        @SerializedName("THO_STATUS")
        @Expose
        private String tHOSTATUS;
        @SerializedName("THO_TYPE_ORDER")
        @Expose
        private String tHOTYPEORDER;
        @SerializedName("THO_TANGGAL")
        @Expose
        private String tHOTANGGAL;
        @SerializedName("THO_CREATED_AT")
        @Expose
        private String tHOCREATEDAT;
        @SerializedName("TCO_BIGID")
        @Expose
        private String tCOBIGID;
        @SerializedName("TCO_NOID")
        @Expose
        private String tCONOID;
        @SerializedName("TCO_DRIVERID")
        @Expose
        private String tCODRIVERID;
        @SerializedName("TCO_DRIVERNAMA")
        @Expose
        private String tCODRIVERNAMA;
        @SerializedName("TCO_DRIVERNOPOL")
        @Expose
        private String tCODRIVERNOPOL;
        @SerializedName("TCO_DRIVER_PHOTO")
        @Expose
        private String tCODRIVERPHOTO;
        /**
         * Declared as Object, so Gson picks the runtime type from the JSON value: null stays null,
         * a string becomes String, a number becomes Double, an object a Map and an array a List.
         * Code reading these fields must check the type before casting.
         */
        @SerializedName("TCO_DRIVEROLD_ID")
        @Expose
        private Object tCODRIVEROLDID;
        @SerializedName("TCO_DRIVEROLD_NAMA")
        @Expose
        private Object tCODRIVEROLDNAMA;
        @SerializedName("TCO_DRIVEROLD_NOPOL")
        @Expose
        private Object tCODRIVEROLDNOPOL;
        @SerializedName("TCO_DRIVEROLD_PHOTO")
        @Expose
        private Object tCODRIVEROLDPHOTO;
        @SerializedName("TCO_CUSTID")
        @Expose
        private String tCOCUSTID;
        @SerializedName("TCO_CUSTNAME")
        @Expose
        private String tCOCUSTNAME;
        @SerializedName("TCO_CUSTTELP")
        @Expose
        private String tCOCUSTTELP;
        /**
         * The LAT and LNG values are kept as text; any numeric use needs parsing, for example
         * Double.parseDouble, with handling for null or non-numeric strings.
         */
        @SerializedName("TCO_LAT_TITIKAWAL")
        @Expose
        private String tCOLATTITIKAWAL;
        @SerializedName("TCO_LNG_TITIKAWAL")
        @Expose
        private String tCOLNGTITIKAWAL;
        @SerializedName("TCO_LAT_TITIKAKHIR")
        @Expose
        private String tCOLATTITIKAKHIR;
        @SerializedName("TCO_LNG_TITIKAKHIR")
        @Expose
        private String tCOLNGTITIKAKHIR;
        @SerializedName("TCO_TUJUAN_AWAL")
        @Expose
        private String tCOTUJUANAWAL;
        @SerializedName("TCO_TUJUAN_AKHIR")
        @Expose
        private String tCOTUJUANAKHIR;
        @SerializedName("TCO_JARAK_TEMPUH")
        @Expose
        private String tCOJARAKTEMPUH;
        /**
         * TCO_HARGA, TCO_PROMO and TCO_SUBTOTAL are stored exactly as received; nothing here
         * checks them against each other, so any arithmetic has to be done by the caller after
         * parsing.
         */
        @SerializedName("TCO_HARGA")
        @Expose
        private String tCOHARGA;
        @SerializedName("TCO_PROMO")
        @Expose
        private String tCOPROMO;
        @SerializedName("TCO_SUBTOTAL")
        @Expose
        private String tCOSUBTOTAL;
        @SerializedName("TCO_JNS_BAYAR")
        @Expose
        private String tCOJNSBAYAR;
        /**
         * Same Object typing as the TCO_DRIVEROLD_ fields: a string value comes back as String and
         * a number as Double.
         */
        @SerializedName("TCO_STATUS_CANCEL")
        @Expose
        private Object tCOSTATUSCANCEL;
        @SerializedName("TCO_CANCEL_DRIVER")
        @Expose
        private Object tCOCANCELDRIVER;
        @SerializedName("TCO_KETERANGAN")
        @Expose
        private String tCOKETERANGAN;
        @SerializedName("TCO_STATUS")
        @Expose
        private String tCOSTATUS;
        /**
         * Kept as a plain String; no date parsing or time zone handling happens in this class.
         */
        @SerializedName("TCO_SYS_DATETIME")
        @Expose
        private String tCOSYSDATETIME;
        @SerializedName("TCO_CANCEL_CUST")
        @Expose
        private Object tCOCANCELCUST;
        @SerializedName("TCO_CANCEL_STATUS")
        @Expose
        private Object tCOCANCELSTATUS;
        @SerializedName("TCO_KETERANGAN_CANCEL")
        @Expose
        private Object tCOKETERANGANCANCEL;
        @SerializedName("TCO_CANCEL_TIME")
        @Expose
        private Object tCOCANCELTIME;

        public String getTHOBIGID() {
            return tHOBIGID;
        }

        public void setTHOBIGID(String tHOBIGID) {
            this.tHOBIGID = tHOBIGID;
        }

        public String getTHOORDERID() {
            return tHOORDERID;
        }

        public void setTHOORDERID(String tHOORDERID) {
            this.tHOORDERID = tHOORDERID;
        }

        public String getTHODRIVERID() {
            return tHODRIVERID;
        }

        public void setTHODRIVERID(String tHODRIVERID) {
            this.tHODRIVERID = tHODRIVERID;
        }

        public String getTHOSTATUS() {
            return tHOSTATUS;
        }

        public void setTHOSTATUS(String tHOSTATUS) {
            this.tHOSTATUS = tHOSTATUS;
        }

        public String getTHOTYPEORDER() {
            return tHOTYPEORDER;
        }

        public void setTHOTYPEORDER(String tHOTYPEORDER) {
            this.tHOTYPEORDER = tHOTYPEORDER;
        }

        public String getTHOTANGGAL() {
            return tHOTANGGAL;
        }

        public void setTHOTANGGAL(String tHOTANGGAL) {
            this.tHOTANGGAL = tHOTANGGAL;
        }

        public String getTHOCREATEDAT() {
            return tHOCREATEDAT;
        }

        public void setTHOCREATEDAT(String tHOCREATEDAT) {
            this.tHOCREATEDAT = tHOCREATEDAT;
        }

        public String getTCOBIGID() {
            return tCOBIGID;
        }

        public void setTCOBIGID(String tCOBIGID) {
            this.tCOBIGID = tCOBIGID;
        }

        public String getTCONOID() {
            return tCONOID;
        }

        public void setTCONOID(String tCONOID) {
            this.tCONOID = tCONOID;
        }

        public String getTCODRIVERID() {
            return tCODRIVERID;
        }

        public void setTCODRIVERID(String tCODRIVERID) {
            this.tCODRIVERID = tCODRIVERID;
        }

        public String getTCODRIVERNAMA() {
            return tCODRIVERNAMA;
        }

        public void setTCODRIVERNAMA(String tCODRIVERNAMA) {
            this.tCODRIVERNAMA = tCODRIVERNAMA;
        }

        public String getTCODRIVERNOPOL() {
            return tCODRIVERNOPOL;
        }

        public void setTCODRIVERNOPOL(String tCODRIVERNOPOL) {
            this.tCODRIVERNOPOL = tCODRIVERNOPOL;
        }

        public String getTCODRIVERPHOTO() {
            return tCODRIVERPHOTO;
        }

        public void setTCODRIVERPHOTO(String tCODRIVERPHOTO) {
            this.tCODRIVERPHOTO = tCODRIVERPHOTO;
        }

        /**
         * Returns Object, so check for null before calling toString(). If the JSON held a number,
         * the Double text differs from the source: 12 parses to 12.0 and prints as "12.0".
         */
        public Object getTCODRIVEROLDID() {
            return tCODRIVEROLDID;
        }

        public void setTCODRIVEROLDID(Object tCODRIVEROLDID) {
            this.tCODRIVEROLDID = tCODRIVEROLDID;
        }

        public Object getTCODRIVEROLDNAMA() {
            return tCODRIVEROLDNAMA;
        }

        public void setTCODRIVEROLDNAMA(Object tCODRIVEROLDNAMA) {
            this.tCODRIVEROLDNAMA = tCODRIVEROLDNAMA;
        }

        public Object getTCODRIVEROLDNOPOL() {
            return tCODRIVEROLDNOPOL;
        }

        public void setTCODRIVEROLDNOPOL(Object tCODRIVEROLDNOPOL) {
            this.tCODRIVEROLDNOPOL = tCODRIVEROLDNOPOL;
        }

        public Object getTCODRIVEROLDPHOTO() {
            return tCODRIVEROLDPHOTO;
        }

        public void setTCODRIVEROLDPHOTO(Object tCODRIVEROLDPHOTO) {
            this.tCODRIVEROLDPHOTO = tCODRIVEROLDPHOTO;
        }

        public String getTCOCUSTID() {
            return tCOCUSTID;
        }

        public void setTCOCUSTID(String tCOCUSTID) {
            this.tCOCUSTID = tCOCUSTID;
        }

        public String getTCOCUSTNAME() {
            return tCOCUSTNAME;
        }

        public void setTCOCUSTNAME(String tCOCUSTNAME) {
            this.tCOCUSTNAME = tCOCUSTNAME;
        }

        public String getTCOCUSTTELP() {
            return tCOCUSTTELP;
        }

        public void setTCOCUSTTELP(String tCOCUSTTELP) {
            this.tCOCUSTTELP = tCOCUSTTELP;
        }

        public String getTCOLATTITIKAWAL() {
            return tCOLATTITIKAWAL;
        }

        public void setTCOLATTITIKAWAL(String tCOLATTITIKAWAL) {
            this.tCOLATTITIKAWAL = tCOLATTITIKAWAL;
        }

        public String getTCOLNGTITIKAWAL() {
            return tCOLNGTITIKAWAL;
        }

        public void setTCOLNGTITIKAWAL(String tCOLNGTITIKAWAL) {
            this.tCOLNGTITIKAWAL = tCOLNGTITIKAWAL;
        }

        public String getTCOLATTITIKAKHIR() {
            return tCOLATTITIKAKHIR;
        }

        public void setTCOLATTITIKAKHIR(String tCOLATTITIKAKHIR) {
            this.tCOLATTITIKAKHIR = tCOLATTITIKAKHIR;
        }

        public String getTCOLNGTITIKAKHIR() {
            return tCOLNGTITIKAKHIR;
        }

        public void setTCOLNGTITIKAKHIR(String tCOLNGTITIKAKHIR) {
            this.tCOLNGTITIKAKHIR = tCOLNGTITIKAKHIR;
        }

        public String getTCOTUJUANAWAL() {
            return tCOTUJUANAWAL;
        }

        public void setTCOTUJUANAWAL(String tCOTUJUANAWAL) {
            this.tCOTUJUANAWAL = tCOTUJUANAWAL;
        }

        public String getTCOTUJUANAKHIR() {
            return tCOTUJUANAKHIR;
        }

        public void setTCOTUJUANAKHIR(String tCOTUJUANAKHIR) {
            this.tCOTUJUANAKHIR = tCOTUJUANAKHIR;
        }

        public String getTCOJARAKTEMPUH() {
            return tCOJARAKTEMPUH;
        }

        public void setTCOJARAKTEMPUH(String tCOJARAKTEMPUH) {
            this.tCOJARAKTEMPUH = tCOJARAKTEMPUH;
        }

        public String getTCOHARGA() {
            return tCOHARGA;
        }

        public void setTCOHARGA(String tCOHARGA) {
            this.tCOHARGA = tCOHARGA;
        }

        public String getTCOPROMO() {
            return tCOPROMO;
        }

        public void setTCOPROMO(String tCOPROMO) {
            this.tCOPROMO = tCOPROMO;
        }

        public String getTCOSUBTOTAL() {
            return tCOSUBTOTAL;
        }

        public void setTCOSUBTOTAL(String tCOSUBTOTAL) {
            this.tCOSUBTOTAL = tCOSUBTOTAL;
        }

        public String getTCOJNSBAYAR() {
            return tCOJNSBAYAR;
        }

        public void setTCOJNSBAYAR(String tCOJNSBAYAR) {
            this.tCOJNSBAYAR = tCOJNSBAYAR;
        }

        public Object getTCOSTATUSCANCEL() {
            return tCOSTATUSCANCEL;
        }

        public void setTCOSTATUSCANCEL(Object tCOSTATUSCANCEL) {
            this.tCOSTATUSCANCEL = tCOSTATUSCANCEL;
        }

        public Object getTCOCANCELDRIVER() {
            return tCOCANCELDRIVER;
        }

        public void setTCOCANCELDRIVER(Object tCOCANCELDRIVER) {
            this.tCOCANCELDRIVER = tCOCANCELDRIVER;
        }

        public String getTCOKETERANGAN() {
            return tCOKETERANGAN;
        }

        public void setTCOKETERANGAN(String tCOKETERANGAN) {
            this.tCOKETERANGAN = tCOKETERANGAN;
        }

        public String getTCOSTATUS() {
            return tCOSTATUS;
        }

        public void setTCOSTATUS(String tCOSTATUS) {
            this.tCOSTATUS = tCOSTATUS;
        }

        public String getTCOSYSDATETIME() {
            return tCOSYSDATETIME;
        }

        public void setTCOSYSDATETIME(String tCOSYSDATETIME) {
            this.tCOSYSDATETIME = tCOSYSDATETIME;
        }

        public Object getTCOCANCELCUST() {
            return tCOCANCELCUST;
        }

        public void setTCOCANCELCUST(Object tCOCANCELCUST) {
            this.tCOCANCELCUST = tCOCANCELCUST;
        }

        public Object getTCOCANCELSTATUS() {
            return tCOCANCELSTATUS;
        }

        public void setTCOCANCELSTATUS(Object tCOCANCELSTATUS) {
            this.tCOCANCELSTATUS = tCOCANCELSTATUS;
        }

        public Object getTCOKETERANGANCANCEL() {
            return tCOKETERANGANCANCEL;
        }

        public void setTCOKETERANGANCANCEL(Object tCOKETERANGANCANCEL) {
            this.tCOKETERANGANCANCEL = tCOKETERANGANCANCEL;
        }

        public Object getTCOCANCELTIME() {
            return tCOCANCELTIME;
        }

        public void setTCOCANCELTIME(Object tCOCANCELTIME) {
            this.tCOCANCELTIME = tCOCANCELTIME;
        }

    }
}
