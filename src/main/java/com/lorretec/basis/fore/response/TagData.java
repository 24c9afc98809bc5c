/*
 * Read-only holder of the init answer, filled by parsing and read through getters.
 */
package com.lorretec.basis.fore.response;

/**
 * The init info (et=4): the install's tag switch and the ad ids it was attributed to.
 */
public class TagData {
    /**
     * Reads 0 when absent, while the string ids below read null.
     */
    private int totalSwitch;
    private String aid;
    private String aidReportChannel;
    private String advId;
    private String caId;
    /**
     * Its getter is spelled getcId, keeping the field's lower-case c.
     */
    private String cId;
    private String agency;

    public int getTotalSwitch() {
        return totalSwitch;
    }

    public String getAid() {
        return aid;
    }

    public String getAidReportChannel() {
        return aidReportChannel;
    }

    public String getAdvId() {
        return advId;
    }

    public String getCaId() {
        return caId;
    }

    public String getcId() {
        return cId;
    }

    public String getAgency() {
        return agency;
    }
}
