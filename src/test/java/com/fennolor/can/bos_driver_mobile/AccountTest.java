/*
 * Robolectric tests of the driver's account screens: profile, logout, password change, settings,
 * partnership agreement, help centre, daily bonus and MainActivity's performance tab. Each test
 * stores a logged-in driver with login, puts the JSON each server script should return into
 * answers, opens a screen and clicks its views. It then uses waitFor or settle so replies from
 * OkHttp's threads reach the main looper before it checks views, toasts, dialogs, recorded
 * requests and preferences. A script left without an answer gets a 404, which is how the failure
 * cases are produced.
 */
package com.fennolor.can.bos_driver_mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennolor.can.bos_driver_mobile.Helper.Config;
import com.fennolor.can.bos_driver_mobile.activity.BonusHarianActivity;
import com.fennolor.can.bos_driver_mobile.activity.GantiPasswordActivity;
import com.fennolor.can.bos_driver_mobile.activity.KemitraanActivity;
import com.fennolor.can.bos_driver_mobile.activity.PengaturanActivity;
import com.fennolor.can.bos_driver_mobile.activity.ProfilActivity;
import com.fennolor.can.bos_driver_mobile.activity.PusatBantuanActivity;
import com.fennolor.can.bos_driver_mobile.activity.history.RiwayatOrderRideFoodActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inherits the mock server, the preferences handle sp, the answers map and the recorded requests
 * from AppTestSupport, which rebuilds them before every test.
 */
public class AccountTest extends AppTestSupport {

    /**
     * Generic success reply: error is false and the same text sits under both msg and message, so
     * one constant can answer any script that only needs to succeed.
     */
    private static final String OK = "{\"error\":false,\"msg\":\"ok\",\"message\":\"ok\"}";

