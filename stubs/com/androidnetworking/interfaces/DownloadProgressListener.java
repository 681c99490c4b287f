// Small replacement for Fast Android Networking: told how much of a download has been written, on the main thread (total -1 when unknown).
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {

    void onProgress(long bytesDownloaded, long totalBytes);
}
