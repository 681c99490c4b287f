package com.dorsario.baselib.bus;

/**
 * Old name of {@link com.dorsario.baselib.event.EventBus}: the same bus.
 */
public final class EventBus {

    private EventBus() {
    }

    public static com.dorsario.baselib.event.EventBus getInstance() {
        return com.dorsario.baselib.event.EventBus.getInstance();
    }
}
