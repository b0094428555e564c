/*
 * Carries a playback event as an integer type, matched against the four constant codes declared
 * here.
 */
package com.calneza.fwlive.event;

public class PlayMessage {
    public static final int PLAYER_ERROR = 1;
    public static final int NETWORK_ERROR = 2;
    public static final int PLAYER_COMPLETE = 3;
    public static final int BUFFER_TIMEOUT = 4;

    public int type;

    public PlayMessage(int type) {
        this.type = type;
    }

}
