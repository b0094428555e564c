// Stand-in for OkSocket's com.xuhao.didi.core.iocore.interfaces.ISendable (OkSocket 4.x, com.tonystark.android:socket, not served): something that can be
// written to the socket; parse() gives the whole frame, header included.
package com.xuhao.didi.core.iocore.interfaces;

public interface ISendable {
    byte[] parse();
}
