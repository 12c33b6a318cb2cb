/*
 * Holds one record decoded by Gson from a JSON object whose keys are upper-case names such as
 * TFO_BIGID and RT_ORDER_ID. Each @SerializedName ties one key to one private field, and a key
 * absent from the JSON leaves its field null. Every value, including coordinates, counts and
 * timestamps, is kept as a String or an untyped Object, so nothing is parsed or checked here and
 * readers convert values themselves. The getters and setters only read and assign fields; the one
 * ordering need is that the object is filled before it is read.
 */
package com.fennolor.can.bos_driver_mobile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelFood {

    /**
     * Gson's String handling accepts JSON strings, numbers and booleans alike, so an id sent as
     * the number 123 is stored as the text "123", and a JSON null stores null.
     */
    @SerializedName("TFO_BIGID")
    @Expose
    private String tFOBIGID;
    @SerializedName("TFO_NOID")
    @Expose
    private String tFONOID;
    @SerializedName("TFO_DRIVERID")
    @Expose
    private String tFODRIVERID;
    @SerializedName("TFO_DRIVERNAMA")
    @Expose
    private String tFODRIVERNAMA;
    @SerializedName("TFO_DRIVERNOPOL")
    @Expose
    private String tFODRIVERNOPOL;
    @SerializedName("TFO_PATH_PHOTO")
    @Expose
    private String tFOPATHPHOTO;
    /**
     * Typed Object rather than String, this and the other _OLD fields take any JSON value: Gson's
     * default Object handling gives a String for text, a Double for a number, a Boolean, a List or
     * Map for nested values, or null, so readers must check the runtime type before casting.
     */
    @SerializedName("TFO_DRIVERID_OLD")
    @Expose
    private Object tFODRIVERIDOLD;
    @SerializedName("TFO_DRIVERNAMA_OLD")
    @Expose
    private Object tFODRIVERNAMAOLD;
    @SerializedName("TFO_DRIVERNOPOL_OLD")
    @Expose
    private Object tFODRIVERNOPOLOLD;
    @SerializedName("TFO_PHOTO_OLD")
    @Expose
    private Object tFOPHOTOOLD;
    @SerializedName("TFO_CUSTID")
    @Expose
    private String tFOCUSTID;
    @SerializedName("TFO_CUSTNAMA")
    @Expose
    private String tFOCUSTNAMA;
    @SerializedName("TFO_CUSTTELPON")
    @Expose
    private String tFOCUSTTELPON;
    @SerializedName("TFO_CUSTEMAIL")
    @Expose
    private String tFOCUSTEMAIL;
    /**
     * Coordinates stay as text; Double.parseDouble("-6.2") gives -6.2, while a null value throws
     * NullPointerException and non-numeric text throws NumberFormatException at that parse, never
     * during decoding.
     */
    @SerializedName("TFO_RESTO_LAT")
    @Expose
    private String tFORESTOLAT;
    @SerializedName("TFO_RESTO_LONG")
    @Expose
    private String tFORESTOLONG;
    /**
     * Stored independently of TFO_LONG_AKHIR, so one of the pair can be filled while the other is
     * null; check both before using them together.
     */
    @SerializedName("TFO_LAT_AKHIR")
    @Expose
    private String tFOLATAKHIR;
    @SerializedName("TFO_LONG_AKHIR")
    @Expose
    private String tFOLONGAKHIR;
    /**
     * Start and finish are raw strings with no enforced format; nothing here parses them or checks
     * that finish comes after start.
     */
    @SerializedName("TFO_FOOD_START")
    @Expose
    private String tFOFOODSTART;
    @SerializedName("TFO_FOOD_FINISH")
    @Expose
    private String tFOFOODFINISH;
    @SerializedName("TFO_JARAK")
    @Expose
    private String tFOJARAK;
    @SerializedName("TFO_RESTO_ID")
    @Expose
    private String tFORESTOID;
    @SerializedName("TFO_RESTO_NAMA")
    @Expose
    private String tFORESTONAMA;
    @SerializedName("TFO_JML_MENU")
    @Expose
    private String tFOJMLMENU;
    /**
     * This value and TFO_ONGKIR, TFO_SUBTOTAL and TFO_TOTAL_ITEM are strings, so joining two with
     * + concatenates instead of summing: "10" + "5" gives "105", not 15; parse each one before
     * doing arithmetic.
     */
    @SerializedName("TFO_HARGA")
    @Expose
    private String tFOHARGA;
    @SerializedName("TFO_ONGKIR")
    @Expose
    private String tFOONGKIR;
    @SerializedName("TFO_SUBTOTAL")
    @Expose
    private String tFOSUBTOTAL;
    @SerializedName("TFO_TOTAL_ITEM")
    @Expose
    private String tFOTOTALITEM;
    @SerializedName("TFO_JNS_BAYAR")
    @Expose
    private String tFOJNSBAYAR;
    @SerializedName("TFO_STATUS")
    @Expose
    private String tFOSTATUS;
    /**
     * The six fields from TFO_CANCEL_BYDRIVER to TFO_CANCEL_TIME are Object, so a JSON number
     * arrives as a Double: 5 becomes 5.0, and String.valueOf on it gives "5.0", not "5".
     */
    @SerializedName("TFO_CANCEL_BYDRIVER")
    @Expose
    private Object tFOCANCELBYDRIVER;
    @SerializedName("TFO_CANCEL_DRIVERID")
    @Expose
    private Object tFOCANCELDRIVERID;
    @SerializedName("TFO_CANCEL_BYCUST")
    @Expose
    private Object tFOCANCELBYCUST;
    @SerializedName("TFO_CANCEL_CUSTID")
    @Expose
    private Object tFOCANCELCUSTID;
    @SerializedName("TFO_KETERANGAN_CANCEL")
    @Expose
    private Object tFOKETERANGANCANCEL;
    @SerializedName("TFO_CANCEL_TIME")
    @Expose
    private Object tFOCANCELTIME;
    @SerializedName("TFO_KETERANGAN")
    @Expose
    private String tFOKETERANGAN;
    @SerializedName("TFO_SYS_DATETIME")
    @Expose
    private String tFOSYSDATETIME;
    /**
     * RD_ID and the RT_ keys sit in the same flat JSON object as the TFO_ keys; Gson fills them in
     * the same pass and leaves them null when the response omits them.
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
    /**
     * The only RT_ field typed Object, unlike RT_CHECKIN just above, which is a String, so the two
     * may hold different runtime types for similar-looking data.
     */
    @SerializedName("RT_CHECKIN_ON")
    @Expose
    private Object rTCHECKINON;

    /**
     * Getters hand back the stored reference as is, so a missing key yields null, not an empty
     * string.
     */
    public String getTFOBIGID() {
        return tFOBIGID;
    }

    /**
     * Setters assign without validation or copying; Gson does not call them while decoding, since
     * it writes the fields directly by reflection.
     */
    public void setTFOBIGID(String tFOBIGID) {
        this.tFOBIGID = tFOBIGID;
    }

    public String getTFONOID() {
        return tFONOID;
    }

    public void setTFONOID(String tFONOID) {
        this.tFONOID = tFONOID;
    }

    public String getTFODRIVERID() {
        return tFODRIVERID;
    }

    public void setTFODRIVERID(String tFODRIVERID) {
        this.tFODRIVERID = tFODRIVERID;
    }

    public String getTFODRIVERNAMA() {
        return tFODRIVERNAMA;
    }

    public void setTFODRIVERNAMA(String tFODRIVERNAMA) {
        this.tFODRIVERNAMA = tFODRIVERNAMA;
    }

    public String getTFODRIVERNOPOL() {
        return tFODRIVERNOPOL;
    }

    public void setTFODRIVERNOPOL(String tFODRIVERNOPOL) {
        this.tFODRIVERNOPOL = tFODRIVERNOPOL;
    }

    public String getTFOPATHPHOTO() {
        return tFOPATHPHOTO;
    }

    public void setTFOPATHPHOTO(String tFOPATHPHOTO) {
        this.tFOPATHPHOTO = tFOPATHPHOTO;
    }

    /**
     * Returns the raw Object Gson produced; casting it straight to String throws
     * ClassCastException when the JSON held a number or boolean.
     */
    public Object getTFODRIVERIDOLD() {
        return tFODRIVERIDOLD;
    }

    public void setTFODRIVERIDOLD(Object tFODRIVERIDOLD) {
        this.tFODRIVERIDOLD = tFODRIVERIDOLD;
    }

    public Object getTFODRIVERNAMAOLD() {
        return tFODRIVERNAMAOLD;
    }

    public void setTFODRIVERNAMAOLD(Object tFODRIVERNAMAOLD) {
        this.tFODRIVERNAMAOLD = tFODRIVERNAMAOLD;
    }

    public Object getTFODRIVERNOPOLOLD() {
        return tFODRIVERNOPOLOLD;
    }

    public void setTFODRIVERNOPOLOLD(Object tFODRIVERNOPOLOLD) {
        this.tFODRIVERNOPOLOLD = tFODRIVERNOPOLOLD;
    }

    public Object getTFOPHOTOOLD() {
        return tFOPHOTOOLD;
    }

    public void setTFOPHOTOOLD(Object tFOPHOTOOLD) {
        this.tFOPHOTOOLD = tFOPHOTOOLD;
    }

    public String getTFOCUSTID() {
        return tFOCUSTID;
    }

    public void setTFOCUSTID(String tFOCUSTID) {
        this.tFOCUSTID = tFOCUSTID;
    }

    public String getTFOCUSTNAMA() {
        return tFOCUSTNAMA;
    }

    public void setTFOCUSTNAMA(String tFOCUSTNAMA) {
        this.tFOCUSTNAMA = tFOCUSTNAMA;
    }

    public String getTFOCUSTTELPON() {
        return tFOCUSTTELPON;
    }

    public void setTFOCUSTTELPON(String tFOCUSTTELPON) {
        this.tFOCUSTTELPON = tFOCUSTTELPON;
    }

    public String getTFOCUSTEMAIL() {
        return tFOCUSTEMAIL;
    }

    public void setTFOCUSTEMAIL(String tFOCUSTEMAIL) {
        this.tFOCUSTEMAIL = tFOCUSTEMAIL;
    }

    public String getTFORESTOLAT() {
        return tFORESTOLAT;
    }

    public void setTFORESTOLAT(String tFORESTOLAT) {
        this.tFORESTOLAT = tFORESTOLAT;
    }

    public String getTFORESTOLONG() {
        return tFORESTOLONG;
    }

    public void setTFORESTOLONG(String tFORESTOLONG) {
        this.tFORESTOLONG = tFORESTOLONG;
    }

    public String getTFOLATAKHIR() {
        return tFOLATAKHIR;
    }

    public void setTFOLATAKHIR(String tFOLATAKHIR) {
        this.tFOLATAKHIR = tFOLATAKHIR;
    }

    public String getTFOLONGAKHIR() {
        return tFOLONGAKHIR;
    }

    public void setTFOLONGAKHIR(String tFOLONGAKHIR) {
        this.tFOLONGAKHIR = tFOLONGAKHIR;
    }

    public String getTFOFOODSTART() {
        return tFOFOODSTART;
    }

    public void setTFOFOODSTART(String tFOFOODSTART) {
        this.tFOFOODSTART = tFOFOODSTART;
    }

    public String getTFOFOODFINISH() {
        return tFOFOODFINISH;
    }

    public void setTFOFOODFINISH(String tFOFOODFINISH) {
        this.tFOFOODFINISH = tFOFOODFINISH;
    }

    public String getTFOJARAK() {
        return tFOJARAK;
    }

    public void setTFOJARAK(String tFOJARAK) {
        this.tFOJARAK = tFOJARAK;
    }

    public String getTFORESTOID() {
        return tFORESTOID;
    }

    public void setTFORESTOID(String tFORESTOID) {
        this.tFORESTOID = tFORESTOID;
    }

    public String getTFORESTONAMA() {
        return tFORESTONAMA;
    }

    public void setTFORESTONAMA(String tFORESTONAMA) {
        this.tFORESTONAMA = tFORESTONAMA;
    }

    public String getTFOJMLMENU() {
        return tFOJMLMENU;
    }

    public void setTFOJMLMENU(String tFOJMLMENU) {
        this.tFOJMLMENU = tFOJMLMENU;
    }

    public String getTFOHARGA() {
        return tFOHARGA;
    }

    public void setTFOHARGA(String tFOHARGA) {
        this.tFOHARGA = tFOHARGA;
    }

    public String getTFOONGKIR() {
        return tFOONGKIR;
    }

    public void setTFOONGKIR(String tFOONGKIR) {
        this.tFOONGKIR = tFOONGKIR;
    }

    public String getTFOSUBTOTAL() {
        return tFOSUBTOTAL;
    }

    public void setTFOSUBTOTAL(String tFOSUBTOTAL) {
        this.tFOSUBTOTAL = tFOSUBTOTAL;
    }

    public String getTFOTOTALITEM() {
        return tFOTOTALITEM;
    }

    public void setTFOTOTALITEM(String tFOTOTALITEM) {
        this.tFOTOTALITEM = tFOTOTALITEM;
    }

    public String getTFOJNSBAYAR() {
        return tFOJNSBAYAR;
    }

    public void setTFOJNSBAYAR(String tFOJNSBAYAR) {
        this.tFOJNSBAYAR = tFOJNSBAYAR;
    }

    /**
     * Compare this with equals rather than ==, because == tests reference identity and a decoded
     * string need not be the same instance as a literal.
     */
    public String getTFOSTATUS() {
        return tFOSTATUS;
    }

    public void setTFOSTATUS(String tFOSTATUS) {
        this.tFOSTATUS = tFOSTATUS;
    }

    public Object getTFOCANCELBYDRIVER() {
        return tFOCANCELBYDRIVER;
    }

    public void setTFOCANCELBYDRIVER(Object tFOCANCELBYDRIVER) {
        this.tFOCANCELBYDRIVER = tFOCANCELBYDRIVER;
    }

    public Object getTFOCANCELDRIVERID() {
        return tFOCANCELDRIVERID;
    }

    public void setTFOCANCELDRIVERID(Object tFOCANCELDRIVERID) {
        this.tFOCANCELDRIVERID = tFOCANCELDRIVERID;
    }

    public Object getTFOCANCELBYCUST() {
        return tFOCANCELBYCUST;
    }

    public void setTFOCANCELBYCUST(Object tFOCANCELBYCUST) {
        this.tFOCANCELBYCUST = tFOCANCELBYCUST;
    }

    public Object getTFOCANCELCUSTID() {
        return tFOCANCELCUSTID;
    }

    public void setTFOCANCELCUSTID(Object tFOCANCELCUSTID) {
        this.tFOCANCELCUSTID = tFOCANCELCUSTID;
    }

    public Object getTFOKETERANGANCANCEL() {
        return tFOKETERANGANCANCEL;
    }

    public void setTFOKETERANGANCANCEL(Object tFOKETERANGANCANCEL) {
        this.tFOKETERANGANCANCEL = tFOKETERANGANCANCEL;
    }

    /**
     * Returned untyped and unparsed; a caller needing a time must check whether it is a String
     * before converting it.
     */
    public Object getTFOCANCELTIME() {
        return tFOCANCELTIME;
    }

    public void setTFOCANCELTIME(Object tFOCANCELTIME) {
        this.tFOCANCELTIME = tFOCANCELTIME;
    }

    public String getTFOKETERANGAN() {
        return tFOKETERANGAN;
    }

    public void setTFOKETERANGAN(String tFOKETERANGAN) {
        this.tFOKETERANGAN = tFOKETERANGAN;
    }

    public String getTFOSYSDATETIME() {
        return tFOSYSDATETIME;
    }

    public void setTFOSYSDATETIME(String tFOSYSDATETIME) {
        this.tFOSYSDATETIME = tFOSYSDATETIME;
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
     * Returned as text: Integer.parseInt("4") gives 4, but a value such as "4.5" makes parseInt
     * throw and needs Double.parseDouble instead.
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

    /**
     * Like the other Object getters, the result may be a String, Double, Boolean, List, Map or
     * null depending on the JSON.
     */
    public Object getRTCHECKINON() {
        return rTCHECKINON;
    }

    public void setRTCHECKINON(Object rTCHECKINON) {
        this.rTCHECKINON = rTCHECKINON;
    }

}
