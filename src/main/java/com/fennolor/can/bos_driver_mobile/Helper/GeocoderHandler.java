/*
 * For messages whose what is 1, reads the "alamat" string from the message bundle; any other
 * message code yields null.
 */
package com.fennolor.can.bos_driver_mobile.Helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class GeocoderHandler extends Handler {
    @Override
    public void handleMessage(Message message) {
        String alamat;
        switch (message.what) {
            case 1:
                Bundle bundle = message.getData();
                alamat = bundle.getString("alamat");
                break;
            default:
                alamat = null;
        }
    }
}
