/*
 * Stand-in for the ad network SDK's eCPM info of a shown ad (see TTAdSdk); the eCPM is in cents.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    private final String slotId;
    private final String ecpm;

    public MediationAdEcpmInfo(String slotId, String ecpm) {
        this.slotId = slotId;
        this.ecpm = ecpm;
    }

    /**
     * Fixed value, unlike the SDK, which names the network that served the ad.
     */
    public String getSdkName() {
        return "standin";
    }

    public String getSlotId() {
        return slotId;
    }

    public String getEcpm() {
        return ecpm;
    }
}
