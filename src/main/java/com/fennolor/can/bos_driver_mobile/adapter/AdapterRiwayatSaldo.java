/*
 * Shows a balance history in which each ModelRiwayatSaldo item is either a date header or a
 * balance entry. An item with a null tanggal is an entry; any other item is a header showing that
 * tanggal. Entries show a signed rupiah amount from Data.convertRupiah and a description built
 * from keterangan. Both the entry area and the header view are set on every bind, because a holder
 * can be reused for either kind.
 */
package com.fennolor.can.bos_driver_mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.can.bos_driver_mobile.Helper.Data;
import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.model.ModelRiwayatSaldo;

import java.util.ArrayList;

public class AdapterRiwayatSaldo extends RecyclerView.Adapter<AdapterRiwayatSaldo.KotaHolder> {


    private ArrayList<ModelRiwayatSaldo> data;
    private String type = "";
    Context context;

    public AdapterRiwayatSaldo(ArrayList<ModelRiwayatSaldo> data, Context context,String type) {
        this.data = data;
        this.context = context;
        this.type = type;
    }

    @Override
    public KotaHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_riwayat_withdraw, parent, false);

        return new KotaHolder(view);
    }

    @Override
    public void onBindViewHolder(KotaHolder holder, int position) {
        //==== TYPE SHOWING DATE ======
        if (data.get(position).tanggal == null) {
            // An entry shows divClick and hides the header text. keterangan must be non-null
            // because it is searched with contains.
            holder.divClick.setVisibility(View.VISIBLE);
            holder.tvTypeTanggal.setVisibility(View.GONE);

            // "topup" or "insentif" in keterangan gives a "+" sign; anything else gives "-". The
            // amount has ".0000" removed before Integer.valueOf, so "25000.0000" becomes 25000.
            // Any other fractional form would throw NumberFormatException.
            if (data.get(position).keterangan.contains("topup")) {
                holder.saldo.setText("+ " + Data.convertRupiah(Integer.valueOf(data.get(position).saldo.replace(".0000",""))));
            } else if (data.get(position).keterangan.contains("insentif")){
                holder.saldo.setText("+ " + Data.convertRupiah(Integer.valueOf(data.get(position).saldo.replace(".0000",""))));
            } else {
                holder.saldo.setText("- " + Data.convertRupiah(Integer.valueOf(data.get(position).saldo.replace(".0000",""))));
            }

            // Top-up and withdraw descriptions are shown unchanged; any other description gets a
            // "BOS " prefix.
            if (data.get(position).keterangan.contains("topup")){
                holder.status.setText(data.get(position).keterangan);
            } else if (data.get(position).keterangan.contains("withdraw")) {
                holder.status.setText(data.get(position).keterangan);
            } else {
                holder.status.setText("BOS "+data.get(position).keterangan);
            }

        } else {
            // A header row hides the entry area and shows only the date text.
            holder.divClick.setVisibility(View.GONE);
            holder.tvTypeTanggal.setVisibility(View.VISIBLE);
            holder.tvTypeTanggal.setText(data.get(position).tanggal);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The tanggal view is looked up but not filled by this adapter.
     */
    public class KotaHolder extends RecyclerView.ViewHolder {
        LinearLayout divClick;
        TextView saldo, status, tvTypeTanggal,tanggal;

        public KotaHolder(View itemView) {
            super(itemView);

            divClick = itemView.findViewById(R.id.divKlik);
            tvTypeTanggal = itemView.findViewById(R.id.row_tv_typetanggal);

            saldo = itemView.findViewById(R.id.row_hwithdraw_tv_jml_withdraw);
            status = itemView.findViewById(R.id.row_hwithdraw_tv_jml_status);
            tanggal = itemView.findViewById(R.id.row_hwithdraw_tv_jml_tgl);

        }
    }

}
