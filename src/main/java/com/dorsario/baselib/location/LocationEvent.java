/*
 * Event carrying one location result; LocationProvider posts it on the EventBus and passes its own
 * request code as the second value.
 */
package com.dorsario.baselib.location;

import com.dorsario.baselib.event.Event;

public class LocationEvent implements Event {

    private final TerminusLocation location;
    private final int locType;

    public LocationEvent(TerminusLocation location, int locType) {
        this.location = location;
        this.locType = locType;
    }

}
