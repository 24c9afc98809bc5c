/*
 * Has getters only and no constructor arguments, so every field starts null (0 for luckTypeId)
 * until something fills it by reflection, as JSON parsing does; getBasisEntryByPID hands these out
 * by position id.
 */
package com.lorretec.basis.fore.ent;

/**
 * One ad entry of the SDK config: the position (id and name) it serves, the ad unit (luckId)
 * and its kind (luckTypeId, which picks the loader).
 */
public class BasisEntry {
    private String positionId;
    private String positionName;
    private String luckId;
    private int luckTypeId;

    public String getPositionId() {
        return positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getLuckId() {
        return luckId;
    }

    public int getLuckTypeId() {
        return luckTypeId;
    }
}
