/*
 * Builds the heartbeat frame: a JSON object whose head holds command "pulse" and a millisecond
 * timestamp as msgId, plus an empty body, framed by MsgDataBean with its length prefix.
 */
package com.calneza.fwlive.bean;

import com.google.gson.JsonObject;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;

/**
 * 心跳包: a "pulse" command frame, framed like MsgDataBean; the server answers "hi".
 */
public class PulseData implements IPulseSendable {

    @Override
    public byte[] parse() {
        JsonObject head = new JsonObject();
        head.addProperty("command", "pulse");
        head.addProperty("msgId", String.valueOf(System.currentTimeMillis()));
        JsonObject json = new JsonObject();
        json.add("head", head);
        json.add("body", new JsonObject());
        return new MsgDataBean(json.toString()).parse();
    }
}
