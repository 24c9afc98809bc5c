package sdk.core.impl.module.net;

import com.lorretec.basis.fore.response.BaseResponse;
import com.lorretec.basis.fore.response.BlackListData;
import com.lorretec.basis.fore.response.CertData;
import com.lorretec.basis.fore.response.FingerprintData;
import com.lorretec.basis.fore.response.TagData;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The calls of the SDK's server; every one posts its parameters as a form.
 */
public interface ApiService {

    /** A report (et=10, 11, 16, 20, 31 or a step) under ApiUrls.REPORT. */
    @FormUrlEncoded
    @POST("upload")
    Observable<BaseResponse<Object>> build(@FieldMap Map<String, Object> params);

    /** Basic info under ApiUrls.COMMON. */
    @FormUrlEncoded
    @POST("basic")
    Observable<BaseResponse<Object>> postBasic(@FieldMap Map<String, Object> params);

    /** Device info (app source and brand) under ApiUrls.COMMON. */
    @FormUrlEncoded
    @POST("device")
    Observable<BaseResponse<Object>> post(@FieldMap Map<String, Object> params);

    /** The black list under ApiUrls.COMMON. */
    @FormUrlEncoded
    @POST("black")
    Observable<BaseResponse<BlackListData>> postAd(@Header("token") String token, @FieldMap Map<String, Object> params);

    /** An event under ApiUrls.EVENT. */
    @FormUrlEncoded
    @POST("upload")
    Observable<BaseResponse<Object>> postEvent(@FieldMap Map<String, Object> params);

    /** The fingerprint under ApiUrls.FINGERPRINT. */
    @FormUrlEncoded
    @POST("get")
    Observable<BaseResponse<FingerprintData>> postFingerprint(@FieldMap Map<String, Object> params);

    /** The init info under ApiUrls.INIT. */
    @FormUrlEncoded
    @POST("get")
    Observable<BaseResponse<TagData>> postInit(@FieldMap Map<String, Object> params);

    /** The SDK config (a JSON text) under ApiUrls.SDK_CONFIG. */
    @FormUrlEncoded
    @POST("get")
    Observable<BaseResponse<String>> postSdkConfig(@FieldMap Map<String, Object> params);

    /** The cert under ApiUrls.CERT. */
    @FormUrlEncoded
    @POST("get")
    Observable<BaseResponse<CertData>> postCert(@FieldMap Map<String, Object> params);
}
