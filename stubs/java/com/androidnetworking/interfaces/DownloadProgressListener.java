// Stand-in for Fast Android Networking's DownloadProgressListener (the library is not served by
// any registry here). Called on the main looper; totalBytes is -1 when the length is unknown.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {

    void onProgress(long bytesDownloaded, long totalBytes);
}
