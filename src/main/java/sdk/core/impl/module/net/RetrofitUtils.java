/*
 * Each instance builds its own Retrofit when constructed, from the domain the BasisTask builder
 * returns at that moment plus one ApiUrls path, with Gson conversion and the RxJava2 adapter that
 * ApiService's Observable results need.
 */
package sdk.core.impl.module.net;

import com.lorretec.basis.BasisTask;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for one service of the SDK's server: the domain from BasisBuilder plus the service's
 * path (ApiUrls).
 */
public class RetrofitUtils {
    private final Retrofit retrofit;

    public RetrofitUtils(String url) {
        retrofit = new Retrofit.Builder()
                .baseUrl(BasisTask.obBasisBuilder().getApp_domain() + url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Every call creates a new proxy.
     */
    public ApiService getApi() {
        return retrofit.create(ApiService.class);
    }
}
