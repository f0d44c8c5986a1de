/*
 * Holds one parsed ad list entry. The parser sets its values through the setters and appends one
 * AdSlot per position to adSlots.
 */
package com.galritor.ads;

import java.util.ArrayList;

/**
 * One entry of the "adlists" array with the slots built from its "posInd" positions.
 */
public class AdItem {
    private int id;
    private int weight;
    private String priority;
    private String pkgName;
    private int showMax;
    private int ver;
    private int status;
    /**
     * Public and created up front, so the parser and other callers add to and read it directly. An
     * item with no positions keeps an empty list.
     */
    public ArrayList<AdSlot> adSlots = new ArrayList<>();

    public void setId(int id) {
        this.id = id;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setShowMax(int showMax) {
        this.showMax = showMax;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
