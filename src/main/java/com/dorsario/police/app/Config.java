/*
 * Holds a single public, non-final static that callers can reassign.
 */
package com.dorsario.police.app;

import com.dorsario.baselib.util.StoragePaths;

public class Config {

    /**
     * Where downloaded installers are kept.
     */
    public static String apk_path = StoragePaths.DOWNLOAD_DIR;
}
