/*
 * Gates the app on a saved driver token. The check runs before any layout is set, so a logged-in
 * driver never sees the form. The login call posts the typed credentials with device details, and
 * on an error flag of "false" it copies the returned profile into the shared preference file that
 * other screens read. Every exit to MainActivity clears the task, so Back does not return here.
 */
package com.fennolor.can.bos_driver_mobile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fennolor.can.bos_driver_mobile.Helper.Config;
import com.fennolor.can.bos_driver_mobile.Helper.HelperResponseCode;
import com.fennolor.can.bos_driver_mobile.server.ClientServer;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. A stored token goes straight to MainActivity (passing from_service on); otherwise the
 * login form is shown and a successful login stores the driver and opens MainActivity.
 */
public class SplashActivity extends AppCompatActivity {

    private EditText splashEdtEmail, splashEdtPassword;
    private Button splashBtnMasuk;
    /**
     * Preference file read for the token and written on login, shared with the other screens by
     * name.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("com.fennolor.can.travelinrider", MODE_PRIVATE);
        // Any non-empty token counts; it is not checked with the server here.
        if (!sp.getString("SHARED_DRIVER_TOKEN", "").isEmpty()) {
            // Returns before setContentView, so the form fields stay null on this path.
            bukaMain("from_service", getIntent().getBooleanExtra("from_service", false));
            return;
        }
        setContentView(R.layout.activity_splash);
        splashEdtEmail = findViewById(R.id.splash_edt_email);
        splashEdtPassword = findViewById(R.id.splash_edt_password);
        splashBtnMasuk = findViewById(R.id.splash_btn_masuk);
        splashBtnMasuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked, so spaces count as input.
                if (splashEdtEmail.getText().toString().isEmpty() || splashEdtPassword.getText().toString().isEmpty()) {
                    Config.customToast(SplashActivity.this, getString(R.string.lengkapi_data));
                } else {
                    login();
                }
            }
        });
    }

    private void login() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.mohon_tunggu));
        // Not cancelable, so the dialog stays until one of the callbacks dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // ANDROID_ID is sent as both the imei and the device id, and both preferences are stored
        // from this same value.
        final String imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        final String version = Build.VERSION.RELEASE;
        final String build = Build.DISPLAY;
        ClientServer.getInstanceRetrofit().postLogin(splashEdtEmail.getText().toString(), splashEdtPassword.getText().toString(),
                imei, imei, version, "ANDROID", build
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                // A non-2xx status becomes a message from HelperResponseCode, keyed by the code as
                // text, e.g. "401".
                if (!response.isSuccessful()) {
                    Config.customToast(SplashActivity.this, HelperResponseCode.cekCode(String.valueOf(response.code())));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // The error flag is compared as text, so a JSON boolean false, which getString
                    // returns as "false", also passes.
                    if (jsonObject.getString("error").equals("false")) {
                        JSONObject payload = jsonObject.getJSONObject("payload");
                        SharedPreferences.Editor editor = sp.edit();
                        // id and token are required, because getString throws if either is missing
                        // and control lands in the catch. The profile fields use optString and
                        // store an empty string when absent.
                        editor.putString("SHARED_DRIVER_ID", payload.getString("id"));
                        editor.putString("SHARED_DRIVER_TOKEN", payload.getString("token"));
                        editor.putString("SHARED_DRIVER_NAMA", payload.optString("nama"));
                        editor.putString("SHARED_DRIVER_RULE", payload.optString("rule"));
                        editor.putString("SHARED_DRIVER_AVATAR", payload.optString("avatar"));
                        editor.putString("SHARED_DRIVER_HP", payload.optString("hp"));
                        editor.putString("SHARED_DRIVER_EMAIL", payload.optString("email"));
                        editor.putString("SHARED_DRIVER_KENDARAAN_PLAT", payload.optString("plat"));
                        editor.putString("SHARED_DRIVER_IMEI", imei);
                        editor.putString("SHARED_DRIVER_DEVICE_ID", imei);
                        editor.putString("SHARED_DRIVER_VERSION", version);
                        editor.putString("SHARED_DRIVER_BUILD", build);
                        // apply writes to disk asynchronously, but the new values are visible in
                        // memory at once to MainActivity.
                        editor.apply();
                        // Marks the launch as a fresh login instead of passing from_service on.
                        bukaMain("baru_masuk", true);
                    } else {
                        Config.customToast(SplashActivity.this, jsonObject.optString("message"));
                    }
                } catch (JSONException | IOException e) {
                    // A body that is not JSON, or that cannot be read, ends here.
                    Config.customToast(SplashActivity.this, getString(R.string.error_get_data));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Config.customToast(SplashActivity.this, getString(R.string.error_tidak_ada_internet));
            }
        });
    }

    /**
     * Puts a single boolean extra, clears the back stack with NEW_TASK and CLEAR_TASK, and closes
     * this screen.
     */
    private void bukaMain(String extra, boolean nilai) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(extra, nilai);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
