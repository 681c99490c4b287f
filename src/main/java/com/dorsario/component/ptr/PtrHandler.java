/*
 * Callbacks through which the owner of a PtrFrameLayout decides when a pull may start and runs the
 * refresh itself; PtrDefaultHandler.checkContentCanBePulledDown fits the first one.
 */
package com.dorsario.component.ptr;

import android.view.View;

public interface PtrHandler {

    /**
     * @return whether a pull down may start a refresh now
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * The refresh starts; it ends with {@link PtrFrameLayout#refreshComplete(int)}.
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
