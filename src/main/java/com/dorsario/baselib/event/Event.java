/*
 * Types posted on EventBus implement this; overriding getPriority is optional.
 */
package com.dorsario.baselib.event;

/**
 * Base type of the events posted on {@link EventBus}. Events without an order of their own have
 * priority 0.
 */
public interface Event {

    default int getPriority() {
        return 0;
    }
}
