// Stand-in for OkSocket's com.xuhao.didi.core.pojo.OriginalData (OkSocket 4.x, com.tonystark.android:socket, not served): one frame as read,
// its body.
package com.xuhao.didi.core.pojo;

public class OriginalData {
    private final byte[] bodyBytes;

    public OriginalData(byte[] bodyBytes) {
        this.bodyBytes = bodyBytes;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }
}
