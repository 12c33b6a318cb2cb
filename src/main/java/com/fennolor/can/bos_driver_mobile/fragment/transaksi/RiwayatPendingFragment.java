/*
 * Lists the entries of the "pending" array from the driver's getHistorySaldo reply. onCreateView
 * binds the views, and then getData shows the wait state and sends the driver ID and token from
 * shared preferences. In the callback it turns the array into a flat row list in which each new
 * date gets a header row before its amount rows. That list goes to an AdapterRiwayatSaldo on the
 * RecyclerView. loading and selesaiLoading switch the progress bar, text and button between the
 * waiting, message and list states, and exceptions and non-2xx replies are routed into onFailure.
 */
package com.fennolor.can.bos_driver_mobile.fragment.transaksi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennolor.can.bos_driver_mobile.Helper.ConvertDate;
import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.adapter.AdapterRiwayatSaldo;
import com.fennolor.can.bos_driver_mobile.model.ModelRiwayatSaldo;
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

public class RiwayatPendingFragment extends Fragment {
    private ProgressBar fsaldoPb1;
    private TextView fsaldoTv1;
    private Button fsaldoBtn;
    private RecyclerView fsaldoRecyTopup;
    /**
     * Cleared at the start of each getData call; the rows actually displayed are built in the
     * local datatampil list instead.
     */
    private ArrayList<ModelRiwayatSaldo> arrayList = new ArrayList<>();

    public RiwayatPendingFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_riwayat_saldo, container, false);
        // Views must be bound before getData, because loading() immediately changes their
        // visibility and would hit null fields otherwise.
        initView(view);

        getData();
        return view;
    }

    void getData(){
        // Built fresh on every call, so a repeated getData never shows rows left over from an
        // earlier reply; datatampil holds header and amount rows, and arraytanggal holds the
        // converted dates that already have a header.
        final ArrayList datatampil = new ArrayList<>();
        final ArrayList arraytanggal = new ArrayList<>();
        if (arrayList.size() > 0) {
            arrayList.clear();
        }
        // Progress and wait text stay visible until selesaiLoading runs; a non-2xx response, an
        // unreadable body or a network failure reaches it with the error text.
        loading();

        // An absent ID or token is sent as an empty string; the request is still made.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("com.fennolor.can.travelinrider",Context.MODE_PRIVATE);
        ClientServer.getInstanceRetrofit().getHistorySaldo(sharedPreferences.getString("SHARED_DRIVER_ID",""),sharedPreferences.getString("SHARED_DRIVER_TOKEN","")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    try {

                        // The body can be read only once, so it is parsed into a single JSONObject
                        // here.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // A missing "error" key counts as success.
                        boolean error = jsonObject.optBoolean("error", false);
                        if (!error){
                            // Same endpoint as RiwayatSaldoFragment, but this screen reads the
                            // "pending" array; if the key is absent, JSONException is thrown,
                            // logged and shown as an error.
                            JSONArray array = jsonObject.getJSONArray("pending");
                            if (array.length() > 0){
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);

                                    String tgl = ConvertDate.convertDateTahun(object.optString("tanggal","0000-00-00 00:00:00"));
                                    // The check covers every date seen so far, so each distinct
                                    // date gets one header, in order of first appearance. Example:
                                    // dates A, A, B produce five rows: header A, amount, amount,
                                    // header B, amount.
                                    if (arraytanggal.contains(tgl)){
                                        ModelRiwayatSaldo modelRiwayatSaldo = new ModelRiwayatSaldo();
                                        modelRiwayatSaldo.saldo = object.optString("saldo","0");
                                        modelRiwayatSaldo.keterangan = object.optString("keterangan","");
                                        datatampil.add(modelRiwayatSaldo);

                                    }else {
                                        ModelRiwayatSaldo modelRiwayatSaldo = new ModelRiwayatSaldo();
                                        modelRiwayatSaldo.tanggal = tgl;
                                        datatampil.add(modelRiwayatSaldo);

                                        arraytanggal.add(tgl);

                                        ModelRiwayatSaldo modelRiwayatSaldo1 = new ModelRiwayatSaldo();
                                        modelRiwayatSaldo1.saldo = object.optString("saldo","0");
                                        modelRiwayatSaldo1.keterangan = object.optString("keterangan","");
                                        datatampil.add(modelRiwayatSaldo1);

                                    }
                                }

                                // A new adapter over the finished list replaces any earlier one,
                                // so a reload redraws the whole list.
                                fsaldoRecyTopup.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
                                fsaldoRecyTopup.setAdapter(new AdapterRiwayatSaldo(datatampil,getActivity(),"pd"));

                                selesaiLoading(false, "");

                            }else {
                                // An empty array is treated as a message case: the server's "msg"
                                // text, or the fallback, is shown with the button.
                                selesaiLoading(true,jsonObject.optString("msg","Tidak ada data"));
                            }
                        }else {
                            selesaiLoading(true, jsonObject.optString("msg","Tidak ada data"));
                        }

                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        // Parse and read errors reuse the failure path, so every such error shows
                        // the same error_get_data string rather than the exception text.
                        onFailure(call, e);
                    }
                }else {
                    onFailure(call, new IOException(response.message()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // getString needs the fragment to be attached to an activity; if the reply arrives
                // after the fragment was removed, the UI update is skipped.
                if (isAdded()) selesaiLoading(true, getString(R.string.error_get_data));
            }
        });
    }

    void loading(){
        fsaldoPb1.setVisibility(View.VISIBLE);
        fsaldoTv1.setVisibility(View.VISIBLE);
        fsaldoBtn.setVisibility(View.GONE);
        fsaldoTv1.setText(getString(R.string.mohon_tunggu));
    }

    /**
     * konn true shows msg with the button and hides the progress bar; false hides all three so
     * only the list remains.
     */
    void selesaiLoading(boolean konn, String msg){

        if (konn){
            fsaldoPb1.setVisibility(View.GONE);
            fsaldoTv1.setVisibility(View.VISIBLE);
            fsaldoBtn.setVisibility(View.VISIBLE);
            fsaldoTv1.setText(msg);
        }else {
            fsaldoPb1.setVisibility(View.GONE);
            fsaldoTv1.setVisibility(View.GONE);
            fsaldoBtn.setVisibility(View.GONE);
        }

    }

    private void initView(View view){

        fsaldoPb1 = (ProgressBar) view.findViewById(R.id.fsaldo_pb_1);
        fsaldoTv1 = (TextView) view.findViewById(R.id.fsaldo_tv_1);
        fsaldoBtn = (Button) view.findViewById(R.id.fsaldo_btn);
        fsaldoRecyTopup = (RecyclerView) view.findViewById(R.id.fsaldo_recy_topup);
    }
}
