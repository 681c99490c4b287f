/*
 * A marker Event with no fields; receivers act on its type alone.
 */
package com.dorsario.police.event;

import com.dorsario.baselib.event.Event;

public class LogoutEvent implements Event {

    public LogoutEvent() {
    }
}
