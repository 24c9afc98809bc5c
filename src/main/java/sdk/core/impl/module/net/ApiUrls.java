/*
 * Each path ends in "/", which Retrofit needs in a base URL, so ApiService's relative paths such
 * as "upload" resolve beneath it.
 */
package sdk.core.impl.module.net;

/**
 * The SDK server's services, as paths under its domain (BasisBuilder.getApp_domain()).
 */
public class ApiUrls {
    public static final String REPORT = "sdk/report/";
    public static final String COMMON = "sdk/common/";
    public static final String EVENT = "sdk/event/";
    public static final String FINGERPRINT = "sdk/fingerprint/";
    public static final String INIT = "sdk/init/";
    public static final String SDK_CONFIG = "sdk/config/";
    public static final String CERT = "sdk/cert/";
}
