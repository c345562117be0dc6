package com.belsaren.activity.data.source;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Api interfaces: Retrofit with RxJava Observables and Gson. Gson stays strict, so an
 * answer that is not JSON (an expired session) fails with MalformedJsonException.
 */
public class RxService {

    /**
     * host:port of the backend. Every host the app sends a request to is taken from here.
     */
    public static String SERVER = "localhost:8089";

    private static String sServer;
    private static Retrofit sRetrofit;

    /**
     * The Retrofit is rebuilt when SERVER has changed since the last call.
     */
    public static synchronized <T> T createApi(Class<T> clazz) {
        if (sRetrofit == null || !SERVER.equals(sServer)) {
            sServer = SERVER;
            sRetrofit = new Retrofit.Builder()
                    .baseUrl("http://" + SERVER + "/")
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofit.create(clazz);
    }
}
