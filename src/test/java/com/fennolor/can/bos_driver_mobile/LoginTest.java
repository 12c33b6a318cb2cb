/*
 * Drives the sign-in form of SplashActivity under Robolectric, with the server replies placed in
 * answers under the script name logindriver.php. It covers one accepted login and one refused
 * login. The accepted case checks three things: the form-encoded request body, the token and rule
 * written to shared preferences, and the start of MainActivity flagged as a fresh login. The
 * refused case checks that an empty form sends nothing, and that the error message comes back as a
 * toast while the form stays open.
 */
package com.fennolor.can.bos_driver_mobile;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestSupport {

    @Test
    public void loginStoresDriverAndOpensMain() throws Exception {
        // The payload's token and rule are the values read back from sp below. Its email matches
        // the one typed into the form, so the body check can find it.
        answers.put("logindriver.php", "{\"error\":false,\"message\":\"Login berhasil\",\"payload\":{\"id\":\"3\",\"token\":\"abc\","
                + "\"nama\":\"Rina\",\"rule\":\"RIDE\",\"avatar\":\"r.png\",\"hp\":\"0812\",\"email\":\"ride@bos.test\",\"plat\":\"B 1\"}}");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ((EditText) splash.findViewById(R.id.splash_edt_email)).setText("ride@bos.test");
        ((EditText) splash.findViewById(R.id.splash_edt_password)).setText("rahasia");
        splash.findViewById(R.id.splash_btn_masuk).performClick();

        // The login answer is handled asynchronously, so the test waits for the splash screen to
        // finish before inspecting the request, the preferences or the next activity.
        waitFor(() -> splash.isFinishing());
        // The body is URL-form-encoded, so the typed address appears with its @ written as %40.
        assertTrue(requestsTo("logindriver.php").get(0).getBody().readUtf8().contains("mobileEmail=ride%40bos.test"));
        assertEquals("abc", sp.getString("SHARED_DRIVER_TOKEN", ""));
        assertEquals("RIDE", sp.getString("SHARED_DRIVER_RULE", ""));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // baru_masuk true marks a fresh login. MainSwitchTest starts MainActivity with this same
        // extra to test that path.
        assertTrue(next.getBooleanExtra("baru_masuk", false));
    }

    @Test
    public void refusedLoginStaysOnForm() throws Exception {
        answers.put("logindriver.php", "{\"error\":true,\"message\":\"Email atau password salah\"}");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.findViewById(R.id.splash_btn_masuk).performClick();
        // A click with both fields empty must not reach the server at all: zero recorded requests.
        assertEquals(0, server.getRequestCount());
        ((EditText) splash.findViewById(R.id.splash_edt_email)).setText("ride@bos.test");
        ((EditText) splash.findViewById(R.id.splash_edt_password)).setText("salah");
        splash.findViewById(R.id.splash_btn_masuk).performClick();

        // The expected toast text is the message field of the error answer, so seeing it proves
        // the reply was read and shown.
        waitFor(() -> "Email atau password salah".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The empty default shows that the refused attempt stored no token.
        assertEquals("", sp.getString("SHARED_DRIVER_TOKEN", ""));
    }
}
