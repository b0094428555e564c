package com.calneza.fwlive.event;

/**
 * Replay message on RxBus. Type 2: the replay address has arrived, data is the reply.
 */
public class DWReplayMsg {
    public int type;
    public String data;

    public DWReplayMsg(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
