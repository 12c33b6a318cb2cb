/*
 * Declares the Retrofit endpoint contract the driver app uses with its server: login and logout,
 * token checks, balance, top-up and withdrawal, ratings and points, chat, location updates, and
 * status changes for ride, car and food orders. Most methods send the same userId and loginToken
 * pair, usually as query parameters and sometimes as headers. The caller gets an implementation
 * (ServiceApp gets one from ClientServer.getInstanceRetrofit) and runs each returned Call with
 * enqueue or execute. Methods returning ResponseBody leave JSON parsing to the caller, while typed
 * returns need a converter on the Retrofit instance.
 */
package com.fennolor.can.bos_driver_mobile.server;

import com.fennolor.can.bos_driver_mobile.model.ModelFood;
import com.fennolor.can.bos_driver_mobile.model.ModelListBank;
import com.fennolor.can.bos_driver_mobile.model.ModelListMenu;
import com.fennolor.can.bos_driver_mobile.model.ModelMinimumsalo;
import com.fennolor.can.bos_driver_mobile.model.ModelRiwayatOrder;
import com.fennolor.can.bos_driver_mobile.model.ModelRiwayatOrderCAR;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation from these annotations, so path strings and field, query,
 * header and part names must match the server exactly; renaming a Java parameter changes nothing
 * on the wire, but changing an annotation value does.
 */
public interface ApiServiceServer {

    /**
     * Login sends the email and password rather than a userId and loginToken pair; all seven
     * values go as form fields in the POST body, and the raw response is returned for the caller
     * to parse.
     */
    @FormUrlEncoded @POST("logindriver.php")
    Call<ResponseBody> postLogin (@Field("mobileEmail") String username,
                                  @Field("mobilePassword") String password,
                                  @Field("imei") String imei,
                                  @Field("id_device") String id_device,
                                  @Field("version") String version,
                                  @Field("type_device") String type_device,
                                  @Field("build") String build
    );

    /**
     * Unlike logout further down, this posts only a user_id form field, with no loginToken, to a
     * different script.
     */
    @FormUrlEncoded @POST("logout_api.php")
        Call<ResponseBody> postLogout (@Field("user_id") String user_id
    );

    /**
     * The typed return means the reply must be a JSON array the converter can map to ModelListBank
     * objects; in Retrofit a conversion error reaches onFailure, not onResponse.
     */
    @GET("get_bank.php")
    Call<ArrayList<ModelListBank>> get_bank_method_payment (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken
    );

    /**
     * Sends the same credential pair as the bank lookup plus a caller-chosen type string, and
     * parses the reply into a list of ModelMinimumsalo.
     */
    @GET("get_driver_saldo_min.php")
    Call<ArrayList<ModelMinimumsalo>> get_driver_saldo_minimal (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Query("type") String type
    );

    /**
     * Sends the stored pair for the server to check; the raw body comes back and the caller
     * decides what it means.
     */
    @GET("check_token.php")
    Call<ResponseBody> cek_token (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken
    );

    @GET("get_history_driver.php")
    Call<ResponseBody> getHistorySaldo (
            @Header("userId") String userId,
            @Header("loginToken") String loginToken
    );

    /**
     * periode goes in the query string next to the credential pair, in whatever format the caller
     * passes.
     */
    @GET("get_jumlahpoin_driver.php")
    Call<ResponseBody> getpoin (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Query("periode") String periode
            );

    /**
     * Mixes placements on one POST: the credentials go in the URL query, and the new FCM id, app
     * version and platform go as form fields in the body.
     */
    @FormUrlEncoded @POST("service_fcm.php")
    Call<ResponseBody> post_fcm (@Query("userId") String userId,
                                 @Query("loginToken") String loginToken,
                                 @Field("new_fcm") String fcm_id,
                                 @Field("u_version") String u_version,
                                 @Field("u_platform") String u_platform
    );

    /**
     * acces is an extra query value sent with most order-related calls in this interface, passed
     * through as given.
     */
    @GET("api_get_order_id.php")
    Call<ResponseBody> get_order_id (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Query("acces") String acces
    );

    //================================================ bagian CHAT ========================================
    @POST("api_chat.php")
    Call<ResponseBody> getPesan(
            @Header("userId") String userId,
            @Header("loginToken") String loginToken,
            @Header("type") String type,
            @Body() String data
    );

    /**
     * Same shape as getPesan, with the same path, headers and raw String body, so the requests of
     * the two methods differ only in the values the caller supplies.
     */
    @POST("api_chat.php")
    Call<ResponseBody> bacaPesan(
            @Header("userId") String userId,
            @Header("loginToken") String loginToken,
            @Header("type") String type,
            @Body() String data
    );

