package com.fennolor.can.bos_driver_mobile.fcm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Hands every push to the open screens as the local broadcast "pushNotification" (extras message
 * and payload). A chat push ("type":"chat" in the payload) also counts one unread message in
 * CUS_CHAT_SIZE and sends "pushChat" for the badge in BerandaFragment.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String payload = data.get("payload");
        LocalBroadcastManager broadcast = LocalBroadcastManager.getInstance(this);
        if (payload != null && payload.contains("type")) {
            try {
                if (new JSONObject(payload).optString("type", "").equals("chat")) {
                    SharedPreferences sp = getSharedPreferences("com.fennolor.can.travelinrider", MODE_PRIVATE);
                    sp.edit().putInt("CUS_CHAT_SIZE", sp.getInt("CUS_CHAT_SIZE", 0) + 1).commit();
                    broadcast.sendBroadcast(new Intent("pushChat"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Intent pushNotification = new Intent("pushNotification");
        pushNotification.putExtra("message", data.get("message"));
        pushNotification.putExtra("payload", payload);
        broadcast.sendBroadcast(pushNotification);
    }
}
