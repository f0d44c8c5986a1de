/*
 * Plain holder whose public fields the parser sets straight from an ad item.
 */
package com.galritor.ads;

/**
 * Action of a 2xx position; index is the position minus 200 and is what AdIntentSender sends.
 */
public class ServiceAction {
    public int index;
    public String tp;
    public String uiTp;
    public String para;
}
