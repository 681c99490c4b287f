package com.dorsario.police.event;

import com.dorsario.baselib.event.Event;

public class ClueRefreshEvent implements Event {

    public ClueRefreshEvent() {
    }
}
