/*
 * Shows the driver's car orders for one day of the current month. setupCalendar fills a horizontal
 * strip with every day of the month and marks today. Tapping a day rebuilds the strip with that
 * day highlighted and calls getdataCAR with a yyyy-MM-dd date. getdataCAR sends the stored driver
 * id, token and rule plus that date through Retrofit, and its callback either fills the order list
 * and a count of finished trips or shows an empty or error message with a retry button.
 * tanggal_pilihan is the shared state: setupCalendar and the day tap write it, while the first
 * load and the retry button read it.
 */
package com.fennolor.can.bos_driver_mobile.activity.history;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.activity.ProfilActivity;
import com.fennolor.can.bos_driver_mobile.adapter.AdapterHistoryOrderCar;
import com.fennolor.can.bos_driver_mobile.model.ModelRiwayatOrder;
import com.fennolor.can.bos_driver_mobile.model.ModelRiwayatOrderCAR;
import com.fennolor.can.bos_driver_mobile.model.ModelTanggal;
import com.fennolor.can.bos_driver_mobile.server.ClientServer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RiwayatOrderActivity extends AppCompatActivity {

    ArrayList<ModelRiwayatOrder.Payload> dataride=new ArrayList<>();
    /**
     * Replaced by the payload of each successful reply and cleared before every request, so it
     * only ever holds one day's orders.
     */
    ArrayList<ModelRiwayatOrderCAR.Payload> datacar=new ArrayList<>();
    private Button riwayatorderBtnCobalagin;
    private ProgressBar riwayatorderProgressbar1;
    private RecyclerView riwayatorderRecyclerData;
    private LinearLayout linWadahData;
    private TextView riwayatorderTvMessage;
    private TextView txtTotalPerjalanan;
    private RecyclerView recyTanggal;
    private ArrayList<ModelTanggal> arraytanggal = new ArrayList<>();
    /**
     * namabulan, integerbulan and tahun are fixed once from the current date in setupCalendar, so
     * the strip and every request date stay within the current month.
     */
    private String namabulan = "";
    private String integerbulan = "";
    private String tahun = "";
    private String hari = "";
    /**
     * hari_pilihan is the selected day as two digits ("07" for day 7), and tanggal_pilihan is the
     * request date built from it, e.g. year + "-03-07" for day 7 of month 3.
     */
    private String hari_pilihan = "";
    private String tanggal_pilihan = "";

    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riwayat_order);


        initView();

        // The layout manager must exist before setupCalendar, because the AdapterTanggal
        // constructor calls scrollToPosition, which needs it to move the strip.
        recyTanggal.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        setupCalendar();


        getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);

        // The first load uses today's date, which setupCalendar has just written into
        // tanggal_pilihan.
        getdataCAR(tanggal_pilihan);


        riwayatorderBtnCobalagin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry repeats the request for the day last selected, not necessarily today.
                getdataCAR(tanggal_pilihan);
            }
        });

    }


    private void setupCalendar() {
        Calendar mycal = Calendar.getInstance();

        // The real length of the current month, e.g. 28 or 29 in February, so the strip has
        // exactly one entry per day.
        int daysInMonth = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);

        SimpleDateFormat n_bulan = new SimpleDateFormat("MMM", new Locale("ID"));
        SimpleDateFormat i_bulan = new SimpleDateFormat("MM", new Locale("ID"));
        SimpleDateFormat thn = new SimpleDateFormat("yyyy", new Locale("ID"));
        SimpleDateFormat hr = new SimpleDateFormat("dd", new Locale("ID"));
        // The month name uses the "ID" locale, while the weekday names in muat_tanggal use the
        // device's default locale, because their formatters are built without one.
        namabulan = n_bulan.format(new Date());
        tahun = thn.format(new Date());
        hari = hr.format(new Date());
        hari_pilihan = hr.format(new Date());
        integerbulan = i_bulan.format(new Date());

        tanggal_pilihan = tahun + "-" + integerbulan + "-" + hari_pilihan;

        muat_tanggal(daysInMonth);
    }



    /**
     * Builds one ModelTanggal per day from 1 to daysInMonth, holding the month name, the unpadded
     * day number and the weekday abbreviation. It then attaches a fresh adapter that highlights
     * hari_pilihan.
     */
    private void muat_tanggal(int daysInMonth) {
        if (arraytanggal.size() > 0) {
            arraytanggal.clear();
        }
        for (int hari = 0; hari < daysInMonth; hari++) {
            SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy");
            int nomor_hari = hari + 1;
            // The day is not padded, e.g. "5-03-" + year; "dd" still parses a single digit, and
            // the parsed date is only used to get the weekday name.
            String tanggal = nomor_hari + "-" + integerbulan + "-" + tahun;
            Date dt1 = null;
            try {
                dt1 = format1.parse(tanggal);

                SimpleDateFormat format2 = new SimpleDateFormat("EEE");
                String finalDay = format2.format(dt1);


                ModelTanggal mt = new ModelTanggal();
                mt.setBulan(namabulan);
                mt.setTanggal(String.valueOf(nomor_hari));
                mt.setHari(finalDay);

                arraytanggal.add(mt);

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // Setting a new adapter also scrolls the strip to the selected day through the adapter's
        // constructor.
        recyTanggal.setAdapter(new AdapterTanggal(arraytanggal,hari_pilihan));
    }

    private void getdataCAR(String date) {
        // A null date falls back to today in the same yyyy-MM-dd form as tanggal_pilihan.
        if(date==null){
           SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd");
            date = fmtOut.format(new Date());
        }

        if (datacar != null && datacar.size() > 0) {
            datacar.clear();
        }


        // The loading state hides the day strip, the count and the list, so no other day can be
        // picked until the reply or failure shows the strip again.
        recyTanggal.setVisibility(View.GONE);
        txtTotalPerjalanan.setVisibility(View.GONE);
        riwayatorderRecyclerData.setVisibility(View.GONE);
        riwayatorderProgressbar1.setVisibility(View.VISIBLE);
        riwayatorderTvMessage.setVisibility(View.VISIBLE);
        riwayatorderBtnCobalagin.setVisibility(View.GONE);
        riwayatorderTvMessage.setText(getString(R.string.mohon_tunggu));

        // A missing id, token or rule is sent as an empty string.
        SharedPreferences pref = getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);

        ClientServer.getInstanceRetrofit()
                .riwayat_order_car(pref.getString("SHARED_DRIVER_ID", ""), pref.getString("SHARED_DRIVER_TOKEN", ""), pref.getString("SHARED_DRIVER_RULE", ""),date)

                .enqueue(new Callback<ModelRiwayatOrderCAR>() {
                    @Override
                    public void onResponse(@NonNull Call<ModelRiwayatOrderCAR> call, @NonNull Response<ModelRiwayatOrderCAR> response) {
                        if (response.isSuccessful()) {

                            datacar = response.body().getPayload();
                            riwayatorderProgressbar1.setVisibility(View.GONE);
                            riwayatorderTvMessage.setVisibility(View.GONE);
                            riwayatorderBtnCobalagin.setVisibility(View.GONE);
                            // A null payload counts as "no orders": the strip comes back and the
                            // empty-data text replaces the wait text, while the count and list
                            // stay hidden.
                            if (datacar != null) {
                                // The count is written before the views become visible, so no
                                // stale total shows.
                                totalperjalananberhasil();

                                recyTanggal.setVisibility(View.VISIBLE);
                                txtTotalPerjalanan.setVisibility(View.VISIBLE);
                                riwayatorderRecyclerData.setVisibility(View.VISIBLE);

                                // The list adapter is rebuilt on each success with the new datacar
                                // and this activity as context.
                                riwayatorderRecyclerData.setAdapter(new AdapterHistoryOrderCar(datacar, RiwayatOrderActivity.this));
                                riwayatorderRecyclerData.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                            } else {
                                recyTanggal.setVisibility(View.VISIBLE);
                                riwayatorderProgressbar1.setVisibility(View.GONE);
                                riwayatorderTvMessage.setVisibility(View.VISIBLE);
                                riwayatorderTvMessage.setText(getString(R.string.data_kosong_order));
                            }


                        } else {
                            // A non-2xx reply goes through the same path as a network failure; its
                            // message only fills the Throwable, and the user sees the generic
                            // error text.
                            onFailure(call, new Exception(response.message()));
                        }

                    }

                    // Counts orders whose TCOSTATUS matches either finished value, ignoring case.
                    // With three orders whose statuses are TO_ORDER_FINISHED, to_driver_finished
                    // and a third value, the count is 2 and the label reads "2 " followed by the
                    // total_perjalanan text.
                    private void totalperjalananberhasil() {
                        int jumlahselesai = 0;
                        for (int i = 0; i < datacar.size(); i++) {
                            if (datacar.get(i).getTCOSTATUS().equalsIgnoreCase("TO_ORDER_FINISHED") || datacar.get(i).getTCOSTATUS().equalsIgnoreCase("TO_DRIVER_FINISHED")) {
                                jumlahselesai++;
                            }
                        }
                        txtTotalPerjalanan.setText(String.valueOf(jumlahselesai + " " + getString(R.string.total_perjalanan)));

                    }

                    // Network failure or a non-2xx reply shows the error text and retry button.
                    // The strip is shown again so that another day can still be picked.
                    @Override
                    public void onFailure(@NonNull Call<ModelRiwayatOrderCAR> call, @NonNull Throwable t) {
                        riwayatorderTvMessage.setVisibility(View.VISIBLE);
                        recyTanggal.setVisibility(View.VISIBLE);
                        txtTotalPerjalanan.setVisibility(View.GONE);
                        riwayatorderRecyclerData.setVisibility(View.GONE);
                        riwayatorderProgressbar1.setVisibility(View.GONE);
                        riwayatorderTvMessage.setText(getString(R.string.error_get_data));
                        riwayatorderBtnCobalagin.setVisibility(View.VISIBLE);

                    }
                });
    }


    /**
     * Adapter for the day strip. Each row at position p shows day p + 1, and the row whose day
     * equals hari_pilihans is drawn in the primary colour.
     */
    private class AdapterTanggal extends RecyclerView.Adapter<HolderTanggal> {
        private ArrayList<ModelTanggal> mt = new ArrayList<>();
        private int hari_pilihans = 0;


        public AdapterTanggal(ArrayList<ModelTanggal> mt,String hari_pilihann) {
            this.mt = mt;
            // "07" parses to 7, so the strip scrolls to position 6, the row for day 7.
            this.hari_pilihans = Integer.parseInt(hari_pilihann);
            recyTanggal.scrollToPosition(hari_pilihans-1);

        }

        @NonNull
        @Override
        public HolderTanggal onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_calendar, parent, false);
            return new HolderTanggal(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull HolderTanggal holderTanggal, int position) {
            holderTanggal.bulan.setText(mt.get(position).getBulan());
            holderTanggal.hari.setText(mt.get(position).getHari());
            holderTanggal.tanggal.setText(mt.get(position).getTanggal());

            // Positions are zero-based and days one-based, hence the + 1 before comparing.
            if ((position + 1) == hari_pilihans) {
                holderTanggal.bulan.setTextColor(getResources().getColor(R.color.colorPrimary));
                holderTanggal.hari.setTextColor(getResources().getColor(R.color.colorPrimary));
                holderTanggal.tanggal.setTextColor(getResources().getColor(R.color.colorPrimary));
                holderTanggal.batas_bawah.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            } else {
                holderTanggal.bulan.setTextColor(getResources().getColor(R.color.black));
                holderTanggal.hari.setTextColor(getResources().getColor(R.color.black));
                holderTanggal.tanggal.setTextColor(getResources().getColor(R.color.black));
                holderTanggal.batas_bawah.setBackgroundColor(getResources().getColor(R.color.gray));
            }

            // Each tap changes the activity's selected date, starts a new request and swaps in a
            // new adapter. The swap is what moves the highlight, since this adapter's
            // hari_pilihans is fixed at construction.
            holderTanggal.lin_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The day is zero-padded like the "dd" pattern: position 4 gives "05", so the
                    // request date stays yyyy-MM-dd.
                    hari_pilihan = String.format(Locale.US, "%02d", position + 1);
                    tanggal_pilihan = tahun + "-" + integerbulan + "-" + hari_pilihan;

                    getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
                    getdataCAR(tanggal_pilihan);
                    // The same arraytanggal list is reused; only the highlighted day changes.
                    recyTanggal.setAdapter(new AdapterTanggal(arraytanggal,hari_pilihan));
                }
            });

        }


        @Override
        public int getItemCount() {
            return mt.size();
        }
    }


    /**
     * Holds the views of one row_calendar row: month, weekday, day number, the clickable container
     * and the bottom bar that turns primary-coloured when selected.
     */
    private class HolderTanggal extends RecyclerView.ViewHolder {
        TextView bulan;
        LinearLayout lin_click;
        TextView hari;
        TextView tanggal;
        View batas_bawah;

        public HolderTanggal(View inflate) {
            super(inflate);
            bulan = inflate.findViewById(R.id.row_cal_bulan);
            lin_click = inflate.findViewById(R.id.lin_click);
            hari = inflate.findViewById(R.id.row_cal_hari);
            tanggal = inflate.findViewById(R.id.row_cal_tanggal);
            batas_bawah = inflate.findViewById(R.id.row_cal_linbawah);
        }
    }

    /**
     * Must run before any other method in this class, since they all use these view fields without
     * null checks.
     */
    private void initView() {
        riwayatorderProgressbar1 = findViewById(R.id.riwayatorder_progressbar_1);
        riwayatorderTvMessage = findViewById(R.id.riwayatorder_tv_message);
        riwayatorderBtnCobalagin = findViewById(R.id.riwayatorder_btn_cobalagin);
        riwayatorderRecyclerData = findViewById(R.id.riwayatorder_recycler_data);
        toolbar = findViewById(R.id.toolbar);
        linWadahData = findViewById(R.id.lin_wadah_data);
        txtTotalPerjalanan = findViewById(R.id.txt_total_perjalanan);
        recyTanggal = findViewById(R.id.recy_tanggal);
    }


    /**
     * Opens ProfilActivity as the root of a new, cleared task and closes this screen, so back
     * always lands on the profile.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent i = new Intent(RiwayatOrderActivity.this, ProfilActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }
}
