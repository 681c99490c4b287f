package com.dorsario.baselib.bus;

import com.dorsario.baselib.event.EventBus;

/**
 * Old name of {@link EventBus}: subscribers get their Observable from the same bus.
 */
public final class RxBus {

    private RxBus() {
    }

    public static EventBus getInstance() {
        return EventBus.getInstance();
    }
}
