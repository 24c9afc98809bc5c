/*
 * Stand-in for the ad network SDK's TTAdConstant (see TTAdSdk).
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int VERTICAL = 1;
}
