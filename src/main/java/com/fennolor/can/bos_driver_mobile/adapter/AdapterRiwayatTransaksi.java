/*
 * Shows withdraw or top-up requests in which each ModelRiwayatWithdraw item is either a date
 * header or an entry. An item with an empty getType_tanggal is an entry. Entries show an amount
 * through Data.convertRupiah, a localized status and the transaction date as dd/MM/yyyy. The
 * caller's type string decides the sign shown on confirmed amounts. Both the entry area and the
 * header view are set on every bind, because holders are reused across both kinds.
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
import com.fennolor.can.bos_driver_mobile.model.ModelRiwayatWithdraw;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AdapterRiwayatTransaksi extends RecyclerView.Adapter<AdapterRiwayatTransaksi.KotaHolder> {


    private ArrayList<ModelRiwayatWithdraw> data;
    /**
     * Only read for CONFIRMED rows: exactly "topup" gives "+", any other value, including the
     * default "", gives "-".
     */
    private String type = "";
    Context context;

    public AdapterRiwayatTransaksi(ArrayList<ModelRiwayatWithdraw> data, Context context, String type) {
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
        if (data.get(position).getType_tanggal().isEmpty()) {
            // getType_tanggal must be non-null, since isEmpty is called on it.
            holder.divClick.setVisibility(View.VISIBLE);
            holder.tvTypeTanggal.setVisibility(View.GONE);

            // The text "null" is treated as a zero amount, and an actual null would throw here.
            // Any other value must be a whole-number string for Integer.valueOf; for example
            // "50000" becomes 50000 before formatting.
            if (!data.get(position).getJml_saldo().equals("null")) {
                holder.jml_withdraw.setText(Data.convertRupiah(Integer.valueOf(data.get(position).getJml_saldo())));
            } else {
                holder.jml_withdraw.setText(Data.convertRupiah(Integer.valueOf("0")));
            }

            String status = "";
            // A switch on a null String throws NullPointerException, so getStatus must be
            // non-null. ON_CONFIRMED and WAITING_CONFIRM share the waiting label, and an unlisted
            // status leaves the status text empty.
            switch (data.get(position).getStatus()) {
                case "ON_CONFIRMED":
                    status = context.getString(R.string.status_menunggu);
                    break;
                case "WAITING_CONFIRM":
                    status = context.getString(R.string.status_menunggu);
                    break;
                // A confirmed row replaces the unsigned amount set above with a signed one chosen
                // by type, or with zero when the amount is "null".
                case "CONFIRMED":
                    status = context.getString(R.string.status_diterima);
                    if (!data.get(position).getJml_saldo().equals("null")) {
                        if(type.equals("topup")){
                            holder.jml_withdraw.setText("+ "+Data.convertRupiah(Integer.valueOf(data.get(position).getJml_saldo())));
                        } else {
                            holder.jml_withdraw.setText("- "+Data.convertRupiah(Integer.valueOf(data.get(position).getJml_saldo())));
                        }
                    } else {
                        holder.jml_withdraw.setText(Data.convertRupiah(Integer.valueOf("0")));
                    }
                    break;
                case "INVALID":
                    status = context.getString(R.string.status_ditolak);
                    break;
            }
            holder.status.setText(status);

            //==SET DATE======
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("ID"));
            // Reorders the date from year-month-day to day/month/year and drops the time. If
            // parsing fails, the date text is left as it was.
            String dateString = data.get(position).getTgl_transaksi();
            Date date = null;
            try {
                date = df.parse(dateString);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale("ID"));
                String tanggalTransaksi = simpleDateFormat.format(date);
                holder.tanggal.setText(tanggalTransaksi);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // A header row hides the entry area and shows the getType_tanggal text.
            holder.divClick.setVisibility(View.GONE);
            holder.tvTypeTanggal.setVisibility(View.VISIBLE);
            holder.tvTypeTanggal.setText(data.get(position).getType_tanggal());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the entry and header views once per holder, since each bind shows one kind and hides
     * the other.
     */
    public class KotaHolder extends RecyclerView.ViewHolder {
        public LinearLayout divClick;
        public TextView jml_withdraw, status, tvTypeTanggal, tanggal;

        public KotaHolder(View itemView) {
            super(itemView);

            divClick = itemView.findViewById(R.id.divKlik);
            tvTypeTanggal = itemView.findViewById(R.id.row_tv_typetanggal);

            jml_withdraw = itemView.findViewById(R.id.row_hwithdraw_tv_jml_withdraw);
            status = itemView.findViewById(R.id.row_hwithdraw_tv_jml_status);
            tanggal = itemView.findViewById(R.id.row_hwithdraw_tv_jml_tgl);

        }

    }

}
