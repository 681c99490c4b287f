// Small replacement for Fast Android Networking: told how much of an upload's body has been sent, on the main thread.
package com.androidnetworking.interfaces;

public interface UploadProgressListener {

    void onProgress(long bytesUploaded, long totalBytes);
}
