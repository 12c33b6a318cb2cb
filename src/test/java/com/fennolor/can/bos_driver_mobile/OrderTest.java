/*
 * Builds server answers for every order type with helpers that put each field under the type's
 * column prefix and date it relative to now. It then drives MainActivity, ServiceCekOrder and
 * MyFirebaseMessagingService with those answers. The tests share state that outlives one test:
 * LocalBroadcastManager's singleton, Config's static flags and timer, and the screens list. For
 * that reason reset and close clear them around each test. running stores an accepted order
 * directly through Config.convertstringtojson instead of going through the offer popup. Results
 * are read from shared-preference keys such as order_id and ada_order, from the recorded request
 * paths and form bodies, from the dialogs shown, and from a counting canvas for the map.
 */
package com.fennolor.can.bos_driver_mobile;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennolor.can.bos_driver_mobile.Helper.Config;
import com.fennolor.can.bos_driver_mobile.fcm.MyFirebaseMessagingService;
import com.fennolor.can.bos_driver_mobile.service.ServiceCekOrder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order path: the offer (found on the home screen or by ServiceCekOrder), its steps to the end, pushes, and the rules they rest on. */
public class OrderTest extends AppTestSupport {

    /**
     * The success answer used for every status and cancel script. It carries error false and holds
     * its text under both msg and message.
     */
    static final String OK = "{\"error\":false,\"msg\":\"ok\",\"message\":\"ok\"}";

