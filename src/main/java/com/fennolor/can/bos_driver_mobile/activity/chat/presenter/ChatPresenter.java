/*
 * Presenter that connects an Activity implementing ChatView to the chat endpoints of the Retrofit
 * service, for the single order whose ids it reads from SharedPreferences at construction. getChat
 * loads the message list and, when it is not empty, calls bacaPesan. The three send methods post
 * text, voice or image messages and build the new ModelChat locally from the ids plus the server's
 * id_chat and file fields. mendapatNotif turns a pushed payload into the same ModelChat shape.
 * Each network method first tells the view that work has started, then enqueues the call
 * asynchronously and reports the result only through ChatView callbacks.
 */
package com.fennolor.can.bos_driver_mobile.activity.chat.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.fennolor.can.bos_driver_mobile.Helper.Config;
import com.fennolor.can.bos_driver_mobile.Helper.HelperResponseCode;
import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.activity.chat.view.ChatView;
import com.fennolor.can.bos_driver_mobile.model.ModelChat;
import com.fennolor.can.bos_driver_mobile.server.ApiServiceServer;
import com.fennolor.can.bos_driver_mobile.server.ClientServer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no message list of its own; every result is handed straight to the view, so the view owns
 * the displayed conversation.
 */
public class ChatPresenter {

    /**
     * Used for string resources, dialogs and the image picker; it is the same object as chatView.
     */
    private Activity myActivity;
    private ChatView chatView;

    /**
     * All ids and credentials below are read once in the constructor, so values written to these
     * preferences later are not seen until a new presenter is created.
     */
    private SharedPreferences sharedPreferences;
    private String orderId;
    private String fromId;
    private String toId;

    /**
     * sUsername and fromId are read from the same key, "SHARED_DRIVER_ID". This is why comparing
     * TCH_FROM with sUsername identifies messages this side sent.
     */
    private String sUsername;
    private String sLoginToken;

    /**
     * Passed as the third argument of every endpoint call; get, send and read select the action on
     * one service.
     */
    private static final String TYPE_GET = "get";
    private static final String TYPE_SEND = "send";
    private static final String TYPE_READ = "read";

    private ApiServiceServer apiServiceServer;

    public ChatPresenter(Activity activity) {
        this.myActivity = activity;
        // The cast fails with ClassCastException at construction if the activity does not
        // implement ChatView, so callers must pass such an activity.
        this.chatView = (ChatView) activity;

        this.apiServiceServer = ClientServer.getInstanceRetrofit();

        // A missing key yields "" rather than null, so the isEmpty checks and the text/plain
        // bodies later never see null ids.
        sharedPreferences = activity.getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
        orderId = sharedPreferences.getString("order_id", "");
        fromId = sharedPreferences.getString("SHARED_DRIVER_ID", "");
        toId = sharedPreferences.getString("customer_id", "");

        sUsername = sharedPreferences.getString("SHARED_DRIVER_ID", "");
        sLoginToken = sharedPreferences.getString("SHARED_DRIVER_TOKEN", "");
    }

