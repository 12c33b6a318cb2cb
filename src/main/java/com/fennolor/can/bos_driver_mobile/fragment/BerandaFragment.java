/*
 * Hosts a Google map plus one of two panels, chosen by the mode argument: the driver's
 * active-order controls, or rating and performance figures fetched from the server. Order state
 * lives in one SharedPreferences file that this fragment and the Config helpers both read and
 * write; keys such as ada_order, tampil_dialog_order, order_id, status_order and
 * customer_type_order decide which controls show and which endpoint a button calls. onCreateView
 * binds views, wires listeners, then calls loadDataOrder to restore any stored order. onResume
 * looks up an order id when no customer name is stored, and a recent match leads to
 * getAgainStatusOrder, which passes the full status to Config.convertstringtojson. Finishing or
 * cancelling an order clears stored order data and starts SplashActivity.
 */
package com.fennolor.can.bos_driver_mobile.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.constant.AvoidType;
import com.akexorcist.googledirection.constant.TransportMode;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Route;
import com.akexorcist.googledirection.util.DirectionConverter;
import com.fennolor.can.bos_driver_mobile.Helper.Config;
import com.fennolor.can.bos_driver_mobile.Helper.Data;
import com.fennolor.can.bos_driver_mobile.Helper.GeocoderHandler;
import com.fennolor.can.bos_driver_mobile.Helper.LocationAddress;
import com.fennolor.can.bos_driver_mobile.ListMenuPesananActivity;
import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.SplashActivity;
import com.fennolor.can.bos_driver_mobile.activity.chat.ChatActivity;
import com.fennolor.can.bos_driver_mobile.server.ApiServiceServer;
import com.fennolor.can.bos_driver_mobile.server.ClientServer;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnMyLocationChangeListener so the map's location updates reach onMyLocationChange.
 * The map callback in onCreateView registers this instance as that listener.
 */
public class BerandaFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMyLocationChangeListener {

    /**
     * Argument key under which newInstance stores the mode and from which onCreate reads it back.
     */
    private static String ARG_PARAM1 = "mode";
    /**
     * Starts at (0,0). The cardLokasiSaya handler treats a longitude of exactly 0 as "no fix yet"
     * and does nothing until onMyLocationChange replaces this value.
     */
    private LatLng latLngLocationChanged = new LatLng(0D, 0D);
    /**
     * Null until the map callback runs. onMyLocationChange, setRedirectmaps and the update and
     * cancel callbacks dereference it without a check, so they rely on the map already being
     * ready.
     */
    private GoogleMap googleMaps;
    private TextView fberandaTvDetailpenumpang;
    private CardView cardPerformaberanda;
    private TextView rule;
    /**
     * Read in onCreate. onCreateView and loadDataOrder call equals on it, so the fragment must be
     * built through newInstance with a non-null argument; "beranda" selects the order panel and
     * any other value selects the performance card.
     */
    private String mode;
    private LinearLayout linProgress;
    private ProgressBar progressPerformarevisi;
    private TextView messagePerformarevisi;
    private Button btnReloadPerformarevisi;
    private LinearLayout linearData;
    private TextView persentotal;
    private TextView penilaian;
    private TextView pembatalan;
    private MapView soleViewMap;
    private Button fberandaBtnEksekusi;
    private ImageView fberandaImgCancelorder;
    private ImageView fberandaImgChat;
    private ImageView fberandaImgTelepon;
    /**
     * Public so outside code can read it; isOrder reports whether an order is shown from this
     * view's visibility.
     */
    public LinearLayout fberandaLinearOrderaction;
    /**
     * Route polyline colors, picked by route index modulo the array length. With a single entry,
     * every route gets the same color.
     */
    private String[] colors = {"#002AFB"};

    private CardView cardReload;
    private CardView cardLokasiSaya;

    /**
     * Set back to true when an order finishes through update_status_food, update_status_car or
     * update_status_ride.
     */
    private boolean cekberjalan = true;
    /**
     * Gates the one-time zoom to level 15 in onMyLocationChange, used while a dialog order is
     * pending but ada_order is still false. newInstance sets it to true and that zoom clears it.
     */
    private boolean zoompertama = true;

    private TextView detailTvTotalchat;
    /**
     * Polls the chat count every 5000 ms while an order is active. onResume creates it and onPause
     * cancels it; a cancelled Timer cannot be rescheduled, so each resume makes a new one.
     */
    private Timer timerschat;
    Timer timer;
    /**
     * Opened in onCreateView. Every order and driver value in this class is read from it, so
     * nothing that touches it may run before onCreateView.
     */
    SharedPreferences sp;

    /**
     * The mode goes into the arguments Bundle so it survives fragment recreation. zoompertama is
     * set on the new instance directly.
     */
    public static BerandaFragment newInstance(String param1) {
        BerandaFragment fragment = new BerandaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        fragment.zoompertama = true;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mode stays null, and onCreateView would then throw on mode.equals.
        if (getArguments() != null) {
            mode = getArguments().getString(ARG_PARAM1);
        }
    }

    /**
     * Returns true only while the order action bar exists and is VISIBLE. Before onCreateView has
     * bound views it returns false.
     */
    public Boolean isOrder() {
        if (fberandaLinearOrderaction != null) {
            Log.e("Beranda", "fberandaLinearOrderaction not null");
            return fberandaLinearOrderaction.getVisibility() == View.VISIBLE;

        } else {
            Log.e("Beranda", "fberandaLinearOrderaction null");
            return false;
        }
    }

