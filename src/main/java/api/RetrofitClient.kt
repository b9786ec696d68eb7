package api

import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitClient {
    /** The backend's address; the system property calviro.api.url points it elsewhere (e.g. at the stand-in server). */
    val baseUrl: String get() = System.getProperty("calviro.api.url", "https://api.example/poster/public/")

    // Scalars first, so that replies reach the callbacks as their raw text.
    val retrofitInstance: Retrofit?
        get() = Retrofit.Builder().baseUrl(baseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .build()
}
