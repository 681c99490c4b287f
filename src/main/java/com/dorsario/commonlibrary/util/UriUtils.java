/*
 * Builds a Uri with the terminus scheme, a fixed authority and the given path. Uri.Builder encodes
 * the path except for its slashes.
 */
package com.dorsario.commonlibrary.util;

import android.net.Uri;

public class UriUtils {

    public static Uri buildTerminusUri(String path) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("terminus").authority("www.vendor.example").path(path);
        return builder.build();
    }
}
