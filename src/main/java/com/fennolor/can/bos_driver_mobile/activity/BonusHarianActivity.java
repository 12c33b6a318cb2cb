/*
 * Shows today's daily bonus progress. On create it forces the Indonesian locale, binds the views
 * and asks the server for today's completed-job count and target tiers, using the stored driver id
 * and token. The response fills a list and sets three progress bars through setuptarget. A
 * broadcast receiver, registered in onResume and unregistered in onPause, handles push messages:
 * "Cancel Order" asks Config for the order status, and a payload containing "{" shows the
 * new-order popup. Going back opens ProfilActivity in a fresh task.
 */
package com.fennolor.can.bos_driver_mobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennolor.can.bos_driver_mobile.Helper.Config;
import com.fennolor.can.bos_driver_mobile.MainActivity;
import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.adapter.AdapterBonusharian;
import com.fennolor.can.bos_driver_mobile.model.ModelBonusHarian;
import com.fennolor.can.bos_driver_mobile.server.ClientServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BonusHarianActivity extends AppCompatActivity {

    private TextView bonusTxTanggal, bonusTxTanggalDetail, bonusTxJmlPekerjaanselesai, rowBonusJml, rowBonusUang;
    private RecyclerView bonusRvTargetperjalanan;
    /**
     * Filled only by the server response, appended to and never cleared, and read at indexes 0 to
     * 2 by setuptarget.
     */
    ArrayList<ModelBonusHarian> arraydata = new ArrayList<>();

    private ImageView imgClose;
    private ProgressBar progressData0,progressData1,progressData2;
    private TextView tvTargetPoin0;
    private TextView tvTargetPoin1;
    private TextView tvTargetPoin2;
    /**
     * The three tier values default to "0" and are overwritten from the first three "target_poin"
     * entries.
     */
    private String target1 = "0";
    private String target2 = "0";
    private String target3 = "0";
    /**
     * Stays empty until a successful response sets it from "jumlah_selesai". A literal "null"
     * string from the server makes setuptarget leave the bars untouched.
     */
    private String jml_terima = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set before setContentView, so the inflated layout, resource strings and
        // the date formats below use Indonesian. Locale.setDefault changes the default for the
        // whole process, not just this screen.
        Locale locale = new Locale("id");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_bonus_harian);
        initView();

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        getdata();

        // Only created here; it starts receiving in onResume, which runs after onCreate.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                } else if (intent.getAction().equals("pushNotification")) {

                    String message, payload;

                    message = intent.getStringExtra("message");
                    payload = intent.getStringExtra("payload");

                    // A push with no payload is ignored.
                    if (payload != null)
                        if (payload.equals("Cancel Order")) {
                            Config.getStatusOrder("BonusHarianActivity", BonusHarianActivity.this);

                        } else if (payload.contains("{")) {

                            SharedPreferences pref = getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
                            if (!pref.getBoolean("ada_order", false)) {
                                if (!pref.getBoolean("tampil_dialog_order", false)) {
                                    Config.tampilpopup = false;
                                }
                            }

                            Config.tampilpopup = false;

                            // Since tampilpopup was just set to false whatever the two preference
                            // flags hold, this branch runs for every payload containing "{", and
                            // it then marks the popup as shown.
                            if (!Config.tampilpopup) {
                                Config.popupdapatorder(BonusHarianActivity.this, MainActivity.class, getSupportFragmentManager());
                                Config.tampilpopup = true;
                            }
                        }


                }
            }
        };
    }

    /**
     * Needs arraydata to hold at least three entries, or get(2) throws IndexOutOfBoundsException.
     * jml_terima and the targets must be whole numbers, or Integer.valueOf throws
     * NumberFormatException. Calling it is only safe from the response callback, once the list is
     * filled.
     */
    private void setuptarget() {
        target1 = arraydata.get(0).getValue();
        target2 = arraydata.get(1).getValue();
        target3 = arraydata.get(2).getValue();
        tvTargetPoin0.setText(target1);
        tvTargetPoin1.setText(target2);
        tvTargetPoin2.setText(target3);

        if(!jml_terima.equalsIgnoreCase("null")){
            // Each bar's percentage is measured from zero, not from the previous target. Example:
            // with targets 5, 10 and 15 and 7 jobs done, the bars show 100, 70 and 0. Counts above
            // the third target fill all three (a bar stops at 100).
            if(Integer.valueOf(jml_terima)<=Integer.valueOf(target1)){
                double progres = (Double.parseDouble(jml_terima)/Double.parseDouble(target1))*100;
                progressData0.setProgress((int)progres);
            }else if(Integer.valueOf(jml_terima)>Integer.valueOf(target1) && Integer.valueOf(jml_terima)<=Integer.valueOf(target2)){
                double progres = (Double.parseDouble(jml_terima)/Double.parseDouble(target2))*100;
                progressData0.setProgress(100);
                progressData1.setProgress((int)progres);
            }else if(Integer.valueOf(jml_terima)>Integer.valueOf(target2)){
                double progres = (Double.parseDouble(jml_terima)/Double.parseDouble(target3))*100;
                progressData0.setProgress(100);
                progressData1.setProgress(100);
                progressData2.setProgress((int)progres);
            }
        }
    }

    /**
     * The same receiver serves both intent actions registered in onResume.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    private void getdata() {
        SharedPreferences pref = getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
        Date date = new Date();
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", new Locale("ID"));
        SimpleDateFormat dateFormat_tanggal = new SimpleDateFormat("dd MMM", new Locale("ID"));
        // Gives the full day name, a bar, then the day, short month and year.
        SimpleDateFormat dateFormat_tanggal_detail = new SimpleDateFormat("EEEE |dd MMM yyyy", new Locale("ID"));


        String mydate = dateFormat1.format(date);
        // The same date is printed on both sides of the dash, so the range covers only today.
        bonusTxTanggal.setText(dateFormat_tanggal.format(date) + " - " + dateFormat_tanggal.format(date));
        bonusTxTanggalDetail.setText( getString(R.string.bonus_harian)+" "+ dateFormat_tanggal_detail.format(date));

        // The driver id and token default to empty strings when none is stored, and the day is
        // sent as yyyy-MM-dd.
        Call<ResponseBody> cFin = ClientServer.getInstanceRetrofit()
                .getpoin(pref.getString("SHARED_DRIVER_ID", ""),
                        pref.getString("SHARED_DRIVER_TOKEN", ""),
                        mydate);
        cFin.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx response, like a network failure in onFailure, changes nothing on
                // screen.
                if (response.isSuccessful()) {
                    JSONObject jsonRESULT = null;
                    try {
                        jsonRESULT = new JSONObject(response.body().string());
                        // The "error" field is compared as the text "false", not as a JSON
                        // boolean.
                        if (jsonRESULT.getString("error").equals("false")) {
                            jml_terima = jsonRESULT.getString("jumlah_selesai");
                            bonusTxJmlPekerjaanselesai.setText(jml_terima + " " + getString(R.string.pekerjaan_selesai));
                            JSONArray jsonARRAY = jsonRESULT.getJSONArray("target_poin");

                            // Every entry becomes a list row, but only the first three also set
                            // target1 to target3. Any extra tiers are listed without a progress
                            // bar.
                            for (int i = 0; i < jsonARRAY.length(); i++) {
                                JSONObject jsonOBJ = jsonARRAY.getJSONObject(i);
                                ModelBonusHarian mData = new ModelBonusHarian();
                                mData.setValue(jsonOBJ.getString("SET_VALUE"));
                                mData.setVee(jsonOBJ.getString("SET_VEE"));
                                if(i==0)target1 = jsonOBJ.getString("SET_VALUE");
                                if(i==1)target2 = jsonOBJ.getString("SET_VALUE");
                                if(i==2)target3 = jsonOBJ.getString("SET_VALUE");
                                arraydata.add(mData);
                            }
                            bonusRvTargetperjalanan.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                            bonusRvTargetperjalanan.setAdapter(new AdapterBonusharian(arraydata, BonusHarianActivity.this));
                            // Runs only after the loop, so it sees all tiers. With fewer than
                            // three entries it throws here.
                            setuptarget();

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

            }
        });
    }

    private void initView() {
        imgClose = (ImageView) findViewById(R.id.img_close);
        bonusTxTanggal = (TextView) findViewById(R.id.bonus_tx_tanggal);
        bonusTxTanggalDetail = (TextView) findViewById(R.id.bonus_tx_tanggal_detail);
        bonusTxJmlPekerjaanselesai = (TextView) findViewById(R.id.bonus_tx_jml_pekerjaanselesai);
        rowBonusJml = (TextView) findViewById(R.id.row_bonus_jml);
        rowBonusUang = (TextView) findViewById(R.id.row_bonus_uang);
        bonusRvTargetperjalanan = (RecyclerView) findViewById(R.id.bonus_rv_targetperjalanan);
        progressData0 = (ProgressBar) findViewById(R.id.progress_data_0);
        tvTargetPoin0 = (TextView) findViewById(R.id.tv_target_poin_0);
        progressData1 = (ProgressBar) findViewById(R.id.progress_data_1);
        tvTargetPoin1 = (TextView) findViewById(R.id.tv_target_poin_1);
        progressData2 = (ProgressBar) findViewById(R.id.progress_data_2);
        tvTargetPoin2 = (TextView) findViewById(R.id.tv_target_poin_2);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent homeIntent1 = new Intent(BonusHarianActivity.this, ProfilActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the whole back stack, so ProfilActivity becomes
        // the only screen in its task.
        homeIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homeIntent1);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // One unregister call removes the receiver for both actions registered in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }
}
