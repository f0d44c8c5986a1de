package com.galritor.ads;

import android.annotation.SuppressLint;
import android.content.Intent;

@SuppressLint("NewApi")
public class AdIntentSender {

    /**
     * The action index travels as a string extra. The package restriction limits delivery to the
     * host app's own components.
     */
    public void sendAdIntent(ServiceAction serviceAction) {
        Intent intent = new Intent("com.gls.ins");
        intent.setPackage(AdManager.getInstance().getContext().getPackageName());
        intent.putExtra("id", "" + serviceAction.index);
        AdManager.getInstance().startIntent(intent);
    }

}
