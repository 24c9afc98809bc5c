/*
 * Eleven int switches with getters only, so an absent switch reads 0, which is off. They come in
 * hasTag and noTag pairs for App, Desktop, DeviceMag and Wallpaper, plus protocolStatus,
 * channelSwitchStatus and openScreenSwitch, which have no tagged or untagged split.
 */
package com.lorretec.basis.fore.response;

/**
 * The channel's switches from the SDK config (1 on, 0 off), for tagged and untagged installs.
 */
public class ChannelSwitchInfo {
    private int protocolStatus;
    private int channelSwitchStatus;
    private int hasTagApp;
    private int hasTagDesktop;
    private int noTagApp;
    private int noTagDesktop;
    private int hasTagDeviceMag;
    private int noTagDeviceMag;
    private int hasTagWallpaper;
    private int noTagWallpaper;
    private int openScreenSwitch;

    public int getProtocolStatus() {
        return protocolStatus;
    }

    public int getChannelSwitchStatus() {
        return channelSwitchStatus;
    }

    public int getHasTagApp() {
        return hasTagApp;
    }

    public int getHasTagDesktop() {
        return hasTagDesktop;
    }

    public int getNoTagApp() {
        return noTagApp;
    }

    public int getNoTagDesktop() {
        return noTagDesktop;
    }

    public int getHasTagDeviceMag() {
        return hasTagDeviceMag;
    }

    public int getNoTagDeviceMag() {
        return noTagDeviceMag;
    }

    public int getHasTagWallpaper() {
        return hasTagWallpaper;
    }

    public int getNoTagWallpaper() {
        return noTagWallpaper;
    }

    public int getOpenScreenSwitch() {
        return openScreenSwitch;
    }
}
