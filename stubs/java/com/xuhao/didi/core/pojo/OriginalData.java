// Stand-in for OkSocket's com.xuhao.didi.core.pojo.OriginalData (OkSocket 4.x, com.tonystark.android:socket, not served): one frame as read, its 4-byte
// header and its body.
package com.xuhao.didi.core.pojo;

public class OriginalData {
    private final byte[] headBytes;
    private final byte[] bodyBytes;

    public OriginalData(byte[] headBytes, byte[] bodyBytes) {
        this.headBytes = headBytes;
        this.bodyBytes = bodyBytes;
    }

    public byte[] getHeadBytes() {
        return headBytes;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }
}