    /**
     * Gives the server timestamp detikLalu seconds before now, in yyyy-MM-dd HH:mm:ss form;
     * Locale.US keeps the digits ASCII. Example: waktu(30) is 30 s ago, and jarak_waktu reads it
     * back as about 30.
     */
    static String waktu(long detikLalu) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - detikLalu * 1000));
    }

    /**
     * Column prefix for an order type: FOOD gives TFO_, CAR gives TCO_, and any other type, RIDE
     * included, gives TRO_.
     */
    static String x(String type) {
        return type.equals("FOOD") ? "TFO_" : type.equals("CAR") ? "TCO_" : "TRO_";
    }

    /** get_order_id's answer: the newest order of that type offered to (or run by) the driver. */
    static String offer(String type, String id, long detikLalu) {
        // BIGID and NOID both carry the id. SYS_DATETIME lies detikLalu seconds back, so a test
        // can place the offer inside or outside the 70 s window.
        return "{\"error\":false,\"" + x(type) + "BIGID\":\"" + id + "\",\"" + x(type) + "NOID\":\"" + id + "\",\""
                + x(type) + "SYS_DATETIME\":\"" + waktu(detikLalu) + "\"}";
    }

    /** cek_status_order's answer for an order in the given status. */
    static String order(String type, String id, String status) throws Exception {
        // The key lists differ by type. FOOD carries restaurant coordinates, fees and a subtotal.
        // The phone key is CUSTTELP for CAR and CUST_TELP for RIDE. Each array entry pair is key
        // then value, and the prefix is added below.
        String x = x(type);
        String[] kv = type.equals("FOOD") ? new String[]{"CUSTNAMA", "Rina Kusuma", "CUSTTELPON", "0856", "RESTO_LAT", "-7.804",
                "RESTO_LONG", "110.366", "LAT_AKHIR", "-7.757", "LONG_AKHIR", "110.38", "FOOD_START", "Jl. Wijilan 167",
                "FOOD_FINISH", "Jl. Kaliurang Km 5", "RESTO_NAMA", "Gudeg Yu Djum", "JARAK", "5.4", "HARGA", "50000",
                "ONGKIR", "12000", "SUBTOTAL", "62000"}
                : new String[]{"CUSTNAME", "Rina Kusuma", type.equals("CAR") ? "CUSTTELP" : "CUST_TELP", "0856",
                "LAT_TITIKAWAL", "-7.7926", "LNG_TITIKAWAL", "110.3658", "LAT_TITIKAKHIR", "-7.7829", "LNG_TITIKAKHIR", "110.3671",
                "TUJUAN_AWAL", "Malioboro", "TUJUAN_AKHIR", "Tugu Yogyakarta", "JARAK_TEMPUH", "1.1", "HARGA", "12000", "PROMO", ""};
        // These fields are common to all types. SYS_DATETIME here is 5 s old, well inside the
        // offer window.
        JSONObject p = new JSONObject().put(x + "NOID", id).put(x + "CUSTID", "1001").put(x + "JNS_BAYAR", "CASH")
                .put(x + "KETERANGAN", "depan toko").put(x + "STATUS", status).put(x + "SYS_DATETIME", waktu(5));
        // Steps by two through the key and value array. For FOOD this writes, for example,
        // TFO_HARGA 50000 and TFO_ONGKIR 12000.
        for (int i = 0; i < kv.length; i += 2) p.put(x + kv[i], kv[i + 1]);
        // Wraps the payload with error false and the type, which is the shape these tests pass to
        // Config.convertstringtojson.
        return new JSONObject().put("error", false).put("type", type).put("payload", p).toString();
    }

    /**
     * Holds every MainActivity built by start, so close can pause, stop and destroy each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Screens that earlier tests left resumed keep their push receivers, and LocalBroadcastManager is a
     * process-wide singleton: they would answer this test's pushes.
     */
    static void forgetReceivers() throws Exception {
        // Setting the private static mInstance to null makes the next getInstance create a fresh
        // manager with no receivers registered.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void reset() throws Exception {
        // Config's static flags tampilpopup and batalorder are set false before every test, so no
        // offer or cancel state carries over.
        forgetReceivers();
        Config.tampilpopup = false;
        Config.batalorder = false;
    }

    @After
    public void close() throws Exception {
        // Dialogs are dismissed and screens taken down first, then receivers are forgotten and
        // Config's timer is stopped, so nothing from this test acts in the next.
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        forgetReceivers();
        Config.stoptimer();
    }

    private MainActivity start() throws Exception {
        // setup() takes the screen to resumed. The controller is recorded in screens, and settle
        // waits for the start-up requests before the activity is returned.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(c);
        settle();
        return c.get();
    }

    /** A running order, stored as an accepted offer leaves it. */
    private void running(String type, String id) throws Exception {
        login(type);
        // The status answer and the stored order agree: status DRIVER_GOTO_BASE, 5 s old.
        answers.put("api_cekstatus_order.php", order(type, id, "DRIVER_GOTO_BASE"));
        // Writes the order's fields into preferences, the same mapping
        // convertstringtojsonStoresEachOrderTypeAndState checks. The age passed here is 5 s.
        Config.convertstringtojson(new JSONObject(order(type, id, "DRIVER_GOTO_BASE")), type, context(), true, 5, null);
        // order_id and customer_type_order are set by hand to complete the accepted state.
        sp.edit().putString("order_id", id).putString("customer_type_order", type).commit();
    }

    private static Dialog showing(int id) throws Exception {
        // A lambda cannot assign a local variable, so a one-element array carries the found dialog
        // out of the wait.
        Dialog[] d = new Dialog[1];
        waitFor(() -> {
            // Keeps the last dialog that is still showing and holds the given view. An earlier,
            // already-dismissed dialog with the same layout is therefore skipped.
            for (Dialog x : ShadowDialog.getShownDialogs()) if (x.isShowing() && x.findViewById(id) != null) d[0] = x;
            return d[0] != null;
        });
        return d[0];
    }

    private static String text(Object on, int id) {
        // The view is looked up in the dialog or in the activity, whichever was passed, and must
        // be a TextView.
        View v = on instanceof Dialog ? ((Dialog) on).findViewById(id) : ((Activity) on).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static void push(String message, String payload) {
        // A push is simulated by creating the messaging service and running its start command with
        // message and payload extras.
        Intent push = new Intent(context(), MyFirebaseMessagingService.class).putExtra("message", message).putExtra("payload", payload);
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
    }

    private void assertOrderCleared(Activity from) {
        // After an order ends: the id and customer name are empty, ada_order is false, and the
        // screen has started SplashActivity.
        assertEquals("", sp.getString("order_id", ""));
        assertEquals("", sp.getString("customer_nama", ""));
        assertFalse(sp.getBoolean("ada_order", true));
        assertEquals(SplashActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** What the map draws: {markers, route lines in the route colour}. */
    private static int[] drawn(Activity main) {
        // The map view draws onto an 8 by 8 bitmap through a Canvas whose drawBitmap and drawPath
        // count calls and paint nothing. The bitmap size therefore does not matter.
        int[] n = new int[2];
        main.findViewById(R.id.soleViewMap).draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                n[0]++;
            }

            @Override
            public void drawPath(Path path, Paint paint) {
                if (paint.getColor() == Color.parseColor("#002AFB")) n[1]++;
            }
        });
        return n;
    }

    @Test
    public void rideOfferIsAcceptedRoutedArrivedAndFinished() throws Exception {
        login("RIDE");
        // The offer is 5 s old, inside the window, so the home screen opens the popup on its own.
        answers.put("api_get_order_id.php", offer("RIDE", "41", 5));
        answers.put("api_cekstatus_order.php", order("RIDE", "41", "ORDER_NEARBY_DRIVER"));
        answers.put("get_driver_byId.php", OK);
        answers.put("status_order_byDriver.php", OK);
        MainActivity main = start();

        Dialog popup = showing(R.id.dialogorder_btn_terima);
        assertEquals("Rina Kusuma", text(popup, R.id.dialogorder_tv_nama));
        assertEquals("Malioboro", text(popup, R.id.dialogorder_tv_dari));
        assertEquals("Tugu Yogyakarta", text(popup, R.id.dialogorder_tv_ke));
        // The distance gets a " KM" suffix. The price 12000 shows as Rp12.000,00, followed by the
        // payment type in brackets.
        assertEquals("1.1 KM", text(popup, R.id.dialogorder_tv_jarak));
        assertEquals("Rp12.000,00 ( CASH )", text(popup, R.id.dialogorder_tv_harga));
        popup.findViewById(R.id.dialogorder_btn_terima).performClick();

        waitFor(() -> main.findViewById(R.id.fberanda_linear_orderaction).getVisibility() == View.VISIBLE);
        settle();
        // Accepting calls get_driver_byId.php with the driver's type and the order id in the
        // query.
        assertTrue(requestsTo("get_driver_byId.php").get(0).getPath().endsWith("acces=RIDE&id_order=41"));
        assertFalse(popup.isShowing());
        // After acceptance the map holds two markers and one route path. Each call to drawn
        // redraws the map from scratch.
        assertEquals(2, drawn(main)[0]);
        assertEquals(1, drawn(main)[1]);

        // First press: sends DRIVER_HAS_ARRIVED and relabels the button to turunkan. The cancel
        // icon is hidden from then on.
        main.findViewById(R.id.fberanda_btn_eksekusi).performClick();
        waitFor(() -> text(main, R.id.fberanda_btn_eksekusi).equals(main.getString(R.string.turunkan)));
        assertEquals("status=DRIVER_HAS_ARRIVED", requestsTo("status_order_byDriver.php").get(0).getBody().readUtf8());
        assertEquals(View.GONE, main.findViewById(R.id.fberanda_img_cancelorder).getVisibility());
        // Second press: sends TO_DRIVER_FINISHED, which clears the order, hides the action bar and
        // returns to SplashActivity.
        main.findViewById(R.id.fberanda_btn_eksekusi).performClick();
        waitFor(() -> !sp.getBoolean("ada_order", true));
        assertEquals("status=TO_DRIVER_FINISHED", requestsTo("status_order_byDriver.php").get(1).getBody().readUtf8());
        assertEquals(View.GONE, main.findViewById(R.id.fberanda_linear_orderaction).getVisibility());
        assertOrderCleared(main);
    }

    @Test
    public void foodOfferIsAcceptedWithItsRestaurantFeesAndMenu() throws Exception {
        login("FOOD");
        answers.put("api_get_order_id.php", offer("FOOD", "52", 5));
        answers.put("api_cekstatus_order.php", order("FOOD", "52", "ORDER_NEARBY_DRIVER"));
        // FOOD orders report status to status_order_food.php. Acceptance itself already sends
        // DRIVER_GOTO_BASE there.
        answers.put("status_order_food.php", OK);
        // One listed item at 25000 x 2 plus one hand-entered item at 3000 x 1 make 53000, shown
        // below as Rp53.000,00.
        answers.put("getdetail_order_resto.php", "{\"error\":false,\"menu\":[{\"TFD_MENU_ID\":\"R1-1\",\"MENU_IMAGE\":\"\","
                + "\"MENU_NAMA\":\"Gudeg komplit\",\"MENU_HARGA\":\"25000\",\"TFD_QTY1\":\"2\"}],"
                + "\"menu_manual\":[{\"TFD_MANUAL\":\"Kerupuk\",\"TFD_HARGA_MANUAL\":\"3000\",\"TFD_QTY\":\"1\"}]}");
        MainActivity main = start();

        Dialog popup = showing(R.id.dialogorder_btn_terima);
        assertEquals("Gudeg Yu Djum", text(popup, R.id.dialogorder_tv_resto));
        // ONGKIR 12000 is shown as the delivery fee and HARGA 50000 as the food price, both in Rp
        // format.
        assertEquals("Rp12.000,00", text(popup, R.id.dialogorder_tv_ongkir));
        assertEquals("Rp50.000,00", text(popup, R.id.dialogorder_tv_makanan));
        popup.findViewById(R.id.dialogorder_btn_terima).performClick();
        waitFor(() -> main.findViewById(R.id.fberanda_linear_orderaction).getVisibility() == View.VISIBLE);
        assertTrue(requestsTo("status_order_food.php").get(0).getPath().endsWith("acces=FOOD&id_order=52"));
        assertEquals("status=DRIVER_GOTO_BASE", requestsTo("status_order_food.php").get(0).getBody().readUtf8());
        assertEquals(main.getString(R.string.pesanan_diantar), text(main, R.id.fberanda_btn_eksekusi));

        // The customer detail dialog shows the restaurant and order id. Its menu link starts
        // ListMenuPesananActivity for order 52.
        main.findViewById(R.id.fberanda_tv_detailpenumpang).performClick();
        Dialog detail = showing(R.id.dialogC_tv_detail_menu);
        assertEquals("Gudeg Yu Djum", text(detail, R.id.dialogC_tv_namaResto));
        assertEquals("52", text(detail, R.id.dialog_tv_id));
        detail.findViewById(R.id.dialogC_tv_detail_menu).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ListMenuPesananActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records a started activity, so the menu screen is built by hand from
        // the recorded intent.
        ListMenuPesananActivity menu = Robolectric.buildActivity(ListMenuPesananActivity.class, next).setup().get();
        waitFor(() -> text(menu, R.id.lmp_tv_total).startsWith("Total"));
        assertTrue(requestsTo("getdetail_order_resto.php").get(0).getPath().endsWith("id_order=52"));
        assertEquals("Total : Rp53.000,00", text(menu, R.id.lmp_tv_total));
        RecyclerView list = menu.findViewById(R.id.lmp_recy_menu);
        // The RecyclerView has no window, so it is measured and laid out by hand before its rows
        // exist. Both rows fit in 1000 by 1000.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getChildCount());
        assertEquals("Gudeg komplit", ((TextView) list.getChildAt(0).findViewById(R.id.rlm_tv_nama)).getText().toString());
        // Row 1 is the hand-entered item, with its quantity shown as 1x.
        assertEquals("1x", ((TextView) list.getChildAt(1).findViewById(R.id.rlm_tv_qty)).getText().toString());
    }

    @Test
    public void statusButtonArrivesAndFinishesCarAndFoodOrders() throws Exception {
        // Each case gives the type, the status script that type uses, and the string resource the
        // button shows after arrival.
        String[][] cases = {{"CAR", "status_ordercar_driver.php", "turunkan"}, {"FOOD", "status_order_food.php", "pesanan_selesai"}};
        for (String[] c : cases) {
            // Calling running again overwrites the stored order with the next case's type.
            running(c[0], "63");
            answers.put(c[1], OK);
            MainActivity main = start();
            main.findViewById(R.id.fberanda_btn_eksekusi).performClick();
            waitFor(() -> requestsTo(c[1]).size() == 1);
            settle();
            assertEquals(c[0], "status=DRIVER_HAS_ARRIVED", requestsTo(c[1]).get(0).getBody().readUtf8());
            // The expected label is looked up by resource name: turunkan for CAR, pesanan_selesai
            // for FOOD.
            assertEquals(main.getString(main.getResources().getIdentifier(c[2], "string", main.getPackageName())),
                    text(main, R.id.fberanda_btn_eksekusi));
            main.findViewById(R.id.fberanda_btn_eksekusi).performClick();
            waitFor(() -> !sp.getBoolean("ada_order", true));
            assertEquals("status=TO_DRIVER_FINISHED", requestsTo(c[1]).get(1).getBody().readUtf8());
            assertOrderCleared(main);
        }
    }

    @Test
    public void lapsedOrDeclinedOfferIsClearedAndNotOfferedAgain() throws Exception {
        login("CAR");
        answers.put("api_get_order_id.php", offer("CAR", "61", 5));
        answers.put("api_cekstatus_order.php", order("CAR", "61", "ORDER_NEARBY_DRIVER"));
        MainActivity main = start();
        Dialog popup = showing(R.id.dialogorder_btn_terima);

        // Unanswered for 15 s the offer lapses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertFalse(popup.isShowing());
        assertEquals("", sp.getString("order_id", ""));
        assertFalse(sp.getBoolean("ada_order", true));

        // The server keeps offering it for its 70 s; a push about an order brings the look-up, but not this offer.
        int dicek = requestsTo("api_cekstatus_order.php").size();
        // The count taken before this push lets the wait see the one look-up the push brings.
        // isShowPop false afterwards shows order 61 was not offered again.
        push("Order baru", "{\"customer\":\"Rina Kusuma\"}");
        waitFor(() -> requestsTo("api_cekstatus_order.php").size() == dicek + 1);
        settle();
        assertFalse(Config.isShowPop());
        assertFalse(sp.getBoolean("ada_order", true));

        // A new order is offered, and declined.
        answers.put("api_get_order_id.php", offer("CAR", "62", 5));
        // A new id, 62, is offered. The next push opens its popup, titled with the type.
        answers.put("api_cekstatus_order.php", order("CAR", "62", "ORDER_NEARBY_DRIVER"));
        push("Order baru", "{\"customer\":\"Rina Kusuma\"}");
        popup = showing(R.id.dialogorder_btn_tolak);
        assertEquals("Order Baru CAR", text(popup, R.id.dialogorder_tv_judul));
        // Declining clears the order without calling get_driver_byId.php, the script that
        // acceptance calls.
        popup.findViewById(R.id.dialogorder_btn_tolak).performClick();
        settle();
        assertFalse(popup.isShowing());
        assertEquals("", sp.getString("order_id", ""));
        assertFalse(sp.getBoolean("ada_order", true));
        assertTrue(requestsTo("get_driver_byId.php").isEmpty());
        assertEquals(View.GONE, main.findViewById(R.id.fberanda_linear_orderaction).getVisibility());
    }

    @Test
    public void driverCancelsRideAndFoodOrders() throws Exception {
        // RIDE and FOOD orders are cancelled through different scripts.
        String[][] cases = {{"RIDE", "order_cancelbydriver.php"}, {"FOOD", "orderfood_cancelbydriver.php"}};
        for (String[] c : cases) {
            running(c[0], "71");
            answers.put(c[1], OK);
            MainActivity main = start();
            main.findViewById(R.id.fberanda_img_cancelorder).performClick();
            // The confirmation is an AlertDialog, and android.R.id.button1 is its positive button.
            Dialog yakin = showing(android.R.id.button1);
            assertEquals(main.getString(R.string.peringatan_cancelprder), text(yakin, android.R.id.message));
            yakin.findViewById(android.R.id.button1).performClick();
            waitFor(() -> !sp.getBoolean("ada_order", true));
            // The cancel script gets the type and the id in the query and ORDER_CANCELLED in the
            // body.
            assertTrue(requestsTo(c[1]).get(0).getPath().endsWith("acces=" + c[0] + "&id_order=71"));
            assertEquals("status=ORDER_CANCELLED", requestsTo(c[1]).get(0).getBody().readUtf8());
            assertOrderCleared(main);
            // The confirmation is dismissed so that the next case's showing finds its own dialog.
            yakin.dismiss();
        }
    }

    @Test
    public void chatAndCustomerCancelPushesReachTheHomeScreen() throws Exception {
        running("RIDE", "81");
        MainActivity main = start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fberanda_linear_orderaction).getVisibility());

        // A chat push for order 81 raises the stored chat count to 1, and the badge becomes
        // visible showing 1.
        push("Pesan baru", "{\"type\":\"chat\",\"data\":{\"TCH_ID\":\"9\",\"ORDER_ID\":\"81\",\"TCH_CHAT\":\"Saya di depan\"}}");
        settle();
        assertEquals(1, sp.getInt("CUS_CHAT_SIZE", 0));
        assertEquals("1", text(main, R.id.detail_tv_totalchat));
        assertEquals(View.VISIBLE, main.findViewById(R.id.detail_tv_totalchat).getVisibility());

        // From here on the status check answers with an error stating that the customer cancelled.
        answers.put("api_cekstatus_order.php", "{\"error\":true,\"msg\":\"Order sudah dicancel oleh customer\",\"message\":\"Order sudah dicancel oleh customer\"}");
        // Cancel Order is the payload of a cancel push. The screen answers it by looking up the
        // order status again.
        push("Order dibatalkan", "Cancel Order");
        Dialog batal = showing(android.R.id.button1);
        assertEquals("Orderan telah di cancel oleh user", text(batal, android.R.id.message));
        // Index 1 is the look-up brought by the push; index 0 was made on start. Both use the
        // order's type and id.
        assertTrue(requestsTo("api_cekstatus_order.php").get(1).getPath().endsWith("acces=RIDE&id_order=81"));
        batal.findViewById(android.R.id.button1).performClick();
        settle();
        assertOrderCleared(main);
        // Ending the order also resets the chat count, and it removes status_order entirely rather
        // than emptying it, hence the null default.
        assertEquals(0, sp.getInt("CUS_CHAT_SIZE", 0));
        assertNull(sp.getString("status_order", null));
    }

    @Test
    public void pushAfterPauseAndResumeIsHandledOnceAndAStatusErrorCodeChangesNothing() throws Exception {
        running("RIDE", "82");
        // The status answer is removed, so the look-up the push brings returns no order details.
        // The stored order must stay.
        answers.remove("api_cekstatus_order.php");
        start();
        // The screen is paused and resumed once. The push must still bring exactly one look-up,
        // not one for each time the screen registered.
        screens.get(0).pause().resume();
        settle();
        int dicek = requestsTo("api_cekstatus_order.php").size();
        push("Order dibatalkan", "Cancel Order");
        waitFor(() -> requestsTo("api_cekstatus_order.php").size() > dicek);
        settle();
        assertEquals(dicek + 1, requestsTo("api_cekstatus_order.php").size());
        // ada_order stays true through the failed look-up.
        assertTrue(sp.getBoolean("ada_order", false));
    }

    @Test
    public void serviceLeavesTheOfferWhenTheStatusCheckGetsAnErrorCode() throws Exception {
        login("CAR");
        sp.edit().putBoolean("SHARED_STATUSONLINE", true).commit();
        answers.put("api_get_order_id.php", offer("CAR", "92", 5));
        // The process list is emptied so that the service runs as though the app were in the
        // background.
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        // ServiceCekOrder's static timer is stopped before the service is built.
        ServiceCekOrder.stopTimer();
        ServiceController<ServiceCekOrder> service = Robolectric.buildService(ServiceCekOrder.class).create().startCommand(0, 1);
        // No status answer is kept here, so the look-up fails and no activity may be started.
        waitFor(() -> requestsTo("api_cekstatus_order.php").size() == 1);
        settle();
        service.destroy();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void serviceFindsAnOfferInTheBackgroundOpensTheAppAndNotifies() throws Exception {
        login("CAR");
        sp.edit().putBoolean("SHARED_STATUSONLINE", true).commit();
        answers.put("api_get_order_id.php", offer("CAR", "91", 5));
        answers.put("api_cekstatus_order.php", order("CAR", "91", "ORDER_NEARBY_DRIVER"));
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        ServiceCekOrder.stopTimer();
        ServiceController<ServiceCekOrder> service = Robolectric.buildService(ServiceCekOrder.class).create().startCommand(0, 1);

        // The service starts SplashActivity from the application context. peek waits without
        // taking the intent off the list.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        service.destroy();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        // from_service is passed from the service's intent through SplashActivity to MainActivity,
        // which then shows the offer popup.
        assertTrue(open.getBooleanExtra("from_service", false));
        Notification n = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("BOS DRIVER", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Anda mendapat order baru", n.extras.getString(Notification.EXTRA_TEXT));

        // The app opens on the offer.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, open).setup().get();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertTrue(main.getBooleanExtra("from_service", false));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, main).setup();
        screens.add(c);
        assertEquals("Order Baru CAR", text(showing(R.id.dialogorder_tv_judul), R.id.dialogorder_tv_judul));
    }

    @Test
    public void jarakWaktuBoundsTheOfferWindow() throws Exception {
        login("RIDE");
        // jarak_waktu gives the age in seconds of a server timestamp: waktu(30) reads back as 30.
        // The delta of 1 allows for the clock moving meanwhile.
        assertEquals(30, Config.jarak_waktu(waktu(30)), 1);
        // At 70 s the offer is still inside the window, so it is stored and the popup flag is set.
        // At 71 s the same offer is dropped and its customer name emptied.
        Config.convertstringtojson(new JSONObject(order("RIDE", "1", "ORDER_NEARBY_DRIVER")), "RIDE", context(), false, 70, null);
        assertTrue(sp.getBoolean("ada_order", false) && sp.getBoolean("tampil_dialog_order", false));
        Config.convertstringtojson(new JSONObject(order("RIDE", "1", "ORDER_NEARBY_DRIVER")), "RIDE", context(), false, 71, null);
        assertFalse(sp.getBoolean("ada_order", true));
        assertEquals("", sp.getString("customer_nama", ""));
        // An accepted order stays whatever its age.
        Config.convertstringtojson(new JSONObject(order("RIDE", "1", "DRIVER_GOTO_BASE")), "RIDE", context(), false, 5000, null);
        // Even at 5000 s the accepted order is kept, and tampil_dialog_order stays false because
        // it is no longer an offer.
        assertTrue(sp.getBoolean("ada_order", false));
        assertFalse(sp.getBoolean("tampil_dialog_order", true));
    }

    @Test
    public void convertstringtojsonStoresEachOrderTypeAndState() throws Exception {
        login("RIDE");
        for (String type : new String[]{"RIDE", "CAR", "FOOD"}) {
            // Preferences are reset before each type, so fields left by one type cannot satisfy
            // the next type's checks.
            Config.reset_shared_order(context());
            Config.convertstringtojson(new JSONObject(order(type, "5", "DRIVER_HAS_ARRIVED")), type, context(), false, 30, null);
            boolean food = type.equals("FOOD");
            assertEquals(type, "Rina Kusuma", sp.getString("customer_nama", ""));
            assertEquals(type, "0856", sp.getString("customer_telpon", ""));
            assertEquals(type, "1001", sp.getString("customer_id", ""));
            // FOOD takes its start point from the restaurant coordinates and its end from
            // LAT_AKHIR and LONG_AKHIR. RIDE and CAR use the TITIKAWAL and TITIKAKHIR pairs.
            assertEquals(type, food ? "-7.804" : "-7.7926", sp.getString("customer_lat", ""));
            assertEquals(type, food ? "110.38" : "110.3671", sp.getString("customer_akhir_long", ""));
            assertEquals(type, food ? "Jl. Wijilan 167" : "Malioboro", sp.getString("customer_alamat_awal", ""));
            assertEquals(type, food ? "Jl. Kaliurang Km 5" : "Tugu Yogyakarta", sp.getString("customer_alamat_tujuan", ""));
            // For FOOD the stored price is SUBTOTAL 62000, not HARGA 50000. For RIDE and CAR it is
            // HARGA 12000.
            assertEquals(type, food ? "62000" : "12000", sp.getString("customer_harga", ""));
            assertEquals(type, food ? "5.4" : "1.1", sp.getString("customer_jarak", ""));
            assertEquals(type, "CASH", sp.getString("customer_type_bayar", ""));
            assertEquals(type, "depan toko", sp.getString("customer_catatan", ""));
            // The food fees and restaurant name stay empty for RIDE and CAR.
            assertEquals(type, food ? "12000" : "", sp.getString(Config.ORDER_FOOD_BIAYAANTAR, ""));
            assertEquals(type, food ? "50000" : "", sp.getString(Config.ORDER_FOOD_BIAYABELI, ""));
            assertEquals(type, food ? "Gudeg Yu Djum" : "", sp.getString(Config.ORDER_NAMA_RESTO, ""));
            // The status DRIVER_HAS_ARRIVED is stored as arrived.
            assertEquals(type, "arrived", sp.getString("status_order", ""));
            assertTrue(sp.getBoolean("ada_order", false) && !sp.getBoolean("tampil_dialog_order", true));
            // Each end status is applied to a freshly running order and must clear it:
            // TO_DRIVER_FINISHED, ORDER_CANCELLED and TO_ORDER_CANCELLED.
            for (String end : new String[]{"TO_DRIVER_FINISHED", "ORDER_CANCELLED", "TO_ORDER_CANCELLED"}) {
                Config.convertstringtojson(new JSONObject(order(type, "5", "DRIVER_GOTO_BASE")), type, context(), false, 30, null);
                Config.convertstringtojson(new JSONObject(order(type, "5", end)), type, context(), false, 30, null);
                assertFalse(type + end, sp.getBoolean("ada_order", true));
                assertEquals(type + end, "", sp.getString("customer_nama", ""));
            }
        }
    }

    @Test
    public void progressDialogsCloseWhenTheServerAnswersAnError() throws Exception {
        // Cancelling a FOOD order answered with an HTTP error or bad JSON, a RIDE order with an HTTP error.
        String[][] cases = {{"FOOD", "orderfood_cancelbydriver.php", null}, {"FOOD", "orderfood_cancelbydriver.php", "oops"},
                {"RIDE", "order_cancelbydriver.php", null}};
        // A null third entry leaves the script with no answer kept; oops is a body that is not
        // JSON.
        for (String[] c : cases) {
            running(c[0], "71");
            if (c[2] != null) answers.put(c[1], c[2]);
            MainActivity main = start();
            // Counted before the click, because an earlier case may already have sent to the same
            // script.
            int asked = requestsTo(c[1]).size();
            main.findViewById(R.id.fberanda_img_cancelorder).performClick();
            showing(android.R.id.button1).findViewById(android.R.id.button1).performClick();
            waitFor(() -> requestsTo(c[1]).size() == asked + 1);
            settle();
            // Once the failed answer is handled, no ProgressDialog may still be showing, and the
            // order must stay stored.
            assertFalse(c[0] + c[2], ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
            assertTrue(sp.getBoolean("ada_order", false));
            // The answer is removed so the next case starts without it.
            answers.remove(c[1]);
        }
        // The home screen's look-up of an older order (past the main screen's 70 s) whose details come back with an HTTP error.
        Config.reset_shared_order(context());
        login("CAR");
        // The offer is 100 s old, past the 70 s window, and no status answer is kept, so the
        // look-up gets no details.
        answers.put("api_get_order_id.php", offer("CAR", "61", 100));
        answers.remove("api_cekstatus_order.php");
        start();
        waitFor(() -> requestsTo("api_cekstatus_order.php").size() > 0);
        settle();
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void foodOrderDetailsShowADecimalPrice() throws Exception {
        running("FOOD", "63");
        // A price with cents replaces the stored one before the screen opens.
        sp.edit().putString("customer_harga", "62000.50").commit();
        MainActivity main = start();
        main.findViewById(R.id.fberanda_tv_detailpenumpang).performClick();
        // 62000.50 shows as Rp62.000,50 followed directly by ( CASH ), with no space, unlike the
        // offer popup's format.
        assertEquals("Rp62.000,50( CASH )", text(showing(R.id.dialogC_tv_harga), R.id.dialogC_tv_harga));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void homeScreenKeepsOneChatReceiverAcrossTabs() throws Exception {
        running("RIDE", "81");
        MainActivity main = start();
        // The screen switches to the performance tab and back to home before the receivers are
        // counted.
        main.findViewById(R.id.navigation_performa).performClick();
        settle();
        main.findViewById(R.id.navigation_home).performClick();
        settle();
        // mActions maps each action to the receivers registered for it. pushChat must have exactly
        // one after the tab round trip.
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        assertEquals(1, ((Map<String, List<?>>) actions.get(LocalBroadcastManager.getInstance(main))).get("pushChat").size());
        push("Pesan baru", "{\"type\":\"chat\",\"data\":{\"TCH_ID\":\"9\",\"ORDER_ID\":\"81\",\"TCH_CHAT\":\"Halo\"}}");
        settle();
        // One chat push is counted once, so the badge shows 1.
        assertEquals("1", text(main, R.id.detail_tv_totalchat));
    }

    @Test
    public void homeMapListensForFixesOnlyWhileTheScreenIsResumed() throws Exception {
        login("RIDE");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start();
        ShadowLocationManager lm = shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE));
        // Listener count while resumed. Pausing must remove exactly one listener, and resuming
        // must add it back.
        int resumed = lm.getLocationUpdateListeners().size();
        screens.get(0).pause();
        assertEquals(resumed - 1, lm.getLocationUpdateListeners().size());
        screens.get(0).resume();
        settle();
        assertEquals(resumed, lm.getLocationUpdateListeners().size());
    }
}
