/*
 * Read-only holder of one scene; onoff is kept raw, so readers split it on '|' and ',' themselves.
 */
package com.lorretec.basis.fore.response;

/**
 * One scene of the SDK config: its tab, the per-brand switch ("BRAND,value|...") and its values.
 */
public class SceneItem {
    private String tab;
    private String onoff;
    private String valueStr;

    public String getTab() {
        return tab;
    }

    public String getOnoff() {
        return onoff;
    }

    public String getValueStr() {
        return valueStr;
    }
}
