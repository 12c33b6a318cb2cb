/*
 * Shows the driver's performance screen. Two Retrofit requests, keyed by the driver ID and token
 * from shared preferences, fill in the performance and cancel percentages and the rating, while an
 * embedded map follows the driver's location. getData moves a group of views through loading,
 * data, no-data and error states, and the reload button can run it again; getRating only fills one
 * text view and says nothing on failure. Once location permission is present, the map callback
 * registers the fragment as the location listener, and each fix then recentres the camera unless
 * preference flags mark an order. The MapView gets the fragment's resume, pause and destroy-view
 * calls passed on by hand.
 */
package com.fennolor.can.bos_driver_mobile.fragment;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.server.ClientServer;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PerformaRevisiFragment extends Fragment implements GoogleMap.OnMyLocationChangeListener {
    /**
     * Map embedded in the layout. It needs the fragment's lifecycle passed on by hand, starting
     * with onCreate in onCreateView.
     */
    private MapView soleViewMap;
    /**
     * Null until getMapAsync delivers the map. onMyLocationChange can use it without a check
     * because the listener is only registered after this field is set.
     */
    private GoogleMap googleMaps;
    private ProgressBar progressPerformarevisi;
    private TextView persentotal,penilaian,pembatalan,messagePerformarevisi;
    private LinearLayout linProgress;
    /**
     * Last location fix, overwritten on every callback whether or not the camera moves.
     */
    private LatLng latLngLocationChanged;
    private Button btnReloadPerformarevisi;
    private LinearLayout linearData;
    SharedPreferences sp;
    private TextView rule;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_performa_revisi, container, false);
        initView(view);
            // sp must be set before getData, getRating and onMyLocationChange run, because all of
            // them read driver ID, token or order flags from it.
            sp=getActivity().getSharedPreferences("com.fennolor.can.travelinrider",Context.MODE_PRIVATE);
        // Shows the stored driver role after a fixed prefix; if no role is stored, only the prefix
        // appears.
        rule.setText("BOS"+sp.getString("SHARED_DRIVER_RULE",""));
        // onCreate must get the saved state before getMapAsync is called, and the onResume call
        // that follows starts the map right away.
        soleViewMap.onCreate(savedInstanceState);
        soleViewMap.onResume();
        soleViewMap.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMaps=googleMap;
                if (googleMap!=null){
                    // Without either fine or coarse location permission the callback returns
                    // early. The location layer stays off and no fixes reach onMyLocationChange,
                    // but the map itself still shows.
                    if (ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager
                            .PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(getActivity(),
                            android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager
                            .PERMISSION_GRANTED) {
                        return;
                    }
                    googleMap.setMyLocationEnabled(true);
                    googleMap.setOnMyLocationChangeListener(PerformaRevisiFragment.this);

                    googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            // Returning false keeps the map's default marker behaviour of centring
                            // on the marker and opening its info window.
                            return false;
                        }
                    });
                }
                else{
                    Toast.makeText(getActivity(), "Google maps is null", Toast.LENGTH_SHORT).show();

                }
            }
        });
        // Reload runs only getData again; the rating is not fetched again.
        btnReloadPerformarevisi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        // Both requests start together and may finish in either order; they write to different
        // text views.
        getData();
        getRating();
        return view;
    }

    /**
     * Sends driver ID and token. When the body's error field is the string "false", it copies
     * persentase_rating.rating_driver into penilaian. A non-2xx response, an error body,
     * unparsable JSON or a network failure all leave penilaian as it was, with no message.
     */
    private void getRating() {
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
                            penilaian.setText(value);

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Requests the points and performance summary for today's date, formatted as four-digit year,
     * two-digit month and two-digit day separated by hyphens. A server-reported error, a parse
     * error and a network or HTTP failure each end in a different message and view state.
     */
    private void getData() {
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", new Locale("ID"));
        String formattedDate = df.format(c);
        // Loading state: data hidden, spinner and wait message shown, reload button hidden. Every
        // path below ends it.
        linearData.setVisibility(View.GONE);
        linProgress.setVisibility(View.VISIBLE);
        progressPerformarevisi.setVisibility(View.VISIBLE);
        messagePerformarevisi.setVisibility(View.VISIBLE);
        messagePerformarevisi.setText(getActivity().getString(R.string.mohon_tunggu));
        btnReloadPerformarevisi.setVisibility(View.GONE);
        // Driver ID and token default to empty strings when unset, and the request is still sent
        // with them.
        Call<ResponseBody> call= ClientServer.getInstanceRetrofit().getpoin(sp.getString("SHARED_DRIVER_ID",""),sp.getString("SHARED_DRIVER_TOKEN",""),formattedDate);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Nothing to show once the fragment has left its activity. A non-2xx response or an
                // unreadable body ends like a network failure.
                if (!isAdded()) return;
                if (response.isSuccessful()){
                    try {
                        JSONObject jo=new JSONObject(response.body().string());
                        // Only the literal string "false" counts as success. Any other error value
                        // goes to the no-data branch, and a missing error key throws
                        // JSONException.
                        if (jo.getString("error").equals("false")){
                            linearData.setVisibility(View.VISIBLE);
                            linProgress.setVisibility(View.GONE);
                            progressPerformarevisi.setVisibility(View.GONE);
                            messagePerformarevisi.setVisibility(View.GONE);
                            messagePerformarevisi.setText(getActivity().getString(R.string.tidak_ada_data));
                            btnReloadPerformarevisi.setVisibility(View.GONE);
                            // Both percentages are shown as the server returns them with " %"
                            // appended, so 87.5 becomes "87.5 %".
                            persentotal.setText((jo.getString("performa_driver"))+" %");
                            pembatalan.setText((jo.getString("performa_cancel"))+" %");
                        }
                        else {
                            // Server-reported error: the spinner stops, but the progress container
                            // stays visible to hold the no-data message and the reload button.
                            linearData.setVisibility(View.GONE);
                            linProgress.setVisibility(View.VISIBLE);
                            progressPerformarevisi.setVisibility(View.GONE);
                            messagePerformarevisi.setVisibility(View.VISIBLE);
                            messagePerformarevisi.setText(getActivity().getString(R.string.tidak_ada_data));
                            btnReloadPerformarevisi.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // A JSON error changes only the spinner, message and reload button; the
                        // other containers keep whatever state they had when the exception was
                        // thrown.
                        progressPerformarevisi.setVisibility(View.GONE);
                        messagePerformarevisi.setVisibility(View.VISIBLE);
                        messagePerformarevisi.setText(getActivity().getString(R.string.tidak_ada_data));
                        btnReloadPerformarevisi.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A body that cannot be read is handled exactly like a network failure,
                        // with the exception passed on.
                        onFailure(call, e);
                    }
                } else {
                    // Non-2xx responses reuse the failure path with a null throwable, which
                    // onFailure never reads.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Error state: data hidden, spinner stopped, and the error message and reload
                // button shown inside the progress container.
                if (!isAdded()) return;
                linearData.setVisibility(View.GONE);
                linProgress.setVisibility(View.VISIBLE);
                progressPerformarevisi.setVisibility(View.GONE);
                messagePerformarevisi.setVisibility(View.VISIBLE);
                messagePerformarevisi.setText(getActivity().getString(R.string.error_get_data));
                btnReloadPerformarevisi.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initView(View view) {
        soleViewMap=(MapView)view.findViewById(R.id.soleViewMap);
        rule=(TextView)view.findViewById(R.id.rule);
        persentotal=(TextView)view.findViewById(R.id.persentotal);
        penilaian=(TextView)view.findViewById(R.id.penilaian);
        pembatalan=(TextView)view.findViewById(R.id.pembatalan);
        linProgress=(LinearLayout)view.findViewById(R.id.lin_progress);
        progressPerformarevisi=(ProgressBar)view.findViewById(R.id.progress_performarevisi);
        messagePerformarevisi=(TextView)view.findViewById(R.id.message_performarevisi);
        btnReloadPerformarevisi=(Button)view.findViewById(R.id.btn_reload_performarevisi);
        linearData=(LinearLayout)view.findViewById(R.id.linear_data);
    }

    @Override
    public void onMyLocationChange(Location location) {
        boolean ada_order=sp.getBoolean("ada_order",false);
        boolean tampil_dialog_order=sp.getBoolean("tampil_dialog_order",false);
         latLngLocationChanged=new LatLng(location.getLatitude(),location.getLongitude());
        // Follow the driver only while no order is active or being offered
        if (!ada_order){
            if (!tampil_dialog_order){
                setmovefirstcamera(latLngLocationChanged);
            }
        }
        googleMaps.setTrafficEnabled(true);


    }
    /**
     * Centres on the fix first, then animates the zoom to level 17, keeping the new centre.
     */
    private void setmovefirstcamera(LatLng latLngLocationChanged) {
        googleMaps.moveCamera(CameraUpdateFactory.newLatLng(latLngLocationChanged));
        googleMaps.animateCamera(CameraUpdateFactory.zoomTo(17.0f));
    }

    // The map follows the fragment: it listens for fixes only while the fragment is resumed.
    @Override
    public void onResume() {
        super.onResume();
        soleViewMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        soleViewMap.onPause();
    }

    /**
     * The MapView is destroyed along with the view; a recreated view inflates a new one and
     * initialises it in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        soleViewMap.onDestroy();
    }

}
