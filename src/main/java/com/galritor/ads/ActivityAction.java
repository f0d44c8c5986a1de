/*
 * Plain holder whose public fields are set directly from a parsed ad item.
 */
package com.galritor.ads;

/**
 * Action of a 1xx position; index is the position minus 100.
 */
public class ActivityAction {
    public int index;
    public String tp;
    public String uiTp;
    public String para;
}
