/*
 * Callbacks a chat screen implements. Four operations each report start, success and failure; some
 * successes carry a ModelChat list or a single ModelChat, and failures carry a message.
 * callbackNotif hands over one ModelChat.
 */
package com.fennolor.can.bos_driver_mobile.activity.chat.view;

import com.fennolor.can.bos_driver_mobile.model.ModelChat;

import java.util.ArrayList;

public interface ChatView {

    void onLoading();

    void onSuccessLoading();

    void onErrorLoading(String message);

    void getPesan();

    void selesaigetPesan(ArrayList<ModelChat> modelChatArrayList);

    void errorGetPesan(String message);

    void onSend();

    void onSuccessSend(ModelChat modelChat);

    void onFailureSend(String message);

    void onSendFile();

    void onSuccessSendFile(ModelChat modelChat);

    void onFailureSendFile(String message);

    void callbackNotif(ModelChat modelChat);
}
