/*
 * Decodes a JSON object holding two arrays, "menu" and "menu_manual", into lists of the nested
 * Menu and MenuManual records. Both list fields start as null and stay null when their key is
 * absent, so callers must check before iterating, while an empty JSON array gives an empty list.
 */
package com.fennolor.can.bos_driver_mobile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelListMenu {

    /**
     * The explicit null initializer matches the default; Gson replaces it only when the key is
     * present, and a JSON null keeps it null.
     */
    @SerializedName("menu")
    @Expose
    private List<Menu> menu = null;
    @SerializedName("menu_manual")
    @Expose
    private List<MenuManual> menuManual = null;

    /**
     * Returns the list Gson built, not a copy, so changes made through it change this object.
     */
    public List<Menu> getMenu() {
        return menu;
    }

    public void setMenu(List<Menu> menu) {
        this.menu = menu;
    }

    public List<MenuManual> getMenuManual() {
        return menuManual;
    }

    public void setMenuManual(List<MenuManual> menuManual) {
        this.menuManual = menuManual;
    }


    /**
     * Each element of the "menu" array becomes one Menu; all five values are strings, so any
     * quantity or price arithmetic needs parsing first.
     */
    public class Menu {

        @SerializedName("TFD_MENU_ID")
        @Expose
        private String tFDMENUID;
        @SerializedName("MENU_IMAGE")
        @Expose
        private String mENUIMAGE;
        @SerializedName("MENU_NAMA")
        @Expose
        private String mENUNAMA;
        @SerializedName("MENU_HARGA")
        @Expose
        private String mENUHARGA;
        @SerializedName("TFD_QTY1")
        @Expose
        private String tFDQTY1;

        public String getTFDMENUID() {
            return tFDMENUID;
        }

        public void setTFDMENUID(String tFDMENUID) {
            this.tFDMENUID = tFDMENUID;
        }

        public String getMENUIMAGE() {
            return mENUIMAGE;
        }

        public void setMENUIMAGE(String mENUIMAGE) {
            this.mENUIMAGE = mENUIMAGE;
        }

        public String getMENUNAMA() {
            return mENUNAMA;
        }

        public void setMENUNAMA(String mENUNAMA) {
            this.mENUNAMA = mENUNAMA;
        }

        public String getMENUHARGA() {
            return mENUHARGA;
        }

        public void setMENUHARGA(String mENUHARGA) {
            this.mENUHARGA = mENUHARGA;
        }

        /**
         * The key here is TFD_QTY1, while MenuManual uses TFD_QTY; a response using the other
         * spelling leaves this null.
         */
        public String getTFDQTY1() {
            return tFDQTY1;
        }

        public void setTFDQTY1(String tFDQTY1) {
            this.tFDQTY1 = tFDQTY1;
        }

    }


    /**
     * Each element of "menu_manual" becomes one MenuManual with three string values; it has no
     * TFD_MENU_ID key, so its entries cannot be matched to Menu entries by that id.
     */
    public class MenuManual {

        @SerializedName("TFD_MANUAL")
        @Expose
        private String tFDMANUAL;
        @SerializedName("TFD_HARGA_MANUAL")
        @Expose
        private String tFDHARGAMANUAL;
        @SerializedName("TFD_QTY")
        @Expose
        private String tFDQTY;

        public String getTFDMANUAL() {
            return tFDMANUAL;
        }

        public void setTFDMANUAL(String tFDMANUAL) {
            this.tFDMANUAL = tFDMANUAL;
        }

        public String getTFDHARGAMANUAL() {
            return tFDHARGAMANUAL;
        }

        public void setTFDHARGAMANUAL(String tFDHARGAMANUAL) {
            this.tFDHARGAMANUAL = tFDHARGAMANUAL;
        }

        public String getTFDQTY() {
            return tFDQTY;
        }

        public void setTFDQTY(String tFDQTY) {
            this.tFDQTY = tFDQTY;
        }

    }
}
