package com.dorsario.baselib.bus;

/**
 * Old name of {@link com.dorsario.baselib.event.Event}, which extends it: every app event is one of
 * these.
 */
public interface Event {
}