    /**
     * Loads the full conversation for orderId and hands the view either a list or an error message
     * through errorGetPesan.
     */
    public void getChat() {
        // The view is notified before the orderId check, so it receives getPesan even when the
        // request is never sent.
        chatView.getPesan();

        JSONObject data = new JSONObject();
        try {
            // With orderId "42" the body sent is the string {"order_id":"42"}.
            data.put("order_id", orderId);

            String enc_data = data.toString();

            // An empty orderId means no stored order. No request is made and the view gets a fixed
            // message instead.
            if (!this.orderId.isEmpty()) {
                apiServiceServer.getPesan(sUsername, sLoginToken, TYPE_GET, enc_data)
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // Only success codes that cekCode maps to "aman" are parsed; any other
                                // code is reported through errorGetPesan.
                                if (response.isSuccessful()) {
                                    String cekCode = HelperResponseCode.cekCode(String.valueOf(response.code()));
                                    if (cekCode.equals("aman")) {
                                        try {
                                            ArrayList<ModelChat> arrayList = new ArrayList<>();
                                            // The response body can be read only once, so it is
                                            // parsed here into one JSONObject and every field is
                                            // taken from that object.
                                            JSONObject jsonObject = new JSONObject(response.body().string());
                                            // A body without an "error" key counts as success
                                            // because the default is false.
                                            boolean iError = jsonObject.optBoolean("error", false);

                                            if (!iError) {
                                                JSONArray array = jsonObject.getJSONArray("data");
                                                // An empty data array is treated as an error and
                                                // reported with the server's "actual" text, not as
                                                // an empty conversation. bacaPesan is therefore only
                                                // sent when there is at least one message.
                                                if (array.length() > 0) {
                                                    // The read request is fired before the list is built
                                                    // and its outcome is ignored, so parsing continues
                                                    // whether or not it succeeds.
                                                    bacaPesan();
                                                    for (int i = 0; i < array.length(); i++) {
                                                        JSONObject data = array.getJSONObject(i);
                                                        ModelChat modelChat = new ModelChat();
                                                        modelChat.TCH_ID = data.optString("TCH_ID", "");
                                                        modelChat.ORDER_ID = data.optString("ORDER_ID", "");
                                                        modelChat.TCH_FROM = data.optString("TCH_FROM", "");
                                                        modelChat.TCH_TO = data.optString("TCH_TO", "");
                                                        modelChat.TCH_CHAT = data.optString("TCH_CHAT", "");
                                                        modelChat.TCH_VOICE = data.optString("TCH_VOICE", "");
                                                        modelChat.TCH_IMAGE = data.optString("TCH_IMAGE", "");
                                                        modelChat.CREATED_AT = data.optString("CREATED_AT", "");
                                                        modelChat.UPDATED_AT = data.optString("UPDATED_AT", "");
                                                        // Missing fields default to "", except TCH_STATUS,
                                                        // which defaults to "0", the same status the send
                                                        // methods give to new messages.
                                                        modelChat.TCH_STATUS = data.optString("TCH_STATUS", "0");

                                                        // The type is picked by the first non-empty field in
                                                        // the order text, voice, image. For example,
                                                        // TCH_CHAT "" with TCH_VOICE "a.m4a" gives VOICE, a
                                                        // row with both text and image gives TEKS, and a row
                                                        // with all three empty falls back to TEKS.
                                                        if (!data.optString("TCH_CHAT", "").isEmpty()) {
                                                            modelChat.TYPE_FILE = "TEKS";
                                                        } else if (!data.optString("TCH_VOICE", "").isEmpty()) {
                                                            modelChat.TYPE_FILE = "VOICE";
                                                        } else if (!data.optString("TCH_IMAGE", "").isEmpty()) {
                                                            modelChat.TYPE_FILE = "IMAGE";
                                                        } else {
                                                            modelChat.TYPE_FILE = "TEKS";
                                                        }


                                                        // TYPE_HUMAN 1 marks messages whose sender equals
                                                        // sUsername, and 2 marks everything else, including
                                                        // rows with no TCH_FROM.
                                                        if (data.optString("TCH_FROM", "").equals(sUsername)) {
                                                            modelChat.TYPE_HUMAN = 1;
                                                        } else {
                                                            modelChat.TYPE_HUMAN = 2;
                                                        }

                                                        arrayList.add(modelChat);
                                                    }
                                                    // Called once with the complete list after every row
                                                    // is converted, not once per message.
                                                    chatView.selesaigetPesan(arrayList);
                                                } else {
                                                    chatView.errorGetPesan(jsonObject.optString("actual", ""));
                                                }
                                            } else {
                                                chatView.errorGetPesan(jsonObject.optString("actual", ""));
                                            }

                                        } catch (JSONException e) {
                                            // A malformed body or a failed read of the body stream
                                            // both end in the same generic resource message.
                                            e.printStackTrace();
                                            chatView.errorGetPesan(myActivity.getString(R.string.error_get_data));
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            chatView.errorGetPesan(myActivity.getString(R.string.error_get_data));
                                        }
                                    } else {
                                        chatView.errorGetPesan(HelperResponseCode.cekCode(String.valueOf(response.code())));
                                    }
                                } else {
                                    chatView.errorGetPesan(HelperResponseCode.cekCode(String.valueOf(response.code())));
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // Any transport failure, such as a timeout or no connection, is
                                // reported with the no-internet message, whatever the Throwable
                                // was.
                                chatView.errorGetPesan(myActivity.getString(R.string.error_tidak_ada_internet));
                            }
                        });
            } else {
                chatView.errorGetPesan("Pesan saat ini tidak dapat di gunakan");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one text message and, on success, hands the view a locally built ModelChat rather than
     * reloading the conversation.
     */
    public void sendChatTeks(final String sTeksChat) {
        chatView.onSend();
        // Both the order id and the customer id must be present before sending. Otherwise the view
        // is told through errorGetPesan, not onFailureSend.
        if (!this.orderId.isEmpty() && !this.toId.isEmpty()) {
            // Unlike getChat, the ids and text go to kirimPesanTeks as separate arguments rather
            // than as one JSON string.
            apiServiceServer.kirimPesanTeks(sUsername, sLoginToken, TYPE_SEND, orderId, fromId, toId, sTeksChat)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                String cekCode = HelperResponseCode.cekCode(String.valueOf(response.code()));
                                if (cekCode.equals("aman")) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response.body().string());
                                        boolean iError = jsonObject.optBoolean("error", false);
                                        if (!iError) {
                                            ModelChat modelChat = new ModelChat();
                                            // CREATED_AT and UPDATED_AT are filled from the device
                                            // clock in the yyyy-MM-dd HH:mm:ss pattern, so they
                                            // can differ from the time the server stores until the
                                            // list is reloaded.
                                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("ID"));
                                            Date myDate = new Date();
                                            // Only the message id comes from the response. Every
                                            // other field is copied from the presenter's ids and
                                            // the sent text.
                                            modelChat.TCH_ID = jsonObject.optString("id_chat", "");
                                            modelChat.ORDER_ID = orderId;
                                            modelChat.TCH_FROM = fromId;
                                            modelChat.TCH_TO = toId;
                                            modelChat.TCH_CHAT = sTeksChat;
                                            modelChat.TCH_VOICE = "";
                                            modelChat.TCH_IMAGE = "";
                                            modelChat.CREATED_AT = formatter.format(myDate);
                                            modelChat.UPDATED_AT = formatter.format(myDate);
                                            // A sent message is always this side's, so TYPE_HUMAN
                                            // is fixed at 1 and TYPE_FILE at TEKS without the
                                            // field checks used in getChat.
                                            modelChat.TYPE_HUMAN = 1;
                                            modelChat.TYPE_FILE = "TEKS";
                                            modelChat.TCH_STATUS = "0";

                                            chatView.onSuccessSend(modelChat);
                                        } else {
                                            // On a server-side error the message is read from
                                            // "msg", whereas getChat reads "actual".
                                            chatView.onFailureSend(jsonObject.optString("msg", ""));
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        chatView.onFailureSend(myActivity.getString(R.string.error_kirim_data));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        chatView.onFailureSend(myActivity.getString(R.string.error_kirim_data));
                                    }

                                } else {
                                    chatView.onFailureSend(HelperResponseCode.cekCode(String.valueOf(response.code())));
                                }
                            } else {
                                chatView.onFailureSend(HelperResponseCode.cekCode(String.valueOf(response.code())));
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            chatView.onFailureSend(myActivity.getString(R.string.error_tidak_ada_internet));
                        }
                    });
        } else {
            chatView.errorGetPesan("Pesan saat ini tidak dapat di gunakan");
        }
    }

    /**
     * Uploads a recorded voice file as a multipart request and reports through the file-specific
     * callbacks onSendFile, onSuccessSendFile and onFailureSendFile.
     */
    public void sendChatVoice(File voice) {
        chatView.onSendFile();
        MultipartBody.Part Bodyvoice;
        RequestBody requestBody;
        // A null file leaves the voice part null, and the request is still enqueued with only the
        // id parts.
        if (voice != null) {
            // The file is sent under the form field "voice" with its own file name, for example
            // "rec.m4a" from the File passed in.
            requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), voice);
            Bodyvoice = MultipartBody.Part.createFormData("voice", voice.getName(), requestBody);
        } else {
            Bodyvoice = null;
        }

        // Each id travels as its own text/plain part. An empty id is sent as an empty part, since
        // this method makes no isEmpty check.
        RequestBody rb_orderId = RequestBody.create(MediaType.parse("text/plain"), this.orderId);
        RequestBody rb_fromId = RequestBody.create(MediaType.parse("text/plain"), this.fromId);
        RequestBody rb_toId = RequestBody.create(MediaType.parse("text/plain"), this.toId);


        // The parts are passed to kirimPesanVoice in the order order id, from id, to id, then the
        // file part.
        apiServiceServer.kirimPesanVoice(sUsername, sLoginToken, TYPE_SEND, rb_orderId, rb_fromId, rb_toId, Bodyvoice)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            String cekCode = HelperResponseCode.cekCode(String.valueOf(response.code()));
                            if (cekCode.equals("aman")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body().string());
                                    boolean iError = jsonObject.optBoolean("error", false);
                                    if (!iError) {
                                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("ID"));
                                        Date myDate = new Date();
                                        ModelChat modelChat = new ModelChat();
                                        modelChat.TCH_ID = jsonObject.optString("id_chat", "");
                                        modelChat.ORDER_ID = orderId;
                                        modelChat.TCH_FROM = fromId;
                                        modelChat.TCH_TO = toId;
                                        modelChat.TCH_CHAT = "";
                                        modelChat.TCH_IMAGE = "";
                                        modelChat.TCH_STATUS = "0";
                                        // TCH_VOICE takes the "file" value from the response, not
                                        // the local path, so the view receives the stored name or
                                        // location reported by the server.
                                        modelChat.TCH_VOICE = jsonObject.optString("file", "");
                                        modelChat.CREATED_AT = formatter.format(myDate);
                                        modelChat.UPDATED_AT = formatter.format(myDate);
                                        modelChat.TYPE_HUMAN = 1;
                                        modelChat.TYPE_FILE = "VOICE";

                                        // Built like the text case, but all text and image fields
                                        // are empty and TYPE_FILE is VOICE, which matches how
                                        // getChat would classify the same row.
                                        chatView.onSuccessSendFile(modelChat);
                                    } else {
                                        chatView.onFailureSendFile(jsonObject.optString("msg", ""));
                                    }

                                } catch (JSONException e) {
                                    // If the body cannot be read or parsed, only the stack trace
                                    // is printed and no result callback reaches the view.
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                chatView.onFailureSendFile(HelperResponseCode.cekCode(String.valueOf(response.code())));
                            }
                        } else {
                            chatView.onFailureSendFile(HelperResponseCode.cekCode(String.valueOf(response.code())));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        chatView.onFailureSendFile(myActivity.getString(R.string.error_tidak_ada_internet));
                    }
                });
    }

    /**
     * Uploads an image file the same way sendChatVoice uploads audio, using the form field "image"
     * and the same file callbacks.
     */
    public void sendChatImage(File image) {
        chatView.onSendFile();
        MultipartBody.Part BodyImage;
        RequestBody requestBody;
        if (image != null) {
            requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), image);
            BodyImage = MultipartBody.Part.createFormData("image", image.getName(), requestBody);
        } else {
            BodyImage = null;
        }

        // The parts are created in a different order from sendChatVoice, but kirimPesanImage still
        // receives them as order id, from id, to id.
        RequestBody rb_orderId = RequestBody.create(MediaType.parse("text/plain"), this.orderId);
        RequestBody rb_toId = RequestBody.create(MediaType.parse("text/plain"), this.toId);
        RequestBody rb_fromId = RequestBody.create(MediaType.parse("text/plain"), this.fromId);


        apiServiceServer.kirimPesanImage(sUsername, sLoginToken, TYPE_SEND, rb_orderId, rb_fromId, rb_toId, BodyImage)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // A successful HTTP status is parsed directly; this method does not call
                        // HelperResponseCode.cekCode.
                        if (response.isSuccessful()) {
                            if (response.isSuccessful()) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body().string());
                                    boolean iError = jsonObject.optBoolean("error", false);
                                    if (!iError) {
                                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("ID"));
                                        Date myDate = new Date();
                                        ModelChat modelChat = new ModelChat();
                                        modelChat.TCH_ID = jsonObject.optString("id_chat", "");
                                        modelChat.ORDER_ID = orderId;
                                        modelChat.TCH_FROM = fromId;
                                        modelChat.TCH_TO = toId;
                                        modelChat.TCH_CHAT = "";
                                        modelChat.TCH_VOICE = "";
                                        modelChat.TCH_STATUS = "0";
                                        // TCH_IMAGE comes from the response's "file" field, so the
                                        // new bubble points at the uploaded copy.
                                        modelChat.TCH_IMAGE = jsonObject.optString("file", "");
                                        modelChat.CREATED_AT = formatter.format(myDate);
                                        modelChat.UPDATED_AT = formatter.format(myDate);
                                        modelChat.TYPE_HUMAN = 1;
                                        modelChat.TYPE_FILE = "IMAGE";

                                        chatView.onSuccessSendFile(modelChat);
                                    } else {
                                        chatView.onFailureSendFile(jsonObject.optString("msg", ""));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // A non-successful status is mapped through HelperResponseCode.cekCode
                            // before it is shown, as in the other methods.
                            chatView.onFailureSendFile(HelperResponseCode.cekCode(String.valueOf(response.code())));
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        chatView.onFailureSendFile(myActivity.getString(R.string.error_tidak_ada_internet));
                    }
                });
    }

    /**
     * Shows a camera-or-gallery chooser once the permission helper in Config reports true. The
     * picked image is returned to myActivity through EasyImage and is not handled here.
     */
    public void popupPilihFoto() {
        Config.mintaijinKameraPenyimpanan(myActivity);
        if (Config.mintaijinKameraPenyimpanan(myActivity)) {
            // The index of each item decides the action in onClick: 0 opens the camera and 1 opens
            // the gallery.
            CharSequence[] items = {myActivity.getString(R.string.kamera), myActivity.getString(R.string.galeri)};
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(myActivity);
            dialogBuilder.setTitle("Tentukan Pilihan Anda");
            dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    switch (item) {
                        case 0:
                            // Each source passes a different request code, which lets the activity
                            // tell the two results apart when they come back.
                            EasyImage.openCamera(myActivity, 7459);
                            break;
                        case 1:
                            EasyImage.openGallery(myActivity, 7458);
                            break;
                        default:
                            break;
                    }
                }
            });
            AlertDialog alertDialogObject = dialogBuilder.create();
            alertDialogObject.show();
        }
    }

    /**
     * Converts a pushed chat payload into a ModelChat with the same field defaults and type rules
     * as getChat, then passes it to callbackNotif.
     */
    public void mendapatNotif(JSONObject data) {
        ModelChat modelChat = new ModelChat();
        try {
            // The message must be an object under "data". If it is missing or not an object, a
            // JSONException is thrown, only the stack trace is printed, and callbackNotif is never
            // called.
            JSONObject dataChat = data.getJSONObject("data");
            modelChat.TCH_ID = dataChat.optString("TCH_ID", "");
            modelChat.ORDER_ID = dataChat.optString("ORDER_ID", "");
            modelChat.TCH_FROM = dataChat.optString("TCH_FROM", "");
            modelChat.TCH_TO = dataChat.optString("TCH_TO", "");
            modelChat.TCH_CHAT = dataChat.optString("TCH_CHAT", "");
            modelChat.TCH_VOICE = dataChat.optString("TCH_VOICE", "");
            modelChat.TCH_IMAGE = dataChat.optString("TCH_IMAGE", "");
            modelChat.CREATED_AT = dataChat.optString("CREATED_AT", "");
            modelChat.UPDATED_AT = dataChat.optString("UPDATED_AT", "");
            modelChat.TCH_STATUS = dataChat.optString("TCH_STATUS", "0");

            // Same priority as in getChat: text first, then voice, then image, with TEKS when all
            // are empty.
            if (!dataChat.optString("TCH_CHAT", "").isEmpty()) {
                modelChat.TYPE_FILE = "TEKS";
            } else if (!dataChat.optString("TCH_VOICE", "").isEmpty()) {
                modelChat.TYPE_FILE = "VOICE";
            } else if (!dataChat.optString("TCH_IMAGE", "").isEmpty()) {
                modelChat.TYPE_FILE = "IMAGE";
            } else {
                modelChat.TYPE_FILE = "TEKS";
            }

            // A notification about a message this side sent is marked TYPE_HUMAN 1 like the
            // others. It is not filtered out here.
            if (dataChat.optString("TCH_FROM", "").equals(sUsername)) {
                modelChat.TYPE_HUMAN = 1;
            } else {
                modelChat.TYPE_HUMAN = 2;
            }
            // The view receives the message even if its ORDER_ID differs from this presenter's
            // orderId, because no order check is made.
            chatView.callbackNotif(modelChat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the read action for the whole order, with the same {"order_id": ...} body that getChat
     * uses. It is only called from getChat after a non-empty list arrives.
     */
    private void bacaPesan() {
        JSONObject bodyBaca = new JSONObject();
        try {
            bodyBaca.put("order_id", this.orderId);
            String enc_data = bodyBaca.toString();
            // Both callbacks are empty, so a failed or rejected read request is silent and nothing
            // is retried.
            apiServiceServer.bacaPesan(sUsername, sLoginToken, TYPE_READ, enc_data)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {

                        }
                    });
        } catch (JSONException e) {
            // The put uses a String value, so this catch is only reached if org.json rejects the
            // key or value.
            e.printStackTrace();
        }
    }

}
