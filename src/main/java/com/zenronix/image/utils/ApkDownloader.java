/*
 * download builds one request from the version name and address and enqueues it. The system
 * service does the transfer, so nothing here waits or reports progress.
 */
package com.zenronix.image.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.zenronix.image.R;

/**
 * Hands a new version's APK to the system DownloadManager, which shows its progress as a
 * notification and saves the file under the app's external Download folder.
 */
public class ApkDownloader {
    private final Context context;

    public ApkDownloader(Context context) {
        this.context = context;
    }

    public void download(String versionName, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(context.getString(R.string.appName) + " " + versionName);
        // The package MIME type marks the finished file as an installable APK.
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is named after the version, e.g. "2.1.0" saves as 2.1.0.apk.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, versionName + ".apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
