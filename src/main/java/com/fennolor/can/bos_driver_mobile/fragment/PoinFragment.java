/*
 * Shows the driver's points screen. One request fills the collected points, the performance
 * percentage, a content text and a horizontal list of point targets; another fills a rating bar
 * and reveals its card. Both requests read driver ID and token from shared preferences and start
 * once when the view is created, with no reload. Tapping the order-history row opens one of two
 * history screens, chosen by the stored driver role.
 */
package com.fennolor.can.bos_driver_mobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennolor.can.bos_driver_mobile.Helper.Config;
import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.activity.history.RiwayatOrderActivity;
import com.fennolor.can.bos_driver_mobile.activity.history.RiwayatOrderRideFoodActivity;
import com.fennolor.can.bos_driver_mobile.adapter.AdapterTargetPoin;
import com.fennolor.can.bos_driver_mobile.server.ClientServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PoinFragment extends Fragment {
private TextView fpoinTvTotalpoin;
private TextView fpoinTvPersentotalorder;
    private LinearLayout fpoinLinearRiwayatOrder;
    private RecyclerView fpoinRvTargetPoin;
    private RatingBar fpoinRatingPenilaian;
    private TextView fpoinTvPoinrating;
    private CardView fpoin_card_penilaian;
    private ImageView fpoin_img_poinuser;
    private TextView fpoin_tv_konten;
    SharedPreferences sp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poin, container, false);
        initView(view);
        // Must be set before getpoin and get_data_penilaian, which read driver ID and token from it.
        sp=getActivity().getSharedPreferences("com.fennolor.can.travelinrider",Context.MODE_PRIVATE);
        getpoin();
        get_data_penilaian();
        fpoinLinearRiwayatOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The role is read at tap time, so a change made after the view was created still
                // applies. Only the exact value "RIDE" opens the ride-and-food history; any other
                // or missing role opens the general one.
                if(sp.getString("SHARED_DRIVER_RULE","").equals("RIDE")) {
                    startActivity(new Intent(getActivity(), RiwayatOrderRideFoodActivity.class));
                    // The return stops the general history from opening as well.
                    return;
                }
                startActivity(new Intent(getActivity(), RiwayatOrderActivity.class));
            }
        });
        return view;
    }

    /**
     * On a successful body whose error field is "false", rating_driver sets both the rating bar,
     * parsed as a float so "4.5" gives 4.5, and the text, and the card is made visible. Every
     * other outcome leaves the card as the layout set it, with no message.
     */
    private void get_data_penilaian() {
        Call<ResponseBody> call=ClientServer.getInstanceRetrofit().get_rating(sp.getString("SHARED_DRIVER_ID",""),sp.getString("SHARED_DRIVER_TOKEN",""));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    try {
                        JSONObject jo=new JSONObject(response.body().string());
                        if (jo.getString("error").equals("false")){

                            JSONObject result=jo.getJSONObject("persentase_rating");
                            String value=result.getString("rating_driver");
                            fpoinRatingPenilaian.setRating(Float.parseFloat(value));
                            fpoinTvPoinrating.setText(value);
                            fpoin_card_penilaian.setVisibility(View.VISIBLE);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }

    /**
     * Both summary fields show a waiting text until the response arrives. A non-2xx response or a
     * parse failure leaves that text in place, while a network failure shows a toast instead.
     */
    private void getpoin() {
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", new Locale("ID"));
        String formattedDate = df.format(c);

        fpoinTvPersentotalorder.setText("Sedang mengambil data");
        fpoinTvTotalpoin.setText("Sedang mengambil data");
        Call<ResponseBody>call=ClientServer.getInstanceRetrofit().getpoin(sp.getString("SHARED_DRIVER_ID",""),sp.getString("SHARED_DRIVER_TOKEN",""),formattedDate);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    try {
                        JSONObject jo=new JSONObject(response.body().string());
                        if (jo.getString("error").equals("false")){
                            fpoinTvTotalpoin.setText(jo.getString("poin_terkumpul"));
                            fpoinTvPersentotalorder.setText((jo.getString("performa_driver"))+" %");
                            fpoin_tv_konten.setText(jo.getString("content"));

                            // Collects each target's SET_VALUE in server order, so
                            // [{"SET_VALUE":"100"},{"SET_VALUE":"250"}] gives ["100", "250"]; an
                            // empty array gives an empty list.
                            ArrayList<String>arrayList=new ArrayList<>();
                            JSONArray jsonArray=jo.getJSONArray("target_poin");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                arrayList.add(jsonObject.getString("SET_VALUE"));
                            }
                            fpoinRvTargetPoin.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
                            // Besides the targets, the adapter receives the collected points as a
                            // string and the points image view. A new layout manager and adapter
                            // are set on every successful response.
                            fpoinRvTargetPoin.setAdapter(new AdapterTargetPoin(arrayList,getActivity(),jo.getString("poin_terkumpul"),fpoin_img_poinuser));

                        }
                        else {
                            fpoinTvTotalpoin.setText("0");
                            fpoinTvPersentotalorder.setText("0%");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Skips the toast once the fragment is detached, because the message needs the
                // activity as its context.
                if (getActivity() == null) return;
                Config.customToast(getActivity(),getActivity().getString(R.string.error_get_data));
            }
        });
    }

    private void initView(View view) {
        fpoin_tv_konten=(TextView)view.findViewById(R.id.fpoin_tv_konten);
         fpoinTvPersentotalorder=(TextView)view.findViewById(R.id.fpoin_tv_persentotalorder);
        fpoin_card_penilaian=(CardView)view.findViewById(R.id.fpoin_card_penilaian);
        fpoinTvTotalpoin=(TextView)view.findViewById(R.id.fpoin_tv_totalpoin);
        fpoin_img_poinuser=(ImageView)view.findViewById(R.id.fpoin_img_poinuser);
        fpoinTvPoinrating=(TextView)view.findViewById(R.id.fpoin_tv_poinrating);
        fpoinRatingPenilaian=(RatingBar)view.findViewById(R.id.fpoin_rating_penilaian);
        fpoinLinearRiwayatOrder=(LinearLayout)view.findViewById(R.id.fpoin_linear_riwayat_order);
        fpoinRvTargetPoin=(RecyclerView)view.findViewById(R.id.fpoin_rv_target_poin);
    }
}
