/*
 * Lets a signed-in driver change the account password and, while the screen is in the foreground,
 * reacts to order push broadcasts. onCreate binds the views, builds the broadcast receiver and
 * wires the button. The receiver is registered in onResume and removed in onPause and
 * onBackPressed, so it runs only while the screen is visible. Pressing the button validates the
 * three fields, then kirim_password_baru reads the driver id and token from shared preferences and
 * sends all values in one asynchronous request, closing the screen when the server reports no
 * error.
 */
package com.fennolor.can.bos_driver_mobile.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fennolor.can.bos_driver_mobile.Helper.Config;
import com.fennolor.can.bos_driver_mobile.MainActivity;
import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.server.ClientServer;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GantiPasswordActivity extends AppCompatActivity {

    /**
     * Created once in onCreate and reused for every register and unregister call, so
     * LocalBroadcastManager always receives the same instance.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private Button gpBtnGanti;
    private EditText gpEdtKonfirmasipwb, gpEdtPwb, gpEdtPwl;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ganti_password);
        initView();


        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A payload of "Cancel Order" goes to Config.getStatusOrder with this screen's
                // name. A payload containing an opening brace is treated as an order and opens the
                // order popup over MainActivity. A null payload, or one that matches neither rule,
                // is ignored.
                if (!intent.getAction().equals("registrationComplete")) {
                    if (intent.getAction().equals("pushNotification")) {
                        intent.getStringExtra("message");
                        String payload = intent.getStringExtra("payload");

                        if (payload != null) {
                            if (payload.equals("Cancel Order")) {
                                Config.getStatusOrder("GantiPasswordActivity", GantiPasswordActivity.this);
                            } else if (payload.contains("{")) {
                                SharedPreferences sp = getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
                                if (!sp.getBoolean("ada_order", false)) {
                                    if (!sp.getBoolean("tampil_dialog_order", false)) {
                                        Config.tampilpopup = false;
                                    }
                                }

                                // Config.tampilpopup is a shared static flag. It is cleared right
                                // before the check, so every order payload opens the popup and
                                // then leaves the flag true, whatever the two preference reads
                                // above found.
                                Config.tampilpopup = false;
                                if (!Config.tampilpopup) {
                                    Config.popupdapatorder(GantiPasswordActivity.this, MainActivity.class, getSupportFragmentManager());
                                    Config.tampilpopup = true;
                                }
                            }
                        }
                    }
                }
            }
        };

        gpBtnGanti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in a fixed order and only the first empty one gets the error.
                // For example, if gpEdtPwb and gpEdtPwl are both empty, only gpEdtPwb is marked.
                // The request is sent only when all three fields hold text.
                if (gpEdtPwb.getText().toString().isEmpty()) {
                    gpEdtPwb.setError(getString(R.string.lengkapi_data));

                } else if (gpEdtKonfirmasipwb.getText().toString().isEmpty()) {
                    gpEdtKonfirmasipwb.setError(getString(R.string.lengkapi_data));

                } else if (gpEdtPwl.getText().toString().isEmpty()) {
                    gpEdtPwl.setError(getString(R.string.lengkapi_data));
                } else {
                    kirim_password_baru();
                }
            }
        });
    }

    /**
     * The non-cancelable progress dialog blocks input until a callback dismisses it. Both
     * callbacks dismiss it as their first step, so every finished request frees the screen.
     */
    private void kirim_password_baru() {
        final ProgressDialog progressDialog = new ProgressDialog(this);

        progressDialog.setMessage(getString(R.string.mengirim_data));
        progressDialog.setCancelable(false);
        progressDialog.show();

        SharedPreferences sp = getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
        // A missing id or token falls back to an empty string and is still sent; the server
        // response decides the outcome.
        String id_driver = sp.getString("SHARED_DRIVER_ID", "");
        String token_driver = sp.getString("SHARED_DRIVER_TOKEN", "");

        // Arguments follow the API method's order: id, token, gpEdtPwl text, gpEdtPwb text, then
        // gpEdtKonfirmasipwb text.
        ClientServer.getInstanceRetrofit().gantipassword(id_driver, token_driver, gpEdtPwl.getText().toString(), gpEdtPwb.getText().toString(),
                gpEdtKonfirmasipwb.getText().toString()
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // The body is parsed as JSON and its "error" field is compared with the
                        // string "false". Success closes the screen; otherwise the server's "msg"
                        // is shown as a toast. A non-2xx status only dismisses the dialog, and
                        // parse or read failures are only logged.
                        if (jsonObject.getString("error").equals("false")) {
                            finish();
                        } else {

                            Config.customToast(getApplicationContext(), jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                // Any network-level failure shows the no-internet message, whatever the throwable
                // was.
                Config.customToast(getApplicationContext(), getString(R.string.error_tidak_ada_internet));
            }
        });
    }

    private void initView() {
        gpEdtPwl = findViewById(R.id.gp_edt_pwl);
        gpEdtPwb = findViewById(R.id.gp_edt_pwb);
        gpEdtKonfirmasipwb = findViewById(R.id.gp_edt_konfirmasipwb);
        gpBtnGanti = findViewById(R.id.gp_btn_ganti);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super.onBackPressed, ProfilActivity is started with NEW_TASK and CLEAR_TASK. This
        // replaces the whole task, so this screen does not remain behind it.
        LocalBroadcastManager.getInstance(GantiPasswordActivity.this).unregisterReceiver(mRegistrationBroadcastReceiver);
        Intent intent = new Intent(this, ProfilActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(GantiPasswordActivity.this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(GantiPasswordActivity.this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }
}
