/*
 * Runs a driver's withdrawal as two presses of one button, kept in step by a session flag stored
 * in SharedPreferences. Without the flag, kirimdata sends the typed amount to the withdraw
 * endpoint. If the server accepts it, the prefix it returns goes into the field and the flag is
 * set. With the flag set, kirimkodeprefix sends the field's text as the code. Success clears the
 * flag and closes the screen. The cancel button clears the flag by hand, and back relaunches
 * MainActivity. The balance arrives as the launching Intent's saldo extra and is reduced to plain
 * digits in onCreate.
 */
package com.fennolor.can.bos_driver_mobile.activity.transaksi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

public class WitdrawActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private EditText witdrawEdt;
    private Button witdrawBtnTarik;
    /**
     * Balance text from the launching Intent, with ",00" and the dots removed in onCreate.
     */
    private String saldo;
    SharedPreferences sp;
private Button witdraw_btn_cancel;
private TextView linTvDetail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_witdraw);
        initView();

        // strip the decimal part and thousand separators from the formatted amount
        saldo=getIntent().getStringExtra("saldo");
        // Example: an extra of "750.000,00" loses ",00" to give "750.000", and the dot check below
        // then gives "750000".
        if (saldo.contains(",00")){
            saldo=saldo.replace(",00","");

        }

        if (saldo.contains(".")){
            saldo=saldo.replace(".","");

        }


        // Opened with the same file name and mode as in the top-up screen, so both read the same
        // driver id and token. This screen's step is kept under Config.witdraw_session.
        sp=getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);

        // A flag left from an earlier visit reopens the screen in the confirmation step, with the
        // cancel button visible. The field is empty, so the driver must type the prefix.
        if (sp.getBoolean(Config.witdraw_session,false)){
            witdrawEdt.setHint("Prefix");
            witdraw_btn_cancel.setVisibility(View.VISIBLE);
            linTvDetail.setText(getString(R.string.prefix_txt));

        }else {
            witdraw_btn_cancel.setVisibility(View.GONE);
        }

        witdraw_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dropping the flag abandons the pending prefix, and the next opening starts from
                // the amount step.
                SharedPreferences.Editor editor=sp.edit();
                editor.putBoolean(Config.witdraw_session,false);
                editor.commit();
                editor.apply();
                finish();

            }
        });





        witdrawBtnTarik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty field is rejected before either request, so no call is made with a
                // blank amount or code.
                if (witdrawEdt.getText().toString().isEmpty()) {
                    Config.customToast(getApplicationContext(),"Tidak boleh kosong");
                } else if (sp.getBoolean(Config.witdraw_session,false)) {
                    witdrawEdt.setHint("Prefix");
                    witdraw_btn_cancel.setVisibility(View.VISIBLE);
                    kirimkodeprefix();
                } else {
                    kirimdata();

                }



            }
        });
    }

    /**
     * Sends the driver id, token and typed code. "error" "false" ends the session and closes the
     * screen. Any other reply shows the server's msg and keeps the flag, so the driver can retry.
     * A body that cannot be read or parsed shows the generic error text.
     */
    private void kirimkodeprefix() {
        final ProgressDialog pfd=new ProgressDialog(this);
        pfd.setMessage("Loading...");
        pfd.show();

        ClientServer.getInstanceRetrofit().kirim_kode_prefix(
                sp.getString("SHARED_DRIVER_ID",""),
                sp.getString("SHARED_DRIVER_TOKEN",""),
                witdrawEdt.getText().toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    pfd.dismiss();
                    try {
                        JSONObject jsonObject=new JSONObject(response.body().string());
                        if (jsonObject.getString("error").equals("false")){
                            SharedPreferences.Editor editor=sp.edit();
                            // Cleared before finish, so reopening this screen starts from the
                            // amount step.
                            editor.putBoolean(Config.witdraw_session,false);
                            editor.commit();
                            editor.apply();
                            finish();
                            witdraw_btn_cancel.setVisibility(View.VISIBLE);

                        }else {
                            Config.customToast(getApplicationContext(),jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Config.customToast(getApplicationContext(),getString(R.string.error_get_data));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Config.customToast(getApplicationContext(),getString(R.string.error_get_data));
                    }

                } else {
                    // A non-2xx reply is passed to onFailure, which closes the dialog and shows
                    // the generic error.
                    onFailure(call, new IOException(response.message()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pfd.dismiss();

                Config.customToast(getApplicationContext(),getString(R.string.error_get_data));

            }
        });
    }

    /**
     * Sends the driver id, token and typed amount to the withdraw endpoint. Unlike
     * kirimkodeprefix, a parse failure here is only logged, with no toast. The dialog is already
     * dismissed by then.
     */
    private void kirimdata() {
        final ProgressDialog pfd=new ProgressDialog(this);
        pfd.setMessage("Loading...");
        pfd.show();

        ClientServer.getInstanceRetrofit().witdraw(sp.getString("SHARED_DRIVER_ID",""),
                sp.getString("SHARED_DRIVER_TOKEN",""),
                witdrawEdt.getText().toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    pfd.dismiss();
                    try {
                        JSONObject jsonObject=new JSONObject(response.body().string());
                        if (jsonObject.getString("error").equals("false")){

                          // The field is cleared and then set to the server's prefix, so it ends
                          // up holding the prefix. The cancel button and the prefix text switch
                          // the form to the confirmation step.
                          witdrawEdt.setText("");
                          witdrawEdt.setHint("Prefix");
                            witdraw_btn_cancel.setVisibility(View.VISIBLE);
                          linTvDetail.setText(getString(R.string.prefix_txt));
                          witdrawEdt.setText(jsonObject.getString("prefix"));
                            SharedPreferences.Editor editor=sp.edit();
                            // Persisting the flag makes the next press, or a later reopening, run
                            // kirimkodeprefix instead of another withdrawal request.
                            editor.putBoolean(Config.witdraw_session,true);
                            editor.commit();
                            editor.apply();


                        }else {
                            Config.customToast(getApplicationContext(),jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    onFailure(call, new IOException(response.message()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached on a network failure and, through the else branch above, on a non-2xx
                // reply. Either way the dialog is closed.
                pfd.dismiss();

                Config.customToast(getApplicationContext(),getString(R.string.error_get_data));

            }
        });
    }

    /**
     * Must run after setContentView and before onCreate touches the cancel button, the field or
     * the detail text.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        witdrawEdt = (EditText) findViewById(R.id.witdraw_edt);
        witdrawBtnTarik = (Button) findViewById(R.id.witdraw_btn_tarik);
        witdraw_btn_cancel = (Button) findViewById(R.id.witdraw_btn_cancel);
        linTvDetail = (TextView) findViewById(R.id.lin_tv_detail);
    }

    @Override
    public void onBackPressed() {
        // Back returns to MainActivity with b_riwayat set to true. CLEAR_TASK with NEW_TASK leaves
        // MainActivity as the only activity in the task.
        super.onBackPressed();
        Intent intent=new Intent(WitdrawActivity.this, MainActivity.class);
        intent.putExtra("b_riwayat",true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }
}
