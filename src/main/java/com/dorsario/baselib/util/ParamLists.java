/*
 * Two constant lists read by the request signing code.
 */
package com.dorsario.baselib.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Request signing lists: form fields left out of the body and the signature, and encoded paths
 * whose parameters are not signed. Same values as RetrofitClient.emptyParamsKeys/placeholderPaths.
 */
public final class ParamLists {

    /**
     * singletonList returns a list that can't be changed at all.
     */
    public static final Collection<String> EXCLUDED_PARAMS = Collections.singletonList("EmptyParamsKey");

    /**
     * Arrays.asList has a fixed size: set works, but add and remove throw.
     */
    public static final Collection<String> UNSIGNED_PATHS = Arrays.asList("path1", "path2", "path3");

    private ParamLists() {
    }
}
