/*
 * Stateless download progress callback, shared through one instance, that logs the percentage at
 * debug level.
 */
package ir.norsaria.app.splash.presenter;

import com.androidnetworking.interfaces.DownloadProgressListener;

import timber.log.Timber;

final class ProgressListener implements DownloadProgressListener {
    public static final ProgressListener INSTANCE = new ProgressListener();

    @Override
    public final void onProgress(long bytesDownloaded, long totalBytes) {
        // This skips an unknown or zero total to avoid dividing by zero; for example, 250 of 1000
        // bytes gives 25000 / 1000 and logs progress25.
        if (totalBytes <= 0) return;
        Timber.d("progress" + String.valueOf((bytesDownloaded * 100) / totalBytes));
    }
}
