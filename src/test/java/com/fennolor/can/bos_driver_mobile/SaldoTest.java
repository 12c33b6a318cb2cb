/*
 * Robolectric tests for the driver's balance features: the balance tab, transaction history,
 * topping up the driver's own balance, withdrawing, and topping up a customer's balance during an
 * order. Each test registers canned server replies in answers, drives real activities by clicking
 * views, waits with waitFor until the UI or the recorded requests reach the expected state, then
 * checks toasts, shared preferences and the exact requests sent. Screens are chained by taking the
 * intent each activity started and building the next activity from it. Two tests hold the requests
 * lock so that a reply arrives only after its screen has gone.
 */
package com.fennolor.can.bos_driver_mobile;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fennolor.can.bos_driver_mobile.Helper.Config;
import com.fennolor.can.bos_driver_mobile.activity.history.GLobalHistoryActivity;
import com.fennolor.can.bos_driver_mobile.activity.transaksi.ListBankActivity;
import com.fennolor.can.bos_driver_mobile.activity.transaksi.TambahSaldoActivity;
import com.fennolor.can.bos_driver_mobile.activity.transaksi.TopUpSaldoUserActivity;
import com.fennolor.can.bos_driver_mobile.activity.transaksi.WitdrawActivity;
import com.fennolor.can.bos_driver_mobile.fragment.RiwayatTopupFragment;
import com.fennolor.can.bos_driver_mobile.fragment.RiwayatWithdrawFragment;
import com.fennolor.can.bos_driver_mobile.fragment.transaksi.RiwayatPendingFragment;
import com.fennolor.can.bos_driver_mobile.fragment.transaksi.RiwayatSaldoFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login, answers, requests, requestsTo, waitFor, settle and sp members used throughout are
 * inherited, since none is declared here.
 */
public class SaldoTest extends AppTestSupport {

    @Before
    public void setUp() {
        // Requests asserted below carry userId=7 and loginToken=tok, which come from this login.
        login("RIDE");
        // The 20000 here equals the lowest amount the top-up tests accept: 19999 is refused and
        // 20000 goes through.
        answers.put("get_driver_saldo_min.php", "[{\"SET_VEE\":\"20000\"}]");
        // saldoTab waits for this balance of 103.800,00 to appear as Rp.103.800, so changing it
        // breaks every test that opens the tab.
        answers.put("get_saldo_driver.php", "{\"error\":false,\"jml_saldo\":\"103.800,00\"}");
        answers.put("check_token.php", "{\"error\":false,\"message\":\"token valid\"}");
        answers.put("status_app.php", "{\"error\":false,\"message\":\"Status diperbarui\"}");
        Config.stoptimer();
    }

