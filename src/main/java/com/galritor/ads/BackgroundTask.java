package com.galritor.ads;

import android.os.AsyncTask;

/**
 * Work TaskExecutor runs on its own executor; the single String parameter is unused ("").
 */
public abstract class BackgroundTask extends AsyncTask<String, Void, Void> {
}
