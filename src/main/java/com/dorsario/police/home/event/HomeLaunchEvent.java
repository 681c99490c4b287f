/*
 * Carries the outcome of a home-item click on the event bus: the clicked bean, and whether launch
 * started an activity. That flag is false when the bean's fragment has no BindActivity binding.
 */
package com.dorsario.police.home.event;

import com.dorsario.baselib.event.Event;
import com.dorsario.police.home.bean.HomeGridBean;

public class HomeLaunchEvent implements Event {

    private final boolean launched;
    private final HomeGridBean item;

    public HomeLaunchEvent(boolean launched, HomeGridBean item) {
        this.launched = launched;
        this.item = item;
    }

    public boolean isLaunched() {
        return launched;
    }

    public HomeGridBean getItem() {
        return item;
    }
}
