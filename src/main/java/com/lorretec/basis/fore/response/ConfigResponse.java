/*
 * Holds the parsed SDK config for reading only: every field is private with a getter and no
 * setter, so values arrive when the answer is parsed into it. The nested AppConfig is read the
 * same way.
 */
package com.lorretec.basis.fore.response;

import com.lorretec.basis.fore.ent.BasisEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK config (the data string of the config answer): scenes, pop-up times, ad entries,
 * channel switches and the app config. A time left out of the answer stays -1 and is not stored.
 */
public class ConfigResponse {
    private ArrayList<SceneItem> scene;
    /**
     * Readers test these three times against -1, not 0: only -1 means the answer left the time
     * out.
     */
    private int registPopIntervalTime = -1;
    private int registerPopFirstTime = -1;
    private int registerVipPopFirstTime = -1;
    /**
     * Null when the answer has no ad entries; the getter hands out this same list, so a caller's
     * changes show in the config.
     */
    private ArrayList<BasisEntry> appLuck;
    private ChannelSwitchInfo channelSwitch;
    private AppConfig appConfig;
    /**
     * Unlike the times above, these two ints have no sentinel and read 0 when absent.
     */
    private int appLuckSource;
    private int useMediation;

    public ArrayList<SceneItem> getScene() {
        return scene;
    }

    public int getRegistPopIntervalTime() {
        return registPopIntervalTime;
    }

    public int getRegisterPopFirstTime() {
        return registerPopFirstTime;
    }

    public int getRegisterVipPopFirstTime() {
        return registerVipPopFirstTime;
    }

    public ArrayList<BasisEntry> getAppLuck() {
        return appLuck;
    }

    public ChannelSwitchInfo getChannelSwitch() {
        return channelSwitch;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public int getAppLuckSource() {
        return appLuckSource;
    }

    public int getUseMediation() {
        return useMediation;
    }

    /**
     * The app's settings: key-behaviour and ttArpu price entries (each a JSON text of a
     * BasisPricEntry), the request count, the packages to check and the SIM state (-1 unset).
     */
    public static class AppConfig {
        private String keyBehaviors;
        private String ttArpu;
        private String jhsbyqpz;
        private List<String> pkgCheckList;
        /**
         * Stays -1 when the answer gives no SIM state.
         */
        private int simState = -1;

        public String getKeyBehaviors() {
            return keyBehaviors;
        }

        public String getTtArpu() {
            return ttArpu;
        }

        public String getJhsbyqpz() {
            return jhsbyqpz;
        }

        public List<String> getPkgCheckList() {
            return pkgCheckList;
        }

        public int getSimState() {
            return simState;
        }
    }
}
