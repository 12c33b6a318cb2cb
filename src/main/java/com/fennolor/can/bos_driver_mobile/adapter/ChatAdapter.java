/*
 * Binds a chat conversation to a RecyclerView, giving each message one of two row layouts:
 * messages with TYPE_HUMAN 1 use the own-message layout with a read-status icon, and all others
 * use the other-party layout. Within a row, TYPE_FILE picks text, a Glide-loaded image that opens
 * ViewImageActivity on tap, or a voice clip. Voice clips are looked up as local files under the
 * external storage RECORDING folder. A present file shows its duration and a play/stop toggle that
 * calls back into the hosting RecordView, while a missing one starts a download and polls once a
 * second until it appears, then rebinds the row. setSingleData appends incoming messages and marks
 * the previous own message as read when a reply arrives.
 */
package com.fennolor.can.bos_driver_mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fennolor.can.bos_driver_mobile.Helper.ConvertDate;
import com.fennolor.can.bos_driver_mobile.Helper.DownloadFile;
import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.activity.chat.ViewImageActivity;
import com.fennolor.can.bos_driver_mobile.activity.chat.view.RecordView;
import com.fennolor.can.bos_driver_mobile.model.ModelChat;
import com.fennolor.can.bos_driver_mobile.server.ClientServer;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The list passed in is held by reference, so setSingleData and updateLastUserData change the
 * caller's list too, until setAllData or removeAllData swaps it out.
 */
public class ChatAdapter extends RecyclerView.Adapter {

    private ArrayList<ModelChat> chatArrayList;
    private Context myContext;
    /**
     * These are the values getItemViewType returns and onCreateViewHolder switches on to choose a
     * layout.
     */
    private final static int TYPE_USER = 1, TYPE_TEMAN = 2;
    /**
     * The same object as myContext, cast once; playback state is asked for by file name, and
     * playback is started or stopped by adapter position.
     */
    private RecordView recordView;

