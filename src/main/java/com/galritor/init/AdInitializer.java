package com.galritor.init;

import android.content.Context;
import android.os.Handler;

import com.galritor.ads.AdManager;

public class AdInitializer {
    private static AdInitializer instance;

    public static synchronized AdInitializer getInstance() {
        if (instance == null) {
            instance = new AdInitializer();
        }
        return instance;
    }

    public synchronized void init(Context context,Handler.Callback callback) {
        // Hands over the application context so the manager does not keep an Activity alive.
        AdManager.getInstance().init(context.getApplicationContext(),callback);
    }
}
