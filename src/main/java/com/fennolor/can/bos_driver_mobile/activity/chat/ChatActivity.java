/*
 * Runs a chat screen in which the presenter loads history and sends text, images and voice notes,
 * then calls back the ChatView methods here to fill the ChatAdapter and switch the loading, input
 * and file-sending views. The send button is also a hold-to-record control. Holding it on an empty
 * input starts recording after 600 ms, releasing sends the recording, and sliding far enough
 * sideways deletes it. Chat pushes arrive by local broadcast between onResume and onPause, and
 * onResume reloads the history that onPause clears. One shared MediaPlayer plays voice notes for
 * the adapter through the RecordView methods and tracks the playing file by name.
 */
package com.fennolor.can.bos_driver_mobile.activity.chat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.can.bos_driver_mobile.Helper.Config;
import com.fennolor.can.bos_driver_mobile.Helper.Data;
import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.activity.chat.presenter.ChatPresenter;
import com.fennolor.can.bos_driver_mobile.activity.chat.view.ChatView;
import com.fennolor.can.bos_driver_mobile.activity.chat.view.RecordView;
import com.fennolor.can.bos_driver_mobile.adapter.ChatAdapter;
import com.fennolor.can.bos_driver_mobile.model.ModelChat;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class ChatActivity extends AppCompatActivity implements ChatView,RecordView {

    /**
     * Merekam Suara
     */
    private Runnable recordTimerRunnable;
    /**
     * Absolute path of the current recording's output file, set by recordingStart and read by
     * recordingStop to upload or delete it.
     */
    private String recordFilePath;
    /**
     * Non-null only while a recording runs; the touch listener and onDestroy test it to decide
     * whether a recording must be stopped.
     */
    private MediaRecorder mRecorder = null;
    /**
     * Posts the once-per-second hint update; created on the first recording and reused after that.
     */
    private Handler recordTimerHandler;
    /**
     * Delays recordingStart by 600 ms after a press, so a short tap never records; ACTION_UP and
     * onDestroy remove recordRunnable from it.
     */
    private Handler recordWaitHandler;
    private Runnable recordRunnable;
    /**
     * Zoom animation on the send button while it is pressed or recording, cancelled on release or
     * on a slide cancel.
     */
    private Animation myAnim;
    /**
     * Screen width, used as the denominator of the slide-to-cancel ratio in ACTION_MOVE.
     */
    float displayWidth;
    /**
     * Feedback sounds: mpRecord at recording start, mpUnrecord after a send or cancel, mpJustClick
     * on a release with an empty field and no recording.
     */
    MediaPlayer mpRecord,mpUnrecord,mpJustClick;
    /**
     * Untuk Recyclerview
     */
    private RecyclerView achatRecyChat;
    private ChatAdapter chatAdapter;
    /**
     * Handed to the adapter once, in onCreate.
     */
    private ArrayList<ModelChat> chatArrayList = new ArrayList<>();
    /**
     * One player shared by every voice-note row; resetMediaPlayer replaces it when reset throws.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * View
     */
          private ImageView  achatImgBack,achatImgKirim,achatImgGallery;
          private CircleImageView achatImgProfilteman;
          private TextView achatTvNamateman,achatTvLoading;
          private LinearLayout achatLinKirim,achatLinLoading;
          private ProgressBar achatProgressLoading;
          private EditText achatEdtPesan;
          private CardView achatCardMengirimfile,achatCardPesan;

    private ChatPresenter chatPresenter;
    /**
     * File name of the voice note last started, compared by isRecordingPlaying; starts empty so
     * nothing matches.
     */
    private String currentlyPlaying="";
    /**
     * Passes chat pushes to the presenter; registered only between onResume and onPause.
     */
    private BroadcastReceiver myBroadcastReceiver;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initView();
        mpRecord=MediaPlayer.create(getApplicationContext(), R.raw.sound_play);
        mpUnrecord=MediaPlayer.create(getApplicationContext(), R.raw.sound_unrecord);
        mpJustClick=MediaPlayer.create(getApplicationContext(), R.raw.sound_record);
        // The stored customer name becomes the header title, or an empty title when none is
        // stored.
        SharedPreferences sharedPreferences=getSharedPreferences("com.fennolor.can.travelinrider", MODE_PRIVATE);
        // The presenter receives this activity as its view, so its results come back through the
        // ChatView and RecordView callbacks below.
        chatPresenter=new ChatPresenter(this);
        achatImgProfilteman.setVisibility(View.GONE);
        displayWidth = Data.getDisplayWidth(this);
        achatTvNamateman.setText(sharedPreferences.getString("customer_nama",""));
        // Keeps the button icon in step with the input, which decides whether a press sends text
        // or records.
        messageChecker();
        chatAdapter = new ChatAdapter(chatArrayList, this);
        achatRecyChat.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        achatRecyChat.setAdapter(chatAdapter);
        achatImgKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field sends nothing here, because a press on an empty field goes to
                // recording through the touch listener. The field is cleared after the text is
                // handed to the presenter.
                if (!achatEdtPesan.getText().toString().isEmpty()){
                    chatPresenter.sendChatTeks(achatEdtPesan.getText().toString());
                    achatEdtPesan.setText("");
                }
            }
        });
        // The touch listener returns false, so this button still gets the click listener's taps.
        // Both run for the same gesture.
        achatImgKirim.setOnTouchListener(voiceMessageListener);
        achatImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        achatImgGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatPresenter.popupPilihFoto();
            }
        });
        myBroadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only pushNotification intents are handled, even though onResume also registers
                // registrationComplete. A payload is parsed only when it contains the text "type",
                // and only objects whose type is chat reach the presenter. A JSON failure is
                // logged and the push is dropped.
                if (intent.getAction().equals("pushNotification")) {
                    String payload=intent.getStringExtra("payload");
                    if (payload!=null){
                        if (payload.contains("type")){
                            try {
                                JSONObject jsonObject=new JSONObject(payload);
                                if (jsonObject.optString("type","").equals("chat"))
                                    chatPresenter.mendapatNotif(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
        };
    }
    private void messageChecker(){
        achatEdtPesan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character shows the send icon, including whitespace-only text, which the
                // touch listener trims and treats as empty when deciding whether to record.
                if(s.length() > 0){
                    achatImgKirim.setImageDrawable(getResources().getDrawable(R.drawable.ic_send_24dp));
                }else {
                    achatImgKirim.setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_voice_24dp));
                }
            }
        });
    }

    /**
     * Binds every view field to activity_chat; it must run before any listener or visibility call
     * in onCreate.
     */
    private void initView() {
        achatImgBack=findViewById(R.id.achat_img_back);
        achatTvNamateman=findViewById(R.id.achat_tv_namateman);
        achatRecyChat=findViewById(R.id.achat_recy_chat);
        achatLinKirim=findViewById(R.id.achat_lin_kirim);
        achatEdtPesan=findViewById(R.id.achat_edt_pesan);
        achatImgKirim=findViewById(R.id.achat_img_kirim);
        achatLinLoading=findViewById(R.id.achat_lin_loading);
        achatProgressLoading=findViewById(R.id.achat_progress_loading);
        achatTvLoading=findViewById(R.id.achat_tv_loading);
        achatImgGallery=findViewById(R.id.achat_img_gallery);
        achatCardMengirimfile=findViewById(R.id.achat_card_mengirimfile);
        achatImgProfilteman=findViewById(R.id.achat_img_profilteman);
        achatCardPesan=findViewById(R.id.achat_card_pesan);
    }

    /**
     * Left empty; history loading is shown through getPesan, selesaigetPesan and errorGetPesan.
     */
    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccessLoading() {


    }



    @Override
    public void onErrorLoading(String message) {

    }

    @Override
    public void onSend() {

    }

    /**
     * A sent text is appended and scrolled into view. If the loading panel is still up, doneLoad
     * restores the normal views first.
     */
    @Override
    public void onSuccessSend(ModelChat modelChat) {
        if (achatLinLoading.getVisibility()==View.VISIBLE) doneLoad();
        chatAdapter.setSingleData(modelChat);
        // The count check keeps the scroll target from becoming -1.
        if (chatAdapter.getItemCount()>0)
        achatRecyChat.smoothScrollToPosition(chatAdapter.getItemCount()-1);

    }

    @Override
    public void onFailureSend(String message) {
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the file-sending card while an image or voice upload runs; the success and failure
     * callbacks both hide it.
     */
    @Override
    public void onSendFile() {
        achatCardMengirimfile.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccessSendFile(ModelChat modelChat) {
        achatCardMengirimfile.setVisibility(View.GONE);
        chatAdapter.setSingleData(modelChat);
        achatRecyChat.smoothScrollToPosition(chatAdapter.getItemCount()-1);
    }

    @Override
    public void onFailureSendFile(String message) {
        // Failure only hides the card and shows no message, unlike onFailureSend.
        achatCardMengirimfile.setVisibility(View.GONE);
    }

    @Override
    public void getPesan() {
        progressLoad();
    }

    @Override
    public void selesaigetPesan(ArrayList<ModelChat> modelChatArrayList) {
        // Replaces the adapter's contents with the loaded history. doneLoad then shows the list
        // and scrolls to the last message.
        chatAdapter.setAllData(modelChatArrayList);
        doneLoad();
    }

    @Override
    public void errorGetPesan(String message) {
        errorLoad(message);
    }

    /**
     * Hides the input card, the send button and the list while history loads, leaving only the
     * loading panel.
     */
    void progressLoad(){
        achatCardPesan.setVisibility(View.GONE);
        achatImgKirim.setVisibility(View.GONE);
        achatRecyChat.setVisibility(View.GONE);
        achatLinLoading.setVisibility(View.VISIBLE);
    }
    void doneLoad(){
        achatCardPesan.setVisibility(View.VISIBLE);
        achatImgKirim.setVisibility(View.VISIBLE);
        achatRecyChat.setVisibility(View.VISIBLE);
        achatLinLoading.setVisibility(View.GONE);
        if (chatAdapter.getItemCount()>0){
            achatRecyChat.smoothScrollToPosition(chatAdapter.getItemCount()
                    -1);
        }
    }
    /**
     * Keeps the loading panel but swaps its spinner for the error text, and brings back the input
     * so messages can still be sent; the list stays hidden.
     */
    void errorLoad(String message){
        achatCardPesan.setVisibility(View.VISIBLE);
        achatImgKirim.setVisibility(View.VISIBLE);
        achatLinLoading.setVisibility(View.VISIBLE);
        achatProgressLoading.setVisibility(View.GONE);
        achatTvLoading.setVisibility(View.VISIBLE);
        achatTvLoading.setText(message);
    }
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage resolves the picked or captured image from the result and hands it over as a
        // File.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                if (resultCode == RESULT_OK) {
                    File compres=null;
                    try {
                        // Compressor writes a smaller copy of the image, and that copy is what the
                        // presenter uploads.
                        compres = new Compressor(ChatActivity.this).compressToFile(imageFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    chatPresenter.sendChatImage(compres);
                }
            }
        });
    }




    /**
     * Menghentikan rekaman suara
     * @param send true untuk mengirim rekaman, false untuk menghapusnya
     */
    private void recordingStop(boolean send) {
        // MediaRecorder.stop throws a RuntimeException when stopped too soon after start; the
        // recorder is then still released and the unusable file deleted instead of sent. Every
        // path leaves mRecorder null, so later touches see no active recording.
        try {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        } catch (IllegalStateException ignored) {
            mRecorder.release();
            mRecorder = null;
            send = false;
        } catch (RuntimeException ignored) {
            mRecorder.release();
            mRecorder = null;
            send = false;
        }
        recordTimerStop();
        // true uploads the recording; false, used by the slide cancel and a failed stop, deletes
        // the file.
        if (send)
        newFileUploadTask(recordFilePath);
        else {
            new File(recordFilePath).delete();

        }
    }
    //kirim file chat suara
    private void newFileUploadTask(String path) {
        // Wraps the recorded path in a File for the presenter's voice upload.
        chatPresenter.sendChatVoice(new File(path));
    }
    /**
     * memulai merekan suara
     */
    private void recordingStart() {
        // The start sound plays before the permission checks, so it also plays when recording
        // never begins.
        mpRecord.start();
        Config.mintaijinrecord(this);
        Config.mintaijinKameraPenyimpanan(this);
        // Recording goes ahead only when Config.mintaijinrecord returns true.
        if (Config.mintaijinrecord(this)) {
            // Recordings go in a hidden .sent folder under an app-named folder in external
            // storage; nothing is recorded if that folder can't be made.
            File dir = new File(Environment.getExternalStorageDirectory(), "/"+getString(R.string.app_name)+"/RECORDING/.sent/");
             boolean isDirectoryCreated = dir.exists();
            if (!isDirectoryCreated) {
                isDirectoryCreated = dir.mkdirs();
            }
            if (isDirectoryCreated) {
                try {
                    // The current time in milliseconds names each file, so every recording gets a
                    // new one. The name ends in .mp3 although the recorder writes MPEG-4 with AAC.
                    File soundFile = new File(Environment.getExternalStorageDirectory() + "/"+getString(R.string.app_name)+"/RECORDING/.sent/", System.currentTimeMillis()+".mp3");
                    if (!soundFile.exists()) {
                        soundFile.createNewFile();
                    }
                    recordFilePath = soundFile.getAbsolutePath();
                    // MediaRecorder needs this order: audio source, output format, then output
                    // file and encoder, then prepare and start. Calls out of order throw
                    // IllegalStateException.
                    mRecorder = new MediaRecorder();
                    mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    mRecorder.setOutputFile(recordFilePath);
                    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    mRecorder.prepare();
                    mRecorder.start();
                    // The timer and animation start only after start succeeds, so a failed start
                    // leaves the hint unchanged.
                    recordTimerStart(System.currentTimeMillis());
                    myAnim = AnimationUtils.loadAnimation(this, R.anim.anim_zoom);
                    achatImgKirim.startAnimation(myAnim);
                } catch (IOException e) {
                    e.printStackTrace();
                    Config.mintaijinKameraPenyimpanan(this);
                    // Released and cleared so touch handling treats this as no recording.
                    if (mRecorder != null) mRecorder.release();
                    mRecorder=null;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    Config.mintaijinKameraPenyimpanan(this);
                    if (mRecorder != null) mRecorder.release();
                    mRecorder=null;
                }
            }
        }
    }
    // menghitung waktu merekam
    private void recordTimerStart(final long startTime) {
        // Each run writes the elapsed time into the hint, for example 65000 ms formatted by
        // Data.timeFormater inside the slide_cancel text. It then reposts itself one second later
        // until recordTimerStop removes it.
        recordTimerRunnable = new Runnable() {
            public void run() {
                long millis = System.currentTimeMillis() - startTime;
                achatEdtPesan.setHint(String.format(getString(R.string.slide_cancel), Data.timeFormater(millis)));
                recordTimerHandler.postDelayed(this, 1000);
            }
        };
        // memulai timer untuk menghitung durasi rekaman
        if (recordTimerHandler == null) {
            recordTimerHandler = new Handler();
        }
        recordTimerHandler.post(recordTimerRunnable);
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(100);
        }
    }

    // untuk mengehentikan durasi rekaman
    private void recordTimerStop() {
        // Removing the runnable ends the reposting loop. The hint returns to the write-message
        // text, and a second short vibration marks the end.
        recordTimerHandler.removeCallbacks(recordTimerRunnable);
        achatEdtPesan.setHint(getString(R.string.teks_tulispesan));
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(100);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered for two actions and the history is reloaded on every resume.
        // onPause clears and unregisters, so each return to the screen starts from a fresh load.
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReceiver,
                new IntentFilter("pushNotification"));
        chatPresenter.getChat();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing here pairs with the reload in onResume, so returning doesn't show the messages
        // twice; any voice note playing is stopped.
        clearData();
        resetMediaPlayer();
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        resetMediaPlayer();
    }

    /**
     * Empties both the RecyclerView's child views and the adapter's data.
     */
    private void clearData() {
        achatRecyChat.removeAllViews();
        chatArrayList = new ArrayList<>();
        chatAdapter.removeAllData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(myBroadcastReceiver);
        // A voice note still held, or about to start, when the screen closes is dropped.
        if (recordWaitHandler != null) recordWaitHandler.removeCallbacks(recordRunnable);
        if (mRecorder != null) recordingStop(false);
    }

    @Override
    public void callbackNotif(ModelChat modelChat) {
        if (achatLinLoading.getVisibility()==View.VISIBLE) doneLoad();
       // A pushed message is added only if the adapter doesn't already hold it, so a message
       // already listed is not shown twice.
       if (!chatAdapter.isAlreadyData(modelChat)){
           chatAdapter.setSingleData(modelChat);
           achatRecyChat.smoothScrollToPosition(chatAdapter.getItemCount()-1);
       }
    }
    @Override
    public void onBackPressed() {
        finish();
        finish();
    }

    /**
     * Merekan suara
     */
    private View.OnTouchListener voiceMessageListener = new View.OnTouchListener() {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:


                    // The zoom runs only when the field is completely empty, while the 600 ms
                    // recording delay uses a trimmed check. Whitespace-only input therefore
                    // records, but gets no zoom until recordingStart starts its own.
                    if (achatEdtPesan.getText().toString().isEmpty()) {
                        myAnim = AnimationUtils.loadAnimation(ChatActivity.this, R.anim.anim_zoom);
                        achatImgKirim.startAnimation(myAnim);
                    }
                    if (achatEdtPesan.getText().toString().trim().isEmpty()) {
                            if (recordWaitHandler == null) {
                                recordWaitHandler = new Handler();
                            }
                            // A new runnable for each press; a release within 600 ms removes it,
                            // so a tap never starts recording.
                            recordRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    recordingStart();
                                }
                            };
                        recordWaitHandler.postDelayed(recordRunnable, 600);

                    }
                    break;

                // Release first cancels a pending start. It then sends a running recording, or
                // plays the click sound when nothing is recording and the field is empty.
                case MotionEvent.ACTION_UP:
                    if (recordWaitHandler != null) {
                        if (achatEdtPesan.getText().toString().trim().isEmpty()) {
                            recordWaitHandler.removeCallbacks(recordRunnable);
                        }
                    }
                    if (mRecorder != null) {
                        if (achatEdtPesan.getText().toString().trim().isEmpty()) {
                            recordingStop(true);
                            mpUnrecord.start();
                        }else {
                            if (achatEdtPesan.getText().toString().isEmpty()) {
                                mpJustClick.start();
                            }
                        }
                    }else{
                        if (achatEdtPesan.getText().toString().isEmpty()) {
                            mpJustClick.start();
                        }
                    }
                    if (myAnim != null) {
                        myAnim.cancel();
                        achatImgKirim.clearAnimation();

                    }
                    break;

                // Sliding cancels once the finger's x, measured from the button, passes 35% of the
                // screen width; on a 1080-pixel screen that is |x| > 378. recordingStop(false)
                // deletes the file and nulls mRecorder, so the ACTION_UP that follows sends
                // nothing.
                case MotionEvent.ACTION_MOVE:
                    if (mRecorder != null) {
                        if (achatEdtPesan.getText().toString().trim().isEmpty()) {
                            float x = event.getX();
                            if (Math.abs(x) / displayWidth > 0.35F) {
                                recordingStop(false);
                                if (myAnim != null) {
                                    myAnim.cancel();
                                    achatImgKirim.clearAnimation();
                                    mpUnrecord.start();
                                }
                            }

                        }
                    }
                    break;
            }
            // Returning false leaves the event to the view's own handling, which is how a tap also
            // reaches the click listener.
            return false;
        }
    };


    @Override
    public boolean isRecordingPlaying(String itemrecord) {
        // True only when the player is active and the last started file name equals the given
        // item.
        return isMediaPlayerPlaying() && currentlyPlaying.equals(itemrecord);
    }

    @Override
    public void stopPlayRecord(int position) {
        // Resets the shared player and redraws only the given row.
        resetMediaPlayer();
        chatAdapter.notifyItemChanged(position);
    }
    @Override
    public void playRecording(File recordingFile,int position) {
        // A press while something plays stops it. A different file then starts, while the same
        // file stays stopped, which acts as a toggle. When nothing plays, the file simply starts.
        if (isMediaPlayerPlaying()) {
            mediaPlayer.stop();
            if (!recordingFile.getName().equals(currentlyPlaying) && startPlayback(recordingFile)) {
                currentlyPlaying = recordingFile.getName();
                chatAdapter.notifyItemChanged(position);
            }
        } else if (startPlayback(recordingFile)) {
            currentlyPlaying = recordingFile.getName();
            chatAdapter.notifyItemChanged(position);
        }

        // When playback ends the player is reset and every row is refreshed, because the finished
        // row's position is not kept.
        mediaPlayer.setOnCompletionListener(mp -> {
            resetMediaPlayer();
            chatAdapter.notifyDataSetChanged();
        });
    }
    /**
     * isPlaying throws in some player states, and this counts that as not playing.
     */
    private boolean isMediaPlayerPlaying() {
        try {
            return mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }
    private boolean startPlayback(File recording) {

        // Resetting first returns the player to idle, the only state in which setDataSource is
        // accepted.
        resetMediaPlayer();
        boolean mediaPlayerStarted = false;
        try {
            FileInputStream fis = new FileInputStream(recording);
            FileDescriptor fd = fis.getFD();
            mediaPlayer.setDataSource(fd);
            // The stream is closed once setDataSource returns, because the player keeps its own
            // reference to the descriptor.
            fis.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayerStarted = true;
        } catch (IOException e) {
            e.printStackTrace();
            return mediaPlayerStarted;
        }
        return mediaPlayerStarted;

    }
    /**
     * reset throws IllegalStateException in some states, and then a new player takes its place.
     */
    private void resetMediaPlayer() {
        try {
            mediaPlayer.reset();
        } catch (IllegalStateException e) {
            mediaPlayer = new MediaPlayer();
        }
    }

}
