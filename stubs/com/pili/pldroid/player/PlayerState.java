// Stand-in for the PLDroidPlayer SDK's PlayerState: the states the player passes through.
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE, PREPARING, PREPARED, PLAYING, PLAYING_CACHE, BUFFERING, PAUSED, RECONNECTING, COMPLETED, ERROR, DESTROYED
}
