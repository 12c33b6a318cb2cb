/*
 * Shows the list of payment banks fetched from the server for the logged-in driver. onCreate binds
 * the views first, then starts one asynchronous request whose Retrofit callback either fills the
 * RecyclerView or shows a status message. The driver id and token come from shared preferences.
 * Pressing back restarts MainActivity as the root of a fresh task instead of returning to the
 * previous screen.
 */
package com.fennolor.can.bos_driver_mobile.activity.transaksi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennolor.can.bos_driver_mobile.MainActivity;
import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.adapter.AdapterLinkBank;
import com.fennolor.can.bos_driver_mobile.model.ModelListBank;
import com.fennolor.can.bos_driver_mobile.server.ClientServer;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListBankActivity extends AppCompatActivity {
    private TextView statusMessageListbank;
    private ProgressBar progressListBank;
    private RecyclerView rc;
    /**
     * Emptied before each fetch, then replaced outright by the response body on success.
     */
    ArrayList<ModelListBank> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_bank);
        // Must run before the fetch, because the fetch and its callbacks use the bound views.
        initView();
        get_bank_method_payment();
    }

    private void get_bank_method_payment() {
        if (arrayList.size()>0){
            arrayList.clear();
        }
        progressListBank.setVisibility(View.VISIBLE);
        statusMessageListbank.setVisibility(View.VISIBLE);
        statusMessageListbank.setText("Mengambil data bank pembayaran");
        // Missing keys fall back to empty strings, which are still sent with the request.
        SharedPreferences pref = getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
        // enqueue returns at once, and Retrofit on Android delivers the callbacks on the main
        // thread, so they may touch views directly.
        ClientServer.getInstanceRetrofit().get_bank_method_payment(
                pref.getString("SHARED_DRIVER_ID", ""),
                pref.getString("SHARED_DRIVER_TOKEN", "")).
                enqueue(new Callback<ArrayList<ModelListBank>>() {
                    @Override
                    public void onResponse(Call<ArrayList<ModelListBank>> call, Response<ArrayList<ModelListBank>> response) {
                        // True only for 2xx status codes; any other status reaches the else branch
                        // and shows the status text.
                        if (response.isSuccessful()){
                            progressListBank.setVisibility(View.GONE);
                            statusMessageListbank.setVisibility(View.GONE);
                                    if (response!=null){
                                        arrayList = response.body();
                                        // A new adapter and layout manager are built on every
                                        // successful response, replacing whatever the list showed
                                        // before.
                                        AdapterLinkBank adapterLinkBank = new AdapterLinkBank(arrayList,ListBankActivity.this);
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
                                        rc.setLayoutManager(linearLayoutManager);
                                        rc.setHasFixedSize(true);
                                        rc.setAdapter(adapterLinkBank);
                                    }
                        } else {
                            progressListBank.setVisibility(View.GONE);
                            statusMessageListbank.setVisibility(View.VISIBLE);
                            statusMessageListbank.setText("Failed Response");
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<ModelListBank>> call, Throwable t) {
                                    progressListBank.setVisibility(View.GONE);
                                    statusMessageListbank.setVisibility(View.VISIBLE);
                                    statusMessageListbank.setText("Gagal mengambil data, periksa kembali internet anda");
                    }
                });
    }

    private void initView() {
        statusMessageListbank=findViewById(R.id.status_message_listbank);
        progressListBank=findViewById(R.id.progress_list_bankz);
        rc=findViewById(R.id.rc);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The boolean extra tells MainActivity which screen to open, and NEW_TASK together with
        // CLEAR_TASK wipes the back stack so MainActivity becomes its only entry.
        Intent intent = new Intent(ListBankActivity.this,MainActivity.class);
        intent.putExtra("b_riwayat",true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }
}
