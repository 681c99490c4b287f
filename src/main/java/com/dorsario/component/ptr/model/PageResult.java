/*
 * Carries one page from the server to the adapters. Gson fills the fields by the JSON names below,
 * and BaseListAdapter reads only the list.
 */
package com.dorsario.component.ptr.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a list as the server sends it: {"List": [...], "PageKey": "...", "HasMore": true}.
 * PageKey (optional) is handed back when the next page is asked for; without HasMore the list ends
 * with this page.
 */
public class PageResult<D> {

    /**
     * Gson does not use this constructor, so a missing List stays null and a missing HasMore stays
     * false; appendData tolerates the null list.
     */
    @SerializedName("List")
    private List<D> list;
    @SerializedName("PageKey")
    private String pageKey;
    @SerializedName("HasMore")
    private boolean hasMore;

    public PageResult(List<D> list, String pageKey, boolean hasMore) {
        this.list = list;
        this.pageKey = pageKey;
        this.hasMore = hasMore;
    }

    public List<D> getList() {
        return list;
    }

    public String getPageKey() {
        return pageKey;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
