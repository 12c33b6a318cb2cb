/*
 * Shows the driver's top-up history as a list grouped under date headers. onCreateView binds the
 * views through initView and calls getData, and the retry button calls getData again. getData
 * reads the driver id and token from shared preferences and sends an asynchronous request. Its
 * callback then either fills the RecyclerView or sets the progress bar, status text and retry
 * button to a no-data or error state. Each call builds its lists from scratch, so a retry never
 * mixes rows from an earlier response.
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

public class RiwayatTopupFragment extends Fragment {
    private Toolbar toolbar;
    private ArrayList<ModelRiwayatWithdraw> arrayList = new ArrayList<>();
    private ProgressBar rtopupPb1;
    private TextView rtopupTv1;
    private Button rtopupBtn;
    private RecyclerView rtopupRecyTopup;
    public RiwayatTopupFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_riwayat_topup, container, false);
        // initView must run first, because getData and the listener below use the views it binds
        // and those fields are null until then.
        initView(view);
        getData();
        rtopupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        return view;
    }

    /**
     * Starts one request per call and renders the answer. The two local lists live only for this
     * call and are captured by the callback, so rows are grouped anew each time.
     */
    private void getData(){
        // Items handed to the adapter: date header items interleaved with transaction rows.
        ArrayList<ModelRiwayatWithdraw> datatampil = new ArrayList<>();
        // Converted dates that already have a header in datatampil; contains scans the whole list.
        ArrayList<String> arraytanggal = new ArrayList<>();
        if (arrayList.size()>0){
            arrayList.clear();
        }
        // Loading state. The retry button stays hidden until a network failure or a non-2xx
        // response.
        rtopupPb1.setVisibility(View.VISIBLE);
        rtopupTv1.setVisibility(View.VISIBLE);
        rtopupTv1.setText(getActivity().getString(R.string.mohon_tunggu));
        rtopupBtn.setVisibility(View.GONE);
        // Driver id and token default to empty strings when absent and are sent as they are.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
        Call<ResponseBody> connection = ClientServer.getInstanceRetrofit().riwayat_topup(
                sharedPreferences.getString("SHARED_DRIVER_ID",""),
                sharedPreferences.getString("SHARED_DRIVER_TOKEN",""),
                "HISTORY"
        );
        connection.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Nothing to show once the fragment has left its activity. A non-2xx response has
                // no body to read and ends like a network failure, with a retry.
                if (!isAdded()) return;
                // The callback's own onFailure is called with a null throwable, which is harmless
                // because onFailure never reads it.
                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }
                // The loading state is cleared before parsing; the no-data branches below turn the
                // status text back on.
                rtopupPb1.setVisibility(View.GONE);
                rtopupTv1.setVisibility(View.GONE);
                rtopupTv1.setText(getActivity().getString(R.string.mohon_tunggu));
                rtopupBtn.setVisibility(View.GONE);
                try {
                    // string() reads the whole body at once and is where the IOException caught
                    // below comes from.
                    JSONObject object = new JSONObject(response.body().string());
                    JSONArray payload = object.getJSONArray("payload");

                    if (payload.length()>0){
                        for (int i = 0; i < payload.length(); i++) {
                            JSONObject data = payload.getJSONObject(i);
                            // The converted date is the grouping key; when the field is absent,
                            // the fixed default string is converted instead.
                            String THD_CREATED_AT = ConvertDate.convertDateTahun(data.optString("THD_CREATED_AT", "0000-00-00 00:00:00"));
                            // The first row of each date adds a header item, with only
                            // type_tanggal set, before the row. Later rows with that date get an
                            // empty type_tanggal. Dates A, A, B give header A, row, row, header B,
                            // row. The check covers every earlier date, so A, B, A gives header A,
                            // row, header B, row, row, placing the third row under B.
                            if (arraytanggal.contains(THD_CREATED_AT)){
                                ModelRiwayatWithdraw get = new ModelRiwayatWithdraw();
                                // getString throws if the field is missing, which sends the whole
                                // response to the JSONException branch with nothing listed.
                                get.setJml_saldo(data.getString("THD_JML_TOPUP"));
                                get.setStatus(data.getString("THD_STATUS"));
                                get.setTgl_transaksi(data.getString("THD_CREATED_AT"));
                                get.setType_tanggal("");
                                datatampil.add(get);
                            }else{
                                ModelRiwayatWithdraw get1 = new ModelRiwayatWithdraw();
                                get1.setType_tanggal(THD_CREATED_AT);
                                datatampil.add(get1);
                                arraytanggal.add(THD_CREATED_AT);
                                ModelRiwayatWithdraw get2 = new ModelRiwayatWithdraw();
                                get2.setJml_saldo(data.getString("THD_JML_TOPUP"));
                                get2.setStatus(data.getString("THD_STATUS"));
                                get2.setTgl_transaksi(data.getString("THD_CREATED_AT"));
                                datatampil.add(get2);
                            }
                        }
                        // The layout manager and a new adapter are set on every successful load,
                        // replacing any list from a previous call.
                        rtopupRecyTopup.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        // The same adapter class is used by the withdraw history, which passes
                        // "wd" instead of "topup".
                        rtopupRecyTopup.setAdapter(new AdapterRiwayatTransaksi(datatampil,getActivity(),"topup"));
                    }else{
                        // An empty payload shows the no-data text without a retry, since the
                        // request itself worked.
                        rtopupPb1.setVisibility(View.GONE);
                        rtopupTv1.setVisibility(View.VISIBLE);
                        rtopupTv1.setText(getActivity().getString(R.string.tidak_ada_data));
                        rtopupBtn.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing field ends in the no-data text, without a retry
                    // button.
                    rtopupPb1.setVisibility(View.GONE);
                    rtopupTv1.setVisibility(View.VISIBLE);
                    rtopupTv1.setText(getActivity().getString(R.string.tidak_ada_data));
                    rtopupBtn.setVisibility(View.GONE);
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // getActivity() below needs an attached fragment, and a late callback can arrive
                // after the fragment has left.
                if (!isAdded()) return;
                // A network failure or a non-2xx response are the only paths that offer the retry
                // button.
                rtopupPb1.setVisibility(View.GONE);
                rtopupTv1.setVisibility(View.VISIBLE);
                rtopupTv1.setText(getActivity().getString(R.string.error_get_data));
                rtopupBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initView(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        rtopupPb1 = view.findViewById(R.id.rtopup_pb_1);
        rtopupTv1 = view.findViewById(R.id.rtopup_tv_1);
        rtopupBtn = view.findViewById(R.id.rtopup_btn);
        rtopupRecyTopup = view.findViewById(R.id.rtopup_recy_topup);
    }
}
