/*
 * Shows a list of ModelBantuan entries as rows of title and info text, and each row's info block
 * can be opened and closed by tapping. onCreateViewHolder inflates the row layout and builds a
 * KotaHolder, which finds its views, hides the detail block and wires up the tap handlers.
 * onBindViewHolder then fills in the two texts for the row's position. The open or closed state
 * lives in each holder, not in the data list, so it follows the view rather than the entry.
 */
package com.fennolor.can.bos_driver_mobile.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.model.ModelBantuan;

import java.util.ArrayList;

public class AdapterBantuan extends RecyclerView.Adapter<AdapterBantuan.KotaHolder>{

    private ArrayList<ModelBantuan> data;
    Activity context;

    public class KotaHolder extends RecyclerView.ViewHolder {

        public TextView info, judul;
        public ImageView avatar_bank, load_details;
        public LinearLayout divKlik, details_layout;
        /**
         * Tracks whether this holder's detail block is showing. Both tap handlers change it
         * together with the visibility and the arrow icon, so the three stay in step.
         */
        public boolean expanded = false;

        public KotaHolder(View view) {
            super(view);

            judul = (TextView)view.findViewById(R.id.judul_faq);
            info  = (TextView)view.findViewById(R.id.info_faq);
            load_details = (ImageView)view.findViewById(R.id.see_deatails);
            divKlik         = (LinearLayout)view.findViewById(R.id.divKlik);
            details_layout  = (LinearLayout)view.findViewById(R.id.layout_detail);
            // This runs once, when the holder is built, so every new holder starts collapsed,
            // matching the initial false value of expanded.
            details_layout.setVisibility(View.GONE);

            // Tapping the arrow and tapping divKlik run the same toggle. From collapsed it shows
            // the details and swaps in the up arrow. From expanded it hides them and swaps in the
            // down arrow. Two taps in a row bring the row back to where it began, whichever view
            // was tapped.
            load_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(expanded == false){
                        details_layout.setVisibility(View.VISIBLE);
                        load_details.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                        expanded = true;
                    }else{
                        details_layout.setVisibility(View.GONE);
                        load_details.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                        expanded = false;
                    }

                }
            });

            divKlik.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(expanded == false){
                        details_layout.setVisibility(View.VISIBLE);
                        load_details.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                        expanded = true;
                    }else{
                        details_layout.setVisibility(View.GONE);
                        load_details.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                        expanded = false;
                    }
                }
            });

        }
    }

    public AdapterBantuan(ArrayList<ModelBantuan> data,Activity context){
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public KotaHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bantuan,parent,false);
        return new KotaHolder(view);
    }

    /**
     * Only the texts are bound here. expanded and details_layout are not reset, so a recycled
     * holder keeps the expanded or collapsed state its last tap left.
     */
    @Override
    public void onBindViewHolder(@NonNull KotaHolder holder, final int position) {
        holder.judul.setText(data.get(position).getFATITLE());
        holder.info.setText(data.get(position).getFAINFO());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


}
