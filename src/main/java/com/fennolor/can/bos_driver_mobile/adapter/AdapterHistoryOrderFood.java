/*
 * Shows a food-order history list, one row per ModelFood record in datax, using the
 * row_history_order_ride_and_car layout. Each bind fills the payment type, order time,
 * destination, note and subtotal as Indonesian currency. It then maps the status code to a label
 * and colours, and picks the row icon from a value stored in shared preferences. Tapping a row
 * reformats the order timestamp and opens DetailRiwayatOrderActivity with that record's fields as
 * extras. The adapter reads the list on every bind and never modifies it.
 */
package com.fennolor.can.bos_driver_mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.activity.history.DetailRiwayatOrderActivity;
import com.fennolor.can.bos_driver_mobile.model.ModelFood;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AdapterHistoryOrderFood extends RecyclerView.Adapter<AdapterHistoryOrderFood.KotaHolder> {


    /**
     * Rows come straight from this list by position. getItemCount treats null as empty, so no row
     * is bound until a list is supplied.
     */
    private ArrayList<ModelFood> datax;

    /**
     * Supplies resources, strings, shared preferences and the startActivity call for the detail
     * screen.
     */
    Activity context;

    public AdapterHistoryOrderFood(ArrayList<ModelFood> datax, Activity context) {
        this.datax = datax;
        this.context = context;
    }

    @Override
    public KotaHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_history_order_ride_and_car, parent, false);

        return new KotaHolder(view);
    }

    @Override
    public void onBindViewHolder(KotaHolder holder, final int position) {
        // Uses the Indonesian locale, so the subtotal gets that locale's currency symbol and
        // separators.
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(new Locale("in", "ID"));

        // Underscores become spaces before the "SALDO PAY" check, and that check depends on this
        // order. For example "SALDO_PAY" becomes "SALDO PAY" and is then shown as "BOS PAY". A
        // null payment type skips both steps.
        String jenisBayar = datax.get(position).getTFOJNSBAYAR();
        if (jenisBayar != null) {
            if (jenisBayar.contains("_")) {
                jenisBayar = jenisBayar.replace("_", " ");
            }
        }

        if (jenisBayar != null && jenisBayar.contains("SALDO PAY")) {
            jenisBayar = "BOS PAY";
        }
        holder.tvPembayaran.setText(jenisBayar);


        // Only hours and minutes are shown, so a timestamp whose time part is 14:05:30 displays as
        // 14:05. If parsing fails, the time text is left as it was.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("ID"));
        Date date = null;
        try {
            date = df.parse(datax.get(position).getTFOSYSDATETIME());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", new Locale("ID"));
            String jam = simpleDateFormat.format(date);
            holder.tvTanggal.setText(jam);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.tvTujuan.setText(datax.get(position).getTFOFOODFINISH());

        // A null or empty note shows the fixed "Tidak ada catatan" text instead.
        if (datax.get(position).getTFOKETERANGAN() != null && !datax.get(position).getTFOKETERANGAN().isEmpty()) {
            holder.catatan.setText(datax.get(position).getTFOKETERANGAN());
        } else {
            holder.catatan.setText("Tidak ada catatan");
        }

        // The subtotal is a string parsed with Double.valueOf, so it must be numeric. A null
        // subtotal leaves the price text unchanged.
        if (datax.get(position).getTFOSUBTOTAL() != null) {
            holder.harga.setText(numberFormat.format(Double.valueOf(datax.get(position).getTFOSUBTOTAL())));
        }

        // getTFOSTATUS must be non-null. Only the finished states turn the text white on blue;
        // the other states get dark text on the grey background. A code not listed here is shown
        // as its raw value.
        holder.tv_status_order.setTextColor(context.getResources().getColor(R.color.black));
        if (datax.get(position).getTFOSTATUS().equals("TO_DRIVER_GOTO_BASE") || datax.get(position).getTFOSTATUS().equals("DRIVER_GOTO_BASE")) {
            holder.tv_status_order.setText(context.getString(R.string.sedang_diproses));
            holder.tv_status_order.setBackgroundColor(Color.parseColor("#d5dadada"));
        } else if (datax.get(position).getTFOSTATUS().equals("TO_ORDER_CANCELLED") || datax.get(position).getTFOSTATUS().equals("ORDER_CANCELLED") || datax.get(position).getTFOSTATUS().equals("TO_ORDER_CANCELLED")) {
            // A cancelled order with any non-null cancellation note, even an empty one, gets the
            // batal_konsumen label; otherwise it gets the plain batal label.
            if (datax.get(position).getTFOKETERANGANCANCEL() != null) {
                holder.tv_status_order.setText(context.getString(R.string.batal_konsumen));
            } else {
                holder.tv_status_order.setText(context.getString(R.string.batal));
            }
            holder.tv_status_order.setBackgroundColor(Color.parseColor("#d5dadada"));
        } else if (datax.get(position).getTFOSTATUS().equals("ORDER_NEARBY_DRIVER")) {
            // ORDER_NEARBY_DRIVER is shown with the same batal label as a plain cancellation.
            holder.tv_status_order.setText(context.getString(R.string.batal));
            holder.tv_status_order.setBackgroundColor(Color.parseColor("#d5dadada"));
        } else if (datax.get(position).getTFOSTATUS().equals("DRIVER_HAS_ARRIVED")) {
            holder.tv_status_order.setText(context.getString(R.string.driver_menujulokasi));
            holder.tv_status_order.setBackgroundColor(Color.parseColor("#d5dadada"));
        } else if (datax.get(position).getTFOSTATUS().equals("TO_ORDER_FINISHED") || datax.get(position).getTFOSTATUS().equals("TO_DRIVER_FINISHED")) {
            holder.tv_status_order.setBackgroundColor(Color.parseColor("#002AFB"));
            holder.tv_status_order.setTextColor(Color.parseColor("#ffffff"));
            holder.tv_status_order.setText(context.getString(R.string.selesai));
        } else {
            holder.tv_status_order.setText(datax.get(position).getTFOSTATUS());
            holder.tv_status_order.setBackgroundColor(Color.parseColor("#d5dadada"));
        }

        // The icon comes from the stored SHARED_DRIVER_RULE. Only the exact value "RIDE" selects
        // the ride icon; any other value, or a missing key (default ""), selects the car icon.
        SharedPreferences preferences = context.getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
        String rule = preferences.getString("SHARED_DRIVER_RULE", "");
        if (rule.equals("RIDE")) {
            holder.imageView.setImageResource(R.drawable.ic_history_ride);
        } else {
            holder.imageView.setImageResource(R.drawable.ic_history_car);
        }

        // The listener captures this bind's position. It reparses the timestamp into the longer
        // "MMM dd, yyyy, HH:mm" form with Indonesian month names. If parsing fails, the exception
        // is printed and no activity starts.
        holder.row_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("ID"));
                Date date = null;
                try {
                    date = df.parse(datax.get(position).getTFOSYSDATETIME());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy, HH:mm", new Locale("ID"));
                    String tanggalOrder = simpleDateFormat.format(date);
                    Intent intent = new Intent(context, DetailRiwayatOrderActivity.class);
                    intent.putExtra("nama_driver", datax.get(position).getTFOCUSTNAMA());
                    intent.putExtra("nama_nopol", datax.get(position).getTFOCUSTTELPON());
                    intent.putExtra("nama_photo", datax.get(position).getTFOCUSTID());
                    intent.putExtra("nama_resto", datax.get(position).getTFORESTONAMA());
                    intent.putExtra("order_harga", datax.get(position).getTFOHARGA());
                    intent.putExtra("order_ongkir", datax.get(position).getTFOONGKIR());
                    intent.putExtra("order_total", datax.get(position).getTFOSUBTOTAL());
                    intent.putExtra("order_keterangan", datax.get(position).getTFOKETERANGAN());
                    intent.putExtra("order_rating", datax.get(position).getRTJMLRATING());
                    intent.putExtra("order_tujuan", datax.get(position).getTFOFOODFINISH());
                    intent.putExtra("order_awal", datax.get(position).getTFOFOODSTART());
                    // order_promo is always sent empty, and mode and from are both "food" for
                    // every row of this adapter.
                    intent.putExtra("order_promo", "");
                    intent.putExtra("id", datax.get(position).getTFONOID());
                    intent.putExtra("mode", "food");
                    intent.putExtra("tanggalorder", tanggalOrder);
                    intent.putExtra("from", "food");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never calls onBindViewHolder against it.
        if (datax == null) return 0;
        return datax.size();
    }

    /**
     * Looks up the row's child views once when the holder is created, so each bind only sets their
     * content.
     */
    public class KotaHolder extends RecyclerView.ViewHolder {
        public boolean sa = false;
        public TextView tvPembayaran, tvTanggal, tvTujuan, type, harga, catatan, promo;
        public LinearLayout row_main;
        public ImageView imageView, img_icon_;
        public TextView tv_status_order;
        public KotaHolder(View itemView) {
            super(itemView);
            tv_status_order= itemView.findViewById(R.id.tv_status_order);
            img_icon_=itemView.findViewById(R.id.img_icon_);
            imageView = itemView.findViewById(R.id.iv_history_icon);
            tvTujuan = itemView.findViewById(R.id.tv_tujuan);
            tvTanggal = itemView.findViewById(R.id.tgl_booking);
            tvPembayaran = itemView.findViewById(R.id.tv_pembayaran);
            row_main = itemView.findViewById(R.id.row_main);
            harga = itemView.findViewById(R.id.row_orderrc_harga);
            catatan = itemView.findViewById(R.id.row_orderrc_catatan);
            type = itemView.findViewById(R.id.row_orderrc_type_order);
            promo = itemView.findViewById(R.id.row_orderrc_promo);
        }
    }

}
