/*
 * Renders a finished order entirely from intent extras, with no network call besides the photo
 * load. Each text row gets a label plus its value, or "-" when the value is missing. Money values
 * are formatted as rupiah first, and the "from" extra picks which rows stay visible.
 */
package com.fennolor.can.bos_driver_mobile.activity.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.server.ClientServer;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * One history order, from the String extras of the ride, car and food history adapters. Rows that
 * the "from" type does not send are hidden.
 */
public class DetailRiwayatOrderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_riwayat_order);
        Intent in = getIntent();
        String from = in.getStringExtra("from");

        findViewById(R.id.detail_img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The photo path is appended to ClientServer.URL_IMAGE; a failed load shows the profil_
        // drawable.
        Glide.with(this).load(ClientServer.URL_IMAGE + in.getStringExtra("nama_photo"))
                .error(R.drawable.profil_).into((ImageView) findViewById(R.id.detail_img_photo));

        isi(R.id.detail_tv_tanggal, "", in.getStringExtra("tanggalorder"));
        isi(R.id.detail_tv_id, "ID Order : ", in.getStringExtra("id"));
        isi(R.id.detail_tv_nama, "", in.getStringExtra("nama_driver"));
        isi(R.id.detail_tv_nopol, "", in.getStringExtra("nama_nopol"));
        isi(R.id.detail_tv_awal, "Dari : ", in.getStringExtra("order_awal"));
        isi(R.id.detail_tv_tujuan, "Tujuan : ", in.getStringExtra("order_tujuan"));
        // rupiah runs before isi, so a missing price still shows "Harga : -".
        isi(R.id.detail_tv_harga, "Harga : ", rupiah(in.getStringExtra("order_harga")));
        // Unlike the other rows, a missing note shows a full sentence instead of "-".
        String keterangan = in.getStringExtra("order_keterangan");
        ((TextView) findViewById(R.id.detail_tv_keterangan)).setText("Catatan : "
                + (keterangan == null || keterangan.isEmpty() ? "Tidak ada catatan" : keterangan));

        // Food orders show restaurant, delivery fee and total but no promo. Any other from value,
        // including null, shows only the promo.
        if ("food".equals(from)) {
            isi(R.id.detail_tv_resto, "Restoran : ", in.getStringExtra("nama_resto"));
            isi(R.id.detail_tv_ongkir, "Ongkir : ", rupiah(in.getStringExtra("order_ongkir")));
            isi(R.id.detail_tv_total, "Total : ", rupiah(in.getStringExtra("order_total")));
            findViewById(R.id.detail_tv_promo).setVisibility(View.GONE);
        } else {
            findViewById(R.id.detail_tv_resto).setVisibility(View.GONE);
            findViewById(R.id.detail_tv_ongkir).setVisibility(View.GONE);
            findViewById(R.id.detail_tv_total).setVisibility(View.GONE);
            isi(R.id.detail_tv_promo, "Promo : ", in.getStringExtra("order_promo"));
        }
        // Only car orders show a status; every other type, food included, shows a rating instead.
        if ("car".equals(from)) {
            isi(R.id.detail_tv_status, "Status : ", in.getStringExtra("order_status"));
            findViewById(R.id.detail_tv_rating).setVisibility(View.GONE);
        } else {
            findViewById(R.id.detail_tv_status).setVisibility(View.GONE);
            isi(R.id.detail_tv_rating, "Rating : ", in.getStringExtra("order_rating"));
        }
    }

    /**
     * Null and empty both become "-", e.g. isi(id, "ID Order : ", null) shows "ID Order : -".
     */
    private void isi(int id, String label, String nilai) {
        ((TextView) findViewById(id)).setText(label + (nilai == null || nilai.isEmpty() ? "-" : nilai));
    }

    /**
     * Null or empty is returned unchanged for isi to replace. Otherwise the text is parsed as a
     * double, e.g. "25000" becomes a rupiah amount, and a non-numeric value throws
     * NumberFormatException.
     */
    private String rupiah(String nilai) {
        if (nilai == null || nilai.isEmpty()) {
            return nilai;
        }
        return NumberFormat.getCurrencyInstance(new Locale("in", "ID")).format(Double.valueOf(nilai));
    }
}
