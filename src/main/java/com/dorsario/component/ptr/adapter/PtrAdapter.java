/*
 * Adds typed access by position to PageAdapter; BaseListAdapter's getItem returning T meets both
 * this and BaseAdapter.
 */
package com.dorsario.component.ptr.adapter;

/**
 * The adapter of a pull-to-refresh list, whose rows can be read back by position.
 */
public interface PtrAdapter<D> extends PageAdapter<D> {

    D getItem(int position);
}
