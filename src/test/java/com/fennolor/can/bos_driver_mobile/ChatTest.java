/*
 * Robolectric tests of ChatActivity against the mock api_chat.php script, which every chat call
 * uses, told apart by a type header such as get, read or send. The @Before step stores a driver
 * with a running order and its customer, makes every media source report a duration, and grants
 * camera, storage and audio permissions. open queues a message list and waits for the load and the
 * read receipt. The helpers lay out the list to reach its rows, read which drawable resource an
 * icon shows, and pull named fields out of multipart bodies.
 */
package com.fennolor.can.bos_driver_mobile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolor.can.bos_driver_mobile.activity.chat.ChatActivity;
import com.fennolor.can.bos_driver_mobile.activity.chat.ViewImageActivity;
import com.fennolor.can.bos_driver_mobile.fcm.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTestSupport {

    /**
     * One message from customer 1001 to driver 7 for order 5020; the %s before the closing bracket
     * lets a test append more rows, each starting with a comma.
     */
    private static final String PESAN = "{\"error\":false,\"data\":[{\"TCH_ID\":\"1\",\"ORDER_ID\":\"5020\",\"TCH_FROM\":\"1001\",\"TCH_TO\":\"7\","
            + "\"TCH_CHAT\":\"Saya di depan toko batik\",\"TCH_IMAGE\":\"\",\"TCH_VOICE\":\"\",\"TCH_STATUS\":\"1\",\"CREATED_AT\":\"2026-12-17 17:36:15\"}%s]}";

    @Before
    public void order() {
        login("CAR");
        sp.edit().putString("order_id", "5020").putString("customer_id", "1001").putString("customer_nama", "Rina Kusuma").commit();
        // Every MediaPlayer source reports a 1000 ms duration and no preparation delay, so
        // playback can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Waits for at least two requests, the list load and the read receipt that follows it, then
     * settles so the list is drawn.
     */
    private ChatActivity open(String extraRows) throws Exception {
        answers.put("api_chat.php", String.format(PESAN, extraRows));
        ChatActivity chat = Robolectric.setupActivity(ChatActivity.class);
        waitFor(() -> requestsTo("api_chat.php").size() >= 2);
        settle();
        return chat;
    }

    /**
     * Collects the texts of shown TextViews in tree order.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static RecyclerView list(Activity chat) {
        return chat.findViewById(R.id.achat_recy_chat);
    }

    private static View row(Activity chat, int i) {
        RecyclerView list = list(chat);
        // The list is measured and laid out at 720×2000 so its view holders exist;
        // findViewHolderForAdapterPosition returns null for rows that have not been laid out.
        list.measure(0, 0);
        list.layout(0, 0, 720, 2000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static int drawableOf(View view) {
        // Reads the resource id the icon's drawable was created from, so tests can compare it with
        // R.drawable values.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private String sent(int i) {
        // readUtf8 drains the recorded body buffer, so each request body can be read only once.
        return requestsTo("api_chat.php").get(i).getBody().readUtf8();
    }

    private static String part(String body, String name) {
        // Finds the part's header, skips past the blank line that ends its headers, and cuts at
        // the CRLF before the next boundary: a part named from holding 7 yields "7".
        String s = body.substring(body.indexOf("name=\"" + name + "\""));
        s = s.substring(s.indexOf("\r\n\r\n") + 4);
        return s.substring(0, s.indexOf("\r\n--"));
    }

    @Test
    public void chatLoadsOrderMessagesAndSendsReadReceipt() throws Exception {
        ChatActivity chat = open("");
        assertEquals("Rina Kusuma", ((TextView) chat.findViewById(R.id.achat_tv_namateman)).getText().toString());
        assertTrue(texts(list(chat), new ArrayList<>()).contains("Saya di depan toko batik"));
        RecordedRequest get = requestsTo("api_chat.php").get(0);
        assertEquals("get", get.getHeader("type"));
        assertEquals("7", get.getHeader("userId"));
        assertEquals("tok", get.getHeader("loginToken"));
        // The load request names the order in its body and carries the user id and token as
        // headers.
        assertTrue(get.getBody().readUtf8().contains("5020"));
        assertEquals("read", requestsTo("api_chat.php").get(1).getHeader("type"));
    }

    @Test
    public void driverSendsTextAndCustomerReplyPushedInMarksItRead() throws Exception {
        ChatActivity chat = open("");
        // The reply to the send carries the new chat id and an empty file name.
        answers.put("api_chat.php", "{\"error\":false,\"msg\":\"Pesan terkirim\",\"id_chat\":\"2\",\"file\":\"\"}");
        ((EditText) chat.findViewById(R.id.achat_edt_pesan)).setText("Baik, saya ke sana");
        chat.findViewById(R.id.achat_img_kirim).performClick();
        // Two items: the loaded message plus the one just sent.
        waitFor(() -> list(chat).getAdapter().getItemCount() == 2);
        RecordedRequest send = requestsTo("api_chat.php").get(2);
        assertEquals("send", send.getHeader("type"));
        // The body is form-encoded with the comma as %2C and spaces as %20, the text the activity
        // built, since Scalars sends String bodies as they are.
        assertEquals("order_id=5020&from=7&to=1001&chat=Baik%2C%20saya%20ke%20sana", send.getBody().readUtf8());
        assertTrue(texts(row(chat, 1), new ArrayList<>()).contains("Baik, saya ke sana"));
        assertEquals(R.drawable.ic_terkirim, drawableOf(row(chat, 1).findViewById(R.id.ichatsaya_img_status)));

        Intent push = new Intent(context(), MyFirebaseMessagingService.class).putExtra("message", "Pesan baru")
                .putExtra("payload", "{\"type\":\"chat\",\"data\":{\"TCH_ID\":\"3\",\"ORDER_ID\":\"5020\",\"TCH_FROM\":\"1001\","
                        + "\"TCH_TO\":\"7\",\"TCH_CHAT\":\"Oke ditunggu\",\"CREATED_AT\":\"2026-12-17 17:40:00\"}}");
        // The reply arrives as a push through the messaging service, with a chat payload for the
        // same order and customer.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        settle();
        assertEquals(3, list(chat).getAdapter().getItemCount());
        assertTrue(texts(row(chat, 2), new ArrayList<>()).contains("Oke ditunggu"));
        // After the reply arrives, the driver's earlier message shows the read icon instead of the
        // sent icon.
        assertEquals(R.drawable.ic_dibaca, drawableOf(row(chat, 1).findViewById(R.id.ichatsaya_img_status)));
    }

    @Test
    public void emptyChatShowsServerTextUntilFirstMessageIsSent() throws Exception {
        // An empty list whose actual field carries a text; the screen shows that text in the
        // loading area and keeps the list hidden.
        answers.put("api_chat.php", "{\"error\":false,\"data\":[],\"actual\":\"Belum ada pesan\"}");
        ChatActivity chat = Robolectric.setupActivity(ChatActivity.class);
        waitFor(() -> "Belum ada pesan".equals(((TextView) chat.findViewById(R.id.achat_tv_loading)).getText().toString()));
        assertFalse(list(chat).isShown());
        answers.put("api_chat.php", "{\"error\":true,\"msg\":\"Order tidak ditemukan\"}");
        ((EditText) chat.findViewById(R.id.achat_edt_pesan)).setText("Halo");
        chat.findViewById(R.id.achat_img_kirim).performClick();
        // A send refused with error true shows the server's message as a toast and adds no row.
        waitFor(() -> "Order tidak ditemukan".equals(ShadowToast.getTextOfLatestToast()));
        answers.put("api_chat.php", "{\"error\":false,\"id_chat\":\"1\"}");
        ((EditText) chat.findViewById(R.id.achat_edt_pesan)).setText("Halo");
        chat.findViewById(R.id.achat_img_kirim).performClick();
        waitFor(() -> list(chat).isShown());
        assertFalse(chat.findViewById(R.id.achat_lin_loading).isShown());
        assertEquals(1, list(chat).getAdapter().getItemCount());
        // Three requests: the load, the refused send and the accepted one; an empty list sends no
        // read receipt.
        assertEquals(3, requestsTo("api_chat.php").size());
    }

    @Test
    public void withoutRunningOrderChatCannotBeUsed() throws Exception {
        // Without an order id the chat is disabled: a message is shown and the server gets no
        // request at all.
        sp.edit().remove("order_id").commit();
        ChatActivity chat = Robolectric.setupActivity(ChatActivity.class);
        ((EditText) chat.findViewById(R.id.achat_edt_pesan)).setText("Halo");
        chat.findViewById(R.id.achat_img_kirim).performClick();
        settle();
        assertEquals("Pesan saat ini tidak dapat di gunakan", ((TextView) chat.findViewById(R.id.achat_tv_loading)).getText().toString());
        assertTrue(chat.findViewById(R.id.achat_tv_loading).isShown());
        assertEquals(0, server.getRequestCount());
    }

    private Intent pick(ChatActivity chat, int item, String text) throws Exception {
        // The gallery button opens a two-item dialog: index 0 for the camera, index 1 for the
        // gallery.
        chat.findViewById(R.id.achat_img_gallery).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text, shadowOf(dialog).getItems()[item].toString());
        shadowOf(dialog).clickOnItem(item);
        // Returns the intent the screen started for a result, so the test can answer it with
        // receiveResult.
        return shadowOf(chat).getNextStartedActivityForResult().intent;
    }

    private static void jpeg(OutputStream out) throws Exception {
        // Writes a small 40×30 JPEG and closes the stream, so the app reads a complete file.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    @Test
    public void driverSendsPhotoFromCameraAndGalleryAndOpensIt() throws Exception {
        ChatActivity chat = open("");
        answers.put("api_chat.php", "{\"error\":false,\"id_chat\":\"2\",\"file\":\"5020_7__foto.jpg\"}");
        Intent camera = pick(chat, 0, "Kamera");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent carries the URI to write to; the test writes a JPEG there and returns
        // RESULT_OK with no data, as camera apps do.
        jpeg(chat.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> list(chat).getAdapter().getItemCount() == 2);
        String body = sent(2);
        assertEquals("5020 7 1001", part(body, "order_id") + " " + part(body, "from") + " " + part(body, "to"));
        // The uploaded photo's file name starts with camera_ for a camera shot; the gallery case
        // below uses gallery_.
        assertTrue(body.contains("name=\"image\"; filename=\"camera_"));
        View foto = row(chat, 1);
        assertTrue(foto.findViewById(R.id.ichatsaya_img_pesan).isShown());
        assertEquals(R.drawable.ic_terkirim, drawableOf(foto.findViewById(R.id.ichatsaya_img_status)));
        foto.findViewById(R.id.ichatsaya_img_pesan).performClick();
        Intent view = shadowOf(chat).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), view.getComponent().getClassName());
        // Tapping the photo opens ViewImageActivity with the server's file name from the send
        // reply.
        assertEquals("5020_7__foto.jpg", view.getStringExtra("data"));

        answers.put("api_chat.php", "{\"error\":false,\"id_chat\":\"3\",\"file\":\"5020_7__galeri.jpg\"}");
        Intent gallery = pick(chat, 1, "Galeri");
        File picked = new File(context().getFilesDir(), "galeri.jpg");
        jpeg(new FileOutputStream(picked));
        // The gallery result returns the chosen file's URI as the intent data.
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> list(chat).getAdapter().getItemCount() == 3);
        // sent(3) is the fourth request: load, read receipt, camera photo, then gallery photo.
        assertTrue(sent(3).contains("name=\"image\"; filename=\"gallery_"));
    }

    private static void touch(View view, int action, float x) {
        // The touch is at the given x with y fixed at 10 and no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0));
    }

    private static File[] rekaman() {
        // Voice notes the driver records are kept in the sent folder under external storage;
        // listFiles returns null when the folder does not exist yet.
        File[] files = new File(Environment.getExternalStorageDirectory(), "BOS Driver/RECORDING/.sent").listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void driverHoldsToSendVoiceNoteAndSlidesToCancel() throws Exception {
        ChatActivity chat = open("");
        View kirim = chat.findViewById(R.id.achat_img_kirim);
        touch(kirim, MotionEvent.ACTION_DOWN, 10);
        // Holding the send button for 700 ms of looper time starts a recording, which creates one
        // file before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(1, rekaman().length);
        String nama = rekaman()[0].getName();
        // The server's reply names the file with the order and driver prefix before the
        // recording's own name.
        answers.put("api_chat.php", "{\"error\":false,\"id_chat\":\"2\",\"file\":\"5020_7__" + nama + "\"}");
        // The recorded file reports 2000 ms, which the row must show as 00:02.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(chat, Uri.fromFile(rekaman()[0])), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // While recording, the input's hint ends with the slide-to-cancel instruction.
        assertTrue(((TextView) chat.findViewById(R.id.achat_edt_pesan)).getHint().toString().endsWith("geser untuk batal"));
        touch(kirim, MotionEvent.ACTION_UP, 10);
        waitFor(() -> list(chat).getAdapter().getItemCount() == 2);
        String body = sent(2);
        assertEquals("5020 7 1001", part(body, "order_id") + " " + part(body, "from") + " " + part(body, "to"));
        assertTrue(body.contains("name=\"voice\"; filename=\"" + nama + "\""));
        View suara = row(chat, 1);
        assertTrue(suara.findViewById(R.id.ichatsaya_lin_psuara).isShown());
        TextView durasi = suara.findViewById(R.id.ichatsaya_tv_psuara_durasi);
        assertEquals("00:02", durasi.getText().toString());
        // A positive width shows the duration label was laid out, not just given text.
        assertTrue(durasi.getWidth() > 0);
        assertEquals(R.drawable.ic_terkirim, drawableOf(suara.findViewById(R.id.ichatsaya_img_status)));

        touch(kirim, MotionEvent.ACTION_DOWN, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(2, rekaman().length);
        // Moving 40% of the screen width to the left before release cancels the note.
        touch(kirim, MotionEvent.ACTION_MOVE, -0.4f * chat.getResources().getDisplayMetrics().widthPixels);
        touch(kirim, MotionEvent.ACTION_UP, 10);
        settle();
        // The cancelled recording's file is deleted, no request is sent, and no row is added, so
        // the counts stay 1, 3 and 2.
        assertEquals(1, rekaman().length);
        assertEquals(3, requestsTo("api_chat.php").size());
        assertEquals(2, list(chat).getAdapter().getItemCount());
    }

    @Test
    public void serverErrorsEndLoadingAndSending() throws Exception {
        // No answer is set, so every chat call gets a 404, starting with the load.
        ChatActivity chat = Robolectric.setupActivity(ChatActivity.class);
        waitFor(() -> requestsTo("api_chat.php").size() == 1);
        settle();
        String gagal = "Maaf, Terjadi kesalahan saat pengambilan data";
        assertEquals(gagal, ((TextView) chat.findViewById(R.id.achat_tv_loading)).getText().toString());
        View mengirim = chat.findViewById(R.id.achat_card_mengirimfile);
        Intent gallery = pick(chat, 1, "Galeri");
        File picked = new File(context().getFilesDir(), "galeri.jpg");
        jpeg(new FileOutputStream(picked));
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> requestsTo("api_chat.php").size() == 2);
        settle();
        // After the failed photo upload the sending card is hidden again.
        assertEquals(View.GONE, mengirim.getVisibility());
        View kirim = chat.findViewById(R.id.achat_img_kirim);
        touch(kirim, MotionEvent.ACTION_DOWN, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        touch(kirim, MotionEvent.ACTION_UP, 10);
        waitFor(() -> requestsTo("api_chat.php").size() == 3);
        settle();
        // A failed voice note also hides the sending card.
        assertEquals(View.GONE, mengirim.getVisibility());
        ((EditText) chat.findViewById(R.id.achat_edt_pesan)).setText("Halo");
        kirim.performClick();
        waitFor(() -> requestsTo("api_chat.php").size() == 4);
        settle();
        // A failed text send shows the same error text as a toast.
        assertEquals(gagal, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingChatWhileHoldingToRecordDropsTheNote() throws Exception {
        answers.put("api_chat.php", String.format(PESAN, ""));
        // Closes the screen after a 700 ms hold, which starts a recording, and after a 300 ms one;
        // the note is dropped in both cases.
        for (int tahan : new int[]{700, 300}) {
            ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class).setup();
            touch(chat.get().findViewById(R.id.achat_img_kirim), MotionEvent.ACTION_DOWN, 10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tahan));
            chat.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            // 700 ms more looper time passes after destroy, and no recording file may be left.
            assertEquals(0, rekaman().length);
        }
    }

    @Test
    public void customerVoiceNoteDownloadsAndPlays() throws Exception {
        // The second row is a voice note from the customer, stored on the server as
        // 5020_1001__vn.mp3.
        ChatActivity chat = open(",{\"TCH_ID\":\"2\",\"ORDER_ID\":\"5020\",\"TCH_FROM\":\"1001\",\"TCH_TO\":\"7\",\"TCH_CHAT\":\"\","
                + "\"TCH_IMAGE\":\"\",\"TCH_VOICE\":\"5020_1001__vn.mp3\",\"TCH_STATUS\":\"1\",\"CREATED_AT\":\"2026-12-17 17:37:00\"}");
        // The row shows a progress indicator while the file downloads.
        assertTrue(row(chat, 1).findViewById(R.id.ichatteman_progress_psuara).isShown());
        DownloadManager.Request unduh = shadowOf((DownloadManager) chat.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        // The download comes from the chat upload folder on the mock server under the file's full
        // name.
        assertEquals(server.url("/uploads/chat/5020_1001__vn.mp3").toString(), shadowOf(unduh).getUri().toString());
        File vn = new File(shadowOf(unduh).getDestination().getPath());
        // It is saved in the received recordings folder with the order and sender prefix removed,
        // here as vn.mp3.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "BOS Driver/RECORDING/.reveived/vn.mp3"), vn);
        vn.getParentFile().mkdirs();
        // The test creates the downloaded file itself and gives it a 3000 ms duration.
        new FileOutputStream(vn).close();
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(chat, Uri.fromFile(vn)), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // Advances 1100 ms of looper time before the row is checked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        View toggle = row(chat, 1).findViewById(R.id.ichatteman_img_psuara_toggle);
        assertTrue(toggle.isShown());
        // The duration is shown as 00:03 and the toggle starts with the play icon.
        assertEquals("00:03", ((TextView) row(chat, 1).findViewById(R.id.ichatteman_tv_psuara_durasi)).getText().toString());
        assertEquals(R.drawable.ic_play_circle_outline, drawableOf(toggle));
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One click starts playback and the toggle switches to the stop icon.
        assertEquals(R.drawable.ic_stop, drawableOf(row(chat, 1).findViewById(R.id.ichatteman_img_psuara_toggle)));
    }

    @Test
    public void voiceNotesOverAMinuteShowMinutesAndSeconds() throws Exception {
        // Places both files before the chat opens, one in the received folder and one in the sent
        // folder, each reporting 65000 ms.
        for (String name : new String[]{".reveived/vn.mp3", ".sent/vd.mp3"}) {
            File vn = new File(Environment.getExternalStorageDirectory(), "BOS Driver/RECORDING/" + name);
            vn.getParentFile().mkdirs();
            new FileOutputStream(vn).close();
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context(), Uri.fromFile(vn)), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        }
        // %2$s repeats the sender id in the file name, so the rows name 5020_1001__vn.mp3 and
        // 5020_7__vd.mp3, matching the two files placed above.
        String voice = ",{\"TCH_ID\":\"%s\",\"ORDER_ID\":\"5020\",\"TCH_FROM\":\"%s\",\"TCH_TO\":\"7\",\"TCH_VOICE\":\"5020_%2$s__%s\",\"TCH_STATUS\":\"1\",\"CREATED_AT\":\"2026-12-17 17:37:00\"}";
        ChatActivity chat = open(String.format(voice, "2", "1001", "vn.mp3") + String.format(voice, "3", "7", "vd.mp3"));
        // 65000 ms is shown as 01:05, both for the customer's note in row 1 and for the driver's
        // own note in row 2.
        assertEquals("01:05", ((TextView) row(chat, 1).findViewById(R.id.ichatteman_tv_psuara_durasi)).getText().toString());
        assertEquals("01:05", ((TextView) row(chat, 2).findViewById(R.id.ichatsaya_tv_psuara_durasi)).getText().toString());
    }
}
