/*
 * Shows the driver's withdrawal history grouped under date headers, with the same flow as the
 * top-up history. onCreateView binds the views, wires the retry button and calls getData, whose
 * asynchronous callback fills the list or sets an error state. This screen also checks the
 * response's error flag and shows the server's own message when that flag is not "false". Network
 * failures, non-2xx responses and body read failures all end in onFailure, which shows the retry
 * button; malformed JSON shows it too.
 */
package com.fennolor.can.bos_driver_mobile.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennolor.can.bos_driver_mobile.Helper.ConvertDate;
import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.adapter.AdapterRiwayatTransaksi;
import com.fennolor.can.bos_driver_mobile.model.ModelRiwayatWithdraw;
import com.fennolor.can.bos_driver_mobile.server.ClientServer;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RiwayatWithdrawFragment extends Fragment {
    private Toolbar toolbar;
    private ArrayList<ModelRiwayatWithdraw> arrayList = new ArrayList<>();
    private ProgressBar rwithdrawPb1;
    private TextView rwithdrawTv1;
    private Button rwithdrawBtn;
    private RecyclerView rwithdrawRecyTopup;
    public RiwayatWithdrawFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_riwayat_withdraw, container, false);
        initView(view);
        // Registering the listener before the first getData is harmless, since the request is
        // asynchronous and the button stays hidden until a failure.
        rwithdrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        getData();
        return view;
    }

    /**
     * Each call starts a fresh request with fresh local lists, so a retry rebuilds the grouping
     * from nothing.
     */
    private void getData(){
        ArrayList<ModelRiwayatWithdraw> datatampil = new ArrayList<>();
        ArrayList<String> arraytanggal = new ArrayList<>();
        if (arrayList.size()>0){
            arrayList.clear();
        }
        rwithdrawPb1.setVisibility(View.VISIBLE);
        rwithdrawTv1.setVisibility(View.VISIBLE);
        rwithdrawBtn.setVisibility(View.GONE);
        rwithdrawTv1.setText(getString(R.string.mohon_tunggu));
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
        // Driver id and token come from the same preference file as in the other fragments and
        // default to empty strings.
        Call<ResponseBody> connection = ClientServer.getInstanceRetrofit().getriwayat_withdraw(
          sharedPreferences.getString("SHARED_DRIVER_ID",""),
                sharedPreferences.getString("SHARED_DRIVER_TOKEN",""),
                "WITHDRAW"
        );
        connection.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Nothing to show once the fragment has left its activity. A non-2xx response ends
                // like a network failure, with a retry.
                if (!isAdded()) return;
                if (response.isSuccessful()){
                    try {
                        JSONObject object = new JSONObject(response.body().string());
                        // The flag is compared as a string, and getString turns a JSON boolean
                        // false into "false", so that passes too. A missing key throws into the
                        // JSONException branch.
                        if (object.getString("error").equals("false")){
                            rwithdrawPb1.setVisibility(View.GONE);
                            rwithdrawTv1.setVisibility(View.GONE);
                            rwithdrawBtn.setVisibility(View.GONE);
                            // An empty payload with a "false" flag sets an empty adapter, which
                            // leaves a blank list with no notice.
                            JSONArray payload = object.getJSONArray("payload");
                            for (int i = 0; i < payload.length(); i++) {
                                JSONObject data = payload.getJSONObject(i);
                                // Rows are grouped by the converted date. A new date adds a header
                                // item before the row, and a repeated date gives the row an empty
                                // type_tanggal. Dates A, B, A give header A, row, header B, row,
                                // row, so a date seen earlier never gets a second header.
                                String THW_DATETIME = ConvertDate.convertDateTahun(data.optString("THW_DATETIME", "0000-00-00 00:00:00"));
                                if (arraytanggal.contains(THW_DATETIME)){
                                    ModelRiwayatWithdraw get = new ModelRiwayatWithdraw();
                                    // Amount and admin status use getString, so a missing one
                                    // throws into the JSONException branch. The raw timestamp uses
                                    // optString and becomes an empty string when missing.
                                    get.setJml_saldo(data.getString("THW_JUMLAH"));
                                    get.setStatus(data.getString("THW_ACCEPT_ADMIN"));
                                    get.setTgl_transaksi(data.optString("THW_DATETIME"));
                                    get.setType_tanggal("");
                                    datatampil.add(get);
                                }else{
                                    ModelRiwayatWithdraw get1 = new ModelRiwayatWithdraw();
                                    get1.setType_tanggal(THW_DATETIME);
                                    datatampil.add(get1);
                                    arraytanggal.add(THW_DATETIME);
                                    ModelRiwayatWithdraw get2 = new ModelRiwayatWithdraw();
                                    get2.setJml_saldo(data.getString("THW_JUMLAH"));
                                    get2.setStatus(data.getString("THW_ACCEPT_ADMIN"));
                                    get2.setTgl_transaksi(data.optString("THW_DATETIME"));
                                    datatampil.add(get2);
                                }
                            }
                            rwithdrawRecyTopup.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            // The "wd" argument is what separates this list from the top-up one,
                            // which uses the same adapter class with "topup".
                            rwithdrawRecyTopup.setAdapter(new AdapterRiwayatTransaksi(datatampil,getActivity(),"wd"));
                        }else{
                            // With any flag other than "false", the server's msg is shown and no
                            // retry is offered; a missing msg throws into the JSONException
                            // branch.
                            rwithdrawPb1.setVisibility(View.GONE);
                            rwithdrawTv1.setVisibility(View.VISIBLE);
                            rwithdrawTv1.setText(object.getString("msg"));
                            rwithdrawBtn.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        // Unlike the top-up screen, bad JSON here offers the retry button.
                        rwithdrawPb1.setVisibility(View.GONE);
                        rwithdrawTv1.setVisibility(View.VISIBLE);
                        rwithdrawTv1.setText(getString(R.string.tidak_ada_data));
                        rwithdrawBtn.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    } catch (IOException e) {
                        // A read failure ends like a network failure, with a retry.
                        e.printStackTrace();
                        onFailure(call, e);
                    }
                } else {
                    // A non-2xx response is treated like a network failure; onFailure ignores the
                    // null throwable.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // This check also covers the calls from onResponse, because getString below needs
                // an attached fragment.
                if (!isAdded()) return;
                rwithdrawPb1.setVisibility(View.GONE);
                rwithdrawTv1.setVisibility(View.VISIBLE);
                rwithdrawTv1.setText(getString(R.string.error_get_data));
                rwithdrawBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initView(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        rwithdrawPb1 = view.findViewById(R.id.rwithdraw_pb_1);
        rwithdrawTv1 = view.findViewById(R.id.rwithdraw_tv_1);
        rwithdrawBtn = view.findViewById(R.id.rwithdraw_btn);
        rwithdrawRecyTopup = view.findViewById(R.id.rwithdraw_recy_topup);
    }

    private void getnewData() {}
}