    /**
     * The steps run in a fixed order. Views are bound first because every later step dereferences
     * them, then prefs are opened because the mode block reads them. Next the map and listeners
     * are set up, and loadDataOrder runs last to restore stored order state onto the wired views.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_beranda, container, false);


        initView(view);
        timer = new Timer();
        // All keys read in this class come from this one private prefs file.
        sp = Objects.requireNonNull(getActivity()).getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);

        // In "beranda" mode the performance card is hidden. In every other mode the card is shown,
        // the order bar is hidden, Config.sudahtampilorder is reset, and rating and performance
        // are fetched.
        if (mode.equals("beranda")) {
            cardPerformaberanda.setVisibility(View.GONE);

        } else {
            cardPerformaberanda.setVisibility(View.VISIBLE);
            fberandaLinearOrderaction.setVisibility(View.GONE);
            Config.sudahtampilorder = false;
            // Shows "BOS" followed by the stored driver rule. For example, rule "RIDE" displays
            // "BOSRIDE", and a missing rule displays "BOS".
            rule.setText("BOS" + sp.getString("SHARED_DRIVER_RULE", ""));
            get_data_penilaian();
            get_data_performa();
            // The reload button re-reads the rule and reruns both fetches, so a failed performance
            // load can be retried.
            btnReloadPerformarevisi.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View view) {
                    rule.setText("BOS" + sp.getString("SHARED_DRIVER_RULE", ""));
                    get_data_penilaian();
                    get_data_performa();
                }
            });
        }

        // MapView needs lifecycle calls forwarded by hand: onCreate and onResume here, then
        // onResume, onPause and onDestroyView later in this class.
        soleViewMap.onCreate(savedInstanceState);
        soleViewMap.onResume();
        // If neither fine nor coarse location permission is granted, the callback returns before
        // the location layer and listener are set. googleMaps is still assigned, but
        // onMyLocationChange never fires, and this code does not ask for permission.
        soleViewMap.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMaps = map;
                if (googleMaps != null) {
                    // A finishing activity skips map setup entirely.
                    if (!Objects.requireNonNull(getActivity()).isFinishing()) {
                        if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        googleMaps.setMyLocationEnabled(true);
                        googleMaps.setOnMyLocationChangeListener(BerandaFragment.this);
                        // Returning false keeps the map's default marker behaviour, such as
                        // centering on the tapped marker.
                        googleMaps.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                            @Override
                            public boolean onMarkerClick(Marker marker) {
                                return false;
                            }
                        });
                    }
                }
            }
        });
        // An empty customer_nama means order details are not loaded, so a tap starts the order-id
        // lookup instead. RIDE drivers look up both RIDE and FOOD. With a name stored, the dialer
        // call only happens when ada_order is true and tampil_dialog_order is false.
        fberandaImgTelepon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sp.getString("customer_nama", "").isEmpty()) {
                    if (sp.getString("SHARED_DRIVER_RULE", "").equals("RIDE")) {
                        cek_and_get_id_order(sp.getString("SHARED_DRIVER_RULE", ""));
                        cek_and_get_id_order("FOOD");
                    } else {
                        cek_and_get_id_order(sp.getString("SHARED_DRIVER_RULE", ""));
                    }
                } else {
                    // A missing tampil_dialog_order counts as false here, while loadDataOrder and
                    // onResume default it to true and so treat a missing key as "dialog pending".
                    if (sp.getBoolean("ada_order", false) && !sp.getBoolean("tampil_dialog_order", false)) {
                        // ACTION_CALL places the call directly rather than opening the dialer,
                        // which on Android needs the CALL_PHONE permission.
                        Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sp.getString("customer_telpon", "")));
                        startActivity(i);
                    }
                }
            }
        });
        // Uses the same lookup guard as the phone button. Once a customer name exists it opens
        // ChatActivity with no extras.
        fberandaImgChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sp.getString("customer_nama", "").isEmpty()) {
                    if (sp.getString("SHARED_DRIVER_RULE", "").equals("RIDE")) {
                        cek_and_get_id_order(sp.getString("SHARED_DRIVER_RULE", ""));
                        cek_and_get_id_order("FOOD");
                    } else {
                        cek_and_get_id_order(sp.getString("SHARED_DRIVER_RULE", ""));
                    }
                } else {
                    Objects.requireNonNull(getActivity()).startActivity(new Intent(getActivity(), ChatActivity.class));
                }

            }
        });
        // Asks for confirmation first: the positive button calls sendcanceldata and the negative
        // button only closes the dialog.
        fberandaImgCancelorder.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getActivity().getString(R.string.peringatan_cancelprder));
                builder.setPositiveButton(getActivity().getString(R.string.ya), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendcanceldata();
                    }
                });
                builder.setNegativeButton(getActivity().getString(R.string.tidak), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        });
        // The status sent depends on the stored state: "arrived" sends TO_DRIVER_FINISHED and
        // anything else sends DRIVER_HAS_ARRIVED. customer_type_order picks the endpoint (RIDE,
        // CAR or FOOD); any other value makes the tap do nothing. For example, a FOOD order with
        // status "terima" sends DRIVER_HAS_ARRIVED to the food endpoint.
        fberandaBtnEksekusi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String status = "DRIVER_HAS_ARRIVED";
                if (sp.getString("status_order", "").equals("arrived")) {
                    status = "TO_DRIVER_FINISHED";
                }
                if (sp.getString("customer_type_order", "").equals("RIDE")) {
                    update_status_ride(status);
                } else if (sp.getString("customer_type_order", "").equals("CAR")) {
                    update_status_car(status);
                } else if (sp.getString("customer_type_order", "").equals("FOOD")) {
                    update_status_food(status);
                }
            }
        });
        // Redraws the route only when a pickup latitude is stored, because setRedirectmaps parses
        // it as a number.
        cardReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!sp.getString("customer_lat", "").isEmpty()) {
                    setRedirectmaps();
                }
            }
        });
        // Centers on the last fix, starts a reverse geocode through LocationAddress with a
        // GeocoderHandler, then animates the zoom to 17 around that center.
        cardLokasiSaya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (latLngLocationChanged.longitude != 0D) {
                    googleMaps.moveCamera(CameraUpdateFactory.newLatLng(latLngLocationChanged));
                    LocationAddress locationAddress = new LocationAddress();

                    locationAddress.getAddressFromLocation(latLngLocationChanged.latitude,
                            latLngLocationChanged.longitude, getActivity(),
                            new GeocoderHandler());
                    googleMaps.animateCamera(CameraUpdateFactory.zoomTo(17));
                }
            }
        });
        // Uses the same lookup guard as the phone and chat buttons. With a customer name stored,
        // it opens the detail dialog instead.
        fberandaTvDetailpenumpang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sp.getString("customer_nama", "").isEmpty()) {
                    if (sp.getString("SHARED_DRIVER_RULE", "").equals("RIDE")) {
                        cek_and_get_id_order(sp.getString("SHARED_DRIVER_RULE", ""));
                        cek_and_get_id_order("FOOD");
                    } else {
                        cek_and_get_id_order(sp.getString("SHARED_DRIVER_RULE", ""));
                    }
                } else {
                    show_detail_cus();
                }
            }
        });
        // Runs after every listener is wired, so the restored visibility and labels apply to fully
        // set-up controls.
        loadDataOrder();
        return view;
    }

    /**
     * Order controls are restored only when ada_order is true, tampil_dialog_order is explicitly
     * false (a missing key counts as true), and order_id is non-empty. In non-"beranda" mode the
     * bar stays hidden, but the cancel icon, route and chat receiver are still set. The button
     * label is set in every case.
     */
    private void loadDataOrder() {
        if (sp.getBoolean("ada_order", false) && !sp.getBoolean("tampil_dialog_order", true)) {
            if (!sp.getString("order_id", "").isEmpty()) {
                if (mode.equals("beranda")) {
                    fberandaLinearOrderaction.setVisibility(View.VISIBLE);
                    fberandaTvDetailpenumpang.setVisibility(View.VISIBLE);
                    cardLokasiSaya.setVisibility(View.VISIBLE);
                    cardReload.setVisibility(View.VISIBLE);
                }
                // The cancel icon shows only while status_order is "terima"; any other status,
                // including "arrived", hides it.
                if (sp.getString("status_order", "").equals("terima")) {
                    fberandaImgCancelorder.setVisibility(View.VISIBLE);
                } else {
                    fberandaImgCancelorder.setVisibility(View.GONE);
                }
                // A route is drawn only when a pickup latitude exists. setRedirectmaps also parses
                // the pickup longitude and both destination coordinates.
                if (!sp.getString("customer_lat", "").isEmpty()) {
                    setRedirectmaps();
                }
                // The badge count is read from CUS_CHAT_SIZE in prefs, not from the intent. Zero
                // or a missing value hides the badge. A receiver from an earlier call is replaced.
                if (mBroadChat != null) {
                    LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).unregisterReceiver(mBroadChat);
                }
                mBroadChat = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent != null) {
                            if (Objects.equals(intent.getAction(), "pushChat")) {
                                if (sp.getInt("CUS_CHAT_SIZE", 0) > 0) {
                                    detailTvTotalchat.setVisibility(View.VISIBLE);
                                    detailTvTotalchat.setText(String.valueOf(sp.getInt("CUS_CHAT_SIZE", 0)));
                                } else {
                                    detailTvTotalchat.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                };
                // Listens for the local "pushChat" broadcast action only.
                LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).registerReceiver(mBroadChat, new IntentFilter("pushChat"));
            }
        }
        // The label comes from two checks. FOOD with "arrived" gives pesanan_selesai, other types
        // with "arrived" give turunkan. Without "arrived", FOOD gives pesanan_diantar and other
        // types give terima_penumpang.
        if (sp.getString("customer_type_order", "").equals("FOOD")) {
            fberandaBtnEksekusi.setText(getString(R.string.pesanan_diantar));
        } else {
            fberandaBtnEksekusi.setText(getString(R.string.terima_penumpang));
        }
        if (sp.getString("status_order", "").equals("arrived")) {
            if (sp.getString("customer_type_order", "").equals("FOOD")) {
                fberandaBtnEksekusi.setText(getString(R.string.pesanan_selesai));
            } else {
                fberandaBtnEksekusi.setText(getString(R.string.turunkan));
            }
        }


    }

    /**
     * Fetches the driver's rating and writes persentase_rating.rating_driver into penilaian only
     * when "error" reads "false". HTTP errors, parse errors and network failures leave the
     * previous text unchanged.
     */
    private void get_data_penilaian() {
        ClientServer.getInstanceRetrofit().get_rating(sp.getString("SHARED_DRIVER_ID", ""),
                sp.getString("SHARED_DRIVER_TOKEN", "")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(Objects.requireNonNull(response.body()).string());
                        // JSONObject.getString turns a boolean false into the string "false", so
                        // both forms pass. A missing "error" key throws and is caught below.
                        if (jsonObject.getString("error").equals("false")) {
                            String rating_driver = jsonObject.getJSONObject("persentase_rating").getString("rating_driver");
                            penilaian.setText(rating_driver);
                        }
                    } catch (JSONException | IOException e) {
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
     * Loads today's performance figures. The date is sent as yyyy-MM-dd. Views go to a loading
     * state first. A success shows the data, while error "true", bad JSON, an HTTP error, an
     * unreadable body or a network failure shows a message with the reload button.
     */
    private void get_data_performa() {
        // SimpleDateFormat uses the device's default time zone, so "today" is the device's local
        // date.
        DateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd", new Locale("ID"));
        Date date = new Date();
        String formatedate = simpledateformat.format(date);
        linearData.setVisibility(View.GONE);
        linProgress.setVisibility(View.VISIBLE);
        progressPerformarevisi.setVisibility(View.VISIBLE);
        messagePerformarevisi.setVisibility(View.VISIBLE);
        messagePerformarevisi.setText(getActivity().getString(R.string.mohon_tunggu));
        btnReloadPerformarevisi.setVisibility(View.GONE);
        ClientServer.getInstanceRetrofit().getpoin(sp.getString("SHARED_DRIVER_ID", ""),
                sp.getString("SHARED_DRIVER_TOKEN", ""), formatedate).enqueue(new Callback<ResponseBody>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(Objects.requireNonNull(response.body()).string());
                        // On success the figures default to "0" when absent and get " %" appended.
                        // For example, performa_driver "87.5" shows "87.5 %".
                        if (jsonObject.getString("error").equals("false")) {
                            linearData.setVisibility(View.VISIBLE);
                            linProgress.setVisibility(View.GONE);
                            progressPerformarevisi.setVisibility(View.GONE);
                            messagePerformarevisi.setVisibility(View.GONE);
                            // The message view is hidden at this point, so this text only appears
                            // if a later state makes the view visible without setting new text.
                            if (getActivity() != null && !Objects.requireNonNull(getActivity()).isFinishing()) {
                                messagePerformarevisi.setText(getActivity().getString(R.string.tidak_ada_data));
                            }
                            btnReloadPerformarevisi.setVisibility(View.GONE);
                            persentotal.setText(jsonObject.optString("performa_driver", "0") + " %");
                            pembatalan.setText(jsonObject.optString("performa_cancel", "0") + " %");
                        } else {
                            linearData.setVisibility(View.GONE);
                            linProgress.setVisibility(View.VISIBLE);
                            progressPerformarevisi.setVisibility(View.GONE);
                            messagePerformarevisi.setVisibility(View.VISIBLE);
                            messagePerformarevisi.setText(getActivity().getString(R.string.tidak_ada_data));
                            btnReloadPerformarevisi.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        progressPerformarevisi.setVisibility(View.GONE);
                        messagePerformarevisi.setVisibility(View.VISIBLE);
                        messagePerformarevisi.setText(getActivity().getString(R.string.tidak_ada_data));
                        btnReloadPerformarevisi.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An unreadable body reuses onFailure for the same error UI. The
                        // HTTP-error path passes a null Throwable, which onFailure never reads.
                        onFailure(call, e);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                linearData.setVisibility(View.GONE);
                linProgress.setVisibility(View.VISIBLE);
                progressPerformarevisi.setVisibility(View.GONE);
                messagePerformarevisi.setVisibility(View.VISIBLE);
                if (messagePerformarevisi != null && getActivity() != null) {
                    messagePerformarevisi.setText(getActivity().getString(R.string.error_get_data));
                }
                btnReloadPerformarevisi.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows a non-cancelable progress dialog until the response arrives. When "error" is "false",
     * a stored status of "arrived" means this request finished the order: stored order data is
     * reset, the controls are hidden, the map is cleared and SplashActivity starts. Otherwise the
     * status is saved as "arrived", the cancel icon is hidden and the button is relabelled. An
     * "error" other than "false", or an unparsable body, only dismisses the dialog.
     */
    private void update_status_food(String statusterminal) {
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Memperbarui status...");
        pd.setCancelable(false);
        pd.show();
        ClientServer.getInstanceRetrofit().update_status_order_food(sp.getString("SHARED_DRIVER_ID", ""),
                sp.getString("SHARED_DRIVER_TOKEN", ""),
                sp.getString("order_id", ""), statusterminal).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                pd.dismiss();
                if (response.isSuccessful()) {
                    pd.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(Objects.requireNonNull(response.body()).string());
                        if (jsonObject.getString("error").equals("false")) {
                            // status_order is read again when the response arrives, so the branch
                            // follows the stored value at that moment.
                            if (sp.getString("status_order", "").equals("arrived")) {
                                // Stored order data is reset before SplashActivity starts, and
                                // before the controls are hidden.
                                Config.reset_shared_order(Objects.requireNonNull(getActivity()));
                                fberandaImgCancelorder.setVisibility(View.GONE);
                                fberandaLinearOrderaction.setVisibility(View.GONE);
                                Config.sudahtampilorder = false;
                                fberandaTvDetailpenumpang.setVisibility(View.GONE);
                                cardLokasiSaya.setVisibility(View.GONE);
                                cardReload.setVisibility(View.GONE);
                                cardReload.setVisibility(View.GONE);
                                googleMaps.clear();
                                cekberjalan = true;
                                Intent intent = new Intent(getActivity(), SplashActivity.class);
                                // FLAG_ACTIVITY_NEW_TASK lets the activity start from this
                                // context; the hosting activity is not finished here.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                fberandaImgCancelorder.setVisibility(View.GONE);
                                Config.customToast(getActivity(), "Status di perbarui");
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("status_order", "arrived");
                                editor.apply();
                                // Uses the same label choice as loadDataOrder for the "arrived"
                                // state.
                                if (sp.getString("customer_type_order", "").equals("FOOD")) {
                                    fberandaBtnEksekusi.setText(getString(R.string.pesanan_selesai));
                                } else {
                                    fberandaBtnEksekusi.setText(getString(R.string.turunkan));
                                }
                            }
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Config.customToast(getActivity(), "Periksa koneksi internet anda");
                pd.dismiss();
            }
        });
    }

    /**
     * Same flow as update_status_food against the car endpoint. When finishing, it also writes
     * ada_order and tampil_dialog_order as false before calling Config.reset_shared_order.
     */
    private void update_status_car(String statusterminal) {

        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Memperbarui status...");
        pd.setCancelable(false);
        pd.show();
        ClientServer.getInstanceRetrofit().update_status_order_car(sp.getString("SHARED_DRIVER_ID", ""),
                sp.getString("SHARED_DRIVER_TOKEN", ""),
                sp.getString("order_id", ""), statusterminal).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                pd.dismiss();
                if (response.isSuccessful()) {
                    pd.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(Objects.requireNonNull(response.body()).string());
                        if (jsonObject.getString("error").equals("false")) {
                            if (sp.getString("status_order", "").equals("arrived")) {
                                // The food and ride variants skip these two writes and rely on
                                // Config.reset_shared_order alone.
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putBoolean("ada_order", false);
                                editor.putBoolean("tampil_dialog_order", false);
                                editor.apply();
                                Config.reset_shared_order(Objects.requireNonNull(getActivity()));


                                fberandaImgCancelorder.setVisibility(View.GONE);
                                fberandaLinearOrderaction.setVisibility(View.GONE);
                                Config.sudahtampilorder = false;
                                fberandaTvDetailpenumpang.setVisibility(View.GONE);
                                cardLokasiSaya.setVisibility(View.GONE);
                                cardReload.setVisibility(View.GONE);
                                googleMaps.clear();
                                cekberjalan = true;
                                Intent intent = new Intent(getActivity(), SplashActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                fberandaImgCancelorder.setVisibility(View.GONE);
                                Config.customToast(getActivity(), "Status di perbarui");
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("status_order", "arrived");
                                editor.apply();
                                if (sp.getString("customer_type_order", "").equals("FOOD")) {
                                    fberandaBtnEksekusi.setText(getString(R.string.pesanan_selesai));
                                } else {
                                    fberandaBtnEksekusi.setText(getString(R.string.turunkan));
                                }
                            }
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
                Config.customToast(getActivity(), "Periksa koneksi internet anda");
                pd.dismiss();
            }
        });
    }

    /**
     * Same flow as update_status_food, sent to update_status_order, which the tap handler uses for
     * RIDE orders.
     */
    private void update_status_ride(String statusterminal) {

        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Memperbarui status...");
        pd.setCancelable(false);
        pd.show();
        ClientServer.getInstanceRetrofit().update_status_order(sp.getString("SHARED_DRIVER_ID", ""),
                sp.getString("SHARED_DRIVER_TOKEN", ""),
                sp.getString("order_id", ""), statusterminal).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                pd.dismiss();
                if (response.isSuccessful()) {
                    pd.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(Objects.requireNonNull(response.body()).string());
                        if (jsonObject.getString("error").equals("false")) {
                            if (sp.getString("status_order", "").equals("arrived")) {
                                Config.reset_shared_order(Objects.requireNonNull(getActivity()));
                                fberandaImgCancelorder.setVisibility(View.GONE);
                                fberandaLinearOrderaction.setVisibility(View.GONE);
                                Config.sudahtampilorder = false;
                                fberandaTvDetailpenumpang.setVisibility(View.GONE);
                                cardLokasiSaya.setVisibility(View.GONE);
                                cardReload.setVisibility(View.GONE);
                                googleMaps.clear();
                                cekberjalan = true;
                                Intent intent = new Intent(getActivity(), SplashActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                fberandaImgCancelorder.setVisibility(View.GONE);
                                Config.customToast(getActivity(), "Status di perbarui");
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("status_order", "arrived");
                                editor.apply();
                                if (sp.getString("customer_type_order", "").equals("FOOD")) {
                                    fberandaBtnEksekusi.setText(getString(R.string.pesanan_selesai));
                                } else {
                                    fberandaBtnEksekusi.setText(getString(R.string.turunkan));
                                }
                            }
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Config.customToast(getActivity(), "Periksa koneksi internet anda");
                pd.dismiss();
            }
        });
    }

    /**
     * Picks the endpoint by customer_type_order. FOOD goes to batal_resto, which sends that stored
     * type; every other type goes to cancel_order, which sends SHARED_DRIVER_RULE. Both send
     * "ORDER_CANCELLED". A confirmed cancel resets stored order data, hides the order controls,
     * clears the map and starts SplashActivity.
     */
    private void sendcanceldata() {

        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Membatalkan order...");
        pd.setCancelable(false);
        pd.show();
        Call<ResponseBody> call = null;
        ApiServiceServer apiServiceServer = ClientServer.getInstanceRetrofit();
        if (sp.getString("customer_type_order", "").equals("FOOD")) {
            call = apiServiceServer.batal_resto(sp.getString("SHARED_DRIVER_ID", ""),
                    sp.getString("SHARED_DRIVER_TOKEN", ""), sp.getString("customer_type_order", ""), sp.getString("order_id", ""),
                    "ORDER_CANCELLED");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            JSONObject jsonObject = new JSONObject(Objects.requireNonNull(response.body()).string());
                            // The FOOD branch needs "error" to read as the string "false". Any
                            // other value only dismisses the dialog, with no message.
                            if (jsonObject.getString("error").equals("false")) {
                                SharedPreferences.Editor editor = sp.edit();
                                // Only menampilkan_popup_order is written here. The other branch
                                // also sets tampil_dialog_order.
                                editor.putBoolean("menampilkan_popup_order", true);
                                editor.apply();
                                editor.apply();
                                Config.batalorder = false;
                                Config.tampilpopup = false;
                                Config.reset_shared_order(getActivity());
                                fberandaLinearOrderaction.setVisibility(View.GONE);
                                Config.sudahtampilorder = false;
                                fberandaTvDetailpenumpang.setVisibility(View.GONE);
                                cardLokasiSaya.setVisibility(View.GONE);
                                cardReload.setVisibility(View.GONE);
                                googleMaps.clear();
                                pd.dismiss();
                                Intent intent = new Intent(getActivity(), SplashActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                pd.dismiss();
                            }
                        } catch (JSONException | IOException e) {
                            pd.dismiss();
                            e.printStackTrace();
                        }
                    } else {
                        pd.dismiss();
                        Config.customToast(getActivity(), getActivity().getString(R.string.error_kirim_data));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pd.dismiss();
                    Config.customToast(getActivity(), getActivity().getString(R.string.error_kirim_data));
                }
            });
        } else {
            call = apiServiceServer.cancel_order(sp.getString("SHARED_DRIVER_ID", ""),
                    sp.getString("SHARED_DRIVER_TOKEN", ""), sp.getString("SHARED_DRIVER_RULE", ""), sp.getString("order_id", ""),
                    "ORDER_CANCELLED");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        pd.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(Objects.requireNonNull(response.body()).string());
                            // optBoolean turns a "false" string into false and defaults to false
                            // when the key is missing, so a response with no "error" field also
                            // counts as a successful cancel in this branch.
                            if (!jsonObject.optBoolean("error", false)) {
                                Log.e("Beranda", "error : save");
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putBoolean("menampilkan_popup_order", true);
                                // Setting tampil_dialog_order true makes loadDataOrder and
                                // onResume treat the order as inactive until something clears the
                                // flag.
                                editor.putBoolean("tampil_dialog_order", true);
                                editor.apply();
                                editor.commit();
                                Config.batalorder = false;
                                Config.tampilpopup = false;
                                Config.reset_shared_order(getActivity());
                                fberandaLinearOrderaction.setVisibility(View.GONE);
                                Config.sudahtampilorder = false;
                                fberandaTvDetailpenumpang.setVisibility(View.GONE);
                                cardLokasiSaya.setVisibility(View.GONE);
                                cardReload.setVisibility(View.GONE);
                                googleMaps.clear();
                                Intent intent = new Intent(getActivity(), SplashActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        pd.dismiss();
                        Config.customToast(getActivity(), getActivity().getString(R.string.error_kirim_data));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pd.dismiss();
                    Config.customToast(getActivity(), getActivity().getString(R.string.error_kirim_data));
                }
            });
        }

    }

    /**
     * Builds a non-cancelable dialog from stored customer data: price with payment type, pickup
     * and destination, distance, name, note, phone and order id. FOOD orders add the restaurant
     * name, fee lines and a menu link. Only the close icon dismisses it.
     */
    @SuppressLint("SetTextI18n")
    private void show_detail_cus() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_detail_customer, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        TextView dialogC_catatan = dialogView.findViewById(R.id.dialogC_tv_catatan);
        TextView dialogC_promo = dialogView.findViewById(R.id.dialogC_tv_promo);
        LinearLayout lin_promo = dialogView.findViewById(R.id.lin_promo);
        TextView dialogC_namacus = dialogView.findViewById(R.id.dialogC_tv_nama);
        TextView dialogC_tv_jarak = dialogView.findViewById(R.id.dialog_tv_jarak);
        TextView dialogC_notlp = dialogView.findViewById(R.id.dialogC_tv_notlp);
        TextView dialogC_harga = dialogView.findViewById(R.id.dialogC_tv_harga);
        TextView dialogC_tv_detail_menu = dialogView.findViewById(R.id.dialogC_tv_detail_menu);
        TextView dialogC_namaResto = dialogView.findViewById(R.id.dialogC_tv_namaResto);
        LinearLayout dialogC_lin_namaResto = dialogView.findViewById(R.id.dialogC_lin_namaResto);
        TextView dialogC_ke = dialogView.findViewById(R.id.dialogC_tv_ke);
        TextView dialogC_dari = dialogView.findViewById(R.id.dialogC_tv_dari);
        LinearLayout dialog_lin_fooddetail = dialogView.findViewById(R.id.dialog_lin_fooddetail);
        TextView dialog_tv_orderfood_ongkir = dialogView.findViewById(R.id.dialogC_tv_ongkir_food);
        TextView dialog_tv_orderfood_makanan = dialogView.findViewById(R.id.dialogC_tv_makanan_food);
        TextView dialog_tv_id = dialogView.findViewById(R.id.dialog_tv_id);
        ImageView dialogC_btn = dialogView.findViewById(R.id.dialogC_btn_close);
        final ImageView img_dari = dialogView.findViewById(R.id.dialog_img_dari);

        final AlertDialog dialog = builder.create();
        dialogC_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Formats with the in-ID locale currency format. customer_harga must hold a numeric
        // string, because Double.valueOf parses it and throws otherwise.
        NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("in", "ID"));
        String harga = "";
        if (!sp.getString("customer_harga", "").isEmpty()) {
            if (sp.getString("customer_promo", "").isEmpty()) {
                lin_promo.setVisibility(View.GONE);
                // The amount is followed by the payment type in parentheses. With a promo, a line
                // holding the promo text is added after it.
                harga = nf.format(Double.valueOf(sp.getString("customer_harga", ""))) + "( "
                        + sp.getString("customer_type_bayar", "") + " )";
            } else {
                lin_promo.setVisibility(View.VISIBLE);
                dialogC_promo.setText(sp.getString("customer_promo", ""));
                harga = nf.format(Double.valueOf(sp.getString("customer_harga", ""))) + "( "
                        + sp.getString("customer_type_bayar", "") + " )\n Promo : "
                        + sp.getString("customer_promo", "");
            }
        } else {
            // Without a stored price, only the payment type in parentheses is shown.
            harga = "( " + sp.getString("customer_type_bayar", "") + " )";
        }
        dialogC_harga.setText(harga);
        // Tapping the pickup line opens a google.navigation: intent to customer_lat,customer_long.
        // The destination line below does the same with the customer_akhir coordinates.
        dialogC_dari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uri = "google.navigation:q=" + sp.getString("customer_lat", "") + "," + sp.getString("customer_long", "");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
            }
        });

        dialogC_ke.setText(sp.getString("customer_alamat_tujuan", ""));
        dialogC_ke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uri = "google.navigation:q=" + sp.getString("customer_akhir_lat", "") + "," + sp.getString("customer_akhir_long", "");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
            }
        });
        // The distance defaults to "1" when missing and has " KM" appended. For example,
        // customer_jarak "3.2" shows "3.2 KM".
        dialogC_tv_jarak.setText(sp.getString("customer_jarak", "1") + " KM");
        dialogC_namacus.setText(sp.getString("customer_nama", ""));
        dialogC_catatan.setText(sp.getString("customer_catatan", ""));
        dialogC_notlp.setText(sp.getString("customer_telpon", ""));
        dialog_tv_id.setText(sp.getString("order_id", ""));
        if (sp.getString("customer_type_order", "").equals("FOOD")) {
            dialog_lin_fooddetail.setVisibility(View.VISIBLE);
            // Both fees are parsed with Integer.valueOf, so they must be whole-number strings; "0"
            // is used when a fee is absent.
            dialog_tv_orderfood_ongkir.setText(Data.convertRupiah(Integer.valueOf(sp.getString(Config.ORDER_FOOD_BIAYAANTAR, "0"))));
            dialog_tv_orderfood_makanan.setText(Data.convertRupiah(Integer.valueOf(sp.getString(Config.ORDER_FOOD_BIAYABELI, "0"))));
            img_dari.setImageDrawable(getResources().getDrawable(R.drawable.ic_shop));
            dialogC_lin_namaResto.setVisibility(View.VISIBLE);
            dialogC_tv_detail_menu.setText(getString(R.string.txt_detail_menu));
            dialogC_namaResto.setText(sp.getString(Config.ORDER_NAMA_RESTO, ""));
            // The restaurant name and pickup address are placed into HTML unescaped, so any markup
            // characters in them are rendered as markup.
            dialogC_dari.setText(
                    Html.fromHtml("<b> " + sp.getString(Config.ORDER_NAMA_RESTO, "") + " </b> <br>" +
                            sp.getString("customer_alamat_awal", "")));

            // When the stored food cost equals customer_harga, the total is taken to include
            // delivery, so the delivery fee is subtracted for the food line. Example: biaya_beli
            // 50000, biaya_antar 10000, customer_harga 50000 shows 40000. An empty customer_harga
            // never matches.
            int biaya_antar = 0, biaya_beli = 0;
            biaya_antar = Integer.valueOf(sp.getString(Config.ORDER_FOOD_BIAYAANTAR, "0"));
            biaya_beli = Integer.valueOf(sp.getString(Config.ORDER_FOOD_BIAYABELI, "0"));
            // The int is promoted to double for this comparison, so a stored price of "50000.0"
            // matches biaya_beli 50000 as well.
            if (!sp.getString("customer_harga", "").isEmpty() && biaya_beli == Double.valueOf(sp.getString("customer_harga", ""))) {
                dialog_tv_orderfood_makanan.setText(Data.convertRupiah(Integer.valueOf(biaya_beli - biaya_antar)));
            }
            dialogC_tv_detail_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the menu list with no extras.
                    startActivity(new Intent(getActivity(), ListMenuPesananActivity.class));
                }
            });
        } else {
            // For non-FOOD orders the pickup line shows only the address, and img_dari keeps the
            // icon from the layout.
            dialogC_dari.setText(sp.getString("customer_alamat_awal", ""));
        }

        dialog.show();
    }

    /**
     * Every fix is stored for the locate button. With neither ada_order nor tampil_dialog_order
     * set, the camera follows the driver at zoom 17 on each update. With only a pending dialog, it
     * zooms to 15 once. With an active order it is left alone so the route bounds stay in view.
     * Traffic is turned on whenever no order is active, and setRedirectmaps turns it off.
     */
    @Override
    public void onMyLocationChange(Location location) {
        latLngLocationChanged = new LatLng(location.getLatitude(), location.getLongitude());

        if (sp.getBoolean("ada_order", false) || sp.getBoolean("tampil_dialog_order", false)) {

            if (!sp.getBoolean("ada_order", false) && zoompertama) {
                googleMaps.moveCamera(CameraUpdateFactory.newLatLng(latLngLocationChanged));
                googleMaps.animateCamera(CameraUpdateFactory.zoomTo(15));
                zoompertama = false;
            }
        } else {
            setmovefirstcamera(latLngLocationChanged);
        }
        if (!sp.getBoolean("ada_order", false)) {
            googleMaps.setTrafficEnabled(true);
        }
    }

    /**
     * Moves first and then animates only the zoom, so the camera zooms around the new position.
     */
    private void setmovefirstcamera(LatLng latLng) {
        googleMaps.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        googleMaps.animateCamera(CameraUpdateFactory.zoomTo(17));
    }

    /**
     * Repeats the setup done by the anonymous map callback in onCreateView, and shows a toast when
     * the map is null.
     */
    @Override
    public void onMapReady(GoogleMap gMap) {
        this.googleMaps = gMap;
        if (googleMaps != null) {
            if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            googleMaps.setMyLocationEnabled(true);
            googleMaps.setOnMyLocationChangeListener(BerandaFragment.this);
            googleMaps.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    return false;
                }
            });
        } else {
            Toast.makeText(getActivity(), "Google maps is null", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Binds every view field. It must run before any listener or visibility call in onCreateView,
     * since those dereference these fields.
     */
    private void initView(View view) {
        soleViewMap = view.findViewById(R.id.soleViewMap);
        fberandaTvDetailpenumpang = view.findViewById(R.id.fberanda_tv_detailpenumpang);
        fberandaLinearOrderaction = view.findViewById(R.id.fberanda_linear_orderaction);
        fberandaImgTelepon = view.findViewById(R.id.fberanda_img_telepon);
        fberandaImgChat = view.findViewById(R.id.fberanda_img_chat);
        fberandaImgCancelorder = view.findViewById(R.id.fberanda_img_cancelorder);
        fberandaBtnEksekusi = view.findViewById(R.id.fberanda_btn_eksekusi);

        cardPerformaberanda = view.findViewById(R.id.card_performaberanda);
        rule = view.findViewById(R.id.rule);
        linProgress = view.findViewById(R.id.lin_progress);
        progressPerformarevisi = view.findViewById(R.id.progress_performarevisi);
        messagePerformarevisi = view.findViewById(R.id.message_performarevisi);
        btnReloadPerformarevisi = view.findViewById(R.id.btn_reload_performarevisi);
        linearData = view.findViewById(R.id.linear_data);
        persentotal = view.findViewById(R.id.persentotal);
        penilaian = view.findViewById(R.id.penilaian);
        pembatalan = view.findViewById(R.id.pembatalan);

        cardLokasiSaya = view.findViewById(R.id.card_lokasi_saya);
        cardReload = view.findViewById(R.id.card_reload);

        detailTvTotalchat = view.findViewById(R.id.detail_tv_totalchat);
    }

    /**
     * Parses the pickup and destination coordinates, all four of which must be numeric, and shows
     * a non-cancelable dialog. It then asks the Directions service, through GoogleDirection, for a
     * driving route that avoids tolls, in the "id" language. On success the map is redrawn with
     * two markers and the route line. An error status, a null direction or a failure closes the
     * dialog and offers a retry.
     */
    public void setRedirectmaps() {
        final LatLng from = new LatLng(Double.valueOf(sp.getString("customer_lat", "")),
                Double.valueOf(sp.getString("customer_long", "")));
        final LatLng to = new LatLng(Double.valueOf(sp.getString("customer_akhir_lat", "")),
                Double.valueOf(sp.getString("customer_akhir_long", "")));

        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Mencari Rute...");
        pd.setCancelable(false);
        pd.show();
        // Uses the google_maps_key_app string resource as the server key for the Directions
        // request.
        GoogleDirection.withServerKey(getString(R.string.google_maps_key_app))
                .from(from).to(to)
                .transportMode(TransportMode.DRIVING)
                .language("id")
                .optimizeWaypoints(true)
                .avoid(AvoidType.TOLLS)
                .execute(new DirectionCallback() {
                    @Override
                    public void onDirectionSuccess(Direction direction, String rawBody) {
                        if (direction != null) {
                            if (direction.isOK()) {
                                pd.dismiss();
                                try {
                                    Bitmap bitmap_from = null, bitmap_to = null;
                                    // For FOOD, the pickup marker gets ic_shop and the destination
                                    // gets to_icon2. Otherwise the pickup gets from_icon2 and the
                                    // destination to_icon2.
                                    if (sp.getString("customer_type_order", "").equals("FOOD")) {
                                        bitmap_to = Config.getResizedBitmap(BitmapFactory.decodeResource(getResources(),
                                                R.drawable.to_icon2), 90, 90);
                                        bitmap_from = Config.getResizedBitmap(BitmapFactory.decodeResource(getResources(),
                                                R.drawable.ic_shop), 90, 90);
                                    } else {
                                        bitmap_to = Config.getResizedBitmap(BitmapFactory.decodeResource(getResources(),
                                                R.drawable.to_icon2), 90, 90);
                                        bitmap_from = Config.getResizedBitmap(BitmapFactory.decodeResource(getResources(),
                                                R.drawable.from_icon2), 90, 90);
                                    }
                                    // Clearing first removes the previous markers and polylines,
                                    // so repeated reloads do not stack routes.
                                    googleMaps.clear();
                                    googleMaps.addMarker(new MarkerOptions().position(from).icon(BitmapDescriptorFactory.fromBitmap(bitmap_from)));
                                    googleMaps.addMarker(new MarkerOptions().position(to).icon(BitmapDescriptorFactory.fromBitmap(bitmap_to)));
                                    // Each route draws its first leg as a 10-pixel geodesic
                                    // polyline and moves the camera to its bounds, so with several
                                    // routes the last one sets the final camera.
                                    for (int i = 0; i < direction.getRouteList().size(); i++) {
                                        Route route = direction.getRouteList().get(i);
                                        String color = colors[i % colors.length];
                                        ArrayList<LatLng> directionPositionList = route.getLegList().get(0).getDirectionPoint();
                                        googleMaps.addPolyline(DirectionConverter.createPolyline(Objects.requireNonNull(getActivity()), directionPositionList, 10, Color.parseColor(color)).geodesic(true));
                                        googleMaps.setTrafficEnabled(false);
                                        setCameraWithCoordinationBounds(route);
                                    }
                                } catch (IllegalStateException e) {

                                }
                            } else {
                                // The dialog is closed only if still showing, then the retry
                                // prompt appears.
                                if (pd.isShowing()) {
                                    pd.dismiss();
                                }
                                alertGagalLoadPolyline();
                            }
                        } else {
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }
                            alertGagalLoadPolyline();
                        }
                    }

                    @Override
                    public void onDirectionFailure(Throwable t) {
                        pd.dismiss();
                        alertGagalLoadPolyline();
                    }
                });
    }

    /**
     * Pauses the map and stops chat-count polling. onResume starts a new Timer if an order is
     * still active.
     */
    @Override
    public void onPause() {
        super.onPause();
        soleViewMap.onPause();
        if (timerschat != null) {
            timerschat.cancel();
        }
    }

    /**
     * Receiver for the chat badge, registered by loadDataOrder and unregistered in onDestroyView.
     */
    private BroadcastReceiver mBroadChat;

    /**
     * The chat badge receiver that loadDataOrder registers, and the map, live as long as the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        soleViewMap.onDestroy();
        // Null when loadDataOrder found no active order and never registered a receiver.
        if (mBroadChat != null) {
            LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).unregisterReceiver(mBroadChat);
        }
    }

    /**
     * Shows nothing when the activity is gone or finishing. The positive button retries the route
     * only when a pickup latitude is still stored; the negative button just closes the dialog.
     */
    private void alertGagalLoadPolyline() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getActivity().getString(R.string.teks_gagalloadpolyline));
            builder.setPositiveButton(getActivity().getString(R.string.ya), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!sp.getString("customer_lat", "").isEmpty()) {
                        setRedirectmaps();
                    }
                }
            });
            builder.setNegativeButton(getActivity().getString(R.string.tidak), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        }
    }

    /**
     * Resumes the map and, while no customer name is stored, looks up a current order id (RIDE
     * drivers check RIDE and FOOD). With an active order it also starts polling CUS_CHAT_SIZE to
     * keep the chat badge current, since the broadcast receiver only updates on pushChat.
     */
    @Override
    public void onResume() {
        super.onResume();
        soleViewMap.onResume();

        if (sp.getString("customer_nama", "").isEmpty()) {
            if (sp.getString("SHARED_DRIVER_RULE", "").equals("RIDE")) {
                cek_and_get_id_order(sp.getString("SHARED_DRIVER_RULE", ""));
                cek_and_get_id_order("FOOD");
            } else {
                cek_and_get_id_order(sp.getString("SHARED_DRIVER_RULE", ""));
            }
        }
        if (sp.getBoolean("ada_order", false) && !sp.getBoolean("tampil_dialog_order", true)) {
            // The Handler is created on the main thread here, so work posted from the Timer's
            // background thread runs on the UI thread, where views may be changed.
            final Handler handler = new Handler();
            timerschat = new Timer();
            TimerTask doAsynchronousTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            if (sp.getInt("CUS_CHAT_SIZE", 0) > 0) {
                                detailTvTotalchat.setVisibility(View.VISIBLE);
                                detailTvTotalchat.setText(String.valueOf(sp.getInt("CUS_CHAT_SIZE", 0)));
                            } else {
                                detailTvTotalchat.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            };
            // The first run happens at once (delay 0) and then repeats every 5000 ms.
            timerschat.schedule(doAsynchronousTask, 0, 5000);
        }
    }


    /**
     * Fits the camera to the route bounds with 100-pixel padding, but only while ada_order is
     * true. newLatLngBounds throws if the map has not been laid out yet, which is caught and shown
     * as the error_maps toast.
     */
    private void setCameraWithCoordinationBounds(Route route) {
        if (sp.getBoolean("ada_order", false)) {
            LatLng southwest = route.getBound().getSouthwestCoordination().getCoordination();
            LatLng northeast = route.getBound().getNortheastCoordination().getCoordination();
            LatLngBounds bounds = new LatLngBounds(southwest, northeast);
            if (googleMaps != null) {
                try {
                    googleMaps.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                } catch (Exception e) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.error_maps), Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Set once cek_and_get_id_order stores an order, so later responses do not overwrite it. A
     * response whose BIGID is "0" clears it again.
     */
    private boolean ada_data_cek = false;
    /**
     * Timestamp string of the order picked up last, reused to pass the value from
     * Config.jarak_waktu to getAgainStatusOrder.
     */
    private String tgl_id_ = "";
    private boolean tester = true;

    /**
     * Does nothing for an empty rule or when a customer name is already stored. The response
     * fields are read by prefix for the rule (TCO for CAR, TFO for FOOD, TRO for RIDE), and a
     * BIGID of "0" means no order. Otherwise, if no order is held yet and Config.jarak_waktu of
     * the SYS_DATETIME is at most 6000, the order id, type and status "terima" are stored. A
     * stored match then triggers getAgainStatusOrder.
     */
    private void cek_and_get_id_order(String sharedDriverRule) {
        if (sharedDriverRule.length() > 0) {
            if (sp.getString("customer_nama", "").isEmpty()) {
                ClientServer.getInstanceRetrofit().get_order_id(sp.getString("SHARED_DRIVER_ID", ""), sp.getString("SHARED_DRIVER_TOKEN", ""),
                        sharedDriverRule).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject = new JSONObject(Objects.requireNonNull(response.body()).string());
                                // Switches on the argument, not the stored rule. A RIDE driver's
                                // "FOOD" lookup stores type "FOOD" explicitly, while CAR and RIDE
                                // store SHARED_DRIVER_RULE.
                                switch (sharedDriverRule) {
                                    case "CAR":
                                        if (jsonObject.optString("TCO_BIGID", "").equals("0")) {
                                            ada_data_cek = false;
                                        } else {
                                            if (!ada_data_cek) {
                                                tgl_id_ = jsonObject.optString("TCO_SYS_DATETIME");
                                                if (!tgl_id_.isEmpty() && Config.jarak_waktu(tgl_id_) <= 6000L) {
                                                    if (sp.getString("order_id", "").isEmpty()) {
                                                        ada_data_cek = true;
                                                        SharedPreferences.Editor editor = sp.edit();
                                                        editor.putString("order_id", jsonObject.optString("TCO_NOID", ""));
                                                        editor.putString("customer_type_order", sp.getString("SHARED_DRIVER_RULE", ""));
                                                        editor.putString("status_order", "terima");
                                                        editor.apply();
                                                        editor.commit();
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    case "FOOD":
                                        if (jsonObject.optString("TFO_BIGID", "").equals("0")) {
                                            ada_data_cek = false;
                                        } else {
                                            if (!ada_data_cek) {
                                                tgl_id_ = jsonObject.optString("TFO_SYS_DATETIME");
                                                if (!tgl_id_.isEmpty() && Config.jarak_waktu(tgl_id_) <= 6000L) {
                                                    if (sp.getString("order_id", "").isEmpty()) {
                                                        ada_data_cek = true;
                                                        SharedPreferences.Editor editor = sp.edit();
                                                        editor.putString("order_id", jsonObject.optString("TFO_NOID", ""));
                                                        editor.putString("status_order", "terima");
                                                        editor.putString("customer_type_order", "FOOD");
                                                        editor.commit();
                                                        editor.apply();
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    case "RIDE":
                                        if (jsonObject.optString("TRO_BIGID", "").equals("0")) {
                                            ada_data_cek = false;
                                        } else {
                                            if (!ada_data_cek) {
                                                tgl_id_ = jsonObject.optString("TRO_SYS_DATETIME");
                                                if (!tgl_id_.isEmpty() && Config.jarak_waktu(tgl_id_) <= 6000L) {
                                                    // RIDE checks customer_nama instead of order_id,
                                                    // unlike CAR and FOOD, so a stored order_id with no
                                                    // customer name can be replaced here.
                                                    if (sp.getString("customer_nama", "").isEmpty()) {
                                                        ada_data_cek = true;
                                                        SharedPreferences.Editor editor = sp.edit();
                                                        editor.putString("order_id", jsonObject.optString("TRO_NOID", ""));
                                                        editor.putString("customer_type_order", sp.getString("SHARED_DRIVER_RULE", ""));
                                                        editor.putString("status_order", "terima");
                                                        editor.commit();
                                                        editor.apply();
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                }
                                // ada_data_cek and tgl_id_ are shared fields. When the flag was
                                // already set by an earlier response, the earlier timestamp is
                                // checked again, and the two lookups a RIDE driver starts also
                                // share them.
                                if (ada_data_cek) {
                                    if (Config.jarak_waktu(tgl_id_) <= 6000L) {
                                        getAgainStatusOrder(Config.jarak_waktu(tgl_id_));
                                    }
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {


                    }
                });
            }
        }
    }

    /**
     * Shows a non-cancelable progress dialog, then requests the status of the stored order id and
     * type. The response goes to Config.convertstringtojson, together with the value passed in,
     * only when "error" is false, a payload exists, type is not "chat", order_id is still stored
     * and the fragment is attached. When that value exceeds 60, the order UI is also reloaded.
     */
    private void getAgainStatusOrder(final long detik) {
        if (getActivity() != null) {
            final ProgressDialog pd = new ProgressDialog(getActivity());
            pd.setCancelable(false);
            pd.setMessage(getString(R.string.mohon_tunggu) + "Sedang memperbarui data");
            pd.show();
            ClientServer.getInstanceRetrofit().cek_status_order(sp.getString("SHARED_DRIVER_ID", ""),
                    sp.getString("SHARED_DRIVER_TOKEN", ""),
                    sp.getString("customer_type_order", ""),
                    sp.getString("order_id", "")).
                    enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                try {
                                    // Dismissing throws IllegalArgumentException when the dialog's
                                    // window has already been detached, which is ignored so that
                                    // parsing still runs.
                                    pd.dismiss();
                                } catch (IllegalArgumentException e) {
                                }
                                try {
                                    JSONObject jo = new JSONObject(Objects.requireNonNull(response.body()).string());
                                    // getBoolean accepts a boolean or a "true"/"false" string. A
                                    // missing key throws JSONException, which is caught after the
                                    // dialog is already closed.
                                    if (!jo.getBoolean("error")) {
                                        JSONObject payload = jo.getJSONObject("payload");
                                        if (payload != null) {
                                            if (!jo.optString("type", "").equals("chat")) {
                                                if (!sp.getString("order_id", "").isEmpty()) {
                                                    if (getActivity() != null) {
                                                        Config.convertstringtojson(jo, sp.getString("customer_type_order", ""),
                                                                getActivity(), true, detik,
                                                                getActivity().getSupportFragmentManager());
                                                        if (detik > 60) {
                                                            loadDataOrder();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                pd.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            pd.dismiss();
                        }
                    });
        }
    }

    /**
     * Returns this same fragment instance.
     */
    public BerandaFragment cek() {
        return this;
    }
}
