/*
 * Stand-in for the ad network SDK's mediation manager of an ad (see TTAdSdk): ready until
 * destroyed; its show eCPM is the stand-in's setting.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    private final String slotId;
    private boolean destroyed;

    public MediationBaseManager(String slotId) {
        this.slotId = slotId;
    }

    public boolean isReady() {
        return !destroyed;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return new MediationAdEcpmInfo(slotId, System.getProperty("ad.standin.ecpm", "1250"));
    }

    public void destroy() {
        destroyed = true;
    }
}
