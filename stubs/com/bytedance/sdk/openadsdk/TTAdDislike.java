/*
 * Stand-in for the ad network SDK's TTAdDislike (see TTAdSdk): the stand-in's ads are never
 * disliked.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
