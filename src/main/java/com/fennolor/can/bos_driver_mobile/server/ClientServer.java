package com.fennolor.can.bos_driver_mobile.server;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ClientServer {

    public static String BASE_URL = System.getProperty("server.url", "http://127.0.0.1:8088/");
    public static String URL_IMAGE = BASE_URL + "uploads/driver/";
    public static String URL_IMAGE_CHAT = BASE_URL + "uploads/chat/";
    public static String URL_IMAGE_OF_BANK = BASE_URL + "uploads/bank/";

    private static ApiServiceServer apiServiceServer;
    private static String baseUrlDibangun;

    /**
     * Scalars comes before Gson, so the String bodies of the chat calls go as the raw text built by
     * the caller. The instance is rebuilt when BASE_URL has changed since the last build.
     */
    public static synchronized ApiServiceServer getInstanceRetrofit() {
        if (apiServiceServer == null || !BASE_URL.equals(baseUrlDibangun)) {
            apiServiceServer = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiServiceServer.class);
            baseUrlDibangun = BASE_URL;
        }
        return apiServiceServer;
    }
}
