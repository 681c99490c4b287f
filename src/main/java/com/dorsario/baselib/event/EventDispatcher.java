package com.dorsario.baselib.event;

/**
 * Old name of {@link EventBus}: the same bus.
 */
public final class EventDispatcher {

    private EventDispatcher() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
