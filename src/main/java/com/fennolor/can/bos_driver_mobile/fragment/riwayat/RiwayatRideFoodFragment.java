/*
 * Shows a driver's order history for one chosen day of the current month, as either ride or food
 * orders depending on a mode string. setupCalendar fills a horizontal strip with every day of this
 * month and selects today, and onCreateView then loads that day's orders from the server through
 * Retrofit. Tapping a day or the retry button reloads with the date then held. The fields tahun,
 * integerbulan, hari_pilihan and tanggal_pilihan carry the selected date between the strip and the
 * two loaders. Each load hides the lists behind a wait message, then its callback shows the
 * orders, an empty message or an error, and counts the finished orders into the total label.
 */
package com.fennolor.can.bos_driver_mobile.fragment.riwayat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.adapter.AdapterHistoryOrder;
import com.fennolor.can.bos_driver_mobile.adapter.AdapterHistoryOrderFood;
import com.fennolor.can.bos_driver_mobile.model.ModelFood;
import com.fennolor.can.bos_driver_mobile.model.ModelRiwayatOrder;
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

/**
 * Suppressed because the fragment takes its mode through a constructor argument. The mode is kept
 * in the arguments too, so a fragment that the system recreates keeps it.
 */
@SuppressLint("ValidFragment")
public class RiwayatRideFoodFragment extends Fragment {

    private RecyclerView recyTanggal, riwayatorderRecyclerData;
    private LinearLayout linWadahData;
    private TextView txtTotalPerjalanan;
    private Button riwayatorderBtnCobalagin;
    private ProgressBar riwayatorderProgressbar1;
    private TextView riwayatorderTvMessage;
    /**
     * tanggal_pilihan holds the selected day as year-month-day, built from the other date parts,
     * and it is the value every reload sends; it alone gets an initial "" here, the constructor
     * sets the rest except mode.
     */
    private String mode, namabulan, hari, integerbulan, tahun, hari_pilihan, tanggal_pilihan = "";
    /**
     * Both lists are replaced by the response body on a successful load, so they may end up
     * holding the body's own list or null.
     */
    ArrayList<ModelRiwayatOrder.Payload> dataride = new ArrayList<>();
    ArrayList<ModelFood> datafood = new ArrayList<>();
    private ArrayList<ModelTanggal> arraytanggal = new ArrayList<>();

    public RiwayatRideFoodFragment() {
        // Passes a null mode, which also goes into the arguments.
        this(null);
    }

    @SuppressLint("ValidFragment")
    public RiwayatRideFoodFragment(String data) {
        this.namabulan = "";
        this.hari = "";
        this.integerbulan = "";
        this.tahun = "";
        this.hari_pilihan = "";
        this.mode = data;
        Bundle args = new Bundle();
        args.putString("mode", data);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_riwayat_ride, container, false);
        // Reads the mode back from the arguments rather than the field, so a fragment the system
        // recreates through the no-argument constructor still uses what the Bundle holds.
        mode = getArguments().getString("mode");

        initView(view);

        // The layout manager is set before setupCalendar, which attaches the day adapter to this
        // list.
        recyTanggal.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Must run before the first load: it fills tanggal_pilihan, which otherwise is still "",
        // and "" is not null, so the loaders' fallback to today would not apply.
        setupCalendar();

        // Any mode other than "ride" loads food orders.
        if(mode.equals("ride")){
            getdataRIDE(tanggal_pilihan);
        }else{
            getdataFOOD(tanggal_pilihan);
        }

