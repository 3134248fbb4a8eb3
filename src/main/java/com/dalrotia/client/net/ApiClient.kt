package com.dalrotia.client.net

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the one Retrofit client. When the system property cms.server is set (for example
 * http://127.0.0.1:8080), every request goes to that address instead, keeping its path and query.
 */
object ApiClient {
    private const val BASE_URL = "https://edit.example/"

    val apiService: ApiService by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request()
                val server = System.getProperty("cms.server")?.let { HttpUrl.get(it) }
                chain.proceed(
                    if (server == null) request
                    else request.newBuilder().url(
                        request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()
                    ).build()
                )
            }
            .build()
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
