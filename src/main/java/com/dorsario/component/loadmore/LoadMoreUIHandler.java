/*
 * Called by LoadMoreContainerBase on each request and on its finish or error, so its views can
 * follow the loading state.
 */
package com.dorsario.component.loadmore;

/**
 * Shows the state of loading more, usually in a footer at the end of the list.
 */
public interface LoadMoreUIHandler {

    void onLoading(LoadMoreContainer container);

    void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
}