    /**
     * Text chat goes as form fields to the same api_chat.php that the image and voice uploads use;
     * the type header is sent exactly as the caller gives it.
     */
    @FormUrlEncoded
    @POST("api_chat.php")
    Call<ResponseBody> kirimPesanTeks(
            @Header("userId") String userId,
            @Header("loginToken") String loginToken,
            @Header("type") String type,
            @Field("order_id") String order_id,
            @Field("from") String from,
            @Field("to") String to,
            @Field("chat") String message
    );

    @Multipart
    @POST("api_chat.php")
    Call<ResponseBody> kirimPesanImage(
            @Header("userId") String userId,
            @Header("loginToken") String loginToken,
            @Header("type") String type,
            @Part("order_id") RequestBody order_id,
            @Part("from") RequestBody from,
            @Part("to") RequestBody to,
            @Part MultipartBody.Part foto
    );

    /**
     * Same shape as the image upload, including the parameter named foto; the part and the type
     * header both come from the caller.
     */
    @Multipart
    @POST("api_chat.php")
    Call<ResponseBody> kirimPesanVoice(
            @Header("userId") String userId,
            @Header("loginToken") String loginToken,
            @Header("type") String type,
            @Part("order_id") RequestBody order_id,
            @Part("from") RequestBody from,
            @Part("to") RequestBody to,
            @Part MultipartBody.Part foto
    );
    
    //================================================   bagian FUNC DRIVER ========================================
    @GET("get_driver_byId.php")
    Call<ResponseBody> terima_order (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Query("acces") String acces,
            @Query("id_order") String idOrder
    );

    /**
     * Plain GET with the credential pair; the body is returned raw.
     */
    @GET("get_saldo_driver.php")
    Call<ResponseBody> get_saldo (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken
    );

    /**
     * Credentials and acces stay in the query string, the amount and bank details go as named
     * parts, and the foto part carries its own name.
     */
    @Multipart
    @POST("topupsaldo_driver.php")
    Call<ResponseBody> topupsaldo (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Query("acces") String acces,
            @Part("jumlah_topup") RequestBody jumlah_topup,
            @Part("bank") RequestBody bank,
            @Part("atas_nama") RequestBody atas_nama,
            @Part("no_rek") RequestBody no_rek,
            @Part("bank_asal") RequestBody bank_asal,
            @Part MultipartBody.Part foto
    );

    /**
     * Uses the same topupsaldo_driver.php as topupsaldo, but as a GET with only query values and
     * no parts.
     */
    @GET("topupsaldo_driver.php")
    Call<ResponseBody> riwayat_topup (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Query("acces") String acces
    );

    /**
     * Retrofit appends query parameters in declaration order, so here id_order comes before acces,
     * the reverse of cek_status_order below.
     */
    @GET("get_status_posisi.php")
    Call<ResponseBody> get_status_order (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Query("id_order") String idOrder,
            @Query("acces") String acces
    );

    @GET("api_cekstatus_order.php")
    Call<ResponseBody> cek_status_order (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Query("acces") String acces,
            @Query("id_order") String idOrder
    );

    /**
     * riwayat_order_driver.php serves both this method and riwayat_order_ride with identical query
     * parameters. Only the target type differs (ModelFood here, ModelRiwayatOrder.Payload there),
     * so the method the caller picks decides which model the same JSON is parsed into.
     */
    @GET("riwayat_order_driver.php")
    Call<ArrayList<ModelFood>> riwayat_order_food (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Query("acces") String acces,
            @Query("periode") String periode
    );

    @GET("riwayat_order_driver.php")
    Call<ArrayList<ModelRiwayatOrder.Payload>> riwayat_order_ride (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Query("acces") String acces,
            @Query("periode") String periode
    );

    /**
     * riwayatorderday.php is shared too: this method expects a single JSON object mapped to
     * ModelRiwayatOrderCAR, while riwayat_order_ride_revisi expects a JSON array, so a reply
     * shaped for one will not convert for the other.
     */
    @GET("riwayatorderday.php")
    Call<ModelRiwayatOrderCAR> riwayat_order_car (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Query("acces") String acces,
            @Query("periode") String periode
    );

    @GET("riwayatorderday.php")
    Call<ArrayList<ModelRiwayatOrder.Payload>> riwayat_order_ride_revisi (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Query("acces") String acces,
            @Query("periode") String periode
    );

    @GET("lat_rating_bydriver_new.php")
    Call<ResponseBody> get_rating (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken
    );

