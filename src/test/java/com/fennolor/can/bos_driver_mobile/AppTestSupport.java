package com.fennolor.can.bos_driver_mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.fennolor.can.bos_driver_mobile.server.ClientServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up for the app's tests: a MockWebServer that answers each script with the JSON a test
 * gives it (404 for a script without one, a dropped connection for "DISCONNECT"), the app pointed at it, and a logged-in driver in the app's preferences.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestSupport {

    protected MockWebServer server;
    protected SharedPreferences sp;
    protected final Map<String, String> answers = new ConcurrentHashMap<>();
    protected final List<RecordedRequest> requests = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (requests) {
                    requests.add(request);
                }
                String path = request.getPath().substring(1).split("\\?")[0];
                String body = answers.get(request.getMethod() + " " + path);
                if (body == null) body = answers.get(path);
                if ("DISCONNECT".equals(body)) return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        ClientServer.BASE_URL = server.url("/").toString();
        ClientServer.URL_IMAGE = ClientServer.BASE_URL + "uploads/driver/";
        ClientServer.URL_IMAGE_CHAT = ClientServer.BASE_URL + "uploads/chat/";
        ClientServer.URL_IMAGE_OF_BANK = ClientServer.BASE_URL + "uploads/bank/";
        sp = context().getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a logged-in driver of the given rule, as SplashActivity does after a login. */
    protected void login(String rule) {
        sp.edit().putString("SHARED_DRIVER_ID", "7").putString("SHARED_DRIVER_TOKEN", "tok")
                .putString("SHARED_DRIVER_NAMA", "Budi").putString("SHARED_DRIVER_RULE", rule).commit();
    }

    /** The requests made to a script, in order. */
    protected List<RecordedRequest> requestsTo(String script) {
        List<RecordedRequest> out = new ArrayList<>();
        synchronized (requests) {
            for (RecordedRequest r : requests) {
                if (r.getPath().substring(1).split("\\?")[0].equals(script)) out.add(r);
            }
        }
        return out;
    }

    /** Runs the main looper until the condition holds (network callbacks arrive from OkHttp's threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            Thread.sleep(10);
        }
    }

    /** Lets the requests under way finish and their callbacks run. */
    protected void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
