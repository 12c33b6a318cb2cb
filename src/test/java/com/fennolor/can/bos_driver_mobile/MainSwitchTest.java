/*
 * Checks MainActivity's online switch against replies kept for several scripts: the balance
 * minimum, the driver balance, the token check, the status script and the location script. Before
 * each test, setUp logs in a RIDE driver and stops Config's timer. Each test then opens the screen
 * through start, which waits with settle. Going online is seen three ways: the SHARED_STATUSONLINE
 * preference, the form body sent to status_app.php, and a JobScheduler job pending under
 * MainActivity.JOB_ID that runs JobUpdate. Going offline, or being refused, must leave none of
 * these. Two tests call JobUpdate directly, to see the location upload and to see that its timer
 * is cancelled once the job ends.
 */
package com.fennolor.can.bos_driver_mobile;

import android.Manifest;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Switch;
import android.widget.TextView;

import com.fennolor.can.bos_driver_mobile.Helper.Config;
import com.fennolor.can.bos_driver_mobile.service.jobscheduler.JobUpdate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class MainSwitchTest extends AppTestSupport {

    @Before
    public void setUp() {
        login("RIDE");
        // The 20000 minimum sits below the default balance of 25.000,00, so by default the driver
        // may go online. It sits above the 5.000,00 used in the refusal test.
        answers.put("get_driver_saldo_min.php", "[{\"SET_VEE\":\"20000\"}]");
        answers.put("get_saldo_driver.php", "{\"error\":false,\"jml_saldo\":\"25.000,00\"}");
        answers.put("check_token.php", "{\"error\":false,\"message\":\"token valid\"}");
        answers.put("status_app.php", "{\"error\":false,\"message\":\"Status diperbarui\"}");
        answers.put("update_lokasi.php", "{\"error\":false,\"message\":\"lokasi diperbarui\"}");
        // Config's timer is stopped first, so a timer left running by an earlier test sends
        // nothing into this one.
        Config.stoptimer();
    }

    /**
     * Builds MainActivity with baru_masuk set as given and takes it through setup to resumed. It
     * then waits with settle for the start-up requests before returning the screen.
     */
    private MainActivity start(boolean baruMasuk) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context(), MainActivity.class).putExtra("baru_masuk", baruMasuk)).setup().get();
        settle();
        return main;
    }

    /**
     * Returns the form body of the i-th request to status_app.php, in the order received. Index 0
     * is the first status sent after start.
     */
    private String status(int i) {
        return requestsTo("status_app.php").get(i).getBody().readUtf8();
    }

    /**
     * Returns the job pending under MainActivity.JOB_ID, or null when none is scheduled. The tests
     * treat a pending job as the sign of being online.
     */
    private JobInfo job() {
        return shadowOf((JobScheduler) context().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(MainActivity.JOB_ID);
    }

    @Test
    public void freshLoginGoesOnlineAndSendsTheLocation() throws Exception {
        MainActivity main = start(true);
        Switch sw = main.findViewById(R.id.main_switch_on_off);

        // The name and the rule both come from what login stored, with the rule shown in brackets.
        assertEquals("Budi (RIDE)", ((TextView) main.findViewById(R.id.main_tv_namadriver)).getText().toString());
        // On a fresh login the advice dialog is the first dialog shown. Its message must be the
        // detail_himbauan string.
        Dialog himbauan = ShadowDialog.getShownDialogs().get(0);
        assertEquals(main.getString(R.string.detail_himbauan), ((TextView) himbauan.findViewById(android.R.id.message)).getText().toString());
        // With baru_masuk true the screen goes online without any switch click. The test waits for
        // the stored flag, then checks that the request, the switch and the job agree.
        waitFor(() -> sp.getBoolean("SHARED_STATUSONLINE", false));
        assertEquals("status=online", status(0));
        assertTrue(sw.isChecked());
        assertEquals(JobUpdate.class.getName(), job().getService().getClassName());

        // The driver allows location only after the main screen is up; the scheduled job then sends the fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The service is created directly, and onStartJob is called with null parameters, because
        // the test only looks at what the job sends.
        JobUpdate jobUpdate = Robolectric.setupService(JobUpdate.class);
        // This first run comes before any location has been reported. The simulated reading below
        // arrives before the second run, whose upload the wait looks for.
        jobUpdate.onStartJob(null);
        settle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-7.79);
        fix.setLongitude(110.36);
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        jobUpdate.onStartJob(null);
        waitFor(() -> {
            // clone() reads a copy of the buffered body, so a request already read on an earlier
            // pass of the wait can be read again. The body must begin with lat=-7.79&lng=110.36.
            for (RecordedRequest r : requestsTo("update_lokasi.php")) if (r.getBody().clone().readUtf8().startsWith("lat=-7.79&lng=110.36")) return true;
            return false;
        });
        jobUpdate.onStopJob(null);
    }

    @Test
    public void switchTakesTheDriverOnlineAndBackOffline() throws Exception {
        // ONOFFbyUSER true with SHARED_STATUSONLINE false makes start(false) open with the switch
        // off, so the first click is the one that goes online.
        sp.edit().putBoolean("ONOFFbyUSER", true).putBoolean("SHARED_STATUSONLINE", false).commit();
        MainActivity main = start(false);
        Switch sw = main.findViewById(R.id.main_switch_on_off);
        assertFalse(sw.isChecked());

        sw.performClick();
        // First click: wait for the stored flag, then require all three signs: status online as
        // the first body, the switch checked and a job pending.
        waitFor(() -> sp.getBoolean("SHARED_STATUSONLINE", false));
        settle();
        assertEquals("status=online", status(0));
        assertTrue(sw.isChecked());
        assertTrue(job() != null);

        sw.performClick();
        // Second click: the second status body must be offline, the switch unchecked and the job
        // cancelled.
        waitFor(() -> !sp.getBoolean("SHARED_STATUSONLINE", true));
        settle();
        assertEquals("status=offline", status(1));
        assertFalse(sw.isChecked());
        assertNull(job());
    }

    @Test
    public void belowMinimumShowsTheDialogAndStaysOffline() throws Exception {
        // A balance of 5.000,00, below the 20000 minimum, comes back as an error answer from the
        // balance script.
        answers.put("get_saldo_driver.php", "{\"error\":true,\"message\":\"Saldo di bawah saldo minimal\",\"jml_saldo\":\"5.000,00\"}");
        MainActivity main = start(false);
        Switch sw = main.findViewById(R.id.main_switch_on_off);
        // One dialog is shown on start. The switch click must bring a second one.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 1);

        sw.performClick();
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        settle();
        String pesan = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // The message must name the balance (5.000), the rule (RIDE) and the minimum written as
        // 20.000. It is also passed as the assertion message, so a failure shows it.
        assertTrue(pesan, pesan.contains("5.000") && pesan.contains("RIDE") && pesan.contains("20.000"));
        assertFalse(sw.isChecked());
        assertFalse(sp.getBoolean("SHARED_STATUSONLINE", true));
        // Any status body sent must read offline. An online one would mean the click got past the
        // balance check.
        for (RecordedRequest r : requestsTo("status_app.php")) assertEquals("status=offline", r.getBody().readUtf8());
        assertNull(job());
    }

    @Test
    public void centsInTheBalanceNoVersionCodeAndScreenKeepingTurnedOffKeepTheScreenUp() throws Exception {
        // A balance with cents, 25.000,50, is still above the 20000 minimum.
        answers.put("get_saldo_driver.php", "{\"error\":false,\"jml_saldo\":\"25.000,50\"}");
        answers.put("service_fcm.php", "{\"error\":false,\"message\":\"Token FCM disimpan\"}");
        // MODE_JAGA_LAYAR is on at start-up and turned off between pause and resume, so the resume
        // runs with the setting changed.
        sp.edit().putBoolean(Config.MODE_JAGA_LAYAR, true).commit();
        // Built without an intent, so no baru_masuk extra is set. The test still waits for the
        // screen to go online.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> sp.getBoolean("SHARED_STATUSONLINE", false));
        // Start-up must send exactly one request to service_fcm.php.
        waitFor(() -> requestsTo("service_fcm.php").size() == 1);
        settle();
        c.pause();
        sp.edit().putBoolean(Config.MODE_JAGA_LAYAR, false).commit();
        c.resume();
        settle();
        // After the pause, the setting change and the resume, the switch must still show online.
        assertTrue(((Switch) c.get().findViewById(R.id.main_switch_on_off)).isChecked());
    }

    @Test
    public void jobStopsItsTimerWithTheSendThatEndsIt() throws Exception {
        // The job is started with the driver already online and fine-location permission granted.
        sp.edit().putBoolean("SHARED_STATUSONLINE", true).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        JobUpdate job = Robolectric.setupService(JobUpdate.class);
        job.onStartJob(null);
        // getIsJobFinished becomes true once the job has called jobFinished.
        waitFor(() -> shadowOf(job).getIsJobFinished());
        // The private timer field is read by reflection. Scheduling on a cancelled java.util.Timer
        // throws IllegalStateException, so reaching fail means the timer was still running.
        Field timer = JobUpdate.class.getDeclaredField("timer");
        timer.setAccessible(true);
        try {
            ((Timer) timer.get(job)).schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            fail("the timer still runs after the job ended");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void refusedTokenEndsTheSessionAndReturnsToSplash() throws Exception {
        // All answers are cleared, so only check_token.php has a reply kept for it.
        answers.clear();
        // The refusal carries the text under both msg and message.
        answers.put("check_token.php", "{\"error\":true,\"msg\":\"token tidak valid\",\"message\":\"token tidak valid\"}");
        sp.edit().putBoolean("ONOFFbyUSER", true).putBoolean("SHARED_STATUSONLINE", false).commit();
        MainActivity main = start(false);

        // An emptied token is the sign that the session has ended.
        waitFor(() -> sp.getString("SHARED_DRIVER_TOKEN", "").isEmpty());
        assertEquals("", sp.getString("SHARED_DRIVER_ID", ""));
        // The next login starts as a fresh one: its switch shows what the server gets (not a left-over choice).
        assertFalse(sp.contains("ONOFFbyUSER") || sp.contains("SHARED_STATUSONLINE"));
        // Once the session ends, the screen starts SplashActivity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }
}
