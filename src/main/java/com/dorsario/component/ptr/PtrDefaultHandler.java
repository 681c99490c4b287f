/*
 * Offers a ready test for PtrHandler.checkCanDoRefresh: a pull may start only when the content
 * cannot scroll any further up.
 */
package com.dorsario.component.ptr;

import android.view.View;

public class PtrDefaultHandler {

    /**
     * @return true when the content is scrolled to its top, so a pull down would show the header
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // canScrollVertically(-1) asks about upward scrolling; frame and header are not used.
        return !content.canScrollVertically(-1);
    }
}
