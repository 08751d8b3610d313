/*
 * Queues one download of the app's new version with the system DownloadManager, titled with the
 * app name, with a notification that stays after it completes, saved into the public Downloads
 * folder.
 */
package com.king.kinggalimaster.halper;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.king.kinggalimaster.R;

/** Downloads a new version of the app into Downloads through the system's DownloadManager. */
public class DownloadM {
    private final Context context;
    private final String url;

    public DownloadM(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public long enqueueDownload() {
        // The saved file takes the URL's last path segment as its name, so a URL ending in
        // /app-1.4.apk is saved as app-1.4.apk.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(context.getString(R.string.app_name))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }
}
