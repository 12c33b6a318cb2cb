/*
 * Lists bank accounts from ModelListBank records, showing bank id, bank name, account holder,
 * account number and a logo. Glide loads the logo from ClientServer.URL_IMAGE_OF_BANK followed by
 * the record's avatar name. Each row has a details panel that the arrow icon opens and closes
 * through the holder's expanded flag. Binding also sets a click on the divKlik area that opens
 * TambahSaldoActivity with the account's data. The data list must be non-null because getItemCount
 * calls size on it directly.
 */
package com.fennolor.can.bos_driver_mobile.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.activity.transaksi.TambahSaldoActivity;
import com.fennolor.can.bos_driver_mobile.model.ModelListBank;
import com.fennolor.can.bos_driver_mobile.server.ClientServer;

import java.util.ArrayList;

public class AdapterLinkBank extends RecyclerView.Adapter<AdapterLinkBank.KotaHolder> {


    private ArrayList<ModelListBank> data;

    private ProgressDialog pd;
    int totalkursiterpilih = 0;
    Activity context;

    public AdapterLinkBank(ArrayList<ModelListBank> data, Activity context) {
        this.data = data;
        // The ProgressDialog is built from the Activity passed in, once per adapter.
        pd = new ProgressDialog(context);
        this.context = context;
    }

    @Override
    public KotaHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_bank, parent, false);

        return new KotaHolder(view);
    }

    @Override
    public void onBindViewHolder(final KotaHolder holder, final int position) {
        // The view named nama_bank receives the bank id field, and nama_bank_deatails receives the
        // bank name.
        holder.nama_bank.setText(data.get(position).getTBBANKID());
        holder.nama_bank_deatails.setText(data.get(position).getTBBANKNAMA());

        holder.nama_pemilik_bank.setText(data.get(position).getTBREKENINGNAMA());

        holder.no_rekening.setText(data.get(position).getTBREKENINGNOMOR());

        // Glide loads asynchronously. Starting a new load into the same ImageView replaces the
        // request of a previous row that used this holder.
        Glide.with(context)
                .load(ClientServer.URL_IMAGE_OF_BANK + data.get(position).getTBBANKAVATAR())
                .into(holder.avatar_bank);

        // Each bind starts the row collapsed, so a reused holder does not keep another row's
        // expanded details.
        holder.expanded = false;
        holder.details_layout.setVisibility(View.GONE);
        holder.load_details.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

        // A view keeps only one click listener, so this replaces the expand toggle the holder
        // constructor set on divKlik. After binding, tapping divKlik opens the top-up screen, and
        // only the arrow toggles the details.
        holder.divKlik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TambahSaldoActivity.class);
                // The extra named nama_bank is filled from the account-holder field
                // TBREKENINGNAMA, and bank_id from TBBANKID.
                intent.putExtra("nama_bank", data.get(position).getTBREKENINGNAMA());
                intent.putExtra("avatar_bank", data.get(position).getTBBANKAVATAR());
                intent.putExtra("norek_bank", data.get(position).getTBREKENINGNOMOR());
                intent.putExtra("bank_id", data.get(position).getTBBANKID());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws if data is null; there is no null guard here.
        return data.size();
    }

    public static class KotaHolder extends RecyclerView.ViewHolder {
        /**
         * expanded is true while the details panel is open. It belongs to the holder rather than to
         * a position, so onBindViewHolder resets it when the view is reused for another row.
         */
        public boolean expanded = false;
        public boolean digunakan = false;
        public LinearLayout details_layout, divKlik;
        public TextView nama_bank, no_rekening, nama_pemilik_bank, nama_bank_deatails, gunakan_bank;
        public ImageView avatar_bank, load_details;

        public KotaHolder(View itemView) {
            super(itemView);

            gunakan_bank = itemView.findViewById(R.id.gunakan_bank);
            avatar_bank = itemView.findViewById(R.id.avatar_bank);
            load_details = itemView.findViewById(R.id.see_deatails);
            nama_bank = itemView.findViewById(R.id.nama_bank);
            nama_bank_deatails = itemView.findViewById(R.id.txt_nama_bank);
            nama_pemilik_bank = itemView.findViewById(R.id.txt_nama_pemilik);
            no_rekening = itemView.findViewById(R.id.txt_nomor_);
            divKlik = itemView.findViewById(R.id.divKlik);


            // The panel starts hidden, matching expanded's initial false.
            details_layout = (LinearLayout) itemView.findViewById(R.id.layout_detail);
            details_layout.setVisibility(View.GONE);

            // The arrow icon, the panel visibility and the expanded flag are always changed
            // together, so the icon points up exactly while the details are shown.
            load_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!expanded) {
                        load_details.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                        details_layout.setVisibility(View.VISIBLE);
                        expanded = true;
                    } else {
                        load_details.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                        details_layout.setVisibility(View.GONE);
                        expanded = false;
                    }
                }
            });

            // This toggle only applies until the first bind, which replaces it with the top-up
            // launcher.
            divKlik.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!expanded) {
                        load_details.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                        details_layout.setVisibility(View.VISIBLE);
                        expanded = true;
                    } else {
                        load_details.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                        details_layout.setVisibility(View.GONE);
                        expanded = false;
                    }
                }
            });

        }


    }


}
