/*
 * Every value is a String, so readers must parse numbers such as bid, advInterval, frequency, the
 * per-type thresholds and sumPrice themselves, and a field missing from the config stays null. It
 * has only getters; getPriceEntry builds it from the stored config and returns null when nothing
 * is configured.
 */
package com.lorretec.basis.fore.ent;

/**
 * A price threshold entry (key behaviour = entry 0, ttArpu = entry 1), as PriceReporter reads it:
 * bid is the counting window in minutes, advInterval the most shows counted, type "0" (total)
 * or "1" (per type), frequency the count to reach, the "threshold-count" value of each ad type
 * (kp type 1, qp type 2, cp type 3, sp type 4), and sumPrice the running-total target.
 */
public class BasisPricEntry {
    private String bid;
    private String advInterval;
    private String type;
    private String frequency;
    private String kppricenew;
    private String qppricenew;
    private String cppricenew;
    private String sppricenew;
    private String sumPrice;

    public String getBid() {
        return bid;
    }

    public String getAdvInterval() {
        return advInterval;
    }

    public String getType() {
        return type;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getKppricenew() {
        return kppricenew;
    }

    public String getQppricenew() {
        return qppricenew;
    }

    public String getCppricenew() {
        return cppricenew;
    }

    public String getSppricenew() {
        return sppricenew;
    }

    public String getSumPrice() {
        return sumPrice;
    }
}
