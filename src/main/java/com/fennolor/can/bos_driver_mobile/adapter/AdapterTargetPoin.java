/*
 * Shows a list of point thresholds as rows, each with its value text and a medal image chosen by
 * row position (bronze, silver, gold for rows 0 to 2). While binding, it also sets a medal on an
 * ImageView outside the list, picked by comparing the user's score against the first three
 * threshold values, but only when the stored driver rule is RIDE or CAR.
 */
package com.fennolor.can.bos_driver_mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolor.can.bos_driver_mobile.R;

import java.util.ArrayList;

public class AdapterTargetPoin extends RecyclerView.Adapter<AdapterTargetPoin.KotaHolder> {
    private ArrayList<String> data;
    Activity context;
    private Double nilaipoin = 0.0;
    private ImageView img_poin_user;

    public AdapterTargetPoin(ArrayList<String> data, Activity context,
                             String poin, ImageView img_poin_user) {
        this.data = data;
        this.context = context;
        // poin must parse as a double; null or non-numeric text throws here, before any row is
        // bound.
        this.nilaipoin = Double.valueOf(poin);
        this.img_poin_user = img_poin_user;
    }

    @Override
    public KotaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_poin, parent, false);
        return new KotaHolder(view);
    }
    @Override
    public void onBindViewHolder(KotaHolder holder, final int position) {
        holder.poin.setText(data.get(position));
        // Every bind reads entries 0, 1 and 2 as the bronze, silver and gold limits, so the list
        // needs at least three numeric entries even to bind row 0.
        Double bronze = Double.valueOf(data.get(0));
        Double silver = Double.valueOf(data.get(1));
        Double gold = Double.valueOf(data.get(2));
        SharedPreferences preferences = context.getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);

        // Rows past index 2 get no medal set here, so a recycled view keeps whatever image it
        // showed before.
        if (position == 0) {
            holder.img_poin.setImageResource(R.drawable.brownmedal);
        } else if (position == 1) {
            holder.img_poin.setImageResource(R.drawable.silvermedal);
        } else if (position == 2) {
            holder.img_poin.setImageResource(R.drawable.goldmedal);
        }

        // RIDE and CAR apply the same limits, and any other stored value, including the empty
        // default for a missing key, leaves the user medal untouched. With limits 100, 200, 300
        // and a score of 150: 150 > 100 and 150 <= 200, so silver is shown. A score of 350 matches
        // no branch, so the image keeps what it had.
        if (preferences.getString("SHARED_DRIVER_RULE", "").equals("RIDE")) {
            if (nilaipoin <= bronze) {
                img_poin_user.setImageResource(R.drawable.brownmedal);
            } else if (nilaipoin > bronze && nilaipoin <= silver) {
                img_poin_user.setImageResource(R.drawable.silvermedal);
            } else if (nilaipoin > silver && nilaipoin <= gold) {
                img_poin_user.setImageResource(R.drawable.goldmedal);
            }
        } else if (preferences.getString("SHARED_DRIVER_RULE", "").equals("CAR")) {
            if (nilaipoin <= bronze) {
                img_poin_user.setImageResource(R.drawable.brownmedal);
            } else if (nilaipoin > bronze && nilaipoin <= silver) {
                img_poin_user.setImageResource(R.drawable.silvermedal);
            } else if (nilaipoin > silver && nilaipoin <= gold) {
                img_poin_user.setImageResource(R.drawable.goldmedal);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class KotaHolder extends RecyclerView.ViewHolder {
        public TextView poin;
        public ImageView img_poin;


        public KotaHolder(View itemView) {
            super(itemView);
            poin = (TextView) itemView.findViewById(R.id.rowpoin_tv_poin);
            img_poin = (ImageView) itemView.findViewById(R.id.rowpoin_img_poin);
        }
    }

}
