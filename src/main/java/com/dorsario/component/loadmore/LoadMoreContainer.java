/*
 * The container asks a LoadMoreHandler for pages and is told how each request ended.
 */
package com.dorsario.component.loadmore;

/**
 * Holds a list that asks for its next page when scrolled to its end.
 */
public interface LoadMoreContainer {

    void setLoadMoreHandler(LoadMoreHandler handler);

    /**
     * The page asked for has come.
     */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    void loadMoreError(int errorCode, String errorMessage);
}