        riwayatorderBtnCobalagin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mode.equals("ride")){
                    getdataRIDE(tanggal_pilihan);
                }else{
                    getdataFOOD(tanggal_pilihan);
                }
            }
        });

        return view;
    }

    private void setupCalendar() {

        // Counts the days in the current month, for example 30 in a 30-day month or 29 in a leap
        // February, and that count is the length of the day strip.
        int hitunghari = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);

        // Month name and day names use the Indonesian locale, while "MM", "yyyy" and "dd" give
        // zero-padded digits.
        SimpleDateFormat mSDF = new SimpleDateFormat("MMM", new Locale("ID"));
        SimpleDateFormat mSDFDigit = new SimpleDateFormat("MM", new Locale("ID"));
        SimpleDateFormat yearSDF = new SimpleDateFormat("yyyy", new Locale("ID"));
        SimpleDateFormat daySDF = new SimpleDateFormat("dd", new Locale("ID"));
        hari_pilihan = daySDF.format(new Date());
        namabulan = mSDF.format(new Date());
        tahun = yearSDF.format(new Date());
        hari = daySDF.format(new Date());
        integerbulan = mSDFDigit.format(new Date());
        // With month "03" and day "07" this yields year-03-07, the same yyyy-MM-dd shape that the
        // loaders' own today fallback formats.
        tanggal_pilihan = tahun+"-"+integerbulan+"-"+hari_pilihan;

        muat_tanggal(hitunghari);

    }

    /**
     * Builds one ModelTanggal per day from 1 to hitunghari, naming each weekday by parsing the day
     * back into a Date in the selected month and year.
     */
    private void muat_tanggal(int hitunghari){
        // Clearing first keeps a repeated call from appending the month twice.
        if(arraytanggal.size() > 0){
            arraytanggal.clear();
        }
        for(int i=0; i<hitunghari; i++){
            SimpleDateFormat formatdate = new SimpleDateFormat("dd-MM-yyyy", new Locale("ID"));
            // The day number here is not padded, as in "5-03-…"; SimpleDateFormat still parses it
            // against the "dd" pattern.
            String tanggal = String.valueOf(i+1)+"-"+integerbulan+"-"+tahun;
            try {
                Date d = formatdate.parse(tanggal);
                SimpleDateFormat hari = new SimpleDateFormat("EEE", new Locale("ID"));
                String namahari = hari.format(d);

                ModelTanggal mt = new ModelTanggal();
                mt.setBulan(namabulan);
                mt.setTanggal(String.valueOf(i+1));
                mt.setHari(namahari);
                arraytanggal.add(mt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The adapter reads hari_pilihan to highlight today and scroll to it.
        recyTanggal.setAdapter(new AdapterTanggal(arraytanggal, hari_pilihan));
    }


    /**
     * Must run before any loader, since they change the visibility of these views.
     */
    private void initView(View v){

        riwayatorderProgressbar1 = (ProgressBar) v.findViewById(R.id.riwayatorder_progressbar_1);
        riwayatorderTvMessage = (TextView) v.findViewById(R.id.riwayatorder_tv_message);
        riwayatorderBtnCobalagin = (Button) v.findViewById(R.id.riwayatorder_btn_cobalagin);

        linWadahData = (LinearLayout) v.findViewById(R.id.lin_wadah_data);
        recyTanggal = (RecyclerView) v.findViewById(R.id.recy_tanggal);
        txtTotalPerjalanan = (TextView) v.findViewById(R.id.txt_total_perjalanan);
        riwayatorderRecyclerData = (RecyclerView) v.findViewById(R.id.riwayatorder_recycler_data);

    }

    /**
     * Loads food orders for periode, or for today in yyyy-MM-dd form when periode is null.
     */
    private void getdataFOOD(String periode){

        String tanggal = null;
        if(periode == null){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", new Locale("ID"));
            tanggal = sdf.format(new Date());
        }else{
            tanggal = periode;
        }

        if(datafood != null && datafood.size() > 0){
            datafood.clear();
        }

        // While loading, the day strip is hidden as well, so no other day can be tapped until this
        // request ends.
        recyTanggal.setVisibility(View.GONE);
        txtTotalPerjalanan.setVisibility(View.GONE);
        riwayatorderRecyclerData.setVisibility(View.GONE);
        riwayatorderProgressbar1.setVisibility(View.VISIBLE);
        riwayatorderTvMessage.setVisibility(View.VISIBLE);
        riwayatorderBtnCobalagin.setVisibility(View.GONE);
        riwayatorderTvMessage.setText(getString(R.string.mohon_tunggu));

        // Driver id and token come from stored preferences; a missing key sends an empty string.
        SharedPreferences sp = getActivity().getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
        ClientServer.getInstanceRetrofit().riwayat_order_food(
                sp.getString("SHARED_DRIVER_ID",""),
                sp.getString("SHARED_DRIVER_TOKEN",""),
                "FOOD",
                tanggal).enqueue(new Callback<ArrayList<ModelFood>>() {
            @Override
            public void onResponse(Call<ArrayList<ModelFood>> call, Response<ArrayList<ModelFood>> response) {
                // The reply can arrive after the fragment is detached, and getString would then
                // throw, so nothing is touched.
                if(!isAdded()){
                    return;
                }
                if(response.isSuccessful()){

                    // A 2xx reply with no body leaves datafood null and takes the empty-data
                    // branch below.
                    datafood = response.body();

                    riwayatorderProgressbar1.setVisibility(View.GONE);
                    riwayatorderTvMessage.setVisibility(View.GONE);
                    riwayatorderBtnCobalagin.setVisibility(View.GONE);

                    if(datafood != null){

                        // This count of all orders is replaced right after by
                        // tampiltotalperjalananRIDE, which counts only finished ones.
                        txtTotalPerjalanan.setText(datafood.size() + " " + getString(R.string.total_perjalanan));

                        recyTanggal.setVisibility(View.VISIBLE);
                        txtTotalPerjalanan.setVisibility(View.VISIBLE);
                        riwayatorderRecyclerData.setVisibility(View.VISIBLE);
                        riwayatorderRecyclerData.setAdapter(new AdapterHistoryOrderFood(datafood, getActivity()));
                        // A fresh adapter and layout manager are set on each load, so the list
                        // always matches the latest reply.
                        riwayatorderRecyclerData.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

                        // The ride list is passed as null so the total is counted from the food
                        // list.
                        tampiltotalperjalananRIDE(null, datafood);

                    }else{

                        recyTanggal.setVisibility(View.VISIBLE);
                        txtTotalPerjalanan.setVisibility(View.GONE);
                        riwayatorderRecyclerData.setVisibility(View.GONE);
                        riwayatorderProgressbar1.setVisibility(View.GONE);
                        riwayatorderTvMessage.setVisibility(View.VISIBLE);
                        riwayatorderTvMessage.setText(getString(R.string.data_kosong_order));

                    }
                }else{
                    // A non-2xx reply reuses onFailure, so it shows the same error text and retry
                    // button as a network failure.
                    onFailure(call, new Exception(response.message()));
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ModelFood>> call, Throwable t) {
                // On failure or a non-2xx reply the retry button is shown. It reloads
                // tanggal_pilihan in the current mode. A fragment already left shows nothing.
                if(!isAdded()){
                    return;
                }
                riwayatorderProgressbar1.setVisibility(View.GONE);
                recyTanggal.setVisibility(View.VISIBLE);
                txtTotalPerjalanan.setVisibility(View.GONE);
                riwayatorderRecyclerData.setVisibility(View.GONE);
                riwayatorderTvMessage.setVisibility(View.VISIBLE);
                riwayatorderTvMessage.setText(getString(R.string.error_get_data));
                riwayatorderBtnCobalagin.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Same flow as getdataFOOD, but it sends the driver's stored rule as the type and shows the
     * ride adapter.
     */
    private void getdataRIDE(String periode){

        String tanggal = null;
        if(periode == null){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", new Locale("ID"));
            tanggal = sdf.format(new Date());
        }else{
            tanggal = periode;
        }


        // Clears the old ride list before the new request, as the food loader does.
        if(dataride != null && dataride.size() > 0){
            dataride.clear();
        }

        recyTanggal.setVisibility(View.GONE);
        txtTotalPerjalanan.setVisibility(View.GONE);
        riwayatorderRecyclerData.setVisibility(View.GONE);
        riwayatorderProgressbar1.setVisibility(View.VISIBLE);
        riwayatorderTvMessage.setVisibility(View.VISIBLE);
        riwayatorderBtnCobalagin.setVisibility(View.GONE);
        riwayatorderTvMessage.setText(getString(R.string.mohon_tunggu));

        SharedPreferences sp = getActivity().getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
        ClientServer.getInstanceRetrofit().riwayat_order_ride(
                sp.getString("SHARED_DRIVER_ID",""),
                sp.getString("SHARED_DRIVER_TOKEN",""),
                sp.getString("SHARED_DRIVER_RULE",""),
                tanggal).enqueue(new Callback<ArrayList<ModelRiwayatOrder.Payload>>() {
            @Override
            public void onResponse(Call<ArrayList<ModelRiwayatOrder.Payload>> call, Response<ArrayList<ModelRiwayatOrder.Payload>> response) {
                if(!isAdded()){
                    return;
                }
                if(response.isSuccessful()){

                    dataride = response.body();

                    riwayatorderProgressbar1.setVisibility(View.GONE);
                    riwayatorderTvMessage.setVisibility(View.GONE);
                    riwayatorderBtnCobalagin.setVisibility(View.GONE);

                    if(dataride != null){

                        recyTanggal.setVisibility(View.VISIBLE);
                        txtTotalPerjalanan.setVisibility(View.VISIBLE);
                        riwayatorderRecyclerData.setVisibility(View.VISIBLE);
                        riwayatorderRecyclerData.setAdapter(new AdapterHistoryOrder(dataride, getActivity()));
                        riwayatorderRecyclerData.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

                        // Since dataride is non-null here, the food list passed along is not read.
                        tampiltotalperjalananRIDE(dataride, datafood);

                    }else{

                        recyTanggal.setVisibility(View.VISIBLE);
                        txtTotalPerjalanan.setVisibility(View.GONE);
                        riwayatorderRecyclerData.setVisibility(View.GONE);
                        riwayatorderProgressbar1.setVisibility(View.GONE);
                        riwayatorderTvMessage.setVisibility(View.VISIBLE);
                        riwayatorderTvMessage.setText(getString(R.string.data_kosong_order));

                    }
                }else{
                    // Non-2xx replies end in the same error view as a failed call.
                    onFailure(call, new Exception(response.message()));
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ModelRiwayatOrder.Payload>> call, Throwable t) {
                // On failure or a non-2xx reply the retry button is shown. It reloads
                // tanggal_pilihan in the current mode. A fragment already left shows nothing.
                if(!isAdded()){
                    return;
                }
                riwayatorderProgressbar1.setVisibility(View.GONE);
                recyTanggal.setVisibility(View.VISIBLE);
                txtTotalPerjalanan.setVisibility(View.GONE);
                riwayatorderRecyclerData.setVisibility(View.GONE);
                riwayatorderTvMessage.setVisibility(View.VISIBLE);
                riwayatorderTvMessage.setText(getString(R.string.error_get_data));
                riwayatorderBtnCobalagin.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * Adapter for the day strip; it marks one day as selected and wires each day's tap to a
     * reload.
     */
    private class AdapterTanggal extends RecyclerView.Adapter<HolderTanggal>{

        private ArrayList<ModelTanggal> mt = new ArrayList<>();
        private int hari_pilihans = 0;

        public AdapterTanggal(ArrayList<ModelTanggal> arraytanggala, String hari_pilihan) {
            this.mt = arraytanggala;
            // The selected day is parsed as a 1-based number, so "07" becomes 7 and the strip
            // scrolls to position 6; hari_pilihan always comes from "dd" or "%02d", so it holds
            // digits.
            this.hari_pilihans = Integer.parseInt(hari_pilihan);
            recyTanggal.scrollToPosition((hari_pilihans-1));
        }

        @NonNull
        @Override
        public HolderTanggal onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_calendar, parent, false);
            return new HolderTanggal(v);
        }

        @Override
        public void onBindViewHolder(@NonNull HolderTanggal holder, final int position) {
            holder.bulan.setText(mt.get(position).getBulan());
            holder.hari.setText(mt.get(position).getHari());
            holder.tanggal.setText(mt.get(position).getTanggal());

            // Position is 0-based and the day 1-based, so position 6 is day 7; the selected day
            // gets the primary color and others black with a gray underline.
            if(position+1 == hari_pilihans){
                holder.bulan.setTextColor(getResources().getColor(R.color.colorPrimary));
                holder.hari.setTextColor(getResources().getColor(R.color.colorPrimary));
                holder.tanggal.setTextColor(getResources().getColor(R.color.colorPrimary));
                holder.batas_bawah.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }else{
                holder.bulan.setTextColor(getResources().getColor(R.color.black));
                holder.hari.setTextColor(getResources().getColor(R.color.black));
                holder.tanggal.setTextColor(getResources().getColor(R.color.black));
                holder.batas_bawah.setBackgroundColor(getResources().getColor(R.color.gray));
            }

            holder.lin_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row is bound; the fields are updated first so
                    // the reload and the retry button both use the tapped day.
                    hari_pilihan = String.format(Locale.US, "%02d", position+1);
                    // After a tap the day is written with a leading zero, so day 5 gives "05"
                    // here, as setupCalendar writes it from the "dd" pattern.
                    tanggal_pilihan = tahun+"-"+integerbulan+"-"+hari_pilihan;
                    if(mode.equals("ride")){
                        getdataRIDE(tanggal_pilihan);
                    }else{
                        getdataFOOD(tanggal_pilihan);
                    }
                    // A new adapter replaces the old one only to move the highlight and scroll;
                    // arraytanggal is reused, not rebuilt.
                    recyTanggal.setAdapter(new AdapterTanggal(arraytanggal, hari_pilihan));
                }
            });

        }

        @Override
        public int getItemCount() {
            return mt.size();
        }

    }

    /**
     * Holds the views of one row_calendar item: month, weekday, day number, the tappable container
     * and the underline.
     */
    private class HolderTanggal extends RecyclerView.ViewHolder{

        TextView bulan, hari, tanggal;
        LinearLayout lin_click;
        View batas_bawah;

        public HolderTanggal(View v) {
            super(v);
            bulan = (TextView) v.findViewById(R.id.row_cal_bulan);
            lin_click = (LinearLayout) v.findViewById(R.id.lin_click);
            hari = (TextView) v.findViewById(R.id.row_cal_hari);
            tanggal = (TextView) v.findViewById(R.id.row_cal_tanggal);
            batas_bawah = v.findViewById(R.id.row_cal_linbawah);

        }

    }



    /**
     * Counts orders whose status is TO_ORDER_FINISHED or TO_DRIVER_FINISHED, ignoring case, and
     * writes that count to the total label.
     */
    private void tampiltotalperjalananRIDE(ArrayList<ModelRiwayatOrder.Payload> ride, ArrayList<ModelFood> food){

        int total_perjalanan = 0;

        // A non-null ride list wins; the food list is read only when ride is null, so callers must
        // then pass a non-null food list.
        if(ride != null){
            for(int i=0; i<ride.size(); i++){
                // For statuses TO_ORDER_FINISHED, to_driver_finished and any third status, the
                // total is 2.
                if(ride.get(i).getTROSTATUS().equalsIgnoreCase("TO_ORDER_FINISHED") || ride.get(i).getTROSTATUS().equalsIgnoreCase("TO_DRIVER_FINISHED")){
                    total_perjalanan++;
                }
            }
        }else{

            for(int i=0; i<food.size(); i++){
                if(food.get(i).getTFOSTATUS().equalsIgnoreCase("TO_ORDER_FINISHED") || food.get(i).getTFOSTATUS().equalsIgnoreCase("TO_DRIVER_FINISHED")){
                    total_perjalanan++;
                }
            }

        }

        // Overwrites whatever count the caller had already written to the label.
        txtTotalPerjalanan.setText(total_perjalanan + " " + getString(R.string.total_perjalanan));

    }


}
