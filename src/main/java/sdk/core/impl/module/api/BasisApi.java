/*
 * Sends analytics reports and fetches startup data (device fingerprint, init info, SDK config,
 * certificate, blacklist) over HTTP by pairing a RetrofitUtils endpoint call with a BaseObserver
 * in RequestRunner.execute. Public entry points resolve the OAID asynchronously, then go through a
 * thin call* wrapper into the matching report* or fetch* method, which builds its map with
 * ParamsFactory, usually adds an "et" code, and sends it. The startup chain runs startFetch, then
 * the fingerprint fetch, then fetchConfigs, which runs the init-info fetch when the task-5 check
 * is false and then the SDK config fetch, and finally the caller's onFinish. State is shared
 * through SpStore keys for the fingerprint, certificate, blacklist and union_site value. Progress
 * is reported as step codes 3001 to 3006 through logStep.
 */
package sdk.core.impl.module.api;

import android.util.ArrayMap;
import android.util.Log;

import com.lorretec.basis.BasisTask;
import com.lorretec.basis.R;
import com.lorretec.basis.fore.linser.NetListener;
import com.lorretec.basis.fore.linser.OaidListener;
import com.lorretec.basis.fore.response.BaseResponse;
import com.lorretec.basis.fore.response.BlackListData;
import com.lorretec.basis.fore.response.CertData;
import com.lorretec.basis.fore.response.FingerprintData;
import com.lorretec.basis.fore.response.TagData;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import app.config.ParamsFactory;
import app.core.core.core.config.ConfigStore;
import sdk.core.impl.module.log.LogHelper;
import sdk.core.impl.module.net.ApiUrls;
import sdk.core.impl.module.net.RetrofitUtils;
import sdk.core.impl.module.oaid.OaidHelper;
import lib.common.util.DeviceInfo;
import lib.common.util.ResourceHelper;
import lib.common.util.SpStore;

/**
 * Every upload/report pair works the same way: the upload method obtains the OAID through
 * OaidHelper and passes it on as paramJsonStr. The ParamsFactory methods receive that value.
 * Report calls are fire-and-forget: their observers ignore errors and results.
 */
public class BasisApi extends RequestRunner {


    /**
     * 上报 et=10 参数
     *
     * @param paramMap
     * @param paramJsonStr
     */
    public static void reportEt10(Map<String, Object> paramMap, String paramJsonStr) {

        // Common parameters come first so that any entry in paramMap with the same name replaces
        // the common one; "et" is set after putAll, so a caller-supplied "et" is always
        // overwritten with 10.
        Map<String, Object> commonMap = ParamsFactory.buildFullParams(paramJsonStr);

        commonMap.putAll(paramMap);

        commonMap.put("et", "10");

        // The stored value under this preference key is read once to test it and again to send it;
        // when it is absent or empty, union_site is left out of the request entirely.
        if (ResourceHelper.isNotEmpty(SpStore.getString(ResourceHelper.getString(R.string.qnrak_ppzcs)))) {
            commonMap.put("union_site", SpStore.getString(ResourceHelper.getString(R.string.qnrak_ppzcs)));
        }

        // Goes to the REPORT endpoint through the generic build call, the same path used by et 11,
        // 16, 20, 31 and the step reports.
        RequestRunner.execute(
                new RetrofitUtils(ApiUrls.REPORT).getApi().build(commonMap),
                new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    public void onError(String e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {


                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> result) {

                    }
                }
        );
    }

