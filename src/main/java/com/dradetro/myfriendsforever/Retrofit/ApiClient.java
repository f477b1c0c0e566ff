/*
 * Lazily builds one Retrofit client for ServerConnection.BASE_URL, with a lenient Gson converter
 * and 150-second connect, read and write timeouts, and hands out an ApiService proxy created from
 * it.
 */
package com.dradetro.myfriendsforever.Retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dradetro.myfriendsforever.helper.ServerConnection;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient
{

    private static Retrofit retrofit = null;

    public static ApiService apiService;

    public static ApiService getApiService()
    {

        // Retrofit is built only while apiService is still null, so the first call fixes the
        // client setup for the rest of the process.
        if (apiService == null)
        {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

            logging.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

            // Lenient parsing lets Gson accept slightly malformed JSON instead of failing the
            // whole response.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            httpClient.connectTimeout(150, TimeUnit.SECONDS);

            httpClient.readTimeout(150, TimeUnit.SECONDS);

            httpClient.writeTimeout(150, TimeUnit.SECONDS);

            retrofit = new Retrofit.Builder()
                    .baseUrl(ServerConnection.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(httpClient.build())
                    .build();

        }
        // Runs on every call, so each call replaces apiService with a fresh proxy from the cached
        // retrofit instance.
        apiService = retrofit.create(ApiService.class);

        return apiService;
    }
}
