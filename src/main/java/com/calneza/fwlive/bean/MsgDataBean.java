package com.calneza.fwlive.bean;

import com.xuhao.didi.core.iocore.interfaces.ISendable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * One frame to the chat server: 4-byte big-endian body length, then the JSON body in UTF-8.
 */
public class MsgDataBean implements ISendable {
    public String content;

    public MsgDataBean(String content) {
        this.content = content;
    }

    @Override
    public byte[] parse() {
        byte[] body = content.getBytes(Charset.forName("utf-8"));
        ByteBuffer buffer = ByteBuffer.allocate(4 + body.length);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.putInt(body.length);
        buffer.put(body);
        return buffer.array();
    }
}
