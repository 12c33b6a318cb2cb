/*
 * Shows the driver's balance and links to the history, top-up and withdrawal screens. onCreateView
 * binds the views, starts get_saldo, and wires the history, refresh and top-up buttons. The
 * withdrawal button gets its listener only inside get_saldo's callback, after a 2xx response.
 * get_saldo reads the driver id and token from shared preferences, asks the server for the
 * balance, writes it to the text view and keeps the raw value in saldo for the withdrawal screen.
 * A server error flag still shows the balance but also raises a blocking notice.
 */
package com.fennolor.can.bos_driver_mobile.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.can.bos_driver_mobile.Helper.Config;
import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.activity.history.GLobalHistoryActivity;
import com.fennolor.can.bos_driver_mobile.activity.transaksi.ListBankActivity;
import com.fennolor.can.bos_driver_mobile.activity.transaksi.TambahSaldoActivity;
import com.fennolor.can.bos_driver_mobile.activity.transaksi.WitdrawActivity;
import com.fennolor.can.bos_driver_mobile.server.ClientServer;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaldoFragment extends Fragment {
    private TextView fragsaldoTvTotalsaldo;
    private LinearLayout fragsaldoLinearTarikuang, fragsaldoLinearTambahsaldo;
    private LinearLayout fragsaldoLinearRiwayatTransaksi;

    //format rupiah
    Locale localeID;
    NumberFormat formatRupiah;
    private ImageView fsaldo_img_refresh;
    /**
     * Raw balance string from the last parsed response, passed to the withdrawal screen as the
     * "saldo" extra; it stays "0" until a response parses.
     */
    private String saldo = "0";

    public SaldoFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_saldo, container, false);
        // initView must run before get_saldo, which writes into the balance text view.
        initView(view);
        localeID = new Locale("in", "ID");
        formatRupiah = NumberFormat.getCurrencyInstance(localeID);
        get_saldo();
        fragsaldoLinearRiwayatTransaksi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GLobalHistoryActivity.class));
            }
        });
        fsaldo_img_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_saldo();
            }
        });

        fragsaldoLinearTambahsaldo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at tap time, so a change takes effect on the next tap. A true
                // value opens the top-up form; false or absent opens the bank list.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
                boolean STATUSTOPUP = sharedPreferences.getBoolean(Config.SHARED_STATUS_TOPUP_DRIVER, false);
                if (STATUSTOPUP){
                    startActivity(new Intent(getActivity(), TambahSaldoActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), ListBankActivity.class));
                }
            }
        });
        return view;
    }
    /**
     * Can be called repeatedly from the refresh icon. Each call first resets the text to a loading
     * message and then sends its own request.
     */
    private void get_saldo(){
        fragsaldoTvTotalsaldo.setText("Mengambil data");
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
        String ID = sharedPreferences.getString("SHARED_DRIVER_ID","");
        String TOKEN = sharedPreferences.getString("SHARED_DRIVER_TOKEN","");
        Call<ResponseBody> connection = ClientServer.getInstanceRetrofit().get_saldo(
             ID,TOKEN
        );
        connection.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The notice needs the activity, so nothing is shown once the fragment has left it.
                if (getActivity() == null) return;
                if (response.isSuccessful()){
                    try {
                        JSONObject object = new JSONObject(response.body().string());
                        // Both branches show the same balance and store the same raw value; only
                        // the non-"false" branch raises the dialog.
                        if (object.getString("error").equals("false")){
                            String RGR_SALDO = object.getString("jml_saldo");
                            // Every ",00" is removed for display only: "150.000,00" shows as
                            // "Rp.150.000", while saldo keeps the raw "150.000,00".
                            if (RGR_SALDO.contains(",00")){
                                RGR_SALDO = RGR_SALDO.replace(",00","");
                            }
                            fragsaldoTvTotalsaldo.setText("Rp."+RGR_SALDO);
                            saldo = object.getString("jml_saldo");
                        }else{
                            String RGR_SALDO = object.getString("jml_saldo");
                            if (RGR_SALDO.contains(",00")){
                                RGR_SALDO = RGR_SALDO.replace(",00","");
                            }
                            fragsaldoTvTotalsaldo.setText("Rp."+RGR_SALDO);
                            saldo = object.getString("jml_saldo");
                            // The dialog cannot be dismissed by back or outside taps; its only
                            // button has no listener and just closes it.
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                            alertDialog.setMessage("Maaf anda tidak dapat menerima order")
                                    .setCancelable(false)
                                    .setNegativeButton("Ya", null)
                                    .show();
                        }
                        // The msg toast is shown for both flag values. A missing msg is swallowed
                        // here, so the balance already shown stays.
                        try {
                            Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) { }
                    } catch (JSONException e) {
                        // A missing error or jml_saldo key leaves the text at the loading message,
                        // yet the withdrawal listener below is still attached.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The listener is attached after every 2xx response, replacing the earlier
                    // one. It reads saldo at tap time, so it passes the latest parsed value.
                    // Before any 2xx response, the withdrawal button does nothing.
                    fragsaldoLinearTarikuang.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), WitdrawActivity.class);
                            intent.putExtra("saldo",saldo);
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only changes the text; the refresh icon remains the way to try
                // again.
                fragsaldoTvTotalsaldo.setText("Tidak ada data ditemukan\nPeriksa internet anda");
            }
        });

    }

    private void initView(View view) {
        fragsaldoTvTotalsaldo = view.findViewById(R.id.fragsaldo_tv_totalsaldo);
        fsaldo_img_refresh = view.findViewById(R.id.fsaldo_img_refresh);
        fragsaldoLinearTarikuang = view.findViewById(R.id.fragsaldo_linear_tarikuang);
        fragsaldoLinearRiwayatTransaksi = view.findViewById(R.id.fragsaldo_linear_riwayat_transaksi);
        fragsaldoLinearTambahsaldo = view.findViewById(R.id.fragsaldo_linear_tambahsaldo);
    }
}
