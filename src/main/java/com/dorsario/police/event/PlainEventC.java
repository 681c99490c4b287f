/*
 * Payload-free event; subscribers react to its type alone.
 */
package com.dorsario.police.event;

import com.dorsario.baselib.event.Event;

public class PlainEventC implements Event {

    public PlainEventC() {
    }
}
