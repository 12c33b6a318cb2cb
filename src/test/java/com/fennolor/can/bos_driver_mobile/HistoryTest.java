/*
 * Robolectric tests for the driver's order history screens: the two-tab ride/food screen, the
 * single-list screen that CAR and FOOD drivers reach from the profile, and the order detail
 * screen. A replacement server dispatcher answers each history request from the inherited answers
 * map by its acces query parameter. Requests that carry no matching acces fall back to the earlier
 * dispatcher. Each test logs in with a rule, stores answers and starts the activities before the
 * first load goes out. It then waits for the views and checks the recorded requests (userId,
 * loginToken, periode) and what the rows, day strip, messages and retry button show. Row and day
 * helpers scroll and idle the main looper so view holders are bound before they are read.
 */
package com.fennolor.can.bos_driver_mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennolor.can.bos_driver_mobile.activity.ProfilActivity;
import com.fennolor.can.bos_driver_mobile.activity.history.DetailRiwayatOrderActivity;
import com.fennolor.can.bos_driver_mobile.activity.history.RiwayatOrderActivity;
import com.fennolor.can.bos_driver_mobile.activity.history.RiwayatOrderRideFoodActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class HistoryTest extends AppTestSupport {

    /**
     * Two ride orders: a finished CASH one, then a cancelled SALDO_PAY one with a note and a
     * cancel reason. Tests read row 0 as the finished order and row 1 as the cancelled one, so the
     * order of the two elements matters.
     */
    private static final String RIDE_DAY = "[" + ride("5001", "TO_DRIVER_FINISHED", "Tugu Yogyakarta", "16:27", "CASH", "12000", "", null)
            + "," + ride("5005", "TO_ORDER_CANCELLED", "Malioboro", "14:47", "SALDO_PAY", "14000", "Depan gerbang", "Salah titik") + "]";
    /**
     * One food order whose TFO_SUBTOTAL of 49000 is TFO_HARGA 40000 plus TFO_ONGKIR 9000; the
     * detail test checks all three figures. The scroll test strips the outer brackets to reuse
     * this object as a single array element.
     */
    private static final String FOOD_DAY = "[{\"TFO_NOID\":\"5015\",\"TFO_STATUS\":\"TO_DRIVER_FINISHED\",\"TFO_FOOD_START\":\"Bakmi Pak Pele\","
            + "\"TFO_RESTO_NAMA\":\"Bakmi Pak Pele\",\"TFO_FOOD_FINISH\":\"Jl. Magelang\",\"TFO_SYS_DATETIME\":\"2020-01-02 17:31:00\",\"TFO_JNS_BAYAR\":\"CASH\","
            + "\"TFO_HARGA\":\"40000\",\"TFO_ONGKIR\":\"9000\",\"TFO_SUBTOTAL\":\"49000\",\"TFO_KETERANGAN\":\"Pedas\",\"TFO_CUSTNAMA\":\"Rina\","
            + "\"TFO_CUSTTELPON\":\"0856\",\"TFO_CUSTID\":\"1001\",\"RT_ORDER_ID\":null,\"RT_JML_RATING\":null}]";

    /**
     * Builds one ride JSON object. When alasan is null, the concatenation writes the bare text
     * null, so TRO_KETERANGAN_CANCEL becomes a JSON null rather than a quoted string. The value of
     * jam gets ":00" appended for seconds, and harga fills both TRO_HARGA and TRO_SUBTOTAL.
     */
    private static String ride(String id, String status, String tujuan, String jam, String bayar, String harga, String ket, String alasan) {
        return "{\"TRO_NOID\":\"" + id + "\",\"TRO_STATUS\":\"" + status + "\",\"TRO_TUJUAN_AWAL\":\"Kraton\",\"TRO_TUJUAN_AKHIR\":\"" + tujuan
                + "\",\"TRO_SYS_DATETIME\":\"2020-01-02 " + jam + ":00\",\"TRO_JNS_BAYAR\":\"" + bayar + "\",\"TRO_HARGA\":\"" + harga
                + "\",\"TRO_SUBTOTAL\":\"" + harga + "\",\"TRO_KETERANGAN\":\"" + ket + "\",\"TRO_KETERANGAN_CANCEL\":" + (alasan == null ? null : "\"" + alasan + "\"")
                + ",\"TRO_CUSTNAME\":\"Joko\",\"TRO_CUST_TELP\":\"0857\",\"TRO_DRIVER_PHOTO\":\"d.png\",\"TRO_PROMO\":\"\",\"RT_JML_RATING\":\"5\"}";
    }

    /** The history scripts answer by the rule asked (acces): answers keyed "RIDE", "FOOD" or "CAR". */
    @Before
    public void answerByRule() {
        // The earlier dispatcher is kept so that requests with no rule answer still get its
        // path-based reply.
        Dispatcher byPath = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) throws InterruptedException {
                // The fallback is dispatched first on every request, even when its reply is then
                // discarded, so the earlier dispatcher still sees each request.
                MockResponse res = byPath.dispatch(r);
                String acces = r.getRequestUrl().queryParameter("acces");
                // With no acces parameter, or no answer stored for that value, the fallback reply
                // is used. A stored answer is sent as the body with MockResponse's default 200
                // status.
                String body = acces == null ? null : answers.get(acces);
                return body == null ? res : new MockResponse().setBody(body);
            }
        });
    }

    /**
     * Casts the found view to TextView, so the id must name a text view that exists under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper's queued work, including work posted up to 100 ms ahead, so layout,
     * scrolls and adapter updates take effect before views are read.
     */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * findViewHolderForAdapterPosition returns null for positions that have not been laid out, so
     * the scroll and frame must come before the lookup.
     */
    private static View row(View screen, int position) {
        RecyclerView list = screen.findViewById(R.id.riwayatorder_recycler_data);
        list.scrollToPosition(position);
        frame();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Assumes the fragment manager lists exactly the two tab fragments in tab order; callers wait
     * for getFragments().size() == 2 first.
     */
    private static View page(AppCompatActivity a, int tab) {
        return a.getSupportFragmentManager().getFragments().get(tab).getView();
    }

    /**
     * The strip is indexed from 0 while days of the month start at 1, so day 1 is adapter position
     * 0.
     */
    private static View day(View screen, int day) {
        RecyclerView days = screen.findViewById(R.id.recy_tanggal);
        days.scrollToPosition(day - 1);
        frame();
        return days.findViewHolderForAdapterPosition(day - 1).itemView;
    }

    /**
     * Keeps the recorded riwayat_order_driver.php requests for one rule in the order they were
     * made: index 0 is the load on opening, index 1 the next load.
     */
    private List<RecordedRequest> asked(String acces) {
        List<RecordedRequest> out = new ArrayList<>();
        for (RecordedRequest r : requestsTo("riwayat_order_driver.php")) {
            if (acces.equals(r.getRequestUrl().queryParameter("acces"))) out.add(r);
        }
        return out;
    }

    /**
     * Day of month from the default calendar, read at the moment of the call.
     */
    private static int today() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Parses the periode parameter as yyyy-MM-dd at local midnight, so it can be compared with
     * thisMonth() using equals.
     */
    private static Date periode(RecordedRequest r) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(r.getRequestUrl().queryParameter("periode"));
    }

    /**
     * Midnight of the given day in the current month and year. Milliseconds are zeroed too,
     * because Calendar.getInstance() keeps the current ones and equals against the parsed date
     * would then fail. For example, day 5 gives the 5th at 00:00:00.000.
     */
    private static Date thisMonth(int day) {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), day, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** A RIDE driver's history screen, with today's ride and food orders loaded in both tabs. */
    private RiwayatOrderRideFoodActivity rideScreenWithOrders() throws Exception {
        login("RIDE");
        // Answers must be stored before the activity is created, because both tabs request their
        // day as soon as they start.
        answers.put("RIDE", RIDE_DAY);
        answers.put("FOOD", FOOD_DAY);
        RiwayatOrderRideFoodActivity a = Robolectric.setupActivity(RiwayatOrderRideFoodActivity.class);
        // Both fragments must exist and both lists must be visible, otherwise later page() or
        // row() calls could read a tab that has not loaded.
        waitFor(() -> a.getSupportFragmentManager().getFragments().size() == 2 && page(a, 0).findViewById(R.id.riwayatorder_recycler_data).isShown()
                && page(a, 1).findViewById(R.id.riwayatorder_recycler_data).isShown());
        return a;
    }

    @Test
    public void profileOpensTheHistoryOfTheDriversRule() {
        // The login rule only gets the profile screen open; each case then overwrites
        // SHARED_DRIVER_RULE, which the click reads.
        login("RIDE");
        ProfilActivity profil = Robolectric.setupActivity(ProfilActivity.class);
        String[][] cases = {{"RIDE", RiwayatOrderRideFoodActivity.class.getName()}, {"CAR", RiwayatOrderActivity.class.getName()},
                {"FOOD", RiwayatOrderActivity.class.getName()}};
        for (String[] c : cases) {
            // commit() writes synchronously, so the new rule is stored before the click.
            sp.edit().putString("SHARED_DRIVER_RULE", c[0]).commit();
            profil.findViewById(R.id.profil_linear_riwayat_order).performClick();
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // its own start. The case's rule is used as the assertion message.
            assertEquals(c[0], c[1], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void rideScreenShowsRideAndFoodTabsWithTodaysOrders() throws Exception {
        RiwayatOrderRideFoodActivity a = rideScreenWithOrders();

        TabLayout tabs = a.findViewById(R.id.tab_layout);
        assertEquals("Ride", tabs.getTabAt(0).getText());
        assertEquals("Food", tabs.getTabAt(1).getText());
        for (String acces : new String[]{"RIDE", "FOOD"}) {
            // Opening the screen makes exactly one request per tab, carrying the login's
            // credentials and today's date as periode.
            assertEquals(1, asked(acces).size());
            HttpUrl u = asked(acces).get(0).getRequestUrl();
            assertEquals("7", u.queryParameter("userId"));
            assertEquals("tok", u.queryParameter("loginToken"));
            assertEquals(thisMonth(today()), periode(asked(acces).get(0)));
        }

        View ride = page(a, 0);
        RecyclerView days = ride.findViewById(R.id.recy_tanggal);
        // The strip has one entry per day of the current month, for example 30 entries in a 30-day
        // month.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), days.getAdapter().getItemCount());
        int primary = a.getResources().getColor(R.color.colorPrimary);
        assertEquals(primary, ((TextView) day(ride, today()).findViewById(R.id.row_cal_tanggal)).getCurrentTextColor());
        assertEquals(String.valueOf(today()), text(day(ride, today()), R.id.row_cal_tanggal));
        // Only finished orders are counted: RIDE_DAY holds two orders, one of them cancelled, so
        // the total reads 1.
        assertEquals("1 perjalanan selesai", text(ride, R.id.txt_total_perjalanan));
        View done = row(ride, 0);
        assertEquals("Selesai", text(done, R.id.tv_status_order));
        assertEquals("Tugu Yogyakarta", text(done, R.id.tv_tujuan));
        assertEquals("16:27", text(done, R.id.tgl_booking));
        assertEquals("CASH", text(done, R.id.tv_pembayaran));
        // The raw price of 12000 is shown as currency with dot thousands and comma decimals.
        assertEquals("Rp12.000,00", text(done, R.id.row_orderrc_harga));
        // An empty TRO_KETERANGAN shows a placeholder text instead of a blank.
        assertEquals("Tidak ada catatan", text(done, R.id.row_orderrc_catatan));
        View cancelled = row(ride, 1);
        assertEquals("Dibatalkan konsumen", text(cancelled, R.id.tv_status_order));
        // SALDO_PAY is shown with a different label, while CASH above is shown as received.
        assertEquals("BOS PAY", text(cancelled, R.id.tv_pembayaran));
        assertEquals("Depan gerbang", text(cancelled, R.id.row_orderrc_catatan));

        tabs.getTabAt(1).select();
        // The pager only moves once the looper runs the tab selection.
        frame();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
        View food = page(a, 1);
        assertEquals("1 perjalanan selesai", text(food, R.id.txt_total_perjalanan));
        assertEquals("Jl. Magelang", text(row(food, 0), R.id.tv_tujuan));
        // The food row shows TFO_SUBTOTAL (49000), not TFO_HARGA (40000).
        assertEquals("Rp49.000,00", text(row(food, 0), R.id.row_orderrc_harga));
    }

    @Test
    public void carScreenShowsTodaysOrders() throws Exception {
        login("CAR");
        // The CAR script returns an object with error, msg and payload, unlike the bare arrays of
        // the ride and food answers.
        answers.put("CAR", "{\"error\":false,\"msg\":\"Riwayat order\",\"payload\":[{\"THO_ORDERID\":\"5008\",\"TCO_STATUS\":\"TO_DRIVER_FINISHED\","
                + "\"TCO_TUJUAN_AKHIR\":\"Malioboro\",\"TCO_SYS_DATETIME\":\"2020-01-02 15:57:00\",\"TCO_JNS_BAYAR\":\"SALDO_PAY\",\"TCO_HARGA\":\"65000\","
                + "\"TCO_SUBTOTAL\":\"60000\",\"TCO_PROMO\":\"5000\",\"TCO_KETERANGAN\":\"Bagasi\"},{\"THO_ORDERID\":\"5010\",\"TCO_STATUS\":\"ORDER_CANCELLED\","
                + "\"TCO_TUJUAN_AKHIR\":\"Stasiun\",\"TCO_SYS_DATETIME\":\"2020-01-02 15:10:00\",\"TCO_JNS_BAYAR\":\"CASH\",\"TCO_HARGA\":\"30000\",\"TCO_SUBTOTAL\":\"30000\"}]}");
        RiwayatOrderActivity a = Robolectric.setupActivity(RiwayatOrderActivity.class);
        View screen = a.getWindow().getDecorView();
        waitFor(() -> screen.findViewById(R.id.riwayatorder_recycler_data).isShown());

        // The CAR screen loads from riwayatorderday.php and still names its rule in acces.
        RecordedRequest r = requestsTo("riwayatorderday.php").get(0);
        assertEquals("CAR", r.getRequestUrl().queryParameter("acces"));
        assertEquals(thisMonth(today()), periode(r));
        assertEquals("1 perjalanan selesai", text(screen, R.id.txt_total_perjalanan));
        View done = row(screen, 0);
        assertEquals("Selesai", text(done, R.id.tv_status_order));
        assertEquals("Malioboro", text(done, R.id.tv_tujuan));
        assertEquals("15:57", text(done, R.id.tgl_booking));
        assertEquals("BOS PAY", text(done, R.id.tv_pembayaran));
        // The price shown is TCO_HARGA (65000), not TCO_SUBTOTAL (60000); TCO_PROMO is shown
        // unformatted.
        assertEquals("Rp65.000,00", text(done, R.id.row_orderrc_harga));
        assertEquals("5000", text(done, R.id.row_orderrc_promo));
        assertEquals("Bagasi", text(done, R.id.row_orderrc_catatan));
        // The CAR status ORDER_CANCELLED gets its own label, different from the ride tab's label
        // for TO_ORDER_CANCELLED.
        assertEquals("Batal", text(row(screen, 1), R.id.tv_status_order));
        assertEquals(a.getResources().getColor(R.color.colorPrimary),
                ((TextView) day(screen, today()).findViewById(R.id.row_cal_tanggal)).getCurrentTextColor());
    }

    @Test
    public void tappingAnotherDayLoadsItsOrders() throws Exception {
        login("RIDE");
        // The literal body null stands for no orders, so the first load shows nothing and only the
        // tapped day brings rows.
        answers.put("RIDE", "null");
        answers.put("FOOD", "null");
        RiwayatOrderRideFoodActivity a = Robolectric.setupActivity(RiwayatOrderRideFoodActivity.class);
        waitFor(() -> requestsTo("riwayat_order_driver.php").size() == 2 && page(a, 0).findViewById(R.id.recy_tanggal).isShown());
        View ride = page(a, 0);
        // Picks a different day that is always in the current month: yesterday, or day 2 when
        // today is the 1st. For example, today 15 gives 14.
        int other = today() == 1 ? 2 : today() - 1;
        // The answer is swapped only after the first load has gone out, so the rows can only come
        // from the tapped day's request.
        answers.put("RIDE", RIDE_DAY);
        day(ride, other).performClick();
        waitFor(() -> ride.findViewById(R.id.riwayatorder_recycler_data).isShown());

        // The second RIDE request carries the tapped day, not today.
        assertEquals(thisMonth(other), periode(asked("RIDE").get(1)));
        assertEquals("Tugu Yogyakarta", text(row(ride, 0), R.id.tv_tujuan));
        assertEquals("1 perjalanan selesai", text(ride, R.id.txt_total_perjalanan));
        int primary = a.getResources().getColor(R.color.colorPrimary);
        assertEquals(primary, ((TextView) day(ride, other).findViewById(R.id.row_cal_tanggal)).getCurrentTextColor());
        // The highlight moves: the tapped day turns colorPrimary and today goes back to black.
        assertEquals(a.getResources().getColor(R.color.black), ((TextView) day(ride, today()).findViewById(R.id.row_cal_tanggal)).getCurrentTextColor());
    }

    @Test
    public void dayWithoutOrdersShowsNoDataMessage() throws Exception {
        login("RIDE");
        answers.put("RIDE", "null");
        answers.put("FOOD", "null");
        // For CAR, the empty case is error false with a null payload. For RIDE and FOOD it is the
        // bare null body.
        answers.put("CAR", "{\"error\":false,\"msg\":\"Tidak ada order\",\"payload\":null}");
        RiwayatOrderRideFoodActivity rideFood = Robolectric.setupActivity(RiwayatOrderRideFoodActivity.class);
        // The rule is switched only after the ride screen has been created, so the two screens
        // start with different rules.
        login("CAR");
        RiwayatOrderActivity car = Robolectric.setupActivity(RiwayatOrderActivity.class);
        waitFor(() -> rideFood.getSupportFragmentManager().getFragments().size() == 2 && requestsTo("riwayatorderday.php").size() == 1);
        for (View s : new View[]{page(rideFood, 0), page(rideFood, 1), car.getWindow().getDecorView()}) {
            // Each screen gets its answer separately, so the message is waited for screen by
            // screen.
            waitFor(() -> text(s, R.id.riwayatorder_tv_message).equals("Belum ada order pada tanggal ini"));
            assertEquals(View.VISIBLE, s.findViewById(R.id.riwayatorder_tv_message).getVisibility());
            assertEquals(View.GONE, s.findViewById(R.id.riwayatorder_recycler_data).getVisibility());
            assertEquals(View.GONE, s.findViewById(R.id.riwayatorder_progressbar_1).getVisibility());
            // The day strip stays visible in the empty state so another day can still be chosen.
            assertEquals(View.VISIBLE, s.findViewById(R.id.recy_tanggal).getVisibility());
        }
    }

    @Test
    public void failedLoadOffersRetryForTheSameDay() throws Exception {
        login("RIDE");
        // Only the ride tab gets an error body. The food tab still loads, so each tab shows its
        // own failure or data.
        answers.put("RIDE", "{\"error\":true,\"msg\":\"token tidak valid\",\"message\":\"token tidak valid\"}");
        answers.put("FOOD", FOOD_DAY);
        RiwayatOrderRideFoodActivity a = Robolectric.setupActivity(RiwayatOrderRideFoodActivity.class);
        // The retry button being shown marks the failure state.
        waitFor(() -> a.getSupportFragmentManager().getFragments().size() == 2 && page(a, 0).findViewById(R.id.riwayatorder_btn_cobalagin).isShown());
        View ride = page(a, 0);
        assertEquals("Gagal mengambil data", text(ride, R.id.riwayatorder_tv_message));

        answers.put("RIDE", RIDE_DAY);
        ride.findViewById(R.id.riwayatorder_btn_cobalagin).performClick();
        waitFor(() -> ride.findViewById(R.id.riwayatorder_recycler_data).isShown());
        // Retry requests the same day again, which here is today, as the second RIDE request.
        assertEquals(thisMonth(today()), periode(asked("RIDE").get(1)));
        assertEquals("Tugu Yogyakarta", text(row(ride, 0), R.id.tv_tujuan));
        // After a successful retry the button is hidden again.
        assertEquals(View.GONE, ride.findViewById(R.id.riwayatorder_btn_cobalagin).getVisibility());
    }

    @Test
    public void tappingAnOrderOpensItsDetail() throws Exception {
        RiwayatOrderRideFoodActivity a = rideScreenWithOrders();

        // Tapping a food row starts the detail screen; detail() picks up that intent.
        row(page(a, 1), 0).performClick();
        View food = detail(a);
        assertEquals("ID Order : 5015", text(food, R.id.detail_tv_id));
        // TFO_SYS_DATETIME is shown in a month-abbreviation style with 24-hour time.
        assertEquals("Jan 02, 2020, 17:31", text(food, R.id.detail_tv_tanggal));
        assertEquals("Rina", text(food, R.id.detail_tv_nama));
        assertEquals("Restoran : Bakmi Pak Pele", text(food, R.id.detail_tv_resto));
        assertEquals("Tujuan : Jl. Magelang", text(food, R.id.detail_tv_tujuan));
        assertEquals("Harga : Rp40.000,00", text(food, R.id.detail_tv_harga));
        assertEquals("Ongkir : Rp9.000,00", text(food, R.id.detail_tv_ongkir));
        assertEquals("Total : Rp49.000,00", text(food, R.id.detail_tv_total));
        assertEquals("Catatan : Pedas", text(food, R.id.detail_tv_keterangan));

        // Row 1 of the ride tab is the cancelled order 5005. Its detail shows the pickup point and
        // rating, and hides the delivery-fee line that only food orders use.
        row(page(a, 0), 1).performClick();
        View ride = detail(a);
        assertEquals("ID Order : 5005", text(ride, R.id.detail_tv_id));
        assertEquals("Joko", text(ride, R.id.detail_tv_nama));
        assertEquals("Dari : Kraton", text(ride, R.id.detail_tv_awal));
        assertEquals("Harga : Rp14.000,00", text(ride, R.id.detail_tv_harga));
        assertEquals("Rating : 5", text(ride, R.id.detail_tv_rating));
        assertEquals(View.GONE, ride.findViewById(R.id.detail_tv_ongkir).getVisibility());
    }

    /** Scrolling reuses rows that showed a finished order (white on blue) for a cancelled order and an unlisted status. */
    @Test
    public void reusedRowsShowTheirOwnStatusInDarkText() throws Exception {
        // food is FOOD_DAY's single object without its brackets, so each copy can be joined into a
        // new array.
        String rides = "", foods = "", cars = "", food = FOOD_DAY.substring(1, FOOD_DAY.length() - 1);
        // Twelve orders per screen: indexes 0 to 9 finished, 10 cancelled, and 11 carrying
        // ORDER_ACCEPTED, a status with no label. Ids are built as "60" or "70" plus the index,
        // for example 6011 for index 11.
        for (int i = 0; i < 12; i++) {
            String status = i < 10 ? "TO_DRIVER_FINISHED" : i == 10 ? "TO_ORDER_CANCELLED" : "ORDER_ACCEPTED";
            // Each element is added with a leading comma, which substring(1) drops when the arrays
            // are built below.
            rides += "," + ride("60" + i, status, "Tugu Yogyakarta", "16:27", "CASH", "12000", "", null);
            // Every food copy differs from the others only in its status.
            foods += "," + food.replace("TO_DRIVER_FINISHED", status);
            cars += ",{\"THO_ORDERID\":\"70" + i + "\",\"TCO_STATUS\":\"" + status + "\",\"TCO_TUJUAN_AKHIR\":\"Stasiun\",\"TCO_SYS_DATETIME\":"
                    + "\"2020-01-02 15:10:00\",\"TCO_JNS_BAYAR\":\"CASH\",\"TCO_HARGA\":\"30000\",\"TCO_SUBTOTAL\":\"30000\"}";
        }
        login("RIDE");
        answers.put("RIDE", "[" + rides.substring(1) + "]");
        answers.put("FOOD", "[" + foods.substring(1) + "]");
        answers.put("CAR", "{\"error\":false,\"msg\":\"Riwayat order\",\"payload\":[" + cars.substring(1) + "]}");
        RiwayatOrderRideFoodActivity rideFood = Robolectric.setupActivity(RiwayatOrderRideFoodActivity.class);
        login("CAR");
        // The CAR screen is created after the rule switch and shares the same answers map.
        RiwayatOrderActivity car = Robolectric.setupActivity(RiwayatOrderActivity.class);
        waitFor(() -> rideFood.getSupportFragmentManager().getFragments().size() == 2 && page(rideFood, 0).findViewById(R.id.riwayatorder_recycler_data).isShown()
                && page(rideFood, 1).findViewById(R.id.riwayatorder_recycler_data).isShown() && car.findViewById(R.id.riwayatorder_recycler_data).isShown());
        for (View s : new View[]{page(rideFood, 0), page(rideFood, 1), car.getWindow().getDecorView()}) {
            ((RecyclerView) s.findViewById(R.id.riwayatorder_recycler_data)).scrollBy(0, 100000);
            frame();
            for (int p = 10; p < 12; p++) {
                TextView status = row(s, p).findViewById(R.id.tv_status_order);
                // The cancelled row shows "Batal" on all three screens, and the unlisted status is
                // shown as received. Both rows must be in black text.
                assertEquals(p == 10 ? "Batal" : "ORDER_ACCEPTED", status.getText().toString());
                assertEquals(car.getResources().getColor(R.color.black), status.getCurrentTextColor());
            }
        }
    }

    /**
     * Checks that the next started intent targets the detail activity, then starts that activity
     * with the same intent so its extras reach it. Because the intent is taken off the queue, a
     * second call sees the next start.
     */
    private static View detail(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DetailRiwayatOrderActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DetailRiwayatOrderActivity.class, next).setup().get().getWindow().getDecorView();
    }

    @Test
    public void serverErrorOffersRetryAndTappedDaysAreSentZeroPadded() throws Exception {
        // No rule answers are stored, so every history request gets the fallback reply. All three
        // screens are expected to end in the failure state.
        login("RIDE");
        RiwayatOrderRideFoodActivity rideFood = Robolectric.setupActivity(RiwayatOrderRideFoodActivity.class);
        login("CAR");
        RiwayatOrderActivity car = Robolectric.setupActivity(RiwayatOrderActivity.class);
        // The CAR screen's single request proves it has sent its first load before the screens are
        // checked.
        waitFor(() -> rideFood.getSupportFragmentManager().getFragments().size() == 2 && requestsTo("riwayatorderday.php").size() == 1);
        for (View s : new View[]{page(rideFood, 0), page(rideFood, 1), car.getWindow().getDecorView()}) {
            waitFor(() -> s.findViewById(R.id.riwayatorder_btn_cobalagin).isShown());
            assertEquals("Gagal mengambil data", text(s, R.id.riwayatorder_tv_message));
            assertEquals(View.GONE, s.findViewById(R.id.riwayatorder_progressbar_1).getVisibility());
            assertEquals(View.VISIBLE, s.findViewById(R.id.recy_tanggal).getVisibility());
        }
        // Expected periode for day 1, written with a two-digit day such as 01, not 1.
        String first = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(thisMonth(1));
        day(page(rideFood, 0), 1).performClick();
        day(car.getWindow().getDecorView(), 1).performClick();
        // Three driver-script requests: one per tab on opening, plus the tapped day on the ride
        // tab. Two CAR requests: the opening load plus the tap.
        waitFor(() -> requestsTo("riwayat_order_driver.php").size() == 3 && requestsTo("riwayatorderday.php").size() == 2);
        // The tap is the only third request, so index 2 belongs to it.
        assertEquals(first, requestsTo("riwayat_order_driver.php").get(2).getRequestUrl().queryParameter("periode"));
        assertEquals(first, requestsTo("riwayatorderday.php").get(1).getRequestUrl().queryParameter("periode"));
    }

    @Test
    public void rideScreenSurvivesBeingLeftOrRecreatedWhileLoading() throws Exception {
        login("RIDE");
        answers.put("RIDE", RIDE_DAY);
        answers.put("FOOD", FOOD_DAY);
        // Every request waits on this latch until the first activity has been destroyed, so its
        // responses arrive after the screen is gone.
        CountDownLatch left = new CountDownLatch(1);
        // The wrapped dispatcher is the rule-based one set in answerByRule, so released requests
        // still get their rule answers.
        Dispatcher byRule = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) throws InterruptedException {
                left.await();
                return byRule.dispatch(r);
            }
        });
        ActivityController<RiwayatOrderRideFoodActivity> gone = Robolectric.buildActivity(RiwayatOrderRideFoodActivity.class).setup();
        waitFor(() -> gone.get().getSupportFragmentManager().getFragments().size() == 2);
        // Tears down the first screen while its two requests are still held by the dispatcher.
        gone.pause().stop().destroy();
        left.countDown();
        // Both requests must be recorded before settling, so their responses are handled against
        // the destroyed screen.
        waitFor(() -> asked("RIDE").size() == 1 && asked("FOOD").size() == 1);
        // The test only passes if handling those late responses does not throw.
        settle();

        // The latch is already at zero, so the new screen loads at once. recreate() then rebuilds
        // it, and both tabs of the rebuilt screen must show their data.
        RiwayatOrderRideFoodActivity a = Robolectric.buildActivity(RiwayatOrderRideFoodActivity.class).setup().recreate().get();
        waitFor(() -> a.getSupportFragmentManager().getFragments().size() == 2 && page(a, 1).findViewById(R.id.riwayatorder_recycler_data).isShown());
        assertEquals("Jl. Magelang", text(row(page(a, 1), 0), R.id.tv_tujuan));
        assertEquals("Tugu Yogyakarta", text(row(page(a, 0), 0), R.id.tv_tujuan));
    }

    @Test
    public void pushIsHandledOnceAfterLeavingAndReturning() throws Exception {
        login("RIDE");
        answers.put("RIDE", "null");
        answers.put("FOOD", "null");
        // This answer is keyed by a script name rather than an acces value, so the rule override
        // in answerByRule never serves it.
        answers.put("api_cekstatus_order.php", "{\"error\":true,\"msg\":\"Order tidak ditemukan\"}");
        ActivityController<RiwayatOrderRideFoodActivity> c = Robolectric.buildActivity(RiwayatOrderRideFoodActivity.class).setup();
        // A local broadcast with the action and payload extra that the screen handles for a
        // cancelled order.
        Intent push = new Intent("pushNotification").putExtra("payload", "Cancel Order");
        LocalBroadcastManager.getInstance(c.get()).sendBroadcast(push);
        settle();
        // Number of status checks caused by one broadcast, used as the baseline below.
        int once = requestsTo("api_cekstatus_order.php").size();
        // A full leave-and-return cycle, then one more pause and resume, before the same broadcast
        // is sent again.
        c.pause().stop().restart().start().resume().pause().resume();
        LocalBroadcastManager.getInstance(c.get()).sendBroadcast(push);
        settle();
        // The second broadcast must add exactly the baseline again. For example, one status check
        // the first time means two in total.
        assertEquals(2 * once, requestsTo("api_cekstatus_order.php").size());
    }
}
