/*
 * All instances share one Retrofit, built on the first createApi with a Gson converter; type is
 * stored but never changes the base URL or the converter.
 */
package core.network.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the app backend's API. The type names the calling feature (2 agreements, 3 pet data);
 * all of them are served by the one backend at BASE_URL.
 */
class RetrofitFactory(val type: Int) {

    companion object {
        const val BASE_URL = "http://127.0.0.1:18080/"

        private val retrofit: Retrofit by lazy {
            Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
    }

    /**
     * Each call makes a new AppApi proxy over the shared Retrofit.
     */
    fun createApi(): AppApi = retrofit.create(AppApi::class.java)
}
