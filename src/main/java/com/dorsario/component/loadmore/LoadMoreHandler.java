/*
 * Fetches pages for a container; canLoadMore can refuse a request the container's state would
 * allow.
 */
package com.dorsario.component.loadmore;

import android.view.View;

public interface LoadMoreHandler {

    boolean canLoadMore(LoadMoreContainerBase container, View content);

    /**
     * Asks for the next page; it ends with loadMoreFinish or loadMoreError.
     */
    void onLoadMore(LoadMoreContainer container);
}
