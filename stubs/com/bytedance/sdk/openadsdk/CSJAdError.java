/*
 * Stand-in for the ad network SDK's CSJAdError (see TTAdSdk).
 */
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final String msg;

    public CSJAdError(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