    /**
     * 基础信息
     *
     * @param paramJsonStr
     */
    public static void reportBasic(String paramJsonStr) {

        // Unlike the et reports, this uses its own parameter builder and the COMMON endpoint's
        // postBasic, and adds no "et" code or union_site.
        Map<String,Object> maps=ParamsFactory.buildAzParams(paramJsonStr);

        RequestRunner.execute(
                new RetrofitUtils(ApiUrls.COMMON).getApi().postBasic(maps),
                new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    public void onError(String e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> result) {

                    }
                }
        );
    }


    /**
     * 获取指纹
     *
     * @param netListener 回调
     */
    public static void fetchFingerprint(NetListener netListener,String oaid) {
        // The stored fingerprint works as a cache: when it is present no request is made and only
        // onFinish is called, so neither onSuccess nor onFail fires on that path. For example, a
        // second launch after a successful fetch goes straight to the else branch.
        if (ResourceHelper.isEmpty(SpStore.getString(ResourceHelper.getString(R.string.gbbxhuq_rkgo_ttcnc), ""))) {
            // Step 3001 is reported before the request is sent; logStep does its own OAID lookup,
            // independent of the oaid passed in here.
            logStep("3001");

            // The oaid argument is handed to the builder directly, because the OAID lookup has
            // already been done by fetchFingerprintAfterOaid.
            HashMap<String,Object> maps=ParamsFactory.buildFingerprintParams(oaid);

            RequestRunner.execute(
                    new RetrofitUtils(ApiUrls.FINGERPRINT).getApi().postFingerprint(maps),
                    new BaseObserver<BaseResponse<FingerprintData>>() {
                        @Override
                        public void onError(String e) {
                            netListener.onFail();
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onComplete() {
                            netListener.onFinish();
                        }

                        @Override
                        public void onNext(BaseResponse<FingerprintData> result) {

                            // Success requires code 200 and a non-empty fingerprint; any other
                            // answer calls onFail, and onFinish still depends on onComplete.
                            if (result.getCode() == 200) {

                                // Writing under the same key tested at the top of the method is
                                // what makes later calls skip the network request.
                                if (result.getData() != null && ResourceHelper.isNotEmpty(result.getData().getFingerprint())) {
                                    // 保存指纹，下次进入的时候就不用去获取了

                                    SpStore.put(ResourceHelper.getString(R.string.gbbxhuq_rkgo_ttcnc), result.getData().getFingerprint());
                                    //上报3002
                                    BasisApi.logStep("3002");
                                    // Step 3002 is reported only after the fingerprint has been
                                    // stored, and onSuccess follows it.
                                    netListener.onSuccess();
                                } else {
                                    // 指纹为空
                                    netListener.onFail();
                                }
                            } else {
                                // 非成功状态
                                netListener.onFail();
                            }
                        }
                    }
            );

        } else {
            // 本地已有指纹
            netListener.onFinish();
        }
    }

    /**
     * 获取证书数据
     *
     * @param netListener 回调
     */
    public static void fetchCert(NetListener netListener) {
        // The certificate request body holds only the app source from the BasisTask builder, with
        // no OAID and no common parameters.
        Map<String, Object> cache = new HashMap<>();
        cache.put("reqAppSource", BasisTask.obBasisBuilder().getApp_source());
        RequestRunner.execute(
                new RetrofitUtils(ApiUrls.CERT).getApi().postCert(cache),
                new BaseObserver<BaseResponse<CertData>>() {
                    // An error ends the request with onFail; an answer ends it with onFinish.
                    @Override
                    public void onError(String e) {
                        netListener.onFail();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                        netListener.onFinish();
                    }

                    @Override
                    public void onNext(BaseResponse<CertData> result) {
                        // 请求成功，保存证书数据到sp
                        if (result != null && result.getCode() == 200) {
                            // Only a 200 answer whose cert data passes isNotBlank overwrites the
                            // stored certificate; any other answer leaves a previously stored
                            // value in place.
                            if (result.getData() != null && ResourceHelper.isNotBlank(result.getData().getCertData())) {

                                SpStore.put(ResourceHelper.getString(R.string.zgteof_lyarua_idyeox), result.getData().getCertData());

                            }
                        }
                    }
                }
        );
    }

    /**
     * Raw-typed wrapper: the map is forwarded unchanged to reportEt20, so its entries are not
     * checked against Map<String, Object> here.
     */
    public static void callReportEt20(Map paramMap, String paramJsonStr) {
        reportEt20(paramMap, paramJsonStr);
    }

    /**
     * metaMap is captured by reference and read only when the OAID callback runs, so changes the
     * caller makes before then are included in the report, and reportMetaInfo later removes keys
     * from this same map.
     */
    public static void uploadMetaInfo(Map<String, Object> metaMap) {
        OaidHelper.getOaid(new OaidListener() {
            @Override
            public void onResult(String oaid) {
                BasisApi.callReportMetaInfo(metaMap, oaid);
            }
        });
    }

    public static void callReportMetaInfo(Map metaMap, String paramJsonStr) {
        reportMetaInfo(metaMap, paramJsonStr);
    }

    /**
     * The 1000 filter runs before the OAID lookup, so a suppressed event costs no lookup.
     * forceUploadEvent is the same path without this check.
     */
    public static void uploadEvent(String eventType) {
        // 应用类型为 1 时不上报 1000 事件
        if ("1000".equals(eventType) && BasisTask.obBasisBuilder().getApp_type() == 1) {
            return;
        }
        OaidHelper.getOaid(new OaidListener() {
            @Override
            public void onResult(String oaid) {
                BasisApi.callReportEvent(eventType, oaid);
            }
        });
    }

    public static void callReportEt10(Map paramMap, String paramJsonStr) {
        reportEt10(paramMap, paramJsonStr);
    }

    /**
     * The task-5 check is made after the OAID has resolved, inside the callback; when it returns
     * false nothing is sent.
     */
    public static void uploadEt16() {
        OaidHelper.getOaid(new OaidListener() {
            @Override
            public void onResult(String oaid) {
                if (BasisTask.exeTaskEventResultBoolen(null, 5)) {
                    BasisApi.callReportEt16(oaid);
                }
            }
        });
    }

    /**
     * 事件上报
     *
     * @param eventType
     * @param paramJsonStr
     */
    public static void reportEvent(String eventType, String paramJsonStr) {
        // "event" is added only when eventType is non-empty; otherwise the request carries only
        // the parameters from buildOdParams.
        Map<String, Object> commonMap = ParamsFactory.buildOdParams(paramJsonStr);
        if (ResourceHelper.isNotEmpty(eventType)) {
            commonMap.put("event", eventType);
        }
        RequestRunner.execute(
                new RetrofitUtils(ApiUrls.EVENT).getApi().postEvent(commonMap),
                new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    public void onError(String e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> result) {
                    }
                }
        );
    }

    /**
     * Precondition: each value under the keys tested below must be a CharSequence or null because
     * of the casts. The caller's map is changed in place, so after this call it no longer holds
     * the keys whose values were empty.
     */
    public static void reportMetaInfo(Map<String, Object> metaMap, String paramJsonStr) {
        Map<String, Object> commonMap = ParamsFactory.buildSimpleParams(paramJsonStr);

        if (ResourceHelper.isEmpty((CharSequence) metaMap.get("title"))) {
            metaMap.remove("title");
        }
        if (ResourceHelper.isEmpty((CharSequence) metaMap.get("description"))) {
            metaMap.remove("description");
        }
        if (ResourceHelper.isEmpty((CharSequence) metaMap.get("package_name"))) {
            metaMap.remove("package_name");
        }
        if (ResourceHelper.isEmpty((CharSequence) metaMap.get("button_text"))) {
            metaMap.remove("button_text");
        }
        // icon_url is removed whatever its value, even when it is non-empty.
        metaMap.remove("icon_url");
        if (ResourceHelper.isEmpty((CharSequence) metaMap.get("deep_link"))) {
            metaMap.remove("deep_link");
        }
        if (ResourceHelper.isEmpty((CharSequence) metaMap.get("platform"))) {
            metaMap.remove("platform");
        }
        if (ResourceHelper.isEmpty((CharSequence) metaMap.get("download_url"))) {
            metaMap.remove("download_url");
        }
        if (ResourceHelper.isEmpty((CharSequence) metaMap.get("video_link"))) {
            metaMap.remove("video_link");
        }
        if (ResourceHelper.isEmpty((CharSequence) metaMap.get("creative"))) {
            metaMap.remove("creative");
        }
        if (ResourceHelper.isEmpty((CharSequence) metaMap.get("ecpm"))) {
            metaMap.remove("ecpm");
        }
        if (ResourceHelper.isEmpty((CharSequence) metaMap.get("ad_type"))) {
            metaMap.remove("ad_type");
        }
        if (ResourceHelper.isEmpty((CharSequence) metaMap.get("network_firm_id"))) {
            metaMap.remove("network_firm_id");
        }

        // Meta entries are merged after the common parameters and replace any of the same name;
        // "et" is set to 31 afterwards, so it cannot be overridden from metaMap.
        commonMap.putAll(metaMap);

        commonMap.put("et", "31");

        // Logs the filtered meta map, after the removals above, at error level.
        Log.e("Core:", "et=31 metail infro = "+metaMap);

        // The catch covers only exceptions thrown while the request is built and started here;
        // failures delivered later go to the observer's onError.
        try{
            RequestRunner.execute(
                    new RetrofitUtils(ApiUrls.REPORT).getApi().build(commonMap),
                    new BaseObserver<BaseResponse<Object>>() {
                        @Override
                        public void onError(String e) {

                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {

                            // Logged only when the observer completes, not after an error.
                            Log.e("Core:", "metail infro end");

                        }

                        @Override
                        public void onNext(BaseResponse<Object> result) {

                        }
                    }
            );
        }catch (Exception e){
            Log.e("Core:", "et=31 error = "+e);
        }

    }

    public static void callReportEvent(String eventType, String paramJsonStr) {
        reportEvent(eventType, paramJsonStr);
    }

    public static void callFetchInitInfo(NetListener netListener, String paramJsonStr) {
        fetchInitInfo(netListener, paramJsonStr);
    }

    public static void uploadEt20(Map<String, Object> paramMap) {
        OaidHelper.getOaid(new OaidListener() {
            @Override
            public void onResult(String oaid) {
                BasisApi.callReportEt20(paramMap, oaid);
            }
        });
    }

    public static void callReportBasic(String paramJsonStr) {
        reportBasic(paramJsonStr);
    }

    public static void callReportActivationType(String activation, String paramJsonStr) {
        reportActivationType(activation, paramJsonStr);
    }

    public static void callReportStep(String step, String paramJsonStr) {
        reportStep(step, paramJsonStr);
    }

    /**
     * Sends only the app source and the device brand in lower case, posted to the COMMON endpoint
     * through the plain post call with no OAID.
     */
    public static <T> void reportDeviceInfo() {

        ArrayMap<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("appSource", BasisTask.obBasisBuilder().getApp_source());
        paramsMap.put("brand", DeviceInfo.getBrand().toLowerCase());

        RequestRunner.execute(
                new RetrofitUtils(ApiUrls.COMMON).getApi().post(paramsMap),
                new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    public void onError(String e) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> result) {
                        // Only a 200 answer produces the activation log line; other answers and
                        // errors pass without output.
                        if (result != null && result.getCode() == 200) {

                            // 上报成功日志
                            LogHelper.log("上报:", "激活");

                        }
                    }
                }
        );
    }

    public static void fetchSdkConfig(NetListener netListener) {
        // Step 3005 is reported before the config request; 3006 follows only on a 200 answer with
        // data.
        logStep("3005");

        HashMap<String,Object> maps=ParamsFactory.buildBaseParams();

        RequestRunner.execute(
                new RetrofitUtils(ApiUrls.SDK_CONFIG).getApi().postSdkConfig(maps),
                new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onError(String e) {
                        //错误
                        netListener.onFail();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                        netListener.onFinish();
                    }

                    @Override
                    public void onNext(BaseResponse<String> stringResult) {

                        if (stringResult != null && stringResult.getCode() == 200) {
                            // 请求成功，需要判断 sdk config
                            if (stringResult.getData() != null) {

                                BasisApi.logStep("3006");

                                // The raw config string is handed to ConfigStore before onSuccess,
                                // so listeners see the stored config. A 200 answer with null data
                                // calls onFail instead.
                                ConfigStore.handleConfig(stringResult.getData());

                                netListener.onSuccess();
                            } else {

                                // 响应外层字段正常，data为空
                                netListener.onFail();
                            }
                        } else {

                            netListener.onFail();
                        }
                    }
                }
        );
    }

    /**
     * The listener overrides only onFinish, so fetchConfigs runs only when the fingerprint step
     * calls onFinish, either on completion or because a fingerprint is already stored, and not
     * from onFail alone.
     */
    public static void startFetch(NetListener netListener) {
        fetchFingerprintAfterOaid(new NetListener() {
            @Override
            public void onFinish() {
                BasisApi.fetchConfigs(netListener);
            }
        });
    }

    public static void callFetchFingerprint(NetListener netListener, String oaid) {
        fetchFingerprint(netListener, oaid);
    }

    /**
     * 激活类型上报
     *
     * @param activation
     * @param paramJsonStr
     */
    public static void reportActivationType(String activation, String paramJsonStr) {

        // Sets et 11 and the activation type on top of the common parameters; unlike et 10, 16 and
        // 20, no union_site is added.
        Map<String, Object> commonMap = ParamsFactory.buildFullParams(paramJsonStr);

        commonMap.put("et", "11");

        commonMap.put("activation_type", activation);

        RequestRunner.execute(
                new RetrofitUtils(ApiUrls.REPORT).getApi().build(commonMap),
                new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    public void onError(String e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> result) {

                    }
                }
        );
    }

    public static void uploadEt10(Map<String, Object> paramMap) {
        OaidHelper.getOaid(new OaidListener() {
            @Override
            public void onResult(String oaid) {
                BasisApi.callReportEt10(paramMap, oaid);
            }
        });
    }

    public static void callReportEt16(String paramJsonStr) {
        reportEt16(paramJsonStr);
    }

    /**
     * Same shape as reportEt10 without a caller map: common parameters, et 16, and union_site when
     * a stored value exists.
     */
    public static void reportEt16(String paramJsonStr) {
        Map<String, Object> commonMap = ParamsFactory.buildFullParams(paramJsonStr);

        commonMap.put("et", "16");


        if (ResourceHelper.isNotEmpty(SpStore.getString(ResourceHelper.getString(R.string.qnrak_ppzcs)))) {
            commonMap.put("union_site", SpStore.getString(ResourceHelper.getString(R.string.qnrak_ppzcs)));
        }
        RequestRunner.execute(
                new RetrofitUtils(ApiUrls.REPORT).getApi().build(commonMap),
                new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    public void onError(String e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> result) {

                    }
                }
        );
    }


    /**
     * Identical to reportEt10 except that "et" is 20; paramMap again replaces common keys and
     * cannot override "et".
     */
    public static void reportEt20(Map<String, Object> paramMap, String paramJsonStr) {
        Map<String, Object> commonMap = ParamsFactory.buildFullParams(paramJsonStr);

        commonMap.putAll(paramMap);

        commonMap.put("et", "20");

        if (ResourceHelper.isNotEmpty(SpStore.getString(ResourceHelper.getString(R.string.qnrak_ppzcs)))) {
            commonMap.put("union_site", SpStore.getString(ResourceHelper.getString(R.string.qnrak_ppzcs)));
        }
        RequestRunner.execute(
                new RetrofitUtils(ApiUrls.REPORT).getApi().build(commonMap),
                new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    public void onError(String e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> result) {

                    }
                }
        );
    }

    /**
     * 黑名单
     *
     * @param netListener
     */
    public static void fetchBlackList(NetListener netListener, String type, Map<String, Object> metaMap) {

        // The body merges the type with metaMap, and the value stored under the literal key
        // "token" is passed as a separate argument to postAd.
        Map<String,Object> commonMap= ParamsFactory.buildMergedParams(type,metaMap);

        RequestRunner.execute(
                new RetrofitUtils(ApiUrls.COMMON).getApi().postAd(SpStore.getString("token"),commonMap),
                new BaseObserver<BaseResponse<BlackListData>>() {
                    @Override
                    public void onError(String e) {

                        netListener.onFail();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        netListener.onFinish();
                    }

                    @Override
                    public void onNext(BaseResponse<BlackListData> result) {

                        if (result != null && result.getCode() == 200) {
                            if (result.getData() != null) {

                                // The blacklist value from the answer is stored under a
                                // resource-named key before onSuccess; a 200 answer with null data
                                // calls onFail.
                                SpStore.put(ResourceHelper.getString(R.string.hzsttzk_nalunp), result.getData().getBlack());
                                netListener.onSuccess();

                            } else {
                                netListener.onFail();
                            }
                        } else {
                            netListener.onFail();
                        }
                    }
                }
        );


    }

    /**
     * Used for the progress codes 3001 to 3006; each call does its own OAID lookup and sends its
     * own report, so two steps logged back to back may arrive in either order.
     */
    public static void logStep(String step) {
        OaidHelper.getOaid(new OaidListener() {
            @Override
            public void onResult(String oaid) {
                BasisApi.callReportStep(step, oaid);
            }
        });
    }

    public static void uploadBasic() {
        OaidHelper.getOaid(new OaidListener() {
            @Override
            public void onResult(String oaid) {
                BasisApi.callReportBasic(oaid);
            }
        });
    }

    /**
     * Same as uploadEvent but without the filter that drops event 1000 when the app type is 1.
     */
    public static void forceUploadEvent(String eventType) {
        OaidHelper.getOaid(new OaidListener() {
            @Override
            public void onResult(String oaid) {
                BasisApi.callReportEvent(eventType, oaid);
            }
        });
    }

    /**
     * Each stage waits for the previous stage's onFinish before it starts. When the task-5 check
     * is false the order is OAID lookup, init info, SDK config, then the caller; when it is true
     * only the SDK config is fetched before the caller's onFinish.
     */
    public static void fetchConfigs(NetListener netListener) {
        if (!BasisTask.exeTaskEventResultBoolen(null, 5)) {
            OaidHelper.getOaid(new OaidListener() {
                @Override
                public void onResult(String oaid) {
                    BasisApi.callFetchInitInfo(new NetListener() {
                        @Override
                        public void onFinish() {
                            BasisApi.callFetchSdkConfig(new NetListener() {
                                @Override
                                public void onFinish() {
                                    netListener.onFinish();
                                }
                            });
                        }
                    }, oaid);
                }
            });
        } else {
            fetchSdkConfig(new NetListener() {
                @Override
                public void onFinish() {
                    netListener.onFinish();
                }
            });
        }
    }

    public static void callFetchSdkConfig(NetListener netListener) {
        fetchSdkConfig(netListener);
    }

    public static void fetchInitInfo(NetListener netListener, String paramJsonStr) {
        logStep("3003");

        HashMap<String,Object> maps=ParamsFactory.buildOrgOdParams(paramJsonStr);

        // "et" is set to 4 after the builder runs, so it replaces any "et" the builder put in.
        maps.put("et", "4");

        RequestRunner.execute(
                new RetrofitUtils(ApiUrls.INIT).getApi().postInit(maps),
                new BaseObserver<BaseResponse<TagData>>() {
                    @Override
                    public void onError(String e) {
                        netListener.onFail();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        netListener.onFinish();
                    }

                    @Override
                    public void onNext(BaseResponse<TagData> result) {
                        // On a 200 answer with data, step 3004 is reported and both ConfigStore
                        // saves finish before onSuccess; anything else calls onFail.
                        if (result.getCode() == 200 && result.getData() != null) {
                            BasisApi.logStep("3004");
                            ConfigStore.saveAdInfo(result.getData());
                            ConfigStore.saveTotalData(result.getData());
                            netListener.onSuccess();
                        } else {
                            netListener.onFail();
                        }
                    }
                }
        );
    }

    /**
     * Wraps the fingerprint fetch in an OAID lookup, so the fingerprint request starts only after
     * the OAID callback has run.
     */
    public static void fetchFingerprintAfterOaid(NetListener netListener) {

        OaidHelper.getOaid(new OaidListener() {
            @Override
            public void onResult(String oaid) {

                BasisApi.callFetchFingerprint(netListener,oaid);

            }
        });

    }

    public static void uploadActivationType(String activation) {
        OaidHelper.getOaid(new OaidListener() {
            @Override
            public void onResult(String oaid) {
                BasisApi.callReportActivationType(activation, oaid);
            }
        });
    }

    /**
     * 步骤上报，et 为步骤值
     *
     * @param step
     * @param paramJsonStr
     */
    public static void reportStep(String step, String paramJsonStr) {
        // The step code itself becomes the "et" value, for example logStep("3001") sends et=3001,
        // with union_site added when a stored value exists.
        Map<String, Object> commonMap = ParamsFactory.buildStepParams(paramJsonStr);

        commonMap.put("et", step);

        if (ResourceHelper.isNotEmpty(SpStore.getString(ResourceHelper.getString(R.string.qnrak_ppzcs)))) {
            commonMap.put("union_site", SpStore.getString(ResourceHelper.getString(R.string.qnrak_ppzcs)));
        }
        RequestRunner.execute(
                new RetrofitUtils(ApiUrls.REPORT).getApi().build(commonMap),
                new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    public void onError(String e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> result) {

                    }
                }
        );
    }

}
