/*
 * An immutable row for a multi-type list. getItemType tells the adapter which kind of row this is,
 * so header rows and item rows in one list carry different types.
 */
package com.dorsario.police.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of a list with pinned group headers: a header row (its name) or an item row (its data).
 */
public class PinnedHeaderEntity<T> implements MultiItemEntity {

    private final int itemType;
    /**
     * Either field may be null, and nothing here checks which one is set.
     */
    private final T data;
    private final String pinnedHeaderName;

    public PinnedHeaderEntity(int itemType, T data, String pinnedHeaderName) {
        this.itemType = itemType;
        this.data = data;
        this.pinnedHeaderName = pinnedHeaderName;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public T getData() {
        return data;
    }

    public String getPinnedHeaderName() {
        return pinnedHeaderName;
    }
}
