/*
 * Serializable holder of public fields, eleven strings and the int TYPE_HUMAN, which are accessed
 * directly with no getters or setters.
 */
package com.fennolor.can.bos_driver_mobile.model;

import java.io.Serializable;

public class ModelChat implements Serializable {
    public String TCH_ID;
    public String ORDER_ID;
    public String TCH_FROM;
    public String TCH_TO;
    public String TCH_CHAT;
    public String CREATED_AT;
    public String UPDATED_AT;
    public String TCH_STATUS;
    public String TCH_IMAGE;
    public String TCH_VOICE;
    public String TYPE_FILE;
    public int TYPE_HUMAN;
}
