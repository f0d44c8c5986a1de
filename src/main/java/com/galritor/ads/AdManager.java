/*
 * Process-wide singleton that needs init before startIntent. getInstance creates it lazily under
 * the class lock, so concurrent first calls still share one instance.
 */
package com.galritor.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Holds the application context and the host's callback handed over by AdInitializer.
 */
public class AdManager {
    private static AdManager instance;
    private Context context;
    private Handler.Callback callback;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * A second call replaces the earlier context and callback.
     */
    public void init(Context context, Handler.Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Broadcasts the intent from the held context; init must have run.
     */
    public void startIntent(Intent intent) {
        context.sendBroadcast(intent);
    }
}
