/*
 * Stand-in for the ad network SDK's mediation manager of a feed ad (see TTAdSdk): always an
 * express (template) ad.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationNativeManager extends MediationBaseManager {
    public MediationNativeManager(String slotId) {
        super(slotId);
    }

    public boolean isExpress() {
        return true;
    }
}
