package com.dorsario.component.pickerview.a;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.dorsario.component.pickerview.b.Viewport;

/**
 * Supplies picker item views and reports which part of the data is visible.
 */
public interface Adapter {

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);


    /**
     * Returns the current window as a Viewport of position, offset and size, not as an ItemsRange.
     */
    Viewport getItemsRange();

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    // Content

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    int getCount();

    /**
     * Get a View that displays the data at the specified position in the data
     * set. You can either create a View manually or inflate it from an XML
     * layout file. When the View is inflated, the parent View (GridView,
     * ListView...) will apply layout parameters defined in the XML file. You
     * can also specify a resource ID to indicate what view to inflate.
     *
     * @param position    The position of the item within the adapter's data set
     *                    whose view we want.
     * @param convertView The old view to reuse, if possible. Note: You should
     *                    check that this view is non-null and of an appropriate
     *                    type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can
     *                    create a new view.
     * @param parent      The parent that this view will eventually be attached
     *                    to
     * @return A View corresponding to the data at the specified position.
     */
    View getView(int position, View convertView, ViewGroup parent);

    /**
     * Get a drop down view.
     *
     * @param convertView The old view to reuse, if possible. Note: You should
     *                    check that this view is non-null and of an appropriate
     *                    type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can
     *                    create a new view.
     * @param parent      The parent that this view will eventually be attached
     *                    to
     * @return A drop down View.
     */
    View getDropDownView(View convertView, ViewGroup parent);

}
