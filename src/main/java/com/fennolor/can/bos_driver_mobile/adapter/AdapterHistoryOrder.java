/*
 * Lists ride order history records, turning each ModelRiwayatOrder.Payload into a row with payment
 * type, booking time, destination, note, price, promo and a status badge, and opens
 * DetailRiwayatOrderActivity when the row is tapped. onBindViewHolder does all the work. It cleans
 * up the payment label, reformats the time stamp, picks an icon from a stored driver rule and maps
 * the raw status code to a label and colours. The click handler parses the same time stamp again
 * in a longer form and passes the order's fields to the detail screen as intent extras.
 */
package com.fennolor.can.bos_driver_mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.activity.history.DetailRiwayatOrderActivity;
import com.fennolor.can.bos_driver_mobile.model.ModelRiwayatOrder;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AdapterHistoryOrder extends RecyclerView.Adapter<AdapterHistoryOrder.KotaHolder>{

    /**
     * The constructor assigns the caller's list by reference. getItemCount and every bind read it
     * directly, so changes to that list show only after the adapter is notified.
     */
    private ArrayList<ModelRiwayatOrder.Payload> datax;
    Activity context;

    public class KotaHolder extends RecyclerView.ViewHolder {

        public TextView tvTanggal, tvPembayaran;

        public LinearLayout row_main;
        public TextView harga, catatan,type,promo, tvTujuan;
        public ImageView imageView;

        public ImageView img_icon_;

        public TextView tv_status_order;

        public boolean sa = false;

        public KotaHolder(View view) {
            super(view);

            img_icon_ = (ImageView)view.findViewById(R.id.img_icon_);

            tv_status_order = (TextView)view.findViewById(R.id.tv_status_order);

            imageView       = (ImageView)view.findViewById(R.id.iv_history_icon);
            tvTujuan        = (TextView) view.findViewById(R.id.tv_tujuan);
            tvTanggal       = (TextView) view.findViewById(R.id.tgl_booking);
            tvPembayaran    = (TextView) view.findViewById(R.id.tv_pembayaran);

            row_main        = (LinearLayout)view.findViewById(R.id.row_main);
            harga           = (TextView)view.findViewById(R.id.row_orderrc_harga);
            catatan         = (TextView)view.findViewById(R.id.row_orderrc_catatan);
            type            = (TextView)view.findViewById(R.id.row_orderrc_type_order);
            promo           = (TextView)view.findViewById(R.id.row_orderrc_promo);
        }
    }

    public AdapterHistoryOrder(ArrayList<ModelRiwayatOrder.Payload> datax, Activity context){
        this.datax = datax;
        this.context = context;
    }

    @NonNull
    @Override
    public KotaHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history_order_ride_and_car,parent,false);
        return new KotaHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KotaHolder holder, final int position) {
        // A new formatter is built on each bind, using the Indonesian locale for the currency
        // symbol and digit grouping.
        NumberFormat formatRp = NumberFormat.getCurrencyInstance(new Locale("in", "ID"));
        String trojnsbayar = datax.get(position).getTROJNSBAYAR();
        // A null payment type is passed straight to setText. Otherwise every underscore becomes a
        // space before the check below, so SALDO_PAY turns into SALDO PAY, which then matches and
        // is replaced by the fixed label.
        if (trojnsbayar != null) {
            if (trojnsbayar.contains("_")) {
                trojnsbayar = trojnsbayar.replace("_", " ");
            }
        }
        if (trojnsbayar != null && trojnsbayar.contains("SALDO PAY")) {
            trojnsbayar = "BOS PAY";
        }
        holder.tvPembayaran.setText(trojnsbayar);

        // The stored time stamp must be in yyyy-MM-dd HH:mm:ss form, and only its hour and minute
        // are shown, so a value ending in 14:05:30 displays as 14:05. On a ParseException the
        // trace is printed and tvTanggal keeps whatever text it had before.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("ID"));
        Date d = null;
        try {
            d = sdf.parse(datax.get(position).getTROSYSDATETIME());
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", new Locale("ID"));
            String s = sdf2.format(d);
            holder.tvTanggal.setText(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.tvTujuan.setText(datax.get(position).getTROTUJUANAKHIR());

        if (datax.get(position).getTROKETERANGAN() != null &&
                !datax.get(position).getTROKETERANGAN().isEmpty()){
            holder.catatan.setText(datax.get(position).getTROKETERANGAN());
        } else holder.catatan.setText("Tidak ada catatan");

        if (datax.get(position).getTROSUBTOTAL() != null) {
            // TROHARGA must parse as a number for Double.valueOf, and the result is printed in the
            // Indonesian currency format. When TROSUBTOTAL is null, harga is not set at all and
            // keeps its earlier text.
            holder.harga.setText(formatRp.format(Double.valueOf(datax.get(position).getTROHARGA())));
        }
        // The driver rule is read from shared preferences on every bind. Only the exact value RIDE
        // picks the ride icon. Any other value, including the empty default used when the key is
        // missing, picks the car icon.
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
        String rule = sharedPreferences.getString("SHARED_DRIVER_RULE", "");
        if (rule.equals("RIDE")) {
            holder.imageView.setImageResource(R.drawable.ic_history_ride);
        } else {
            holder.imageView.setImageResource(R.drawable.ic_history_car);
        }

        holder.promo.setText(datax.get(position).getTROPROMO());

        // getTROSTATUS is dereferenced directly, so the status must be non-null. A status with no
        // branch below is shown as its raw value. Only finished orders turn the text white.
        holder.tv_status_order.setTextColor(context.getResources().getColor(R.color.black));
        if (datax.get(position).getTROSTATUS().equals("TO_DRIVER_GOTO_BASE") ||
                datax.get(position).getTROSTATUS().equals("DRIVER_GOTO_BASE")){

            holder.tv_status_order.setText(context.getString(R.string.sedang_diproses));
            holder.tv_status_order.setBackgroundColor(Color.parseColor("#d5dadada"));
        }else
        if (datax.get(position).getTROSTATUS().equals("TO_ORDER_CANCELLED") ||
                datax.get(position).getTROSTATUS().equals("ORDER_CANCELLED") ||
                datax.get(position).getTROSTATUS().equals("TO_ORDER_CANCELLED")){

            // Any non-null cancel note, even an empty one, selects the customer-cancelled label.
            // Only null gives the plain cancelled label.
            if (datax.get(position).getTROKETERANGANCANCEL() != null){
                holder.tv_status_order.setText(context.getString(R.string.batal_konsumen));
            }else {
                holder.tv_status_order.setText(context.getString(R.string.batal));
            }
            holder.tv_status_order.setBackgroundColor(Color.parseColor("#d5dadada"));
        }else if (datax.get(position).getTROSTATUS().equals("ORDER_NEARBY_DRIVER")){
            holder.tv_status_order.setText(context.getString(R.string.batal));
            holder.tv_status_order.setBackgroundColor(Color.parseColor("#d5dadada"));
        }else if (datax.get(position).getTROSTATUS().equals("DRIVER_HAS_ARRIVED")){
            holder.tv_status_order.setText(context.getString(R.string.driver_menujulokasi));
            holder.tv_status_order.setBackgroundColor(Color.parseColor("#d5dadada"));
        } else if (datax.get(position).getTROSTATUS().equals("TO_ORDER_FINISHED") ||
                datax.get(position).getTROSTATUS().equals("TO_DRIVER_FINISHED")){

            // Only finished orders get white text.
            holder.tv_status_order.setBackgroundColor(Color.parseColor("#002AFB"));
            holder.tv_status_order.setTextColor(Color.parseColor("#ffffff"));
            holder.tv_status_order.setText(context.getString(R.string.selesai));

        }else{
            holder.tv_status_order.setText(datax.get(position).getTROSTATUS());
            holder.tv_status_order.setBackgroundColor(Color.parseColor("#d5dadada"));
        }

        // A new listener is set on each bind, replacing the previous one, and it reads datax at
        // the position captured when this row was bound. If the time stamp fails to parse, the
        // trace is printed and no screen opens.
        holder.row_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("ID"));
                Date d = null;
                try {
                    d = sdf.parse(datax.get(position).getTROSYSDATETIME());
                    // MMM uses the Indonesian locale, so the month appears as that locale's short
                    // month name, followed by day, year and time.
                    SimpleDateFormat sdf2 = new SimpleDateFormat("MMM dd, yyyy, HH:mm", new Locale("ID"));
                    String s = sdf2.format(d);

                    Intent i = new Intent(context, DetailRiwayatOrderActivity.class);
                    i.putExtra("nama_driver", datax.get(position).getTROCUSTNAME());
                    i.putExtra("nama_nopol", datax.get(position).getTROCUSTTELP());
                    i.putExtra("nama_photo", datax.get(position).getTRODRIVERPHOTO());
                    i.putExtra("order_harga", datax.get(position).getTROHARGA());
                    i.putExtra("order_keterangan", datax.get(position).getTROKETERANGAN());
                    i.putExtra("order_rating", datax.get(position).getRTJMLRATING());
                    i.putExtra("order_tujuan", datax.get(position).getTROTUJUANAKHIR());
                    i.putExtra("order_awal", datax.get(position).getTROTUJUANAWAL());
                    i.putExtra("order_promo",datax.get(position).getTROPROMO());
                    i.putExtra("tanggalorder", s);
                    i.putExtra("id",datax.get(position).getTRONOID());
                    // Marks the record as a ride order for the detail screen;
                    // AdapterHistoryOrderCar sends car in this extra instead.
                    i.putExtra("from","ride");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datax.size();
    }


}
