/*
 * Builds one shared Retrofit client for the backend and maps HTTP failures to user-facing string
 * resources. callToMethod creates the client lazily on first use and returns a RestApiMethods
 * proxy over it; handleResponse turns a Response into a message id for display.
 */
package com.velsara.network;

import android.content.Context;

import com.velsara.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class RetrofitInterface {

    static Retrofit retrofitForServer;

    public static RestApiMethods callToMethod() {
        // The client is built only when the static field is still null, then reused; later calls
        // just create a new proxy over it.
        if (retrofitForServer == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // Request bodies and headers carry passwords and tokens, so only request lines are logged
            interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

            // Connects and reads give up after 60 seconds instead of OkHttp's 10-second default.
            httpClient.connectTimeout(60, TimeUnit.SECONDS);
            httpClient.readTimeout(60, TimeUnit.SECONDS);
            httpClient.addInterceptor(interceptor);

            // Scalars is registered before Gson so Call<String> endpoints receive the raw body
            // text; Gson handles the other types, such as ClsCommanResponse.
            retrofitForServer = new Retrofit.Builder()
                    .baseUrl(URLS.SERVER_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    .build();
        }

        return retrofitForServer.create(RestApiMethods.class);
    }

    /**
     * Returns a string resource id rather than text, and context is never read. Codes not listed,
     * such as 404 or even 200, fall back to the connection-issue message, as does a null response.
     */
    public static int handleResponse(Context context, Response<?> response) {
        if (response == null) {
            return R.string.msg_servr_connection_issue;
        } else if (response.code() == 400) {
            return R.string.msg_400;
        } else if (response.code() == 401) {
            return R.string.msg_401;
        }else if (response.code() == 403) {
            return R.string.msg_403;
        } else if (response.code() == 408) {
            return R.string.msg_408;
        } else if (response.code() == 500) {
            return R.string.msg_500;
        } else if (response.code() == 503) {
            return R.string.msg_503;
        } else if (response.code() == 550) {

            return R.string.msg_550;
        }

        return R.string.msg_servr_connection_issue;
    }
}
