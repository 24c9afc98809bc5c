/*
 * Stand-in for the key service com.ny.key.KeyInfro (not served; a service that hands out access
 * keys). It has no keys to give: every request answers the callback's error() at once.
 */
package com.ny.key;

public class KeyInfro {

    public static void getAcccount(String appSource, boolean debug, String appName, AccountCallBack callBack) {
        callBack.error();
    }
}
