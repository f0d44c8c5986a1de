/*
 * Data holder filled through setters. Only weight is public, and the actions have no getters here,
 * so other code reads serviceAction by reflection.
 */
package com.galritor.ads;

/**
 * One ad position: type "1" carries an ActivityAction (positions 1xx), type "2" a ServiceAction
 * (positions 2xx).
 */
public class AdSlot {
    private String adId;
    private int ver;
    private String pkgName;
    /**
     * Public, unlike the other fields, so callers read it without a getter.
     */
    public int weight;
    private String type;
    private ActivityAction activityAction;
    private ServiceAction serviceAction;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setActivityAction(ActivityAction activityAction) {
        this.activityAction = activityAction;
    }

    public void setServiceAction(ServiceAction serviceAction) {
        this.serviceAction = serviceAction;
    }
}
