/*
 * Adds nothing to WebChromeClient, so every callback keeps the platform default.
 */
package com.dorsario.commonlibrary.webkit;

import android.webkit.WebChromeClient;

public class DefaultWebChromeClient extends WebChromeClient {
}