    /**
     * Opens the main screen on the balance tab and returns only after the balance from setUp is on
     * screen, so later request counts start from a settled state.
     */
    private MainActivity saldoTab() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.navigation_saldo).performClick();
        waitFor(() -> text(main, R.id.fragsaldo_tv_totalsaldo).equals("Rp.103.800"));
        settle();
        return main;
    }

    /** Builds the activity the given one started last, as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the recorded intent, so two calls on the same activity
        // return successive launches in order; the class check fails fast if the app opened a
        // different screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The intent is passed on so the new activity sees the same extras it would get on a
        // device.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setText changes only the field; the test clicks the button itself to trigger validation.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Returns the root view of the first attached fragment of the given class, or null while that
     * fragment or its view does not exist yet, which lets waitFor conditions poll until it
     * appears.
     */
    private static View page(GLobalHistoryActivity history, Class<? extends Fragment> tab) {
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView();
        }
        return null;
    }

    /** The rows a history tab shows: a date header, or the amount and the status. */
    private static List<String> rows(View page) {
        // The list is taken to be the last child of the page root; a null page gives an empty list
        // so callers can keep polling.
        RecyclerView rv = page == null ? null : (RecyclerView) ((ViewGroup) page).getChildAt(((ViewGroup) page).getChildCount() - 1);
        List<String> out = new ArrayList<>();
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView tanggal = row.findViewById(R.id.row_tv_typetanggal);
            // A row whose date label is visible is a date header and contributes its date; any
            // other row contributes amount, a space, then status.
            out.add(tanggal.getVisibility() == View.VISIBLE ? tanggal.getText().toString()
                    : ((TextView) row.findViewById(R.id.row_hwithdraw_tv_jml_withdraw)).getText() + " "
                    + ((TextView) row.findViewById(R.id.row_hwithdraw_tv_jml_status)).getText());
        }
        return out;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void saldoTabShowsTheBalanceAndRefreshesIt() throws Exception {
        MainActivity main = saldoTab();
        // Counting before the refresh makes the request at index asked the one caused by the
        // click, and the count must rise by exactly one.
        int asked = requestsTo("get_saldo_driver.php").size();
        // The new reply 93.800,00 should show as Rp.93.800, proving the label is rewritten from
        // the second response rather than kept.
        answers.put("get_saldo_driver.php", "{\"error\":false,\"jml_saldo\":\"93.800,00\"}");
        main.findViewById(R.id.fsaldo_img_refresh).performClick();

        waitFor(() -> text(main, R.id.fragsaldo_tv_totalsaldo).equals("Rp.93.800"));
        assertEquals(asked + 1, requestsTo("get_saldo_driver.php").size());
        assertTrue(requestsTo("get_saldo_driver.php").get(asked).getPath().contains("userId=7&loginToken=tok"));
    }

    @Test
    public void historyTabsShowTheServersEntriesGroupedByDate() throws Exception {
        // Three balance entries over two days give two date headers plus three rows, 5 in all; the
        // single pending entry gives one header and one row, 2.
        answers.put("get_history_driver.php", "{\"error\":false,\"saldo\":["
                + "{\"tanggal\":\"2026-12-17 10:00:00\",\"saldo\":\"10000.0000\",\"keterangan\":\"withdraw saldo\"},"
                + "{\"tanggal\":\"2026-12-17 08:00:00\",\"saldo\":\"15000.0000\",\"keterangan\":\"insentif order #5002\"},"
                + "{\"tanggal\":\"2026-12-15 09:00:00\",\"saldo\":\"1800.0000\",\"keterangan\":\"potongan komisi order #5006\"}],"
                + "\"pending\":[{\"tanggal\":\"2026-12-17 11:00:00\",\"saldo\":\"50000.0000\",\"keterangan\":\"topup via BNI menunggu konfirmasi\"}]}");
        // The GET prefix separates the history reply from the POST reply the top-up test registers
        // for the same endpoint.
        answers.put("GET topupsaldo_driver.php", "{\"error\":false,\"payload\":["
                + "{\"THD_JML_TOPUP\":\"50000\",\"THD_STATUS\":\"WAITING_CONFIRM\",\"THD_CREATED_AT\":\"2026-12-17 11:00:00\"},"
                + "{\"THD_JML_TOPUP\":\"100000\",\"THD_STATUS\":\"CONFIRMED\",\"THD_CREATED_AT\":\"2026-12-10 09:00:00\"}]}");
        answers.put("history_driver.php", "{\"error\":false,\"payload\":["
                + "{\"THW_JUMLAH\":\"25000\",\"THW_ACCEPT_ADMIN\":\"CONFIRMED\",\"THW_DATETIME\":\"2026-12-14 09:00:00\"}]}");
        MainActivity main = saldoTab();
        main.findViewById(R.id.fragsaldo_linear_riwayat_transaksi).performClick();
        GLobalHistoryActivity history = next(main, GLobalHistoryActivity.class);

        // Both lists load asynchronously, so the test waits for the full row counts before
        // comparing text.
        waitFor(() -> rows(page(history, RiwayatSaldoFragment.class)).size() == 5 && rows(page(history, RiwayatPendingFragment.class)).size() == 2);
        // Amounts are shown with thousands dots and two decimals; the withdrawal and the
        // commission cut get a minus sign, the incentive a plus.
        assertEquals("[17 Des 2026, - Rp10.000,00 withdraw saldo, + Rp15.000,00 BOS insentif order #5002, "
                + "15 Des 2026, - Rp1.800,00 BOS potongan komisi order #5006]", rows(page(history, RiwayatSaldoFragment.class)).toString());
        assertEquals("[17 Des 2026, + Rp50.000,00 topup via BNI menunggu konfirmasi]", rows(page(history, RiwayatPendingFragment.class)).toString());
        ((TabLayout) history.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Two top-ups on two dates give 4 rows and one withdrawal gives 2; these pages are checked
        // only after a later tab has been selected.
        waitFor(() -> rows(page(history, RiwayatTopupFragment.class)).size() == 4 && rows(page(history, RiwayatWithdrawFragment.class)).size() == 2);
        // A WAITING_CONFIRM top-up is shown without a sign as Menunggu, a CONFIRMED one with a
        // plus as Diterima.
        assertEquals("[17 Des 2026, Rp50.000,00 Menunggu, 10 Des 2026, + Rp100.000,00 Diterima]", rows(page(history, RiwayatTopupFragment.class)).toString());
        assertEquals("[14 Des 2026, - Rp25.000,00 Diterima]", rows(page(history, RiwayatWithdrawFragment.class)).toString());
        // The balance history sends the user id as a header, while the top-up and withdraw
        // histories put their mode in the query string.
        assertEquals("7", requestsTo("get_history_driver.php").get(0).getHeader("userId"));
        assertTrue(requestsTo("topupsaldo_driver.php").get(0).getPath().endsWith("acces=HISTORY"));
        assertTrue(requestsTo("history_driver.php").get(0).getPath().endsWith("type=WITHDRAW"));
    }

    @Test
    public void addingBalanceSendsTheTransferPhotoAsATopUpRequest() throws Exception {
        // One bank in the reply means exactly one row in the list; its TB_BANK_ID is what later
        // goes out as bank_asal.
        answers.put("get_bank.php", "[{\"TB_BANK_ID\":\"BCA\",\"TB_BANK_NAMA\":\"Bank Central Asia\",\"TB_REKENING_NAMA\":\"PT BOS\","
                + "\"TB_REKENING_NOMOR\":\"0123456789\",\"TB_BANK_AVATAR\":\"bca.png\"}]");
        answers.put("POST topupsaldo_driver.php", "{\"error\":false,\"msg\":\"Topup terkirim\"}");
        MainActivity main = saldoTab();
        main.findViewById(R.id.fragsaldo_linear_tambahsaldo).performClick();
        ListBankActivity list = next(main, ListBankActivity.class);
        RecyclerView banks = list.findViewById(R.id.rc);
        waitFor(() -> banks.getChildCount() == 1);
        View row = banks.getChildAt(0);
        assertEquals("BCA", ((TextView) row.findViewById(R.id.nama_bank)).getText().toString());
        row.findViewById(R.id.see_deatails).performClick();
        // Tapping the details control must expand the row before the full bank name is readable.
        assertTrue(row.findViewById(R.id.layout_detail).isShown());
        assertEquals("Bank Central Asia", ((TextView) row.findViewById(R.id.txt_nama_bank)).getText().toString());
        row.findViewById(R.id.divKlik).performClick();

        // Choosing the bank row opens the form with that bank's account number already filled in.
        TambahSaldoActivity form = next(list, TambahSaldoActivity.class);
        assertEquals("0123456789", text(form, R.id.dbactivity_tv_norek));
        type(form, R.id.topupactivity_edt_jumlahtopup, "20000");
        type(form, R.id.topupactivity_edt_atasnama, "Andi Pratama");
        type(form, R.id.topupactivity_edt_norek, "555123");
        form.findViewById(R.id.topupactivity_btn_topup).performClick();
        // A valid amount, name and account number switch the form to the proof-of-payment panel,
        // which repeats the target account and shows 20000 formatted as Rp20.000,00.
        assertTrue(form.findViewById(R.id.topup_relative_kirimbuktipembayaran).isShown());
        assertEquals("0123456789", text(form, R.id.dbactivity_tv_norek_2));
        assertEquals("Rp20.000,00", text(form, R.id.dbactivity_tv_jumlah_bayar_2));
        form.findViewById(R.id.db_tv_salin_rek_2).performClick();
        ClipboardManager clip = (ClipboardManager) form.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each copy control puts its raw value on the clipboard: the account number, then the
        // unformatted amount 20000.
        assertEquals("0123456789", clip.getPrimaryClip().getItemAt(0).getText().toString());
        form.findViewById(R.id.db_tv_salin_jml_transfer).performClick();
        assertEquals("20000", clip.getPrimaryClip().getItemAt(0).getText().toString());

        form.findViewById(R.id.btn_chose_image).performClick();
        // The image source dialog offers a gallery choice, which must start a GET_CONTENT picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_layout_galery).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A small cache file stands in as the picked image so its exact bytes can be found in the
        // upload body.
        File photo = new File(form.getCacheDir(), "struk.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("bukti transfer".getBytes());
        }
        // Returning the picker result by hand is what hands the form the file URI.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        form.findViewById(R.id.topup_btn_kirim).performClick();

        waitFor(form::isFinishing);
        assertEquals("Topup berhasil", toast());
        RecordedRequest sent = requestsTo("topupsaldo_driver.php").get(0);
        assertTrue(sent.getPath().endsWith("userId=7&loginToken=tok&acces=TOPUP"));
        String body = sent.getBody().readUtf8();
        // With (?s) the dots span line breaks; the parts must appear in the order amount, account
        // holder, bank, image, each value right after the blank line ending its headers, and the
        // image filename starting with gallery_.
        assertTrue(body.matches("(?s).*name=\"jumlah_topup\".*?\r\n\r\n20000\r\n.*name=\"atas_nama\".*?\r\n\r\nAndi Pratama\r\n.*"
                + "name=\"bank_asal\".*?\r\n\r\nBCA\r\n.*name=\"image\"; filename=\"gallery_.*?\r\n\r\nbukti transfer\r\n.*"));
        // The default true means this passes only if the app stored false after a successful
        // upload.
        assertFalse(sp.getBoolean(Config.SHARED_STATUS_TOPUP_DRIVER, true));
    }

    @Test
    public void topUpFormRefusesAnEmptyFieldOrAnAmountUnderTheMinimum() throws Exception {
        // The form is started directly here because validation happens before any request is made.
        TambahSaldoActivity form = Robolectric.setupActivity(TambahSaldoActivity.class);
        form.findViewById(R.id.topupactivity_btn_topup).performClick();
        assertEquals("Silahkan lengkapi data terlebih dahulu", toast());
        type(form, R.id.topupactivity_edt_atasnama, "Andi Pratama");
        form.findViewById(R.id.topupactivity_btn_topup).performClick();
        assertEquals("Silahkan lengkapi data terlebih dahulu", toast());
        // 19999 is one below the 20000 accepted elsewhere, so it must give the minimum-transaction
        // message instead of the payment panel.
        type(form, R.id.topupactivity_edt_jumlahtopup, "19999");
        form.findViewById(R.id.topupactivity_btn_topup).performClick();
        assertEquals(form.getString(R.string.min_transaksi), toast());
        assertFalse(form.findViewById(R.id.topup_relative_kirimbuktipembayaran).isShown());
        // Nothing was accepted, so the pending top-up flag must not have been set to true.
        assertFalse(sp.getBoolean(Config.SHARED_STATUS_TOPUP_DRIVER, false));
    }

    @Test
    public void cancellingThePendingTopUpReturnsToTheBankList() throws Exception {
        // These preferences mimic a top-up already waiting for proof: flag on, amount 50000 and
        // the target account number.
        sp.edit().putBoolean(Config.SHARED_STATUS_TOPUP_DRIVER, true).putString(Config.SHARED_TOPUP_JUMLAH_DRIVER, "50000")
                .putString(Config.SHARED_NOREK_BOS_TOPUP, "0123456789").commit();
        MainActivity main = saldoTab();
        main.findViewById(R.id.fragsaldo_linear_tambahsaldo).performClick();
        // With the flag set, the add-balance button goes straight to the form instead of the bank
        // list.
        TambahSaldoActivity form = next(main, TambahSaldoActivity.class);
        assertEquals("Rp50.000,00", text(form, R.id.dbactivity_tv_jumlah_bayar_2));
        form.findViewById(R.id.topup_btn_batal).performClick();

        assertTrue(form.isFinishing());
        // The default null means the amount must have been stored as an empty string, not removed.
        assertEquals("", sp.getString(Config.SHARED_TOPUP_JUMLAH_DRIVER, null));
        main.findViewById(R.id.fragsaldo_linear_tambahsaldo).performClick();
        // After cancelling, the same button leads to the bank list again.
        next(main, ListBankActivity.class);
    }

    @Test
    public void withdrawingSendsTheAmountThenConfirmsTheServersPrefix() throws Exception {
        // The first withdraw reply hands back a prefix code that the screen puts into the amount
        // field for confirmation.
        answers.put("withdraw_driver.php", "{\"error\":false,\"msg\":\"Masukkan kode prefix\",\"prefix\":\"4821\"}");
        MainActivity main = saldoTab();
        main.findViewById(R.id.fragsaldo_linear_tarikuang).performClick();
        WitdrawActivity wd = next(main, WitdrawActivity.class);
        wd.findViewById(R.id.witdraw_btn_tarik).performClick();
        // An empty field is refused without a request, so the bodies checked below are only the
        // two real calls.
        assertEquals("Tidak boleh kosong", toast());
        type(wd, R.id.witdraw_edt, "10000");
        wd.findViewById(R.id.witdraw_btn_tarik).performClick();

        waitFor(() -> text(wd, R.id.witdraw_edt).equals("4821"));
        // The withdraw session flag marks that the next press sends the prefix instead of an
        // amount.
        assertTrue(sp.getBoolean(Config.witdraw_session, false));
        answers.put("withdraw_driver.php", "{\"error\":false,\"msg\":\"Penarikan berhasil\"}");
        wd.findViewById(R.id.witdraw_btn_tarik).performClick();
        waitFor(wd::isFinishing);
        // The default true means the flag must be stored as false once the withdrawal succeeds.
        assertFalse(sp.getBoolean(Config.witdraw_session, true));
        List<RecordedRequest> sent = requestsTo("withdraw_driver.php");
        assertEquals("jumlah_ambil=10000", sent.get(0).getBody().readUtf8());
        assertEquals("kode_prefix=4821", sent.get(1).getBody().readUtf8());
    }

    /**
     * Sets up an accepted order in preferences, opens the main screen, where the customer top-up
     * icon is shown, and starts the customer top-up screen.
     */
    private TopUpSaldoUserActivity topUpCustomer() throws Exception {
        // As the order flow leaves them once an order is accepted.
        sp.edit().putBoolean("ada_order", true).putString("order_id", "5027").putString("customer_type_order", "RIDE")
                .putString("customer_nama", "Rina Kusuma").commit();
        answers.put("api_cekstatus_order.php", "{\"error\":false,\"type\":\"RIDE\",\"payload\":{\"TRO_NOID\":\"5027\"}}");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(main.findViewById(R.id.main_img_topupsaldo).isShown());
        settle();
        int asked = requestsTo("get_saldo_driver.php").size();
        main.findViewById(R.id.main_img_topupsaldo).performClick();
        TopUpSaldoUserActivity topup = next(main, TopUpSaldoUserActivity.class);
        // The screen fetches the driver balance once more on start; waiting for that request
        // ensures the over-balance check has a balance to compare against.
        waitFor(() -> requestsTo("get_saldo_driver.php").size() == asked + 1);
        settle();
        return topup;
    }

    @Test
    public void toppingUpTheCustomerSendsTheAmountThenThePrefix() throws Exception {
        answers.put("topup_user_bydriver.php", "{\"error\":false,\"msg\":\"Masukkan kode prefix\",\"prefix\":\"3452\"}");
        TopUpSaldoUserActivity topup = topUpCustomer();
        type(topup, R.id.witdraw_edt_topupsaldouser, "20000");
        topup.findViewById(R.id.witdraw_btn_tarik_topupsaldouser).performClick();

        waitFor(() -> text(topup, R.id.witdraw_edt_topupsaldouser).equals("3452"));
        answers.put("topup_user_bydriver.php", "{\"error\":false,\"msg\":\"Saldo Rina Kusuma bertambah Rp20.000,00\"}");
        topup.findViewById(R.id.witdraw_btn_tarik_topupsaldouser).performClick();
        waitFor(topup::isFinishing);
        assertEquals("Saldo Rina Kusuma bertambah Rp20.000,00", toast());
        assertFalse(sp.getBoolean(Config.topupsaldo_session, true));
        List<RecordedRequest> sent = requestsTo("topup_user_bydriver.php");
        // acces takes the order type RIDE and id_order the stored order id 5027, both from
        // preferences.
        assertTrue(sent.get(0).getPath().endsWith("userId=7&loginToken=tok&acces=RIDE&id_order=5027"));
        assertEquals("jumlah_topup=20000", sent.get(0).getBody().readUtf8());
        assertEquals("kode_prefix=3452", sent.get(1).getBody().readUtf8());
    }

    @Test
    public void customerTopUpRefusesAnEmptyFieldOrAnAmountAboveTheBalance() throws Exception {
        TopUpSaldoUserActivity topup = topUpCustomer();
        topup.findViewById(R.id.witdraw_btn_tarik_topupsaldouser).performClick();
        // With the field empty the refusal is the empty-prefix message, even though an amount is
        // expected first.
        assertEquals("Kode Prefix Kosong", toast());
        // 103801 is one more than the balance 103.800,00, so it must be refused as insufficient.
        type(topup, R.id.witdraw_edt_topupsaldouser, "103801");
        topup.findViewById(R.id.witdraw_btn_tarik_topupsaldouser).performClick();
        assertEquals("Saldo tidak mencukupi untuk melakukan pengambilan", toast());
        settle();
        // Neither refusal may reach the server.
        assertEquals(0, requestsTo("topup_user_bydriver.php").size());
    }

    @Test
    public void balanceErrorArrivingAfterLeavingTheTabIsDropped() throws Exception {
        MainActivity main = saldoTab();
        int asked = requestsTo("get_saldo_driver.php").size();
        // An error reply for a later refresh, served only after the tab has been left.
        answers.put("get_saldo_driver.php", "{\"error\":true,\"jml_saldo\":\"5.000,00\",\"msg\":\"Saldo kurang\"}");
        synchronized (requests) { // the server answers once the tab has gone
            main.findViewById(R.id.fsaldo_img_refresh).performClick();
            main.findViewById(R.id.navigation_home).performClick();
            // Idling the main looper for a second while the lock is held completes the switch to
            // the home tab before the reply can be served.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Waiting for the request and then settling lets the late error reply be processed with
        // the balance label no longer in the view tree.
        waitFor(() -> requestsTo("get_saldo_driver.php").size() > asked);
        settle();
        assertEquals(null, main.findViewById(R.id.fragsaldo_tv_totalsaldo));
    }

    @Test
    public void historyTabsOfferARetryOnAServerErrorAndOutliveTheirScreen() throws Exception {
        // No answers for the top-up and withdraw history endpoints are registered in this test, so
        // both pages must end with their retry buttons visible and the progress bar hidden.
        MainActivity main = saldoTab();
        main.findViewById(R.id.fragsaldo_linear_riwayat_transaksi).performClick();
        GLobalHistoryActivity history = next(main, GLobalHistoryActivity.class);
        ((TabLayout) history.findViewById(R.id.tab_layout)).getTabAt(3).select();
        waitFor(() -> page(history, RiwayatTopupFragment.class) != null && page(history, RiwayatWithdrawFragment.class) != null
                && page(history, RiwayatTopupFragment.class).findViewById(R.id.rtopup_btn).getVisibility() == View.VISIBLE
                && page(history, RiwayatWithdrawFragment.class).findViewById(R.id.rwithdraw_btn).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page(history, RiwayatWithdrawFragment.class).findViewById(R.id.rwithdraw_pb_1).getVisibility());

        // The second screen's withdraw history gets the DISCONNECT answer instead.
        answers.put("history_driver.php", "DISCONNECT");
        main.findViewById(R.id.fragsaldo_linear_riwayat_transaksi).performClick();
        // The intent is built directly through a controller so the screen can later be paused,
        // stopped and destroyed.
        ActivityController<GLobalHistoryActivity> c = Robolectric.buildActivity(GLobalHistoryActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        synchronized (requests) { // the server answers once the screen has gone
            ((TabLayout) c.get().findViewById(R.id.tab_layout)).getTabAt(3).select();
            shadowOf(Looper.getMainLooper()).idle();
            // The screen is destroyed while the lock is held, so both history replies arrive after
            // it has gone.
            c.pause().stop().destroy();
        }
        // Two requests per endpoint means one from each history screen; settling then processes
        // the replies for the destroyed one.
        waitFor(() -> requestsTo("history_driver.php").size() == 2 && requestsTo("topupsaldo_driver.php").size() == 2);
        settle();
    }

    @Test
    public void balanceHistoryShowsAnErrorWhenTheServerFailsOrCannotBeReached() throws Exception {
        MainActivity main = saldoTab();
        // The first pass uses no registered answer for the balance history and the second uses
        // DISCONNECT; both must end in the same error message with a retry button and no progress
        // bar.
        for (String answer : new String[]{null, "DISCONNECT"}) {
            if (answer != null) answers.put("get_history_driver.php", answer);
            main.findViewById(R.id.fragsaldo_linear_riwayat_transaksi).performClick();
            GLobalHistoryActivity history = next(main, GLobalHistoryActivity.class);
            for (Class<? extends Fragment> tab : Arrays.asList(RiwayatSaldoFragment.class, RiwayatPendingFragment.class)) {
                waitFor(() -> page(history, tab) != null && page(history, tab).findViewById(R.id.fsaldo_btn).isShown());
                assertEquals("Gagal mengambil data", ((TextView) page(history, tab).findViewById(R.id.fsaldo_tv_1)).getText().toString());
                assertFalse(page(history, tab).findViewById(R.id.fsaldo_pb_1).isShown());
            }
        }
    }

    @Test
    public void aServerErrorWhileWithdrawingEndsTheLoadingWithAMessage() throws Exception {
        // No withdraw answer is registered here, so each press ends with the failure toast after
        // the loading dialog closes.
        MainActivity main = saldoTab();
        main.findViewById(R.id.fragsaldo_linear_tarikuang).performClick();
        WitdrawActivity wd = next(main, WitdrawActivity.class);
        type(wd, R.id.witdraw_edt, "10000");
        for (int step = 0; step < 2; step++) {
            // Resetting toasts keeps the second assertion from passing on the first pass's
            // message.
            ShadowToast.reset();
            wd.findViewById(R.id.witdraw_btn_tarik).performClick();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Gagal mengambil data", toast());
            // The second pass runs with the withdraw session flag stored as true, and still both
            // presses must reach the server, two requests in total.
            sp.edit().putBoolean(Config.witdraw_session, true).commit();
        }
        assertEquals(2, requestsTo("withdraw_driver.php").size());
    }

    @Test
    public void customerTopUpWaitsForTheBalanceTakesOneWithoutDecimalsAndSendsThePrefixAsIs() throws Exception {
        sp.edit().putString("order_id", "5027").putString("customer_type_order", "RIDE").commit();
        // Without a balance reply the submit button must stay disabled.
        answers.remove("get_saldo_driver.php");
        TopUpSaldoUserActivity none = Robolectric.setupActivity(TopUpSaldoUserActivity.class);
        settle();
        assertFalse(none.findViewById(R.id.witdraw_btn_tarik_topupsaldouser).isEnabled());

        // A balance without decimals, 4.000, must still be read so that 3000 passes the balance
        // check.
        answers.put("get_saldo_driver.php", "{\"error\":false,\"jml_saldo\":\"4.000\"}");
        TopUpSaldoUserActivity topup = Robolectric.setupActivity(TopUpSaldoUserActivity.class);
        // Two balance requests in total, one per screen started in this test.
        waitFor(() -> topup.findViewById(R.id.witdraw_btn_tarik_topupsaldouser).isEnabled() && requestsTo("get_saldo_driver.php").size() == 2);
        type(topup, R.id.witdraw_edt_topupsaldouser, "3000");
        topup.findViewById(R.id.witdraw_btn_tarik_topupsaldouser).performClick();
        // No top-up answer is registered yet, so the first press ends in the failure toast.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Gagal mengambil data", toast());
        answers.put("topup_user_bydriver.php", "{\"error\":false,\"msg\":\"Masukkan kode prefix\",\"prefix\":\"4821\"}");
        topup.findViewById(R.id.witdraw_btn_tarik_topupsaldouser).performClick();
        waitFor(() -> text(topup, R.id.witdraw_edt_topupsaldouser).equals("4821"));
        answers.put("topup_user_bydriver.php", "{\"error\":false,\"msg\":\"Saldo Rina Kusuma bertambah Rp3.000,00\"}");
        topup.findViewById(R.id.witdraw_btn_tarik_topupsaldouser).performClick();
        waitFor(topup::isFinishing);
        // Index 2 is the third call: the failed amount, the amount that returned the prefix, then
        // the prefix sent exactly as placed in the field.
        assertEquals("kode_prefix=4821", requestsTo("topup_user_bydriver.php").get(2).getBody().readUtf8());
    }
}
