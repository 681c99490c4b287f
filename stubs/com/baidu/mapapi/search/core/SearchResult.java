// Stand-in for the Baidu search SDK's result base: the error code every search result carries.
package com.baidu.mapapi.search.core;

public class SearchResult {

    /**
     * Baidu's ERRORNO defines many more codes than these two.
     */
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error;

    protected SearchResult(ERRORNO error) {
        this.error = error;
    }
}
