/*
 * Builds the Retrofit client behind PosterApi. Every request passes through an OkHttp interceptor
 * that adds fixed User-Agent and Accept headers plus the session token and device id from
 * SessionManager. Responses are converted with a lenient Gson, and the base URL comes from a
 * system property or a default. Each call builds a new OkHttp client and Retrofit instance, and
 * SessionManager must hold a token and device id before any request runs.
 */
package app.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import session.SessionManager;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiClientFactory {

    public static PosterApi createPosterApi(Context context) {
        Retrofit retrofit = buildRetrofit(context);
        return retrofit.create(PosterApi.class);
    }

    public static Retrofit buildRetrofit(Context context) {

        // Create OkHttp client with interceptor
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // The token and device id are read inside intercept, so each request carries the values
        // current when it is sent, not when the client was built. header() replaces any value the
        // caller already set, and requireNonNull throws before sending if either value is null.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                Request.Builder requestBuilder = original.newBuilder()
                        .header("User-Agent", "Your-App-Name")
                        .header("Accept", "application/vnd.yourapi.v1.full+json")
                        .header("token", Objects.requireNonNull(SessionManager.INSTANCE.getToken()))
                        .header("device-id", Objects.requireNonNull(SessionManager.INSTANCE.getDeviceId()));

                // Copying the original method and body lets form POSTs and bodiless GETs pass
                // through with only the headers changed.
                Request request = requestBuilder.method(original.method(), original.body()).build();
                return chain.proceed(request);
            }
        });

        OkHttpClient client = httpClient.build();

        // Lenient mode lets Gson read slightly malformed JSON, such as unquoted names, instead of
        // failing the call.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // The trailing slash keeps "poster/" when relative paths like "api/vector" are resolved
        // against this base.
        // The system property calviro.api.url points it elsewhere (e.g. at the stand-in server).
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("calviro.api.url", "https://api.example/poster/public/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(client)
                .build();
    }

}
