/*
 * Binds a list of ModelBonusHarian entries to rows of two text fields. One shows the entry's value
 * as given, and the other shows an amount passed through Data.convertRupiah.
 */
package com.fennolor.can.bos_driver_mobile.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennolor.can.bos_driver_mobile.Helper.Data;
import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.model.ModelBonusHarian;

import java.util.ArrayList;

public class AdapterBonusharian extends RecyclerView.Adapter<AdapterBonusharian.KotaHolder>{

    private ArrayList<ModelBonusHarian> data;
    Activity context;

    public static class KotaHolder extends RecyclerView.ViewHolder {

        public TextView row_bonus_jml,row_bonus_uang;

        public KotaHolder(View view) {
            super(view);
            row_bonus_jml = (TextView)view.findViewById(R.id.row_bonus_jml);
            row_bonus_uang = (TextView)view.findViewById(R.id.row_bonus_uang);
        }
    }

    public AdapterBonusharian(ArrayList<ModelBonusHarian> data, Activity context){
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public KotaHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bonus_perjalanan,parent,false);
        return new KotaHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KotaHolder holder, int position) {
        // getVee must hold a whole number in int range, because Integer.valueOf throws
        // NumberFormatException on anything else, such as an empty string or a decimal like 1.5.
        // The parsed number is then formatted by Data.convertRupiah before display.
        holder.row_bonus_uang.setText(Data.convertRupiah(Integer.valueOf(data.get(position).getVee())));
        // getValue is shown as it is, with no parsing or formatting.
        holder.row_bonus_jml.setText(data.get(position).getValue());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


}
