/*
 * Runs a driver's balance top-up as two presses of one button. On opening, getsaldo fetches the
 * balance, turns it into plain digits in saldo and enables the button. In the first step,
 * kirimdata sends the typed amount. If the server accepts it, the prefix it returns is put in the
 * field and a persisted session flag is set. While that flag is set, the same button sends the
 * field's text through kirimkodeprefix instead. A successful reply clears the flag and closes the
 * screen. The driver id, token, rule, order id and flag all live in one SharedPreferences store
 * shared by the handlers and callbacks.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class TopUpSaldoUserActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView linTvDetailTopupsaldouser;
    private LinearLayout lin;
    private EditText witdrawEdtTopupsaldouser;
    private Button witdrawBtnTarikTopupsaldouser;
    private ImageView atopupuImgKembali;
    private Button topup_btn_cancel;
    /**
     * Assigned in onCreate before getsaldo runs or any listener can fire. Each request reads the
     * driver id, token, rule and order id from it, with an empty string for a missing key. It also
     * holds Config.topupsaldo_session, which picks the step.
     */
    private SharedPreferences sp;
    private Button topupBtnCancel;
    /**
     * Holds the digits-only balance once getsaldo normalises it. If jml_saldo does not match the
     * expected pattern, the raw text stays here but the button is left disabled, so the comparison
     * never runs on it.
     */
    private String saldo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up_saldo_user);
        // The views must be bound before any listener or visibility call below touches them, and
        // setContentView must come first for findViewById to find them.
        initView();

        // Opened before getsaldo because the request reads the driver id and token from here.
        sp=getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);


        // saldo stays null until getsaldo's asynchronous response arrives and fills it, so the
        // button stays disabled until then.
        if (saldo==null) {
            witdrawBtnTarikTopupsaldouser.setEnabled(false);

            getsaldo();
        }
        topup_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the flag makes the next opening start at the amount step again. The
                // flag is written before finish closes the screen.
                SharedPreferences.Editor editor=sp.edit();
                editor.putBoolean(Config.topupsaldo_session,false);
                editor.commit();
                editor.apply();
                finish();




            }
        });

        atopupuImgKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Sends the back icon through the same path as the system back key, so it also
               // relaunches MainActivity.
               onBackPressed();
            }
        });

        // The flag outlives this screen, so a prefix issued earlier reopens it in the confirmation
        // step. The field is not prefilled: the driver types the code under the Prefix hint.
        // Without a pending session, the cancel button is hidden, since there is nothing to
        // cancel.
        if (sp.getBoolean(Config.topupsaldo_session,false)) {
            witdrawEdtTopupsaldouser.setHint("Prefix");
            witdrawEdtTopupsaldouser.setVisibility(View.VISIBLE);
            linTvDetailTopupsaldouser.setText(getString(R.string.prefix_txt));
        }else {
            topup_btn_cancel.setVisibility(View.GONE);
        }


        witdrawBtnTarikTopupsaldouser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked before the comparison below, so Long.parseLong is never handed an empty
                // field.
                if (witdrawEdtTopupsaldouser.getText().toString().isEmpty()){
                    Toast.makeText(TopUpSaldoUserActivity.this,"Kode Prefix Kosong",Toast.LENGTH_SHORT).show();
                }else {
                    // Both strings go through Long.parseLong, so they must be plain digits. With
                    // saldo "1250000", entering 50000 passes and 2000000 shows the
                    // insufficient-balance toast. A pending prefix step holds the server's code,
                    // not an amount, so it is not compared.
                    if (sp.getBoolean(Config.topupsaldo_session,false) || Long.parseLong(witdrawEdtTopupsaldouser.getText().toString())<=Long.parseLong(saldo)){


                   if ( witdrawEdtTopupsaldouser.getText().toString().isEmpty()) {
                                        Config.customToast(getApplicationContext(),"Tidak boleh kosong");
                                    } else if (sp.getBoolean(Config.topupsaldo_session,false)) {
                                        witdrawEdtTopupsaldouser.setHint("Prefix");
                                        kirimkodeprefix();
                                    } else {
                                        kirimdata();

                                    }


                    }else {
                        // Reached only outside a prefix session, when the amount is larger than
                        // saldo.
                        Toast.makeText(TopUpSaldoUserActivity.this,
                                "Saldo tidak mencukupi untuk melakukan pengambilan",Toast.LENGTH_SHORT).show();

                    }

                }




            }
        });



    }

    /**
     * Fetches the balance. On "error" "false" the button is enabled only when jml_saldo is a whole
     * amount, with or without ",00". On "error" other than "false" it is disabled. A non-2xx
     * response leaves the button disabled, as onCreate set it.
     */
    private void getsaldo() {

        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // change the button's enabled state directly.
        ClientServer.getInstanceRetrofit().get_saldo(sp.getString("SHARED_DRIVER_ID",""),sp.getString("SHARED_DRIVER_TOKEN","")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()){
                    try {

                        // The body can be read only once. A body that is not JSON, or lacks
                        // "error", ends in the JSONException catch, and the button keeps the state
                        // onCreate gave it.
                        JSONObject jsonObject=new JSONObject(response.body().string());

                        if (jsonObject.getString("error").equals("false")) {
                            saldo = jsonObject.getString("jml_saldo");

                            // strip the decimal part and thousand separators from the formatted amount
                            if (saldo.matches("-?[0-9.]+(,00)?")) {
                                // Example: "1.250.000,00" and "1.250.000" both become "1250000"
                                // after both replacements.
                                saldo = saldo.replace(",00", "");
                                saldo = saldo.replace(".", "");
                                witdrawBtnTarikTopupsaldouser.setEnabled(true);
                            }


                        }else {
                            witdrawBtnTarikTopupsaldouser.setEnabled(false);
                        }


                        try {

                            // The msg key is optional. If it is missing, getString throws, the
                            // exception is swallowed here, and no toast is shown, whether or not
                            // the balance was accepted.
                            Toast.makeText(TopUpSaldoUserActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }catch (Exception e){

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
                // A network failure leaves the button disabled, so no amount can be sent without a
                // known balance.
                witdrawBtnTarikTopupsaldouser.setEnabled(false);
            }
        });
    }



    /**
     * Sends the amount with the driver id, token, rule and order id. On "error" "false", the form
     * switches to the confirmation step. A loading dialog covers the request, and each outcome
     * dismisses it: directly on a 2xx response, or in onFailure.
     */
    private void kirimdata() {
        final ProgressDialog pfd=new ProgressDialog(this);
        pfd.setMessage("Loading...");
        pfd.show();
        ClientServer.getInstanceRetrofit().topupbydriver(
                sp.getString("SHARED_DRIVER_ID",""),
                sp.getString("SHARED_DRIVER_TOKEN",""),
                sp.getString("SHARED_DRIVER_RULE",""),
                sp.getString("order_id",""),
                witdrawEdtTopupsaldouser.getText().toString()
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    // Dismissed before parsing, so a body that fails to parse does not leave the
                    // dialog open.
                    pfd.dismiss();
                    try {
                        JSONObject jsonObject=new JSONObject(response.body().string());

                        if (jsonObject.getString("error").equals("false")) {
                            // The returned prefix replaces the amount, so the next press sends
                            // exactly this text to kirimkodeprefix unless the driver edits it.
                            witdrawEdtTopupsaldouser.setText(""+jsonObject.getString("prefix"));
                            witdrawEdtTopupsaldouser.setHint("");
                            linTvDetailTopupsaldouser.setText(getString(R.string.prefix_txt));
                            SharedPreferences.Editor editor=sp.edit();
                            // Persisting the flag is what lets onCreate restore the confirmation
                            // step if the screen is closed and reopened before the prefix is sent.
                            editor.putBoolean(Config.topupsaldo_session,true);
                            editor.commit();
                            editor.apply();

                            // Shown only now, because cancel exists to abandon a pending prefix
                            // session.
                            topup_btn_cancel.setVisibility(View.VISIBLE);
                            Toast.makeText(TopUpSaldoUserActivity.this,""+jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();


                        }else {
                            Toast.makeText(TopUpSaldoUserActivity.this,""+jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A non-2xx reply takes the same path as a network failure, so the dialog
                    // closes and the generic error toast appears.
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
     * Sends the field's text as the prefix code for the pending top-up, with the same driver and
     * order values as kirimdata. Only "error" "false" clears the flag and closes the screen. Any
     * other reply leaves the session pending, so the driver can correct the code and press again.
     * The server's msg is shown in either case when present.
     */
    private void kirimkodeprefix() {
        final ProgressDialog pfd=new ProgressDialog(this);
        pfd.setMessage("Loading...");
        pfd.show();
        ClientServer.getInstanceRetrofit().topupbydriverprefix(
                sp.getString("SHARED_DRIVER_ID",""),
                sp.getString("SHARED_DRIVER_TOKEN",""),
                sp.getString("SHARED_DRIVER_RULE",""),
                sp.getString("order_id",""),
                witdrawEdtTopupsaldouser.getText().toString()
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    pfd.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("error").equals("false")) {
                            SharedPreferences.Editor editor=sp.edit();
                            // Ending the session here means the next opening starts from the
                            // amount step.
                            editor.putBoolean(Config.topupsaldo_session,false);
                            editor.commit();
                            editor.apply();
                            finish();

                        }

                        try {
                            Toast.makeText(TopUpSaldoUserActivity.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                        }catch (Exception e){
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Same handling as kirimdata's: the dialog is dismissed in onFailure and the
                    // generic error message is shown.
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
     * Called from onCreate right after setContentView. Every view field is null until it runs.
     */
    private void initView() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        linTvDetailTopupsaldouser = (TextView) findViewById(R.id.lin_tv_detail_topupsaldouser);
        lin = (LinearLayout) findViewById(R.id.lin);
        witdrawEdtTopupsaldouser = (EditText) findViewById(R.id.witdraw_edt_topupsaldouser);
        witdrawBtnTarikTopupsaldouser = (Button) findViewById(R.id.witdraw_btn_tarik_topupsaldouser);
        topup_btn_cancel = (Button) findViewById(R.id.topup_btn_cancel);
        atopupuImgKembali = (ImageView) findViewById(R.id.atopupu_img_kembali);
        topupBtnCancel = (Button) findViewById(R.id.topup_btn_cancel);
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen. MainActivity is then started with b_riwayat set to true.
        // NEW_TASK together with CLEAR_TASK clears the existing task first, so MainActivity
        // becomes its root instead of returning to whatever was behind this screen.
        super.onBackPressed();
        Intent intent=new Intent(TopUpSaldoUserActivity.this, MainActivity.class);
        intent.putExtra("b_riwayat",true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }
}