    @Test
    public void profileShowsDriverAndRowsOpenTheirScreens() throws Exception {
        // login stores driver id 7 and token tok, which the request paths checked below must end
        // with.
        login("RIDE");
        // Adds the phone, plate, email and avatar file name the profile header reads from
        // preferences; commit writes them before the activity is created.
        sp.edit().putString("SHARED_DRIVER_HP", "0812").putString("SHARED_DRIVER_KENDARAAN_PLAT", "AB 1")
                .putString("SHARED_DRIVER_EMAIL", "budi@bos.test").putString("SHARED_DRIVER_AVATAR", "budi.png").commit();
        ProfilActivity profil = Robolectric.setupActivity(ProfilActivity.class);

        // The four header fields are joined with spaces so one assertion covers all of them and a
        // failure shows every value at once.
        assertEquals("Budi 0812 AB 1 budi@bos.test", text(profil, R.id.profil_tv_nama) + " " + text(profil, R.id.profil_tv_hp)
                + " " + text(profil, R.id.profil_tv_plat) + " " + text(profil, R.id.profil_tv_email));
        // URL_IMAGE points at the mock server, so a request under uploads/driver/ with the stored
        // file name shows the avatar was loaded from that preference.
        waitFor(() -> !requestsTo("uploads/driver/budi.png").isEmpty());
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i].
        int[] rows = {R.id.profil_linear_riwayat_order, R.id.profil_linear_bonus_harian, R.id.profil_linear_perjanjian,
                R.id.profil_linear_setting, R.id.profil_linear_ganti_password};
        Class<?>[] screens = {RiwayatOrderRideFoodActivity.class, BonusHarianActivity.class, KemitraanActivity.class,
                PengaturanActivity.class, GantiPasswordActivity.class};
        // getNextStartedActivity removes the intent it returns, so each pass sees only the
        // activity started by that pass's click.
        for (int i = 0; i < rows.length; i++) {
            profil.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(profil).getNextStartedActivity().getComponent().getClassName());
        }
        // Back from the profile has to start MainActivity as a fresh task; assertStarted also
        // checks the NEW_TASK and CLEAR_TASK flags.
        profil.onBackPressed();
        assertStarted(profil, MainActivity.class);
    }

    @Test
    public void logoutAsksThenEndsTheSessionAndOpensLogin() throws Exception {
        login("RIDE");
        // Both logout scripts get a success reply, so the whole sequence can run through.
        answers.put("logout_driverapi.php", OK);
        answers.put("logout_api.php", OK);
        ProfilActivity profil = Robolectric.setupActivity(ProfilActivity.class);

        profil.findViewById(R.id.profil_linear_keluar).performClick();
        // The first click only opens a confirmation dialog; the next assertion shows nothing was
        // sent before the positive button is pressed.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Apakah anda yakin ingin keluar ?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        assertTrue(requestsTo("logout_driverapi.php").isEmpty());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Waits until the screen is finishing and the second script has been called, so both
        // requests can be read below.
        waitFor(() -> profil.isFinishing() && !requestsTo("logout_api.php").isEmpty());
        RecordedRequest logout = requestsTo("logout_driverapi.php").get(0);
        // The credentials travel in the query string and the offline status goes in the form body.
        assertTrue(logout.getPath().endsWith("userId=7&loginToken=tok"));
        assertEquals("status=APP_OFFLINE", logout.getBody().readUtf8());
        assertEquals("user_id=7", requestsTo("logout_api.php").get(0).getBody().readUtf8());
        // After a successful logout the stored token is empty, so the splash screen started next
        // has no session to reuse.
        assertEquals("", sp.getString("SHARED_DRIVER_TOKEN", ""));
        assertStarted(profil, SplashActivity.class);
    }

    @Test
    public void logoutRefusedByServerClosesItsDialogsAndSaysSo() throws Exception {
        // Neither logout script has an answer, so the first logout call gets a 404.
        login("RIDE");
        ProfilActivity profil = Robolectric.setupActivity(ProfilActivity.class);
        profil.findViewById(R.id.profil_linear_keluar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !requestsTo("logout_driverapi.php").isEmpty());
        // settle lets the failed reply's callback run before the dialogs and the toast are
        // checked.
        settle();
        // Every dialog the logout flow opened, the confirmation and any progress dialog, must be
        // closed.
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown.isShowing());
        assertEquals("Periksa koneksi internet anda", ShadowToast.getTextOfLatestToast());
        // The screen stays open because the session did not end.
        assertFalse(profil.isFinishing());
    }

    @Test
    public void passwordAndBonusScreensHearPushesOnceAndOnlyWhileOpen() throws Exception {
        login("RIDE");
        // The status check replies with error true; the test only counts how many checks each push
        // causes.
        answers.put("api_cekstatus_order.php", "{\"error\":true,\"msg\":\"Order berjalan\"}");
        ActivityController<GantiPasswordActivity> password = Robolectric.buildActivity(GantiPasswordActivity.class).setup();
        // Counted while only the password screen from this test is open.
        int withPassword = statusChecksOnCancelPush();
        password.pause().stop().destroy();
        // The bonus screen is paused and resumed once before counting; if a resume added a second
        // listener, one push would cause two checks and fail the 1 below.
        ActivityController<BonusHarianActivity> bonus = Robolectric.buildActivity(BonusHarianActivity.class).setup().pause().resume();
        int withBonus = statusChecksOnCancelPush();
        bonus.pause().stop().destroy();
        // Screens that other tests left open hear the push as well; each of these two adds one check.
        int closed = statusChecksOnCancelPush();
        // Screens left open by earlier tests add the same number to every count, so subtracting
        // closed leaves what each screen added: with one leftover screen, withPassword is 2,
        // closed is 1, and the result is 1.
        assertEquals("1 1", (withPassword - closed) + " " + (withBonus - closed));
    }

    /**
     * Sends a local broadcast carrying a cancel payload and returns how many status-check requests
     * it caused.
     */
    private int statusChecksOnCancelPush() throws Exception {
        int before = requestsTo("api_cekstatus_order.php").size();
        LocalBroadcastManager.getInstance(context()).sendBroadcast(new Intent("pushNotification").putExtra("payload", "Cancel Order"));
        // Two settle passes give the request started by the push time to reach the server before
        // the count is taken.
        settle();
        settle();
        return requestsTo("api_cekstatus_order.php").size() - before;
    }

    @Test
    public void changePasswordMarksEmptyShowsRefusalAndClosesOnSuccess() throws Exception {
        login("RIDE");
        // The first reply refuses the change with error true and a message, which should appear as
        // a toast.
        answers.put("ubahpassword.php", "{\"error\":true,\"msg\":\"Password lama salah\",\"message\":\"Password lama salah\"}");
        GantiPasswordActivity screen = Robolectric.setupActivity(GantiPasswordActivity.class);
        EditText lama = screen.findViewById(R.id.gp_edt_pwl);
        EditText konfirmasi = screen.findViewById(R.id.gp_edt_konfirmasipwb);
        ((EditText) screen.findViewById(R.id.gp_edt_pwb)).setText("baru123");

        // New password is set but the confirmation is empty, so the click only marks the
        // confirmation field with an error.
        screen.findViewById(R.id.gp_btn_ganti).performClick();
        assertNotNull(konfirmasi.getError());
        konfirmasi.setText("baru123");
        lama.setText("salah");
        screen.findViewById(R.id.gp_btn_ganti).performClick();
        waitFor(() -> "Password lama salah".equals(ShadowToast.getTextOfLatestToast()));
        // A refused change leaves the screen open.
        assertFalse(screen.isFinishing());

        answers.put("ubahpassword.php", OK);
        lama.setText("rahasia");
        screen.findViewById(R.id.gp_btn_ganti).performClick();
        waitFor(screen::isFinishing);
        // Index 1 is the accepted attempt: the first click failed local validation and sent
        // nothing, and the refused attempt is index 0.
        RecordedRequest sent = requestsTo("ubahpassword.php").get(1);
        assertTrue(sent.getPath().endsWith("userId=7&loginToken=tok"));
        // The form body lists old, new and confirmation in that order.
        assertEquals("password_lama=rahasia&password_baru=baru123&konfirmasi_password=baru123", sent.getBody().readUtf8());
    }

    @Test
    public void settingsPersistAcrossRestartAndShowDevice() throws Exception {
        login("RIDE");
        // Device identity values are read from preferences and shown with their labels, as the
        // expected string shows.
        sp.edit().putString("SHARED_DRIVER_IMEI", "a1b2").putString("SHARED_DRIVER_DEVICE_ID", "a1b2")
                .putString("SHARED_DRIVER_VERSION", "15").putString("SHARED_DRIVER_BUILD", "rb15").commit();
        // Haptic feedback starts off in the system settings, so the value 1 checked below can only
        // come from the switch.
        Settings.System.putInt(context().getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
        PengaturanActivity settings = Robolectric.setupActivity(PengaturanActivity.class);
        assertEquals("IMEI : a1b2 Device ID : a1b2 Version : 15 Build : rb15", text(settings, R.id.p_tv_imei) + " "
                + text(settings, R.id.p_tv_device_id) + " " + text(settings, R.id.p_tv_version) + " " + text(settings, R.id.p_tv_build));
        int[] switches = {R.id.p_switch_begetar_sentuh, R.id.p_switch_begetar_pekerjaan_masuk, R.id.p_switch_layar_menyala};
        // Each switch is clicked once, which turns it on; the touch-vibration switch also writes 1
        // to the system haptic setting.
        for (int id : switches) settings.findViewById(id).performClick();
        assertEquals(1, Settings.System.getInt(context().getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, -1));

        settings.findViewById(R.id.p_pilih_nada_dering).performClick();
        Intent picker = shadowOf(settings).getNextStartedActivity();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // Feeds the picker's result straight back to the screen as a chosen content URI.
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://media/internal/audio/media/7")));
        settings.onBackPressed();
        assertStarted(settings, ProfilActivity.class);

        // A new instance must read all three switches back as on, and the chosen ringtone must be
        // stored under Config.URI_SUARA_NOTIFIKASI.
        PengaturanActivity again = Robolectric.setupActivity(PengaturanActivity.class);
        for (int id : switches) assertTrue(((CompoundButton) again.findViewById(id)).isChecked());
        assertEquals("content://media/internal/audio/media/7", sp.getString(Config.URI_SUARA_NOTIFIKASI, ""));
    }

    @Test
    public void keepScreenOnHoldsMainAwakeAndNewJobVibrates() throws Exception {
        login("RIDE");
        // Keep-screen-on and vibrate-on-notification are on, and a pending order with id 9 is
        // stored with its dialog flag and customer details.
        sp.edit().putBoolean(Config.MODE_JAGA_LAYAR, true).putBoolean(Config.GETAR_SAAT_MENERIMA_NOTIF, true)
                .putBoolean("ada_order", true).putBoolean("tampil_dialog_order", true).putString("order_id", "9")
                .putString("customer_nama", "Rina").putString("customer_type_order", "RIDE").commit();
        PengaturanActivity settings = Robolectric.setupActivity(PengaturanActivity.class);
        // The push payload carries the same id 9 as the stored order, and the settings screen in
        // front shows the order offer dialog.
        LocalBroadcastManager.getInstance(settings).sendBroadcast(new Intent("pushNotification").putExtra("payload", "{\"id\":\"9\"}"));
        settle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Rina", ((TextView) offer.findViewById(R.id.dialogorder_tv_nama)).getText().toString());
        // The vibrator is running because the vibrate-on-notification flag is set.
        assertTrue(shadowOf((Vibrator) settings.getSystemService(Activity.VIBRATOR_SERVICE)).isVibrating());

        // The order data is cleared before MainActivity starts; only the keep-screen-on flag
        // stays, and the latest wake lock must be held.
        Config.reset_shared_order(context());
        Robolectric.setupActivity(MainActivity.class);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void partnershipAgreementShowsItsDocument() throws Exception {
        // Uses a CAR driver; the agreement screen is expected to show the same document for this
        // rule.
        login("CAR");
        KemitraanActivity screen = Robolectric.setupActivity(KemitraanActivity.class);
        // The expected value is the viewer's visible texts in tree order, each ending in '|', as
        // built by texts.
        assertEquals("Perjanjian Kemitraan\nPerjanjian kemitraan antara mitra pengemudi dan BOS.|1|",
                texts(screen.findViewById(R.id.kemitraan_pdfviewer)));
        screen.findViewById(R.id.profil_img_close).performClick();
        assertStarted(screen, ProfilActivity.class);
    }

    @Test
    public void helpCentreEntriesExpandAndCollapse() throws Exception {
        // No login is needed; settle gives the list time to be laid out.
        PusatBantuanActivity screen = Robolectric.setupActivity(PusatBantuanActivity.class);
        settle();
        RecyclerView list = screen.findViewById(R.id.fbantuan_recy_1);
        // Two entries are shown and both start collapsed.
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        View detail = row.findViewById(R.id.layout_detail);
        assertEquals("Cara menerima order", ((TextView) row.findViewById(R.id.judul_faq)).getText().toString());
        assertEquals(View.GONE, detail.getVisibility());
        // Clicking the row header expands only that entry; the second entry stays collapsed.
        row.findViewById(R.id.divKlik).performClick();
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.layout_detail).getVisibility());
        // The details control collapses the entry again.
        row.findViewById(R.id.see_deatails).performClick();
        assertEquals(View.GONE, detail.getVisibility());
    }

    @Test
    public void dailyBonusShowsTodaysJobsAgainstTargets() throws Exception {
        login("RIDE");
        // Three targets of 5, 10 and 15 finished jobs, with their bonus amounts.
        String targets = "\"target_poin\":[{\"SET_VALUE\":\"5\",\"SET_VEE\":\"10000\"},{\"SET_VALUE\":\"10\",\"SET_VEE\":\"25000\"},"
                + "{\"SET_VALUE\":\"15\",\"SET_VEE\":\"50000\"}]}";
        answers.put("get_jumlahpoin_driver.php", "{\"error\":false,\"jumlah_selesai\":\"7\"," + targets);
        BonusHarianActivity screen = Robolectric.setupActivity(BonusHarianActivity.class);
        waitFor(() -> bar(screen, R.id.progress_data_0) == 100);
        settle();
        assertEquals("7 pekerjaan selesai", text(screen, R.id.bonus_tx_jml_pekerjaanselesai));
        // With 7 jobs done: the bar for the reached target 5 is full, the next target's bar is 70
        // (7 of 10), and the bar after it is 0.
        assertEquals("100 70 0", bar(screen, R.id.progress_data_0) + " " + bar(screen, R.id.progress_data_1) + " " + bar(screen, R.id.progress_data_2));
        assertEquals("5 10 15", text(screen, R.id.tv_target_poin_0) + " " + text(screen, R.id.tv_target_poin_1) + " " + text(screen, R.id.tv_target_poin_2));
        // The amounts are checked with a pattern that allows an optional space after Rp, since the
        // currency format may differ by locale data.
        assertTrue(texts(screen.findViewById(R.id.bonus_rv_targetperjalanan)).matches("5\\|Rp\\s?10\\.000,00\\|10\\|Rp\\s?25\\.000,00\\|15\\|Rp\\s?50\\.000,00\\|"));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The period sent is today's date as yyyy-MM-dd after the user id and token.
        assertTrue(requestsTo("get_jumlahpoin_driver.php").get(0).getPath().endsWith("userId=7&loginToken=tok&periode=" + today));

        answers.put("get_jumlahpoin_driver.php", "{\"error\":false,\"jumlah_selesai\":\"16\"," + targets);
        BonusHarianActivity allDone = Robolectric.setupActivity(BonusHarianActivity.class);
        // With 16 jobs done every target is passed, so the last bar and the middle one are both
        // full.
        waitFor(() -> bar(allDone, R.id.progress_data_2) == 100);
        assertEquals(100, bar(allDone, R.id.progress_data_1));
    }

    @Test
    public void performaTabShowsTodayAndReloadsAfterAnError() throws Exception {
        login("RIDE");
        // The job-count script fails and the rating script succeeds, so the tab must show its
        // reload button with the no-data text.
        answers.put("get_jumlahpoin_driver.php", "{\"error\":true,\"msg\":\"gagal\",\"message\":\"gagal\"}");
        answers.put("lat_rating_bydriver_new.php", "{\"error\":false,\"persentase_rating\":{\"rating_driver\":\"4.5\",\"jumlah_rating\":\"4\"}}");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.navigation_performa).performClick();
        waitFor(() -> main.findViewById(R.id.btn_reload_performarevisi).isShown());
        assertEquals("Tidak ada data", text(main, R.id.message_performarevisi));

        // The second job-count reply carries the two performance percentages.
        answers.put("get_jumlahpoin_driver.php", "{\"error\":false,\"performa_driver\":\"67\",\"performa_cancel\":\"33\"}");
        main.findViewById(R.id.btn_reload_performarevisi).performClick();
        waitFor(() -> "67 %".equals(text(main, R.id.persentotal)));
        assertEquals("33 % 4.5", text(main, R.id.pembatalan) + " " + text(main, R.id.penilaian));
        assertFalse(main.findViewById(R.id.btn_reload_performarevisi).isShown());
        // Reloading asks for the rating again, so its script is called twice: once when the tab
        // opens and once on reload.
        assertEquals(2, requestsTo("lat_rating_bydriver_new.php").size());
    }

    @Test
    public void performaTabOffersAReloadOnAServerError() throws Exception {
        // No answers at all: both scripts return 404.
        login("RIDE");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.navigation_performa).performClick();
        waitFor(() -> requestsTo("get_jumlahpoin_driver.php").size() == 1);
        settle();
        assertTrue(main.findViewById(R.id.btn_reload_performarevisi).isShown());
        // A 404 shows the app's generic error string, unlike the no-data text shown when the
        // server replies with error true.
        assertEquals(main.getString(R.string.error_get_data), text(main, R.id.message_performarevisi));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int bar(Activity activity, int id) {
        return ((ProgressBar) activity.findViewById(id)).getProgress();
    }

    /** The texts of the shown TextViews under a view, each followed by '|'. */
    private static String texts(View view) {
        // Subtrees that are GONE or INVISIBLE add nothing; only each view's own visibility is
        // checked, not its ancestors'.
        if (view.getVisibility() != View.VISIBLE) return "";
        // A TextView, including subclasses such as Button, is a leaf here; its text is added and
        // its children are not visited.
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static void assertStarted(Activity from, Class<?> screen) {
        // Removes the next started intent from the queue, so two calls see two different starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Masks the intent flags so only NEW_TASK and CLEAR_TASK are compared; other flags on the
        // intent do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
