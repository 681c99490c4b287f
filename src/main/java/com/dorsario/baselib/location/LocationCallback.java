/*
 * Receives each location fix, already converted to TerminusLocation, from LocationManager's
 * forwarding listener.
 */
package com.dorsario.baselib.location;

public interface LocationCallback {

    void onLocation(TerminusLocation location);

}
