/*
 * Event with no payload; only its type carries meaning.
 */
package com.dorsario.police.event;

import com.dorsario.baselib.event.Event;

public class PlainEventB implements Event {

    public PlainEventB() {
    }
}
