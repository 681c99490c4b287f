/*
 * A bus event carrying one of two int states, built by the activity tracker in AppInfoUtils and
 * posted on EventBus.
 */
package com.dorsario.baselib.bus;

import com.dorsario.baselib.event.Event;

/**
 * Posted when the app comes to the foreground (state 0) or goes to the background (state 1).
 */
public class AppStateEvent implements Event {

    public static final int FOREGROUND = 0;
    public static final int BACKGROUND = 1;

    public final int state;

    public AppStateEvent(int state) {
        this.state = state;
    }

    public String getDescription() {
        // Any state other than FOREGROUND reads as background.
        return state == FOREGROUND ? "app entered foreground" : "app entered background";
    }
}
