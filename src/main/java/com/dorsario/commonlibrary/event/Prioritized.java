/*
 * Event subtype with no members of its own; getPriority comes from Event.
 */
package com.dorsario.commonlibrary.event;

import com.dorsario.baselib.event.Event;

public interface Prioritized extends Event {

}
