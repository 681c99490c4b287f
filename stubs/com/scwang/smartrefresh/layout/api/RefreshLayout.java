// Small replacement for SmartRefreshLayout 1.x: the layout as its refresh/load-more listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    void finishRefresh();

    void finishLoadMore();
}
