/*
 * Lists car order history records from ModelRiwayatOrderCAR.Payload in the same row layout as the
 * ride list, and opens DetailRiwayatOrderActivity on tap. Each row shows payment type, booking
 * time, destination, note, price, promo and a status badge. onBindViewHolder maps each field to
 * its view and the raw status code to a label and colours, using the same status codes as the ride
 * adapter. Unlike that adapter, it always shows the car icon, and the detail intent also carries
 * the order status and marks its source as car.
 */
package com.fennolor.can.bos_driver_mobile.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.fennolor.can.bos_driver_mobile.model.ModelRiwayatOrderCAR;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AdapterHistoryOrderCar extends RecyclerView.Adapter<AdapterHistoryOrderCar.KotaHolder>{

    /**
     * The constructor always replaces this empty list with its argument. A null argument therefore
     * leaves datax null, and getItemCount would throw.
     */
    ArrayList<ModelRiwayatOrderCAR.Payload> datax = new ArrayList<>();
    Activity context;

    public class KotaHolder extends RecyclerView.ViewHolder {

        public TextView tvTanggal, tvPembayaran;
        public LinearLayout row_main;
        public TextView harga, catatan,type,promo, tvTujuan;
        public ImageView imageView;
        public TextView tv_status_order;

        public boolean sa = false;

        public KotaHolder(View view) {
            super(view);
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

    public AdapterHistoryOrderCar(ArrayList<ModelRiwayatOrderCAR.Payload> datax, Activity context){
        this.context = context;
        this.datax = datax;
    }

    @NonNull
    @Override
    public KotaHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_history_order_ride_and_car,viewGroup,false);
        return new KotaHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KotaHolder holder, final int position) {
        // A new formatter is built on each bind, using the Indonesian locale for the currency
        // symbol and digit grouping.
        NumberFormat formatRp = NumberFormat.getCurrencyInstance(new Locale("in", "ID"));

        // There is no null check here, so TCOJNSBAYAR must be non-null or contains throws.
        // Underscores become spaces first, so SALDO_PAY becomes SALDO PAY and is then swapped for
        // the fixed label.
        String tcojnsbayar = datax.get(position).getTCOJNSBAYAR();
        if (tcojnsbayar.contains("_")) tcojnsbayar = tcojnsbayar.replace("_", " ");
        if (tcojnsbayar.contains("SALDO PAY")) tcojnsbayar = "BOS PAY";
        holder.tvPembayaran.setText(tcojnsbayar);

        // The stamp must be in yyyy-MM-dd HH:mm:ss form, and only hour and minute are shown, so a
        // stamp ending in 08:30:00 appears as 08:30. A ParseException prints the trace and leaves
        // the time text unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("ID"));
        Date d = null;
        try {
            d = sdf.parse(datax.get(position).getTCOSYSDATETIME());
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", new Locale("ID"));
            String s = sdf2.format(d);
            holder.tvTanggal.setText(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.tvTujuan.setText(datax.get(position).getTCOTUJUANAKHIR());

        // Null and empty notes are treated alike: both show the fixed placeholder instead of a
        // blank field.
        if (datax.get(position).getTCOKETERANGAN() != null &&
                !datax.get(position).getTCOKETERANGAN().isEmpty()){
            holder.catatan.setText(datax.get(position).getTCOKETERANGAN());
        } else holder.catatan.setText("Tidak ada catatan");


        // TCOHARGA must be numeric for Double.valueOf. When TCOSUBTOTAL is null, the price view is
        // not touched and keeps its earlier text.
        if (datax.get(position).getTCOSUBTOTAL() != null) {
            holder.harga.setText(formatRp.format(Double.valueOf(datax.get(position).getTCOHARGA())));
        }

        // getTCOSTATUS is dereferenced directly, so the status must be non-null. A status with no
        // matching branch is shown as its raw value. Only finished orders turn the text white.
        holder.tv_status_order.setTextColor(context.getResources().getColor(R.color.black));
        if (datax.get(position).getTCOSTATUS().equals("TO_DRIVER_GOTO_BASE") ||
                datax.get(position).getTCOSTATUS().equals("DRIVER_GOTO_BASE")){

            holder.tv_status_order.setText(context.getString(R.string.sedang_diproses));
            holder.tv_status_order.setBackgroundColor(Color.parseColor("#d5dadada"));
        } else
        if (datax.get(position).getTCOSTATUS().equals("TO_ORDER_CANCELLED") ||
                datax.get(position).getTCOSTATUS().equals("ORDER_CANCELLED") ||
                datax.get(position).getTCOSTATUS().equals("TO_ORDER_CANCELLED")){

            // Any non-null cancel note, empty included, picks the customer-cancelled label, and
            // null picks the plain one.
            if (datax.get(position).getTCOKETERANGANCANCEL() != null){
                holder.tv_status_order.setText(context.getString(R.string.batal_konsumen));
            }else {
                holder.tv_status_order.setText(context.getString(R.string.batal));
            }
            holder.tv_status_order.setBackgroundColor(Color.parseColor("#d5dadada"));
        }else if (datax.get(position).getTCOSTATUS().equals("ORDER_NEARBY_DRIVER")){
            holder.tv_status_order.setText(context.getString(R.string.batal));
            holder.tv_status_order.setBackgroundColor(Color.parseColor("#d5dadada"));
        }else if (datax.get(position).getTCOSTATUS().equals("DRIVER_HAS_ARRIVED")){
            holder.tv_status_order.setText(context.getString(R.string.driver_menujulokasi));
            holder.tv_status_order.setBackgroundColor(Color.parseColor("#d5dadada"));
        }else if (datax.get(position).getTCOSTATUS().equals("TO_ORDER_FINISHED") ||
                datax.get(position).getTCOSTATUS().equals("TO_DRIVER_FINISHED")){
            // Finished badges get their own background colour, while every other branch uses one
            // shared background colour.
            holder.tv_status_order.setBackgroundColor(Color.parseColor("#002AFB"));
            holder.tv_status_order.setTextColor(Color.parseColor("#ffffff"));
            holder.tv_status_order.setText(context.getString(R.string.selesai));
        }else{
            holder.tv_status_order.setText(datax.get(position).getTCOSTATUS());
            holder.tv_status_order.setBackgroundColor(Color.parseColor("#d5dadada"));
        }

        // The icon does not depend on any stored driver rule here; every row gets the car icon.
        holder.imageView.setImageResource(R.drawable.ic_history_car);

        holder.promo.setText(datax.get(position).getTCOPROMO());

        // The listener is rebuilt on each bind and tied to the captured position. The time is
        // parsed again into month name, day, year and time, and on a ParseException the trace is
        // printed and nothing opens.
        holder.row_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("ID"));
                Date d = null;
                try {
                    d = sdf.parse(datax.get(position).getTCOSYSDATETIME());
                    SimpleDateFormat sdf2 = new SimpleDateFormat("MMM dd, yyyy, HH:mm", new Locale("ID"));
                    String s = sdf2.format(d);

                    Intent i = new Intent(context, DetailRiwayatOrderActivity.class);
                    i.putExtra("nama_driver", datax.get(position).getTCODRIVERNAMA());
                    i.putExtra("nama_nopol", datax.get(position).getTCODRIVERNOPOL());
                    i.putExtra("nama_photo", datax.get(position).getTCODRIVERPHOTO());
                    i.putExtra("order_harga", datax.get(position).getTCOSUBTOTAL());
                    i.putExtra("order_keterangan", datax.get(position).getTCOKETERANGAN());
                    i.putExtra("order_tujuan", datax.get(position).getTCOTUJUANAKHIR());
                    i.putExtra("order_awal", datax.get(position).getTCOTUJUANAWAL());
                    i.putExtra("order_promo",datax.get(position).getTCOPROMO());
                    // Compared with the ride adapter's extras, this intent adds the raw status,
                    // takes id from getTHOORDERID and sends no rating extra.
                    i.putExtra("order_status", datax.get(position).getTCOSTATUS());
                    i.putExtra("id", datax.get(position).getTHOORDERID());
                    i.putExtra("tanggalorder", s);
                    // Tells DetailRiwayatOrderActivity that the record came from the car list.
                    i.putExtra("from","car");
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
