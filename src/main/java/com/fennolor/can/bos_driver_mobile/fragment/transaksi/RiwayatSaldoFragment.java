/*
 * Shows the "saldo" array of the driver's getHistorySaldo reply as a date-grouped list. Once
 * onCreateView has bound the views, getData puts up the wait state and calls the endpoint with the
 * driver ID and token kept in shared preferences. In the callback it flattens the array so that a
 * date header row comes before the amount rows of each new date. The rows are given to an
 * AdapterRiwayatSaldo on the RecyclerView, and loading and selesaiLoading swap the progress bar,
 * text and button between states. Thrown exceptions and non-2xx replies all go through onFailure.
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

public class RiwayatSaldoFragment extends Fragment {
    private ProgressBar fsaldoPb1;
    private TextView fsaldoTv1;
    private Button fsaldoBtn;
    private RecyclerView fsaldoRecyTopup;

    /**
     * Only ever cleared, in getData; the list shown on screen comes from the local datatampil
     * built in the callback.
     */
    private ArrayList<ModelRiwayatSaldo> arrayList = new ArrayList<>();



    public RiwayatSaldoFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_riwayat_saldo, container, false);
        // initView has to come first: loading() inside getData sets visibility on these views,
        // which are null until bound.
        initView(view);


        getData();
        return view;
    }

    void getData(){
        // Local to each call: datatampil collects header and amount rows in display order, and
        // arraytanggal collects the converted dates already given a header, so a second getData
        // starts from empty lists.
        final ArrayList datatampil = new ArrayList<>();
        final ArrayList arraytanggal = new ArrayList<>();
        if (arrayList.size() > 0) {
            arrayList.clear();
        }
        // The wait state stays on screen until selesaiLoading runs; a response that is not 2xx or
        // cannot be read, or a failed call, ends it with the error text.
        loading();

        // Missing preference values fall back to empty strings, and the request goes out anyway.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("com.fennolor.can.travelinrider",Context.MODE_PRIVATE);
        ClientServer.getInstanceRetrofit().getHistorySaldo(sharedPreferences.getString("SHARED_DRIVER_ID",""),sharedPreferences.getString("SHARED_DRIVER_TOKEN","")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    try {

                        // The response body is a one-shot stream, consumed here as a string and
                        // parsed once.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // Without an "error" key, the reply is handled as successful.
                        boolean error = jsonObject.optBoolean("error", false);
                        if (!error){
                            // Reads the "saldo" array from the same getHistorySaldo response that
                            // RiwayatPendingFragment reads "pending" from; a missing key throws
                            // JSONException, which is caught, logged and shown as an error.
                            JSONArray array = jsonObject.getJSONArray("saldo");
                            if (array.length() > 0){
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);

                                    // A missing "tanggal" is replaced by the default string before
                                    // conversion, so every item still gets a date key for
                                    // grouping.
                                    String tgl = ConvertDate.convertDateTahun(object.optString("tanggal","0000-00-00 00:00:00"));
                                    // Only a date not seen before earns a header row. Example:
                                    // items dated A, B, B give header A, amount, header B, amount,
                                    // amount, which is five rows from three items.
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

                                // Setting a new adapter each time discards any list from an
                                // earlier load.
                                fsaldoRecyTopup.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
                                fsaldoRecyTopup.setAdapter(new AdapterRiwayatSaldo(datatampil,getActivity(),"sd"));

                                selesaiLoading(false, "");

                            }else {
                                // An empty array shows the server's "msg", or the fallback text,
                                // with the button instead of a list.
                                selesaiLoading(true,jsonObject.optString("msg","Tidak ada data"));
                            }
                        }else {
                            selesaiLoading(true, jsonObject.optString("msg","Tidak ada data"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Both catch blocks hand the error to onFailure, which ignores the
                        // exception and shows the generic error_get_data text.
                        onFailure(call, e);
                    } catch (IOException e) {
                        e.printStackTrace();
                        onFailure(call, e);
                    }
                }else {
                    // A non-2xx status is wrapped in an IOException only so that the same failure
                    // path handles it.
                    onFailure(call, new IOException(response.message()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // isAdded guards getString, which needs an attached activity; a reply arriving
                // after the fragment is gone changes nothing.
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
     * With konn true, the progress bar hides and msg appears with the button; with false, all
     * three hide, leaving the RecyclerView.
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

    /**
     * Both fragments inflate fragment_riwayat_saldo, so these IDs come from that shared layout.
     */
    private void initView(View view){

        fsaldoPb1 = (ProgressBar) view.findViewById(R.id.fsaldo_pb_1);
        fsaldoTv1 = (TextView) view.findViewById(R.id.fsaldo_tv_1);
        fsaldoBtn = (Button) view.findViewById(R.id.fsaldo_btn);
        fsaldoRecyTopup = (RecyclerView) view.findViewById(R.id.fsaldo_recy_topup);
    }
}
