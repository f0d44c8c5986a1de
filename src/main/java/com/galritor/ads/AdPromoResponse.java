/*
 * Only the constructor differs from AdResponse: it passes its action id to setData.
 */
package com.galritor.ads;

/**
 * Response for action "20005"; like AdConfig it records its action id, and its payload has no
 * fields to read.
 */
public class AdPromoResponse extends AdResponse {

    public AdPromoResponse() {
        setData("20005");
    }
}