    /**
     * kirim_kode_prefix and witdraw post to the same withdraw_driver.php; the only difference on
     * the wire is whether the form field is kode_prefix or jumlah_ambil.
     */
    @FormUrlEncoded
    @POST("withdraw_driver.php")
    Call<ResponseBody> kirim_kode_prefix (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Field("kode_prefix") String kode_prefix
    );

    @FormUrlEncoded
    @POST("withdraw_driver.php")
    Call<ResponseBody> witdraw (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Field("jumlah_ambil") String jumlah_ambil
    );

    /**
     * ServiceApp's Task calls this with "offline" and clears its stored online flag when the
     * reply's error field reads "false".
     */
    @FormUrlEncoded
    @POST("status_app.php")
    Call<ResponseBody> status_update (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Field("status") String status
    );

    /**
     * Same layout as status_update, with credentials in the query and status in the form body, but
     * posted to logout_driverapi.php.
     */
    @FormUrlEncoded
    @POST("logout_driverapi.php")
    Call<ResponseBody> logout (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Field("status") String status
    );

    /**
     * Sends the credentials plus a caller-supplied type in the query; the body is returned raw.
     */
    @GET("history_driver.php")
    Call<ResponseBody> getriwayat_withdraw (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Query("type") String type
    );

    //============ FUNGSI ORDER =================

    @FormUrlEncoded
    @POST("ubahpassword.php")
    Call<ResponseBody> gantipassword (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Field("password_lama") String password_lama,
            @Field("password_baru") String password_baru,
            @Field("konfirmasi_password") String konfirmasi_password
    );

    /**
     * Credentials, acces and id_order go in the query, and only jumlah_topup travels as a form
     * field.
     */
    @FormUrlEncoded
    @POST("topup_user_bydriver.php")
    Call<ResponseBody> topupbydriver (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Query("acces") String acces,
            @Query("id_order") String idOrder,
            @Field("jumlah_topup") String jumlah_topup
    );

    /**
     * The parameter is named jumlah_topup, but its value is sent under the kode_prefix form field;
     * that field name is the only difference on the wire from topupbydriver.
     */
    @FormUrlEncoded
    @POST("topup_user_bydriver.php")
    Call<ResponseBody> topupbydriverprefix (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Query("acces") String acces,
            @Query("id_order") String idOrder,
            @Field("kode_prefix") String jumlah_topup
    );

    /**
     * Coordinates are passed as strings, so the caller controls their format and precision;
     * id_order goes in the form body here, not in the query as in most order calls.
     */
    @FormUrlEncoded
    @POST("update_lokasi.php")
    Call<ResponseBody> update_lat_longs (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Field("lat") String lat,
            @Field("lng") String lng,
            @Field("id_order") String id_order
    );

    /**
     * Ride, car and food status updates each post one status form field to their own script;
     * update_status_order_car below differs from this method only in its path.
     */
    @FormUrlEncoded
    @POST("status_order_byDriver.php")
    Call<ResponseBody> update_status_order (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Query("id_order") String idOrder,
            @Field("status") String status
    );

    @FormUrlEncoded
    @POST("status_ordercar_driver.php")
    Call<ResponseBody> update_status_order_car (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Query("id_order") String id_order,
            @Field("status") String status
    );

    /**
     * acces and id_order go in the query and status in the form body; food cancellations use
     * orderfood_cancelbydriver.php instead.
     */
    @FormUrlEncoded
    @POST("order_cancelbydriver.php")
    Call<ResponseBody> cancel_order (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Query("acces") String acces,
            @Query("id_order") String idOrder,
            @Field("status") String status
    );

    @FormUrlEncoded
    @POST("status_order_food.php")
    Call<ResponseBody> update_status_order_food (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Query("id_order") String idOrder,
            @Field("status") String status
    );

    /**
     * Posts to the same status_order_food.php as update_status_order_food, but also sends acces in
     * the query.
     */
    @FormUrlEncoded
    @POST("status_order_food.php")
    Call<ResponseBody> terima_resto (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Query("acces") String acces,
            @Query("id_order") String idOrder,
            @Field("status") String status
    );

    @FormUrlEncoded
    @POST("orderfood_cancelbydriver.php")
    Call<ResponseBody> batal_resto (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Query("acces") String acces,
            @Query("id_order") String idOrder,
            @Field("status") String status
    );

    /**
     * The reply is parsed into a single ModelListMenu object rather than a list.
     */
    @GET("getdetail_order_resto.php")
    Call<ModelListMenu> getDataListMenu (
            @Query("userId") String userId,
            @Query("loginToken") String loginToken,
            @Query("id_order") String idOrder
    );

}