    public ChatAdapter(ArrayList<ModelChat> chats, Context context) {
        this.chatArrayList = chats;
        this.myContext = context;
        // The context must implement RecordView, otherwise this cast throws ClassCastException
        // when the adapter is built.
        recordView = (RecordView) context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Create a new view, which defines the UI of the list item

        if (viewType == TYPE_TEMAN) {
            // Any view type other than TYPE_TEMAN falls through to the own-message layout.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_teman, parent, false);
            return new ViewHolderTeman(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_saya, parent, false);
            return new ViewHolderUser(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int i) {
        // Holders are recycled across messages of different kinds, so each TYPE_FILE branch shows
        // and hides the content views explicitly instead of relying on the layout defaults.
        switch (getItemViewType(i)) {

            case TYPE_TEMAN:

                // A switch on a String throws NullPointerException if TYPE_FILE is null. An
                // unknown type hits default, which changes no content view, so the row keeps the
                // visibility from its previous bind; only the date is updated.
                switch (chatArrayList.get(i).TYPE_FILE) {
                    case "TEKS":
                        ((ViewHolderTeman) holder).tvPesan.setVisibility(View.VISIBLE);
                        ((ViewHolderTeman) holder).linPesanSuara.setVisibility(View.GONE);
                        ((ViewHolderTeman) holder).imgPesan.setVisibility(View.GONE);
                        ((ViewHolderTeman) holder).imgBg.setVisibility(View.GONE);
                        ((ViewHolderTeman) holder).imgsuaraToggle.setVisibility(View.GONE);
                        ((ViewHolderTeman) holder).tvsuaraDurasi.setVisibility(View.GONE);

                        ((ViewHolderTeman) holder).tvPesan.setText(chatArrayList.get(i).TCH_CHAT);

                        ((ViewHolderTeman) holder).imgPesan.setOnClickListener(new View.OnClickListener() {
                            // The listener reads chatArrayList.get(i) when tapped, not when bound,
                            // so it opens the image of whichever message sits at index i at that
                            // moment.
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(myContext, ViewImageActivity.class);
                                intent.putExtra("data", chatArrayList.get(i).TCH_IMAGE);
                                myContext.startActivity(intent);
                            }
                        });

                        break;
                    case "IMAGE":
                        ((ViewHolderTeman) holder).tvPesan.setVisibility(View.GONE);
                        ((ViewHolderTeman) holder).linPesanSuara.setVisibility(View.GONE);
                        ((ViewHolderTeman) holder).imgPesan.setVisibility(View.VISIBLE);
                        ((ViewHolderTeman) holder).imgBg.setVisibility(View.VISIBLE);
                        ((ViewHolderTeman) holder).imgsuaraToggle.setVisibility(View.GONE);
                        ((ViewHolderTeman) holder).tvsuaraDurasi.setVisibility(View.GONE);

                        ((ViewHolderTeman) holder).imgPesan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(myContext, ViewImageActivity.class);
                                intent.putExtra("data", chatArrayList.get(i).TCH_IMAGE);
                                myContext.startActivity(intent);
                            }
                        });

                        // The image URL is the server base URL followed by TCH_IMAGE as stored on
                        // the message.
                        Glide.with(myContext).load(ClientServer.URL_IMAGE_CHAT + chatArrayList.get(i).TCH_IMAGE).into(((ViewHolderTeman) holder).imgPesan);
                        ((ViewHolderTeman) holder).tvTanggal.setTextColor(myContext.getResources().getColor(R.color.white));

                        break;
                    case "VOICE":
                        ((ViewHolderTeman) holder).tvPesan.setVisibility(View.GONE);
                        ((ViewHolderTeman) holder).linPesanSuara.setVisibility(View.VISIBLE);
                        ((ViewHolderTeman) holder).imgPesan.setVisibility(View.GONE);
                        ((ViewHolderTeman) holder).imgBg.setVisibility(View.GONE);
                        ((ViewHolderTeman) holder).imgsuaraToggle.setVisibility(View.VISIBLE);
                        ((ViewHolderTeman) holder).tvsuaraDurasi.setVisibility(View.VISIBLE);

                        // Removes the ORDER_ID_TCH_FROM__ prefix to get the local file name. For
                        // example, with ORDER_ID 17, TCH_FROM 5 and TCH_VOICE "17_5__a.mp3", the
                        // name becomes "a.mp3". If the prefix is absent, the name is unchanged.
                        final String namaFileChat = chatArrayList.get(i).TCH_VOICE.replace(chatArrayList.get(i).ORDER_ID + "_" + chatArrayList.get(i).TCH_FROM + "__", "");
                        // false selects the .reveived folder for clips from the other party. The
                        // own-message branch passes true for .sent.
                        if (fileAda(namaFileChat, false)) {

                            // Builds the same path that fileAda has just confirmed exists.
                            final File fileSuara = new File(Environment.getExternalStorageDirectory() + "/" + myContext.getString(R.string.app_name) +
                                    "/RECORDING/.reveived/", namaFileChat);
                            Uri uri = Uri.fromFile(fileSuara);
                            try {
                                // If reading the metadata throws, the rest of this try block is
                                // skipped. The toggle icon, duration and progress visibility then
                                // keep their earlier state, but the click listener below is still
                                // attached.
                                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                mmr.setDataSource(myContext, uri);
                                // Duration comes back in milliseconds. If it is missing or not a
                                // number, parsing throws, the catch below runs and the label keeps
                                // its old text. For 65000 ms, convertMenit receives "1:5", the
                                // seconds left over after the whole minutes.
                                int duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

                                ((ViewHolderTeman) holder).tvsuaraDurasi.setText(ConvertDate.convertMenit(String.valueOf(TimeUnit.MILLISECONDS.toMinutes(duration) + ":" + TimeUnit.MILLISECONDS.toSeconds(duration) % 60)));

                                // The icon then shows stop while RecordView reports this file as
                                // playing, and play otherwise. The download icon appears only if
                                // the file disappeared between the fileAda check and this point.
                                mmr.release();

                                ((ViewHolderTeman) holder).imgsuaraToggle.setVisibility(View.VISIBLE);
                                ((ViewHolderTeman) holder).tvsuaraDurasi.setVisibility(View.VISIBLE);
                                ((ViewHolderTeman) holder).progressPsuara.setVisibility(View.GONE);

                                ((ViewHolderTeman) holder).imgsuaraToggle.setImageDrawable(ContextCompat.getDrawable(myContext,
                                        fileSuara.exists() ?
                                                recordView.isRecordingPlaying(namaFileChat) ?
                                                        R.drawable.ic_stop :
                                                        R.drawable.ic_play_circle_outline :
                                                R.drawable.ic_file_download_accent_36dp));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            ((ViewHolderTeman) holder).imgsuaraToggle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping toggles playback. Both calls receive position i as
                                    // captured at bind time.
                                    if (recordView.isRecordingPlaying(namaFileChat)) {
                                        recordView.stopPlayRecord(i);
                                    } else {
                                        recordView.playRecording(fileSuara, i);
                                    }

                                }
                            });


                        } else {
                            ((ViewHolderTeman) holder).imgsuaraToggle.setVisibility(View.GONE);
                            ((ViewHolderTeman) holder).progressPsuara.setVisibility(View.VISIBLE);
                            ((ViewHolderTeman) holder).tvsuaraDurasi.setVisibility(View.VISIBLE);

                            // The download URL uses the full TCH_VOICE including its prefix, while
                            // the local name passed along is the stripped one, which is what
                            // fileAda later looks for.
                            new DownloadFile().checkAndLoad(myContext, ClientServer.URL_IMAGE_CHAT +
                                    chatArrayList.get(i).TCH_VOICE, namaFileChat, false);
                            // Poll for the downloaded file and refresh the row once it is there
                            new CountDownTimer(15 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    if (fileAda(namaFileChat, false)) {
                                        this.cancel();
                                        // Rebinding position i now finds the file and takes the
                                        // playable branch above.
                                        notifyItemChanged(i);
                                    }
                                }

                                @Override
                                public void onFinish() {

                                }
                            }.start();

                        }

                        break;
                    default:
                        break;
                }


                ((ViewHolderTeman) holder).tvTanggal.setText(ConvertDate.convertDate(chatArrayList.get(i).CREATED_AT));

                break;

            // This branch mirrors the other-party one, using the .sent folder (fileAda true).
            // After the type switch, it also sets the status icon: TCH_STATUS "0" shows the sent
            // icon, and any other value shows the read icon.
            case TYPE_USER:

                switch (chatArrayList.get(i).TYPE_FILE) {
                    case "TEKS":
                        ((ViewHolderUser) holder).tvPesan.setVisibility(View.VISIBLE);
                        ((ViewHolderUser) holder).linPesanSuara.setVisibility(View.GONE);
                        ((ViewHolderUser) holder).imgPesan.setVisibility(View.GONE);
                        ((ViewHolderUser) holder).imgBg.setVisibility(View.GONE);
                        ((ViewHolderUser) holder).imgsuaraToggle.setVisibility(View.GONE);
                        ((ViewHolderUser) holder).tvsuaraDurasi.setVisibility(View.GONE);

                        ((ViewHolderUser) holder).tvPesan.setText(chatArrayList.get(i).TCH_CHAT);

                        break;
                    case "IMAGE":
                        ((ViewHolderUser) holder).linPesanSuara.setVisibility(View.GONE);
                        ((ViewHolderUser) holder).tvPesan.setVisibility(View.GONE);
                        ((ViewHolderUser) holder).imgPesan.setVisibility(View.VISIBLE);
                        ((ViewHolderUser) holder).imgBg.setVisibility(View.VISIBLE);

                        ((ViewHolderUser) holder).imgsuaraToggle.setVisibility(View.GONE);
                        ((ViewHolderUser) holder).tvsuaraDurasi.setVisibility(View.GONE);

                        Glide.with(myContext).load(ClientServer.URL_IMAGE_CHAT + chatArrayList.get(i).TCH_IMAGE).into(((ViewHolderUser) holder).imgPesan);
                        ((ViewHolderUser) holder).imgPesan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(myContext, ViewImageActivity.class);
                                intent.putExtra("data", chatArrayList.get(i).TCH_IMAGE);
                                myContext.startActivity(intent);
                            }
                        });

                        break;
                    case "VOICE":

                        ((ViewHolderUser) holder).linPesanSuara.setVisibility(View.VISIBLE);
                        ((ViewHolderUser) holder).tvPesan.setVisibility(View.GONE);
                        ((ViewHolderUser) holder).imgPesan.setVisibility(View.GONE);
                        ((ViewHolderUser) holder).imgBg.setVisibility(View.GONE);

                        final String namaFileChat = chatArrayList.get(i).TCH_VOICE.replace(chatArrayList.get(i).ORDER_ID + "_" + chatArrayList.get(i).TCH_FROM + "__", "");
                        // true selects the .sent folder, which holds this user's own recordings.
                        if (fileAda(namaFileChat, true)) {

                            final File fileSuara = new File(Environment.getExternalStorageDirectory() + "/" + myContext.getString(R.string.app_name) +
                                    "/RECORDING/.sent/", namaFileChat);
                            Uri uri = Uri.fromFile(fileSuara);
                            try {
                                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                mmr.setDataSource(myContext, uri);
                                // The duration is converted the same way as in the received
                                // branch, and any parse or read failure is handled by the same
                                // catch behaviour.
                                int duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                                ((ViewHolderUser) holder).tvsuaraDurasi.setText(ConvertDate.convertMenit(String.valueOf(
                                        TimeUnit.MILLISECONDS.toMinutes(duration) + ":" +
                                                TimeUnit.MILLISECONDS.toSeconds(duration) % 60)));
                                mmr.release();

                                ((ViewHolderUser) holder).imgsuaraToggle.setVisibility(View.VISIBLE);
                                ((ViewHolderUser) holder).tvsuaraDurasi.setVisibility(View.VISIBLE);
                                ((ViewHolderUser) holder).progressPsuara.setVisibility(View.GONE);

                                ((ViewHolderUser) holder).imgsuaraToggle.setImageDrawable(ContextCompat.getDrawable(myContext, (fileSuara.exists() ?
                                        recordView.isRecordingPlaying(namaFileChat) ?
                                                R.drawable.ic_stop :
                                                R.drawable.ic_play_circle_outline :
                                        R.drawable.ic_file_download_accent_36dp)));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            ((ViewHolderUser) holder).imgsuaraToggle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (recordView.isRecordingPlaying(namaFileChat)) {
                                        recordView.stopPlayRecord(i);
                                    } else {
                                        recordView.playRecording(fileSuara, i);
                                    }

                                }
                            });
                        } else {
                            ((ViewHolderUser) holder).imgsuaraToggle.setVisibility(View.GONE);
                            ((ViewHolderUser) holder).progressPsuara.setVisibility(View.VISIBLE);
                            ((ViewHolderUser) holder).tvsuaraDurasi.setVisibility(View.VISIBLE);

                            // The download is stored under the .sent folder flag, matching the
                            // fileAda(…, true) check the timer polls.
                            new DownloadFile().checkAndLoad(myContext, ClientServer.URL_IMAGE_CHAT +
                                    chatArrayList.get(i).TCH_VOICE, namaFileChat, true);
                            // Poll for the downloaded file and refresh the row once it is there
                            new CountDownTimer(15 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // The same polling as for received clips applies: it stops at
                                    // the first tick that finds the file, then rebinds the row.
                                    if (fileAda(namaFileChat, true)) {
                                        this.cancel();
                                        notifyItemChanged(i);
                                    }

                                }

                                @Override
                                public void onFinish() {

                                }
                            }.start();
                        }

                        break;
                    default:
                        break;
                }

                ((ViewHolderUser) holder).imgStatus.setImageDrawable(ContextCompat.getDrawable(myContext, chatArrayList.get(i).TCH_STATUS.equals("0") ? R.drawable.ic_terkirim : R.drawable.ic_dibaca));
                ((ViewHolderUser) holder).tvTanggal.setText(ConvertDate.convertDate(chatArrayList.get(i).CREATED_AT));

                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // TYPE_HUMAN 1 means an own message. Any other value, 2 or otherwise, is shown as the
        // other party's.
        return chatArrayList.get(position).TYPE_HUMAN == 1 ? TYPE_USER : TYPE_TEMAN;
    }

    @Override
    public int getItemCount() {
        return chatArrayList.size();
    }

    /**
     * Adopts the given list itself rather than a copy, and redraws every row.
     */
    public void setAllData(ArrayList<ModelChat> chatArrayList) {
        this.chatArrayList = chatArrayList;
        notifyDataSetChanged();
    }

    /**
     * Appends a message only if no listed message has the same TCH_ID. The scan visits the whole
     * list and calls equals on each TCH_ID, so a null TCH_ID in the list throws.
     */
    public void setSingleData(ModelChat singleChat) {

        boolean isAlreadyListed = false;
        if (chatArrayList.size() > 0) {
            for (ModelChat chat : chatArrayList) {
                if (chat.TCH_ID.equals(singleChat.TCH_ID)) {
                    isAlreadyListed = true;
                }
            }
        }

        if (!isAlreadyListed) {
            chatArrayList.add(singleChat);
            notifyDataSetChanged();

            // When a message from the other party (TYPE_HUMAN 2) arrives, only the message just
            // before it is checked. If that is an own unread message (status "0"), it is marked
            // read. For example, with list [own "0"], appending a reply makes size 2, and index 0
            // is replaced by a copy with status "1". Older unread own messages stay "0".
            if (chatArrayList.size() >= 2) {
                if (singleChat.TYPE_HUMAN == 2) {
                    if (chatArrayList.get(chatArrayList.size() - 2).TYPE_HUMAN == 1 && chatArrayList.get(chatArrayList.size() - 2).TCH_STATUS.equals("0")) {
                        updateLastUserData(chatArrayList.get(chatArrayList.size() - 2), chatArrayList.size() - 2);
                    }
                }
            }
        }
    }

    /**
     * Replaces the entry with a new ModelChat carrying the copied fields and status "1", leaving
     * the original object unchanged, then redraws only that row.
     */
    private void updateLastUserData(ModelChat singleChat, int pos) {
        ModelChat chat = new ModelChat();
        chat.TYPE_HUMAN = singleChat.TYPE_HUMAN;
        chat.TCH_STATUS = "1";
        chat.TCH_ID = singleChat.TCH_ID;
        chat.TYPE_FILE = singleChat.TYPE_FILE;
        chat.TCH_VOICE = singleChat.TCH_VOICE;
        chat.TCH_IMAGE = singleChat.TCH_IMAGE;
        chat.CREATED_AT = singleChat.CREATED_AT;
        chat.ORDER_ID = singleChat.ORDER_ID;
        chat.TCH_TO = singleChat.TCH_TO;
        chat.TCH_FROM = singleChat.TCH_FROM;
        chat.UPDATED_AT = singleChat.UPDATED_AT;
        chat.TCH_CHAT = singleChat.TCH_CHAT;

        chatArrayList.set(pos, chat);
        notifyItemChanged(pos);
    }

    /**
     * Uses ModelChat's equals through contains, unlike setSingleData, which matches on TCH_ID.
     */
    public boolean isAlreadyData(final ModelChat singleChat) {
        if (chatArrayList.contains(singleChat))
            return true;

        return false;
    }

    /**
     * Points the adapter at a fresh empty list. The list previously passed in is no longer
     * referenced and keeps its items.
     */
    public void removeAllData() {
        chatArrayList = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Resolves external storage, then the app name, then RECORDING, then .sent or .reveived, then
     * the file name. This is the single existence check used when binding and polling voice rows.
     */
    private boolean fileAda(String namaFile, boolean isSend) {
        String dir = (isSend) ? "/.sent/" : "/.reveived/";
        File fileSuara = new File(Environment.getExternalStorageDirectory() + "/" +
                myContext.getString(R.string.app_name) + "/RECORDING" + dir, namaFile);

        return fileSuara.exists();
    }

    /**
     * Holds the own-message row views, including the read-status icon that the other-party holder
     * lacks.
     */
    private class ViewHolderUser extends RecyclerView.ViewHolder {
        private ImageView imgStatus;
        private ProgressBar progressPsuara;
        private LinearLayout linPesanSuara;
        private TextView tvsuaraDurasi;
        private ImageView imgsuaraToggle;
        private ImageView imgPesan;
        private TextView tvPesan;
        private TextView tvTanggal;
        private ImageView imgBg;

        ViewHolderUser(View view) {
            super(view);
            imgStatus = view.findViewById(R.id.ichatsaya_img_status);

            progressPsuara = view.findViewById(R.id.ichatsaya_progress_psuara);
            linPesanSuara = view.findViewById(R.id.ichatsaya_lin_psuara);
            tvsuaraDurasi = view.findViewById(R.id.ichatsaya_tv_psuara_durasi);
            imgsuaraToggle = view.findViewById(R.id.ichatsaya_img_psuara_toggle);

            imgPesan = view.findViewById(R.id.ichatsaya_img_pesan);
            tvPesan = view.findViewById(R.id.ichatsaya_tv_pesan);
            tvTanggal = view.findViewById(R.id.ichatsaya_tv_waktu);
            imgBg = view.findViewById(R.id.ichatsaya_img_bg);

        }
    }

    /**
     * Holds the other-party row views. Note that the background id uses the ichateman_ prefix,
     * unlike the other ids.
     */
    private class ViewHolderTeman extends RecyclerView.ViewHolder {
        private ProgressBar progressPsuara;
        private LinearLayout linPesanSuara;
        private TextView tvsuaraDurasi;
        private ImageView imgsuaraToggle;

        private ImageView imgPesan;
        private TextView tvPesan;
        private TextView tvTanggal;
        private ImageView imgBg;

        ViewHolderTeman(View view) {
            super(view);

            progressPsuara = view.findViewById(R.id.ichatteman_progress_psuara);
            linPesanSuara = view.findViewById(R.id.ichatteman_lin_psuara);
            tvsuaraDurasi = view.findViewById(R.id.ichatteman_tv_psuara_durasi);
            imgsuaraToggle = view.findViewById(R.id.ichatteman_img_psuara_toggle);

            imgPesan = view.findViewById(R.id.ichatteman_img_pesan);
            tvPesan = view.findViewById(R.id.ichatteman_tv_pesan);
            tvTanggal = view.findViewById(R.id.ichatteman_tv_waktu);
            imgBg = view.findViewById(R.id.ichateman_img_bg);
        }
    }
}
