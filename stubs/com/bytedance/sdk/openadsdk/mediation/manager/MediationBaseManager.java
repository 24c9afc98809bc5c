/*
 * Stand-in for the ad network SDK's mediation manager of an ad (see TTAdSdk): ready until
 * destroyed; its show eCPM is the stand-in's setting (none when that is empty).
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    private final String slotId;
    private boolean destroyed;

    public MediationBaseManager(String slotId) {
        this.slotId = slotId;
    }

    /**
     * True until destroy, unlike the SDK, where it also needs a loaded, unexpired ad.
     */
    public boolean isReady() {
        return !destroyed;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        String ecpm = System.getProperty("ad.standin.ecpm", "1250");
        return ecpm.isEmpty() ? null : new MediationAdEcpmInfo(slotId, ecpm);
    }

    public void destroy() {
        destroyed = true;
    }
}
