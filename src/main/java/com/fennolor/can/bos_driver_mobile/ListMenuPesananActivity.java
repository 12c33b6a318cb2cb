/*
 * Loads the lines of one order from the server, using the driver id, token and order id kept in
 * shared preferences. It flattens the two returned lists into one display list and shows each line
 * with its quantity-times-price subtotal, plus a grand total in Indonesian rupiah. The list is
 * filled inside the Retrofit callback and the adapter over it is set only afterwards, so the
 * adapter and the total read the same finished list.
 */
package com.fennolor.can.bos_driver_mobile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennolor.can.bos_driver_mobile.model.ModelListMenu;
import com.fennolor.can.bos_driver_mobile.model.ModelTampilDetailResto;
import com.fennolor.can.bos_driver_mobile.server.ClientServer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The items of the current FOOD order (pref order_id): catalogue menu and manual entries, with the
 * total.
 */
public class ListMenuPesananActivity extends AppCompatActivity {

    private ProgressBar lmpProgress;
    private RecyclerView lmpRecyMenu;
    private TextView lmpTvTotal;
    /**
     * Shared by the response handler and AdapterMenu, and cleared at the start of each response
     * before refilling.
     */
    private ArrayList<ModelTampilDetailResto> arrayList = new ArrayList<>();
    /**
     * Currency format for the in-ID locale, used both for the total line and for each row
     * subtotal.
     */
    private NumberFormat formatRp = NumberFormat.getCurrencyInstance(new Locale("in", "ID"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_menu_pesanan);
        ImageView lmpImgClose = findViewById(R.id.lmp_img_close);
        lmpProgress = findViewById(R.id.lmp_progress);
        lmpRecyMenu = findViewById(R.id.lmp_recy_menu);
        lmpTvTotal = findViewById(R.id.lmp_tv_total);
        lmpImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lmpRecyMenu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Fires a single request on create; nothing in this screen reloads the list afterwards.
        getListMenu();
    }

    private void getListMenu() {
        // Same preference file the login screen writes; a missing key is sent as an empty string.
        SharedPreferences sp = getSharedPreferences("com.fennolor.can.travelinrider", MODE_PRIVATE);
        ClientServer.getInstanceRetrofit().getDataListMenu(sp.getString("SHARED_DRIVER_ID", ""),
                sp.getString("SHARED_DRIVER_TOKEN", ""), sp.getString("order_id", "")
        ).enqueue(new Callback<ModelListMenu>() {
            @Override
            public void onResponse(Call<ModelListMenu> call, Response<ModelListMenu> response) {
                // Hidden on every response, including an unsuccessful one.
                lmpProgress.setVisibility(View.GONE);
                arrayList.clear();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getMenu() != null) {
                        // Catalogue items are added first and manual entries after them, each in
                        // the order the server returns.
                        for (ModelListMenu.Menu menu : response.body().getMenu()) {
                            ModelTampilDetailResto m = new ModelTampilDetailResto();
                            m.setNamamenu(menu.getMENUNAMA());
                            m.setQtymenu(menu.getTFDQTY1());
                            m.setHargamenu(menu.getMENUHARGA());
                            arrayList.add(m);
                        }
                    }
                    if (response.body().getMenuManual() != null) {
                        for (ModelListMenu.MenuManual menu : response.body().getMenuManual()) {
                            ModelTampilDetailResto m = new ModelTampilDetailResto();
                            m.setNamamenu(menu.getTFDMANUAL());
                            m.setQtymenu(menu.getTFDQTY());
                            m.setHargamenu(menu.getTFDHARGAMANUAL());
                            arrayList.add(m);
                        }
                    }
                }
                // An unsuccessful status, a null body or two empty lists all end here with the
                // no-data text instead of a total.
                if (arrayList.isEmpty()) {
                    lmpTvTotal.setText(getString(R.string.tidak_ada_data));
                } else {
                    double total = 0;
                    for (ModelTampilDetailResto m : arrayList) {
                        // Quantity and price are parsed from strings, e.g. qty "2" at "15000" plus
                        // qty "1" at "5000" gives 35000. A non-numeric value throws
                        // NumberFormatException and a null one throws NullPointerException.
                        total += Double.valueOf(m.getQtymenu()) * Double.valueOf(m.getHargamenu());
                    }
                    lmpTvTotal.setText("Total : " + formatRp.format(total));
                }
                // A new adapter is set after the list is complete, so no change notification is
                // needed.
                lmpRecyMenu.setAdapter(new AdapterMenu());
            }

            @Override
            public void onFailure(Call<ModelListMenu> call, Throwable t) {
                // On network failure the list stays empty and the total line carries the error
                // text.
                lmpProgress.setVisibility(View.GONE);
                lmpTvTotal.setText(getString(R.string.error_tidak_ada_internet));
            }
        });
    }

    /**
     * Reads the outer arrayList directly, so that list must not change while attached without a
     * matching notify call.
     */
    private class AdapterMenu extends RecyclerView.Adapter<AdapterMenu.HolderMenu> {

        class HolderMenu extends RecyclerView.ViewHolder {
            TextView qty, nama, harga;

            HolderMenu(View view) {
                super(view);
                qty = view.findViewById(R.id.rlm_tv_qty);
                nama = view.findViewById(R.id.rlm_tv_nama);
                harga = view.findViewById(R.id.rlm_tv_harga);
            }
        }

        @NonNull
        @Override
        public HolderMenu onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HolderMenu(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_menu, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HolderMenu holder, int position) {
            ModelTampilDetailResto m = arrayList.get(position);
            // Quantity is shown with an x suffix, e.g. "2x".
            holder.qty.setText(m.getQtymenu() + "x");
            holder.nama.setText(m.getNamamenu());
            // Row subtotal, the same product that is summed into the total.
            holder.harga.setText(formatRp.format(Double.valueOf(m.getQtymenu()) * Double.valueOf(m.getHargamenu())));
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }
    }
}
